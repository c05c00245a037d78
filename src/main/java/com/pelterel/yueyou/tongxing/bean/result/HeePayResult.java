/*
 * Holds the payload of a payment response: the shared Result fields plus a Data object carrying
 * four string values, all kept as plain text with no parsing or checks.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

public class HeePayResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each Data instance belongs to an enclosing HeePayResult and
     * cannot be built without one.
     */
    public class Data {

        private String aid;
        private String bn;
        private String paySerial;
        private String tid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getBn() {
            return bn;
        }

        public void setBn(String bn) {
            this.bn = bn;
        }

        public String getPaySerial() {
            return paySerial;
        }

        public void setPaySerial(String paySerial) {
            this.paySerial = paySerial;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }
    }
}
