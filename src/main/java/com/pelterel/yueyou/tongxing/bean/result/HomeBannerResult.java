/*
 * Declares no fields itself; its nested HomeImage describes one banner slide with an int image, a
 * title and a url string, all set through setters.
 */
package com.pelterel.yueyou.tongxing.bean.result;

/**
 * 首页轮播图(本地数据)
 */
public class HomeBannerResult {

    public static class HomeImage {

        private int image;
        private String title;
        private String url;

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
