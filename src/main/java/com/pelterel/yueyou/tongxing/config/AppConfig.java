/*
 * Holds fixed app constants: image resources for the guide and home banner, banner titles and
 * links, the list of opened cities, and evaluation tags.
 */
package com.pelterel.yueyou.tongxing.config;

import com.pelterel.yueyou.tongxing.R;

/**
 * 固定配置
 */
public class AppConfig {

    /** 向导页图片 */
    public static final int[] GUIDE_IMAGES = {R.mipmap.view_line, R.mipmap.release_itinerary, R.mipmap.comfort_car};

    /** 首页轮播图片、标题、链接(链接为空时不可点击), 三个数组一一对应 */
    public static final int[] HOME_BANNER_IMAGES = {R.mipmap.comfort_car, R.mipmap.passengers, R.mipmap.driver};
    /**
     * Index i of the titles belongs with index i of HOME_BANNER_IMAGES and HOME_BANNER_URL, so all
     * three arrays must keep the same length and order.
     */
    public static final String[] HOME_BANNER_TITLE = {"城际拼车", "帮助中心", "司机招募"};
    /**
     * An empty string here marks that banner as not clickable.
     */
    public static final String[] HOME_BANNER_URL = {"", "https://download.example/app/uploadImgs/help.html", ""};

    /** 已开通城市 */
    public static final String[] CITY_LISTS = {"北京市", "上海市", "广州市", "深圳市", "东莞市", "佛山市", "惠州市", "珠海市", "中山市"};

    /** 评价标签 */
    public static final String[] EVALUATE_CONTENT = {"准时到达", "车内整洁", "服务热情", "驾驶平稳", "路线熟悉", "态度友好"};
}
