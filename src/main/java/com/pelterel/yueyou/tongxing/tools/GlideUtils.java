/*
 * Loads images into ImageViews through Glide. The four methods differ only in the placeholder
 * shown when a load fails: the small or large no-network image, the passenger avatar or the driver
 * avatar. Each request is bound to the application instance rather than to an activity, so it does
 * not follow the hosting screen's lifecycle. DiskCacheStrategy.SOURCE keeps the originally
 * downloaded data on disk.
 */
package com.pelterel.yueyou.tongxing.tools;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.config.MyApplication;

/**
 * Glide 工具类
 */
public class GlideUtils {

    /**
     * 加载图片
     */
    public static void LoadImage(Object url, ImageView imageView) {
        // The url parameter is an Object, so any model Glide has a loader for, such as a string or
        // a resource id, is accepted.
        Glide.with(MyApplication.instance)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.no_network_min_img)
                .into(imageView);
    }

    /**
     * 加载大图
     */
    public static void LoadBigImage(Object url, ImageView imageView) {
        Glide.with(MyApplication.instance)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.no_network_big_img)
                .into(imageView);
    }

    /**
     * 加载头像
     */
    public static void LoadHeadImage(Object url, ImageView imageView) {
        Glide.with(MyApplication.instance)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.passengers)
                .into(imageView);
    }

    /**
     * 加载司机头像
     */
    public static void LoadDriverHeadImage(Object url, ImageView imageView) {
        Glide.with(MyApplication.instance)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.driver)
                .into(imageView);
    }
}
