/*
 * Models a list of provinces as a Result. Each item can feed a picker directly, because its
 * toString gives the text to show.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

import java.util.ArrayList;

public class ProvinceResult extends Result {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * 列表为null或为空都算空
     */
    @Override
    public boolean isEmpty() {
        // A null list and an empty list both count as empty.
        return data == null || data.size() == 0;
    }

    public static class Data {

        private String provinceCode;
        private String provinceName;

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        /**
         * 选择器显示的文字
         */
        @Override
        public String toString() {
            // Shows provinceName while the selected object still carries provinceCode for later
            // requests.
            return provinceName;
        }
    }
}
