/*
 * Response whose data carries a single code string, apart from the code inherited from Result;
 * isEmpty keeps the base false.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

public class CheckOrderResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String code;

        public String getCode() {
            return code;
        }
    }
}
