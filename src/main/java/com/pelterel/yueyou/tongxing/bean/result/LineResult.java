/*
 * Models a response that returns a list of route entries. Each entry has start and end locations
 * split into province, city, region and street, plus an id, a creation time and fee figures. All
 * values are kept as strings, and isEmpty is overridden so that a missing or empty list counts as
 * no result.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

import java.util.ArrayList;

public class LineResult extends Result{

    /**
     * Null when the response carried no list; isEmpty covers that case along with an empty list.
     */
    private ArrayList<Data> data;

    /**
     * Returns the stored list itself, so changes made by the caller also change this result.
     */
    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    @Override
    public boolean isEmpty() {
        // The null check comes first, so size is never called on a missing list.
        return data == null || data.size() == 0;
    }

    /**
     * Non-static inner class tied to an enclosing LineResult instance.
     */
    public class Data {

        /**
         * The four begin fields describe the start location and the four end fields the end
         * location, each at the same four levels, with no check that they agree.
         */
        private String beginCity;
        private String beginProvince;
        private String beginRegion;
        private String beginStreet;
        /**
         * Creation time is kept as raw text; no date parsing happens here.
         */
        private String createTime;
        /**
         * Discount, minFee and officialFee are text as well, so any arithmetic needs the caller to
         * parse them first.
         */
        private String discount;
        private String endCity;
        private String endProvince;
        private String endRegion;
        private String endStreet;
        private String id;
        private String minFee;
        private String officialFee;

        public String getBeginCity() {
            return beginCity;
        }

        public void setBeginCity(String beginCity) {
            this.beginCity = beginCity;
        }

        public String getBeginProvince() {
            return beginProvince;
        }

        public void setBeginProvince(String beginProvince) {
            this.beginProvince = beginProvince;
        }

        public String getBeginRegion() {
            return beginRegion;
        }

        public void setBeginRegion(String beginRegion) {
            this.beginRegion = beginRegion;
        }

        public String getBeginStreet() {
            return beginStreet;
        }

        public void setBeginStreet(String beginStreet) {
            this.beginStreet = beginStreet;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getEndCity() {
            return endCity;
        }

        public void setEndCity(String endCity) {
            this.endCity = endCity;
        }

        public String getEndProvince() {
            return endProvince;
        }

        public void setEndProvince(String endProvince) {
            this.endProvince = endProvince;
        }

        public String getEndRegion() {
            return endRegion;
        }

        public void setEndRegion(String endRegion) {
            this.endRegion = endRegion;
        }

        public String getEndStreet() {
            return endStreet;
        }

        public void setEndStreet(String endStreet) {
            this.endStreet = endStreet;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMinFee() {
            return minFee;
        }

        public void setMinFee(String minFee) {
            this.minFee = minFee;
        }

        public String getOfficialFee() {
            return officialFee;
        }

        public void setOfficialFee(String officialFee) {
            this.officialFee = officialFee;
        }

        @Override
        public String toString() {
            // Prints all thirteen fields in declaration order. A null field shows as null between
            // quotes, for example beginCity='null'.
            return "Data{" +
                    "beginCity='" + beginCity + '\'' +
                    ", beginProvince='" + beginProvince + '\'' +
                    ", beginRegion='" + beginRegion + '\'' +
                    ", beginStreet='" + beginStreet + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", discount='" + discount + '\'' +
                    ", endCity='" + endCity + '\'' +
                    ", endProvince='" + endProvince + '\'' +
                    ", endRegion='" + endRegion + '\'' +
                    ", endStreet='" + endStreet + '\'' +
                    ", id='" + id + '\'' +
                    ", minFee='" + minFee + '\'' +
                    ", officialFee='" + officialFee + '\'' +
                    '}';
        }
    }


}
