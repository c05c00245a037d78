/*
 * Serializable shape of a push message's extra fields: one nested extrasparam object whose type
 * string callers read; both levels are Serializable.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import java.io.Serializable;

/**
 * 极光推送附加字段(EXTRA_EXTRA)
 */
public class JpushMessageResult implements Serializable {

    private Extras extrasparam;

    public Extras getExtrasparam() {
        return extrasparam;
    }

    public static class Extras implements Serializable {

        private String type;

        public String getType() {
            return type;
        }
    }
}
