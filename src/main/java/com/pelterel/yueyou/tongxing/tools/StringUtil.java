/*
 * Converts between display text and timestamps given as decimal strings of epoch seconds, always
 * in the device's default time zone. Seconds are multiplied by 1000 because Calendar and Date work
 * in milliseconds. Parsing of the seconds string is not guarded, so null or non-numeric text
 * throws NumberFormatException.
 */
package com.pelterel.yueyou.tongxing.tools;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间文字处理, 参数seconds为秒(文字)
 */
public class StringUtil {

    private static Calendar getCalendar(String seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(seconds) * 1000);
        return calendar;
    }

    public static int formatDatetimeYear(String seconds) {
        return getCalendar(seconds).get(Calendar.YEAR);
    }

    public static int formatDatetimeMonth(String seconds) {
        // Calendar months are zero-based, so adding 1 gives 1 to 12.
        return getCalendar(seconds).get(Calendar.MONTH) + 1;
    }

    public static int formatDatetimeDay(String seconds) {
        return getCalendar(seconds).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatDatetimeSecond(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDatetimeDate(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转为秒, 无法解析时为"0"
     */
    public static String formatDateGetSecond(String time) {
        try {
            // Dividing by 1000 drops the milliseconds, and concatenating with "" turns the long
            // into text.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000 + "";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 倒计时 mm:ss
     */
    public static String formatCountDown(long seconds) {
        long minute = seconds / 60;
        long second = seconds % 60;
        // Example: 125 gives "02:05". Minutes are not capped at 59, so 6000 gives "100:00".
        return (minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second;
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转为 MM月dd日 (周X) HH:mm
     */
    public static String formatStartTimeString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Date date = calendar.getTime();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the weeks
        // array starting at "周日".
        return new SimpleDateFormat("MM月dd日").format(date) + " (" + weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1] + ") "
                + new SimpleDateFormat("HH:mm").format(date);
    }
}
