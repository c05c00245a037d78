package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

import java.util.ArrayList;

public class HistoryAddressListResult extends Result {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * 列表为null或为空都算空
     */
    @Override
    public boolean isEmpty() {
        return data == null || data.size() == 0;
    }

    public static class Data {

        private String address;
        private String city;
        private String region;
        private String street;
        private String latitude;
        private String longitude;

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getRegion() {
            return region;
        }

        public String getStreet() {
            return street;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
