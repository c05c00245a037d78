/*
 * Carries the server time as a string, read through getTs.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

public class ServiceTimeResult extends Result {

    /**
     * 服务器时间(毫秒)
     */
    private String ts;

    public String getTs() {
        return ts;
    }
}
