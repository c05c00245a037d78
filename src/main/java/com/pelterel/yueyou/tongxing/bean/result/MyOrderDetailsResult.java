/*
 * Detail response for one order: data carries status, start and end city and region, beginning and
 * terminal text, two start times, passagerCount, realName, avartarPath and the plate, brand, model
 * and carModile fields. Every field is a string, even counts and times, so callers parse them as
 * needed. isEmpty keeps Result's false, so a null data is not reported as empty.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

public class MyOrderDetailsResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String status;
        private String startCity;
        private String startRegion;
        private String endCity;
        private String endRegion;
        private String beginning;
        private String terminal;
        /**
         * startTime and scheduleStartTime are separate fields, and nothing here ties one to the
         * other.
         */
        private String startTime;
        private String scheduleStartTime;
        /**
         * A count held as text; it must be parsed before any arithmetic, and parsing fails on
         * blank or non-numeric values.
         */
        private String passagerCount;
        private String realName;
        private String avartarPath;
        private String plateNumber;
        private String brandName;
        private String modelName;
        private String carModile;

        public String getStatus() {
            return status;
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

        public String getEndRegion() {
            return endRegion;
        }

        public String getBeginning() {
            return beginning;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getScheduleStartTime() {
            return scheduleStartTime;
        }

        public String getPassagerCount() {
            return passagerCount;
        }

        public String getRealName() {
            return realName;
        }

        public String getAvartarPath() {
            return avartarPath;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getModelName() {
            return modelName;
        }

        public String getCarModile() {
            return carModile;
        }
    }
}
