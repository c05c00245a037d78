/*
 * Acts as a broadcast point: screens register as observers and receive one of the string constants
 * below, which names what should refresh.
 */
package com.pelterel.yueyou.tongxing.bean.model;

import java.util.Observable;

public class UserInfo extends Observable {

    public static final String UPDATE_HOME_TRIP = "update_home_trip";
    public static final String UPDATE_HOME_ORDER = "update_home_order";
    public static final String UPDATE_USERINFO = "update_userinfo";
    public static final String UPDATE_MINE = "update_mine"; //我的界面刷新（用户修改头像后）
    public static final String UPDATE_TRAVEL_LIST = "update_travel_list"; //提交行程成功后出发-刷新
    public static final String UPDATE_VIEW_LINE = "update_view_line"; //刷新约车列表
    public static final String LOGOUT_UPDATE = "logout_update"; //退现了修改用户状态通知行程
    public static final String UPDATE_ORDER_DETAILS = "update_order_details"; //刷新订单详情
    public static final String UPDATE_ADDDRESS = "update_address"; //刷新添加地址
    public static final String UPDATE_APPLY_FOR_CASH= "UPDATE_APPLY_FOR_CASH"; //提交申请成功后刷新
    public static final String UPDATE_MY_SCHEDULE = "update_my_schedule"; //刷新我的行程


    /**
     * java.util.Observable only notifies while its changed flag is set, so the flag is raised
     * first. notifyObservers then clears the flag, so each call reaches every observer once with
     * the given type.
     */
    public void setChanged(String type) {
        super.setChanged();
        this.notifyObservers(type);
    }
}
