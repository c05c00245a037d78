/*
 * Immutable pair of a message text and an integer error code, both set once in the constructor.
 */
package com.pelterel.yueyou.tongxing.bean.api;

/**
 * 错误信息: 提示文字和错误码
 */
public class ErrorInfo {

    private String error;
    private int code;

    public ErrorInfo(String error, int code) {
        this.error = error;
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public int getCode() {
        return code;
    }
}
