/*
 * Models the signed-in user's profile as a Result. getData() returns one Data record of string
 * fields.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

public class UserInfoResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String userName;
        private String mobile;
        /**
         * avatar and headPhotoPath are separate fields with separate getters. Which one a screen
         * uses is up to the caller.
         */
        private String avatar;
        private String headPhotoPath;
        private String blance;

        public String getUserName() {
            return userName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getHeadPhotoPath() {
            return headPhotoPath;
        }

        public String getBlance() {
            return blance;
        }
    }
}
