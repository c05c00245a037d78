/*
 * Models the reply to an order-details request as a Result. getData() hands back one nested Data
 * record of string fields. Data is Serializable, so a screen can put the record in an Intent extra
 * and rebuild it in the next screen.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

import java.io.Serializable;

public class OrderDetailsResult extends Result {

    /**
     * Stays null when the reply had no data object. isEmpty is not overridden here, so callers
     * must test for null themselves.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * 通过Intent传递,所以可序列化
     */
    public static class Data implements Serializable {

        /**
         * Every field is a String with no setter, so values come only from the parsed reply.
         */
        private String id;
        private String startTime;
        private String beginning;
        private String terminal;
        private String passagerCount;
        private String fee;
        private String blance;

        public String getId() {
            return id;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getBeginning() {
            return beginning;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getPassagerCount() {
            return passagerCount;
        }

        public String getFee() {
            return fee;
        }

        public String getBlance() {
            return blance;
        }
    }
}
