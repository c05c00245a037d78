/*
 * Sets up app-wide state once when the process starts: two SharedPreferences files, a UserInfo
 * holder, the local message store and push initialisation. It then offers small read and write
 * helpers over them. Other code reaches these through the static instance and static preference
 * fields, so none of them is usable before onCreate has run.
 */
package com.pelterel.yueyou.tongxing.config;

import android.app.Application;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.pelterel.yueyou.tongxing.bean.model.UserInfo;
import com.pelterel.yueyou.tongxing.db.MessageDao;

/**
 * 全局Application: 用户信息(userInfoSp)、配置(configSp)、本地消息(dao)
 */
public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so it is null before the Application starts.
     */
    public static MyApplication instance;
    /** 用户信息: token, userId, phone, isLogin */
    public static SharedPreferences userInfoSp;
    /** 配置: isguide, userPrompt, registrationId, serviceTime, localTime */
    public static SharedPreferences configSp;
    /** 用户状态变化通知 */
    public UserInfo userInfo;
    /** 本地消息 */
    public MessageDao dao;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields are set before anything else in onCreate, so later code in this method
        // and elsewhere can rely on them.
        instance = this;
        // MODE_PRIVATE keeps both preference files readable only by this app.
        userInfoSp = getSharedPreferences("userInfo", MODE_PRIVATE);
        configSp = getSharedPreferences("config", MODE_PRIVATE);
        // Fresh UserInfo and MessageDao objects are created on every process start. The message
        // database itself lives on disk, so stored messages outlast the process.
        userInfo = new UserInfo();
        dao = new MessageDao(this);
        // 极光推送
        JPushInterface.setDebugMode(false);
        // Push is initialised last, after the stores it may need already exist.
        JPushInterface.init(this);
    }

    public boolean isLogin() {
        return userInfoSp.getBoolean("isLogin", false);
    }

    /**
     * 首次启动显示向导页面
     */
    public boolean isGuide() {
        // Defaults to true, so a fresh install shows the guide until saveConfig("isguide", false)
        // is stored.
        return configSp.getBoolean("isguide", true);
    }

    /**
     * 退出登录: 清除token、userId、phone和登录状态
     */
    public void logout() {
        // Removes only the listed keys. Other user keys written through saveUserInfo stay, and
        // isLogin is written as false rather than removed.
        userInfoSp.edit()
                .remove("token")
                .remove("userId")
                .remove("phone")
                .putBoolean("isLogin", false)
                .commit();
    }

    public void saveConfig(String key, boolean value) {
        configSp.edit().putBoolean(key, value).commit();
    }

    public void saveRegistrationId(String registrationId) {
        configSp.edit().putString("registrationId", registrationId).commit();
    }

    /**
     * 保存服务器时间(毫秒)和收到时的本地时间(毫秒), 供Tools.getRealServiceTimeStamp校正时间
     */
    public void saveServiceTime(String serviceTime, String localTime) {
        // Both values are stored in one edit, so the pair is written together.
        configSp.edit().putString("serviceTime", serviceTime).putString("localTime", localTime).commit();
    }

    public void saveToken(String token) {
        userInfoSp.edit().putString("token", token).commit();
    }

    public void saveUser(String key, boolean value) {
        userInfoSp.edit().putBoolean(key, value).commit();
    }

    public void saveUserInfo(String key, String value) {
        userInfoSp.edit().putString(key, value).commit();
    }
}
