/*
 * Models the content needed to share: a title, a link, a short text and an image address, all
 * nested in Data.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

public class ShareResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String title;
        private String link;
        /**
         * Read through getAbstracts and kept as plain text.
         */
        private String abstracts;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public String getAbstracts() {
            return abstracts;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
