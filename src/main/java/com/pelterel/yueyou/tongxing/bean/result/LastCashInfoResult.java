/*
 * Response whose data holds bank account details as strings: bankCard, realName, bankType and the
 * province, city and addr names. isEmpty keeps Result's false, so the caller must check data for
 * null before reading these fields.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

public class LastCashInfoResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String bankCard;
        private String realName;
        private String bankType;
        private String provinceName;
        private String cityName;
        private String addrName;

        public String getBankCard() {
            return bankCard;
        }

        public String getRealName() {
            return realName;
        }

        public String getBankType() {
            return bankType;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAddrName() {
            return addrName;
        }
    }
}
