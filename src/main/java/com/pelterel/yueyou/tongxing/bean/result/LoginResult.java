/*
 * Login response whose data carries token, userId, register and randNumber, all strings read
 * through getters. isEmpty stays false, so a null data needs its own check.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

public class LoginResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String token;
        private String userId;
        private String register;
        private String randNumber;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getRegister() {
            return register;
        }

        public String getRandNumber() {
            return randNumber;
        }
    }
}
