/*
 * Response whose data is a list of AddressEntity items, which keep coordinates as strings; isEmpty
 * reports a missing or empty list in one call.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.AddressEntity;
import com.pelterel.yueyou.tongxing.bean.model.Result;

import java.util.ArrayList;

public class HistoryAddressListResult extends Result {

    private ArrayList<AddressEntity> data;

    public ArrayList<AddressEntity> getData() {
        return data;
    }

    /**
     * 列表为null或为空都算空
     */
    @Override
    public boolean isEmpty() {
        return data == null || data.size() == 0;
    }
}
