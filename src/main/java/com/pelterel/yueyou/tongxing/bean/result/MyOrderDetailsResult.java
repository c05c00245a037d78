package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

public class MyOrderDetailsResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String status;
        private String startCity;
        private String startRegion;
        private String endCity;
        private String endRegion;
        private String beginning;
        private String terminal;
        private String startTime;
        private String scheduleStartTime;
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

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStartCity() {
            return startCity;
        }

        public void setStartCity(String startCity) {
            this.startCity = startCity;
        }

        public String getStartRegion() {
            return startRegion;
        }

        public void setStartRegion(String startRegion) {
            this.startRegion = startRegion;
        }

        public String getEndCity() {
            return endCity;
        }

        public void setEndCity(String endCity) {
            this.endCity = endCity;
        }

        public String getEndRegion() {
            return endRegion;
        }

        public void setEndRegion(String endRegion) {
            this.endRegion = endRegion;
        }

        public String getBeginning() {
            return beginning;
        }

        public void setBeginning(String beginning) {
            this.beginning = beginning;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getScheduleStartTime() {
            return scheduleStartTime;
        }

        public void setScheduleStartTime(String scheduleStartTime) {
            this.scheduleStartTime = scheduleStartTime;
        }

        public String getPassagerCount() {
            return passagerCount;
        }

        public void setPassagerCount(String passagerCount) {
            this.passagerCount = passagerCount;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getAvartarPath() {
            return avartarPath;
        }

        public void setAvartarPath(String avartarPath) {
            this.avartarPath = avartarPath;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getCarModile() {
            return carModile;
        }
    }
}
