/*
 * Models a paged list reply. Data carries two overall totals beside a list of Page rows. isEmpty
 * treats every missing level as an empty result, so callers can test once before reading rows.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

import java.util.ArrayList;

public class PresentationDetailsResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * data或page为null、page为空都算空
     */
    @Override
    public boolean isEmpty() {
        // The checks run in this order so getPage() is never called on a null data. Example: data
        // present with page = [] gives true, the same as no data at all.
        return data == null || data.getPage() == null || data.getPage().size() == 0;
    }

    public static class Data {

        private String totalResult;
        private String totalFee;
        /**
         * Holds only the rows; totalResult and totalFee describe the whole set and are not
         * repeated inside any Page.
         */
        private ArrayList<Page> page;

        public String getTotalResult() {
            return totalResult;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public ArrayList<Page> getPage() {
            return page;
        }
    }

    /**
     * One row of the list, with four string fields and no further nesting.
     */
    public static class Page {

        private String status;
        private String fee;
        private String createTime;
        private String remark;

        public String getStatus() {
            return status;
        }

        public String getFee() {
            return fee;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getRemark() {
            return remark;
        }
    }
}
