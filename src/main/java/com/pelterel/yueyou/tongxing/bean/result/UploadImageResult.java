/*
 * Holds the payload of an image upload response: the shared Result fields plus an UploadImage
 * carrying two string addresses, uri and uri_big.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

public class UploadImageResult extends Result {

    private UploadImage data;

    public UploadImage getData() {
        return data;
    }

    public void setData(UploadImage data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing UploadImageResult.
     */
    public class UploadImage {

        private String uri;
        private String uri_big;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getUri_big() {
            return uri_big;
        }

        public void setUri_big(String uri_big) {
            this.uri_big = uri_big;
        }
    }
}
