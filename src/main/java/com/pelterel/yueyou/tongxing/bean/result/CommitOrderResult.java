/*
 * Response whose data carries a single id string; isEmpty stays false as in Result.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

public class CommitOrderResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String id;

        public String getId() {
            return id;
        }
    }
}
