/*
 * Nested shape of province data: a province holds cities, and each city holds a name and a list of
 * area names. Only getters exist; no setter or constructor fills the fields.
 */
package com.pelterel.yueyou.tongxing.bean.model;

import java.util.List;

/**
 * province.json中的省份: 省 -> 市 -> 区
 */
public class ProvinceBean {

    private List<CityBean> city;

    public List<CityBean> getCity() {
        return city;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
