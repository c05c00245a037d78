/*
 * Helpers for the AMap SDK: converting a search coordinate to a map coordinate, and formatting
 * durations and distances as short Chinese text.
 */
package com.pelterel.yueyou.tongxing.tools;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图辅助方法
 */
public class AMapUtil {

    /**
     * 搜索结果的坐标转成地图坐标
     */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 秒数转成"x小时x分钟"，不足一分钟为"1分钟"
     */
    public static String getFriendlyTime(int seconds) {
        // Example: 3725 s gives "1小时2分钟". Exactly 3600 s takes the minutes branch and gives
        // "60分钟".
        if (seconds > 3600) {
            return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
        }
        // Seconds left over inside a minute are dropped. Example: 119 s gives "1分钟".
        if (seconds >= 60) {
            return seconds / 60 + "分钟";
        }
        return "1分钟";
    }

    /**
     * 米数转成"x.x公里"或"x米"
     */
    public static String getFriendlyLength(int meters) {
        if (meters >= 1000) {
            // Uses the device locale, so the decimal mark may differ. Example: 2345 m gives
            // "2.3公里", while 999 m stays "999米".
            return String.format(java.util.Locale.getDefault(), "%.1f公里", meters / 1000f);
        }
        return meters + "米";
    }
}
