/*
 * Base for server responses with a code and a message string; isEmpty returns false here, and
 * subclasses holding lists override it.
 */
package com.pelterel.yueyou.tongxing.bean.model;

/**
 * 返回数据基类: code为"0"时成功, msg为提示信息
 */
public class Result {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 有列表数据的子类覆盖此方法
     */
    public boolean isEmpty() {
        return false;
    }
}
