package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

import java.io.Serializable;
import java.util.ArrayList;

public class ViewLineResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * data或page为null、page为空都算空
     */
    @Override
    public boolean isEmpty() {
        return data == null || data.getPage() == null || data.getPage().size() == 0;
    }

    public static class Data {

        private ArrayList<Page> page;

        public ArrayList<Page> getPage() {
            return page;
        }

        public void setPage(ArrayList<Page> page) {
            this.page = page;
        }
    }

    /**
     * 通过Intent传递,所以可序列化
     */
    public static class Page implements Serializable {

        private String id;
        private String startCity;
        private String startRegion;
        private String endCity;
        private String endRegion;
        private String channel;
        private String startTime;
        private String fee;
        private String saving;
        private String passagerTotal;
        private String passagerCount;
        private String realName;
        private String avartarPath;
        private String brandName;
        private String modelName;
        private String remark;
        private String terminal;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getSaving() {
            return saving;
        }

        public void setSaving(String saving) {
            this.saving = saving;
        }

        public String getPassagerTotal() {
            return passagerTotal;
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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }
    }
}
