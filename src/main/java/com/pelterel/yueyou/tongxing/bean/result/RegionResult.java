/*
 * Models a list of regions. Each Data item pairs an id with a display name, and toString makes the
 * name the picker text.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

import java.util.ArrayList;

public class RegionResult extends Result {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * 列表为null或为空都算空
     */
    @Override
    public boolean isEmpty() {
        // Null and size 0 both report empty.
        return data == null || data.size() == 0;
    }

    public static class Data {

        private String id;
        private String regionName;

        public String getId() {
            return id;
        }

        public String getRegionName() {
            return regionName;
        }

        /**
         * 选择器显示的文字
         */
        @Override
        public String toString() {
            // The picker shows regionName, and the caller reads getId() from the chosen item.
            return regionName;
        }
    }
}
