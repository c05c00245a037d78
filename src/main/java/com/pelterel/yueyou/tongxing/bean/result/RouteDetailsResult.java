/*
 * Models one route's details as a Result. getData() returns a single Data record holding places,
 * time, channel, vehicle brand and model, fee and saving, all as strings.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

public class RouteDetailsResult extends Result {

    private Data data;

    /**
     * Null when the reply had no data object. isEmpty is not overridden, so callers check this
     * value directly.
     */
    public Data getData() {
        return data;
    }

    public static class Data {

        private String beginning;
        private String terminal;
        private String startTime;
        private String startCity;
        private String startRegion;
        private String endCity;
        private String channel;
        private String brandName;
        private String modelName;
        /**
         * fee and saving are text, so a caller that does arithmetic with them has to parse them
         * first.
         */
        private String fee;
        private String saving;

        public String getBeginning() {
            return beginning;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStartCity() {
            return startCity;
        }

        public String getStartRegion() {
            return startRegion;
        }

        public String getEndCity() {
            return endCity;
        }

        public String getChannel() {
            return channel;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getModelName() {
            return modelName;
        }

        public String getFee() {
            return fee;
        }

        public String getSaving() {
            return saving;
        }
    }
}
