/*
 * Response listing hot cities, each entry just a cityName that HotCityAdapter shows per cell; it
 * keeps Result's isEmpty, which is false even for a null list.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

import java.util.ArrayList;

public class HotCityResult extends Result {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {

        private String cityName;

        public String getCityName() {
            return cityName;
        }
    }
}
