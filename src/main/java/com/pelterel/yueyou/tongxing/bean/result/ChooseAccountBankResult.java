/*
 * Response listing banks, each with a code, a name and an icon string that
 * ChooseAccountBankAdapter loads through GlideUtils. isEmpty lets a caller show an empty state
 * before handing the list to that adapter.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

import java.util.ArrayList;

public class ChooseAccountBankResult extends Result {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * 列表为null或为空都算空
     */
    @Override
    public boolean isEmpty() {
        return data == null || data.size() == 0;
    }

    public static class Data {

        private String bankCode;
        private String bankName;
        private String bankIcon;

        public String getBankCode() {
            return bankCode;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankIcon() {
            return bankIcon;
        }
    }
}
