/*
 * Server response for saved addresses: data wraps a page list of Page entries, each with an id,
 * contact name, mobile, address parts and coordinates. isEmpty folds the three ways the list can
 * be missing into one check, so callers can show an empty state before touching the list.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressListResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * data或page为null、page为空都算空
     */
    @Override
    public boolean isEmpty() {
        // The order of the checks matters: each one guards the next, so getPage() is never called
        // on a null data and size() never on a null page.
        return data == null || data.getPage() == null || data.getPage().size() == 0;
    }

    public static class Data {

        private ArrayList<Page> page;

        public ArrayList<Page> getPage() {
            return page;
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
        /**
         * Coordinates are primitive doubles, so a field that is never set reads as 0.0 rather than
         * null.
         */
        private double latitude;
        private double longitude;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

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

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
