/*
 * Models a paged list of trips. Data wraps the Page rows, and isEmpty folds every missing level
 * into one check. Page is Serializable, so one row can be passed through an Intent to another
 * screen.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

import java.io.Serializable;
import java.util.ArrayList;

public class ViewLineResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * data或page为null、page为空都算空
     */
    @Override
    public boolean isEmpty() {
        // The short-circuit order keeps getPage() from running on a null data. Example: a reply
        // with data but page null gives true.
        return data == null || data.getPage() == null || data.getPage().size() == 0;
    }

    public static class Data {

        /**
         * The only member of Data. Any totals in the reply are not modelled here.
         */
        private ArrayList<Page> page;

        public ArrayList<Page> getPage() {
            return page;
        }
    }

    /**
     * 通过Intent传递,所以可序列化
     */
    public static class Page implements Serializable {

        /**
         * The row id, kept as text.
         */
        private String id;
        private String startCity;
        private String startRegion;
        private String endCity;
        private String endRegion;
        private String channel;
        private String startTime;
        private String fee;
        private String saving;
        /**
         * passagerTotal and passagerCount are both strings. Any comparison between them means
         * parsing both in the caller.
         */
        private String passagerTotal;
        private String passagerCount;
        private String realName;
        private String avartarPath;
        private String brandName;
        private String modelName;
        private String remark;
        /**
         * terminal and remark come after the city, region, driver and vehicle fields. Like every
         * field here they arrive only from the parsed reply.
         */
        private String terminal;

        public String getId() {
            return id;
        }

        public String getStartCity() {
            return startCity;
        }

        public String getStartRegion() {
            return startRegion;
        }

        public String getEndCity() {
            return endCity;
        }

        public String getEndRegion() {
            return endRegion;
        }

        public String getChannel() {
            return channel;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getFee() {
            return fee;
        }

        public String getSaving() {
            return saving;
        }

        public String getPassagerTotal() {
            return passagerTotal;
        }

        public String getPassagerCount() {
            return passagerCount;
        }

        public String getRealName() {
            return realName;
        }

        public String getAvartarPath() {
            return avartarPath;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getModelName() {
            return modelName;
        }

        public String getRemark() {
            return remark;
        }

        public String getTerminal() {
            return terminal;
        }
    }
}
