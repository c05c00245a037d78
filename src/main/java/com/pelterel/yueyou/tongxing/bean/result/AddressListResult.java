package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressListResult extends Result {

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
        private String name;
        private String mobile;
        private String address;
        private String city;
        private String region;
        private String street;
        private double latitude;
        private double longitude;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
