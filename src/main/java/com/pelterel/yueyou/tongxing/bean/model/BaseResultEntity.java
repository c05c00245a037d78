/*
 * Holds an integer status and an info text with getters only; no setter or constructor fills them,
 * and T appears in no field.
 */
package com.pelterel.yueyou.tongxing.bean.model;

/**
 * 回调信息统一封装类
 */
public class BaseResultEntity<T> {
    /* 判断标示 */
    private int status;
    /* 提示信息 */
    private String info;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
