/*
 * Static helpers shared across screens: null-safe text and number defaults, phone and amount
 * checks, money formatting, request signing, a server-corrected clock, lookups over the
 * ProvinceBean province/city/area tree, and small view helpers. Signing relies on the caller's
 * TreeMap for key order and hashes the joined string with EncryptUtils. The corrected clock reads
 * "serviceTime" and "localTime" from MyApplication.configSp and applies only when both are present
 * and numeric. The only mutable state is lastClickTime, used by isFastClick.
 */
package com.pelterel.yueyou.tongxing.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelterel.yueyou.tongxing.bean.model.ProvinceBean;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.wheelview.adapter.AbstractWheelTextAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

/**
 * 常用工具
 */
public class Tools {

    /* 请求参数k的值 */
    private static final String K_PARAMS = "android";
    /* 两次点击的最小间隔(毫秒) */
    private static final long FAST_CLICK_TIME = 500;
    /**
     * Starting at minus the interval means the first call is never treated as fast, even just
     * after boot when elapsedRealtime is small: at 100 ms the interval is already 600.
     */
    private static long lastClickTime = -FAST_CLICK_TIME;

    /**
     * null转为""
     */
    public static String getTextData(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * 空时为"0"
     */
    public static String getNumberData(String number) {
        return TextUtils.isEmpty(number) ? "0" : number;
    }

    /**
     * 不能解析时为0
     */
    public static double getDoubleData(String number) {
        try {
            // Null and non-numeric text both throw here and become 0.
            return Double.parseDouble(number);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * 防止重复点击: 距上次点击不到500毫秒时返回true
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        long interval = time - lastClickTime;
        // A click judged fast does not update lastClickTime, so the window is measured from the
        // last accepted click. Example: clicks at 0, 300 and 600 ms; 300 is rejected and 600 is
        // accepted.
        if (interval >= 0 && interval < FAST_CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 手机号码验证
     */
    public static boolean isMobile(String phone) {
        // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. Spaces, a
        // leading + or a country code fail.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 金额验证: 最多两位小数
     */
    public static boolean isTwoNumber(String money) {
        // "12", "12.5" and "12.50" pass; "12.", ".5", "-1" and "12.345" fail.
        return money != null && money.matches("^\\d+(\\.\\d{1,2})?$");
    }

    /**
     * 应用是否已安装
     */
    public static boolean isClientAvailable(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 极光推送设备标识, 没有时为""
     */
    public static String getRegistrationId(String registrationId) {
        return getTextData(registrationId);
    }

    /**
     * 金额保留两位小数, 不能解析时为"0.00"
     */
    public static String getFormatMoney(String money) {
        try {
            // Examples: "1.005" becomes "1.01" because HALF_UP works on the exact decimal, and "3"
            // becomes "3.00". Null or non-numeric text lands in the catch.
            return new BigDecimal(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * 整数金额不带小数, 否则最多两位小数
     */
    public static String getFormatMoneyNumberOrFloat(String money) {
        // Example: "12.50" gives "12.5", and "100" gives "100", because toPlainString avoids the
        // "1E+2" form that stripTrailingZeros produces.
        return new BigDecimal(getFormatMoney(money)).stripTrailingZeros().toPlainString();
    }

    public static String formatCurrTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 司机称呼: 姓 + 师傅
     */
    public static String formatRealName(String realName) {
        return TextUtils.isEmpty(realName) ? "" : realName.substring(0, 1) + "师傅";
    }

    public static String formatPlateNumber(String plateNumber) {
        return getTextData(plateNumber);
    }

    /**
     * 手机号中间四位隐藏
     */
    public static String formatPhone(String phone) {
        if (phone != null && phone.length() == 11) {
            // Keeps the first three and last four characters; a string of any other length is
            // returned unmasked.
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return getTextData(phone);
    }

    public static String formatOrderNumber(String orderNumber) {
        return getTextData(orderNumber);
    }

    /**
     * 某年某月的天数
     */
    public static int getMonthDay(String year, String month) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field so no leftover time or day affects the result. The month
        // argument is 1-based, hence the -1, so February of a leap year yields 29.
        calendar.clear();
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The fallback has default fields, so callers get null or zero version values instead
            // of an exception.
            return new PackageInfo();
        }
    }

    /**
     * 其它服务的基础url
     */
    public static String getDomain(String name) {
        return "https://api.example:8080/p/" + name + "/";
    }

    /**
     * 本机IPv4地址, 没有时为""
     */
    public static String getIPAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Walks every interface and returns the first non-loopback IPv4 address in enumeration
            // order; IPv6 addresses are skipped.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 签名: 按key顺序把值不为null的参数拼成 key1=value1&key2=value2 后sha1加密
     */
    public static String getEncodeSign(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap iterates keys in ascending natural order, so the signature does not depend on
        // insertion order. Example: {b=2, a=1, c=null} builds "a=1&b=2" before hashing, while an
        // empty value is kept as "key=".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return EncryptUtils.encryptToSHA(sb.toString());
    }

    public static String getkPrarms() {
        return K_PARAMS;
    }

    /**
     * 按服务器时间校正的当前时间(毫秒): 服务器时间 + 保存后经过的本地时间
     */
    public static String getRealServiceTimeStamp() {
        long now = System.currentTimeMillis();
        String serviceTime = MyApplication.configSp.getString("serviceTime", "");
        String localTime = MyApplication.configSp.getString("localTime", "");
        if (!TextUtils.isEmpty(serviceTime) && !TextUtils.isEmpty(localTime)) {
            try {
                // Adds the local time elapsed since the pair was saved to the saved server time:
                // serviceTime 1000000, localTime 990000 and now 995000 give 1005000. Both parses
                // finish before the assignment, so a bad value leaves the local clock in place.
                now = Long.parseLong(serviceTime) + now - Long.parseLong(localTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return now + "";
    }

    /**
     * 校正后的当前时间(秒)
     */
    public static long getRealTimeSecond() {
        // Integer division truncates to whole seconds.
        return Long.parseLong(getRealServiceTimeStamp()) / 1000;
    }

    /**
     * 校正后的当前时间(秒)
     */
    public static long getRealTime() {
        return getRealTimeSecond();
    }

    /**
     * 解析province.json
     */
    public static ArrayList<ProvinceBean> getProvinceData(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<ProvinceBean>>() {
        }.getType());
    }

    /**
     * 城市的区县, 没有时为空列表
     */
    public static ArrayList<String> getAreaByCity(ArrayList<ProvinceBean> provinceList, String city) {
        ArrayList<String> areaList = new ArrayList<>();
        if (provinceList != null && city != null) {
            for (ProvinceBean province : provinceList) {
                if (province.getCity() != null) {
                    for (ProvinceBean.CityBean cityBean : province.getCity()) {
                        // A city whose name matches but whose area list is null is skipped and the
                        // search continues. The areas are copied into the new list.
                        if (city.equals(cityBean.getName()) && cityBean.getArea() != null) {
                            areaList.addAll(cityBean.getArea());
                            return areaList;
                        }
                    }
                }
            }
        }
        return areaList;
    }

    /**
     * 区县所属的城市, 没有时为""
     */
    public static String getCityByArea(ArrayList<ProvinceBean> provinceList, String area) {
        if (provinceList != null && area != null) {
            for (ProvinceBean province : provinceList) {
                if (province.getCity() != null) {
                    for (ProvinceBean.CityBean cityBean : province.getCity()) {
                        // The first city, in province order and then city order, whose area list
                        // contains the exact name wins.
                        if (cityBean.getArea() != null && cityBean.getArea().contains(area)) {
                            return getTextData(cityBean.getName());
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * 文字(区县、街道或地址)中包含的区县, 没有时为""
     */
    public static String getSingleAreaByArea(ArrayList<String> areaList, String text) {
        if (areaList != null && !TextUtils.isEmpty(text)) {
            for (String area : areaList) {
                // Matches by substring in list order, so when one area name is contained in
                // another, whichever comes first in areaList is returned.
                if (!TextUtils.isEmpty(area) && text.contains(area)) {
                    return area;
                }
            }
        }
        return "";
    }

    /**
     * 包含关键字的城市
     */
    public static ArrayList<String> getDataByCity(ArrayList<String> list, String keyword) {
        ArrayList<String> result = new ArrayList<>();
        for (String city : list) {
            // Null entries are skipped; the list itself must not be null.
            if (city != null && city.contains(keyword)) {
                result.add(city);
            }
        }
        return result;
    }

    /**
     * 滚轮选中项放大显示
     */
    public static void setTextViewSize(String currentText, AbstractWheelTextAdapter adapter) {
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            // String.valueOf makes a null item text compare as "null". Only the first match is
            // selected, and nothing changes when there is no match.
            if (String.valueOf(adapter.getItemText(i)).equals(currentText)) {
                adapter.setCurrentIndex(i);
                return;
            }
        }
    }

    /**
     * 隐藏输入法
     */
    public static void showHideInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard is hidden without knowing which
            // field has focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
