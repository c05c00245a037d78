/*
 * Models the user's latest order as a Result. isEmpty reports true only when no data object came
 * back, so a screen can use it to decide whether to show a current order at all. Data bundles the
 * trip, fee, driver and vehicle details as strings.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

public class UserLatelyOrderResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * 没有data(无当前订单)算空
     */
    @Override
    public boolean isEmpty() {
        // Only a missing data counts as empty. A Data whose fields are all null still reports not
        // empty, so callers must check the fields they need.
        return data == null;
    }

    public static class Data {

        private String id;
        /**
         * status and state are separate fields. Each has its own getter, and neither is derived
         * from the other here.
         */
        private String status;
        private String state;
        private String startCity;
        private String endCity;
        /**
         * startTime and scheduleStartTime are kept apart and both stay strings, so any date
         * handling happens in the caller.
         */
        private String startTime;
        private String scheduleStartTime;
        private String passagerCount;
        private String fee;
        private String realName;
        private String avartarPath;
        private String plateNumber;
        private String brandName;
        private String modelName;
        /**
         * carMobile is the last of the driver and vehicle fields, after realName, avartarPath,
         * plateNumber, brandName and modelName.
         */
        private String carMobile;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getState() {
            return state;
        }

        public String getStartCity() {
            return startCity;
        }

        public String getEndCity() {
            return endCity;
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

        public String getFee() {
            return fee;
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

        public String getCarMobile() {
            return carMobile;
        }
    }
}
