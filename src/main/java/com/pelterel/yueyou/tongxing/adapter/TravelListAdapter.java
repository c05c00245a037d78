/*
 * Shows a list of scheduled trips (ViewLineResult.Page) in a list view and handles a tap on a row.
 * For a logged-in user, a tap asks the server whether an order may be placed and then opens the
 * route detail screen. A guest is first sent through SMS-code login or third-party authorization
 * through ShareSDK, whose callbacks pass through handleMessage to a server login or a
 * phone-binding registration. A login that reports a new registration can lead on to red-envelope
 * dialogs, fetched share content and a OnekeyShare post. Mutable fields such as currPage,
 * skipIndex, currPhone, chnType and currPlatform are written just before a request and read by its
 * listener, so every flow depends on that write coming first.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.CheckOrderResult;
import com.pelterel.yueyou.tongxing.bean.result.CommitOrderResult;
import com.pelterel.yueyou.tongxing.bean.result.LoginResult;
import com.pelterel.yueyou.tongxing.bean.result.ShareResult;
import com.pelterel.yueyou.tongxing.bean.result.ThirdLoginResult;
import com.pelterel.yueyou.tongxing.bean.result.ViewLineResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.BindPhoneDialog;
import com.pelterel.yueyou.tongxing.dialog.LoginDialog;
import com.pelterel.yueyou.tongxing.dialog.ReceiveRedEnvelopesDialog;
import com.pelterel.yueyou.tongxing.dialog.RedEnvelopesDialog;
import com.pelterel.yueyou.tongxing.dialog.ShareDialog;
import com.pelterel.yueyou.tongxing.dialog.SingleCommonCenterDialog;
import com.pelterel.yueyou.tongxing.dialog.VerificationCodeDialog;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.GlideUtils;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.tools.UIManager;
import com.pelterel.yueyou.tongxing.ui.activity.ConfirmPaymentActivity;
import com.pelterel.yueyou.tongxing.ui.activity.RouteDetailsActivity;
import com.pelterel.yueyou.tongxing.view.RoundImageView;
import com.mob.tools.utils.UIHandler;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import rx.Observable;

public class TravelListAdapter extends BaseAdapter implements Handler.Callback, PlatformActionListener {
    /**
     * The requests cast this to RxAppCompatActivity, and navigation and keyboard code cast it to
     * Activity, so the adapter must be built with an RxAppCompatActivity or those casts throw
     * ClassCastException.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, and getData hands back the same object, so changes made by the caller
     * show up on the next bind; rows are read by position on every bind and every tap.
     */
    private ArrayList<ViewLineResult.Page> data;
    /**
     * start and target are sent as beginning and terminal with an order and passed to the route
     * screen; currPerson is the passenger count sent with the order check.
     */
    private String start, target,currPerson;
    /**
     * The row chosen by the last tap; checkOrderListener and commitOrder read it when their
     * responses arrive.
     */
    private ViewLineResult.Page currPage;
    /**
     * Kept as strings and forwarded unchanged to the route screen and the order request.
     */
    private String startLatitude, startLongitude, targetLatitude, targetLongitude;
    /**
     * Sent as the fee parameter of commitOrder; savePrice below is sent as saving.
     */
    private String totalPrice;
    private String savePrice;
    private int isHaveChild = 0; // 0 无孩子  1 有孩子
    private int isHaveLuggage = 0; // 0 无大行李   1 有大行李
    /**
     * Concatenated into a string and sent as orderType with the order, like the two flags above.
     */
    private int orderType = 0;
    private int remainingPerson; // 剩余乘坐人数
    /**
     * Platform from the last MSG_LOGIN; the phone-binding path in isExitUserListener reuses it for
     * thirdLoginByCode.
     */
    private Platform currPlatform;
    /**
     * Read by checkOrderListener after a check succeeds: 1 opens the route details, any other
     * value commits an order at once. The row tap sets it to 1.
     */
    private int skipIndex;

    public TravelListAdapter(Context context, ArrayList<ViewLineResult.Page> data, String start, String target,String currPerson,
                             String startLatitude, String startLongitude, String targetLatitude, String targetLongitude) {
        this.context = context;
        this.data = data;
        this.start = start;
        this.target = target;
        this.currPerson = currPerson;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.targetLatitude = targetLatitude;
        this.targetLongitude = targetLongitude;
        // Created once per adapter and shown or hidden by handleMessage when a third-party login
        // starts.
        loadingDialog = UIManager.getLoadingDialog(this.context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Changes only the passenger count sent by later checks and taps; no notifyDataSetChanged is
     * called, so rows already drawn are not redrawn.
     */
    public void setCurrPerson(String currPerson) {
        this.currPerson = currPerson;
    }

    public ArrayList<ViewLineResult.Page> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view; getItem and getView still index data directly for the
        // positions the list asks for.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_travel_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An empty channel hides the line with GONE, so it leaves no gap; otherwise the text is
        // wrapped as "(途经 : …)".
        if (TextUtils.isEmpty(data.get(position).getChannel())) {
            viewHolder.tv_travel_list_item_through.setVisibility(View.GONE);
        } else {
            viewHolder.tv_travel_list_item_through.setVisibility(View.VISIBLE);
            viewHolder.tv_travel_list_item_through.setText("(途经 : " + Tools.getTextData(data.get(position).getChannel()) + ")");
        }
        viewHolder.tv_travel_list_item_price.setText(Tools.getFormatMoneyNumberOrFloat(data.get(position).getFee()));
        // Free seats are total minus booked passengers. For example, a total of 4 with 1 booked
        // shows "余 3 座", with the number drawn in black through Html.fromHtml.
        viewHolder.tv_travel_list_item_seat.setText(Html.fromHtml("余 <font color = '#000000'>" + ((Integer.parseInt(Tools.getNumberData(data.get(position).getPassagerTotal()))) - (Integer.parseInt(Tools.getNumberData(data.get(position).getPassagerCount())))) + "</font> 座"));
        viewHolder.tv_travel_list_item_time.setText(Tools.getTextData(formatStartTimeString(data.get(position).getStartTime())) + "发车");
        viewHolder.riv_travel_list_item_head.setType(0);
        GlideUtils.LoadDriverHeadImage(Tools.getTextData(data.get(position).getAvartarPath()), viewHolder.riv_travel_list_item_head);
        viewHolder.tv_travel_list_item_name.setText(Tools.formatRealName(data.get(position).getRealName()));
        if (TextUtils.isEmpty(data.get(position).getRemark())) {
            viewHolder.tv_travel_list_item_remarks.setText("备注: 无");
        } else {
            viewHolder.tv_travel_list_item_remarks.setText("备注 : " + Tools.getTextData(data.get(position).getRemark()));
        }
        // A new listener is set on every bind so it captures this row's final position; on a
        // recycled view it replaces the listener of the row that view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.instance.isLogin()) {
                    // skipIndex and currPage are set before the request because checkOrderListener
                    // reads them only when the response comes back.
                    skipIndex = 1;
                    currPage = data.get(position);
                    checkOrderEnable(currPage.getId());
                } else {
                    // Choice 1 asks for a code for the typed phone and logs in with it; 2 and 3
                    // first set chnType, which isExitUser sends later, then authorize that
                    // platform. After a successful login nothing restarts the order check, so the
                    // row must be tapped again.
                    LoginDialog.showSheet(context, new LoginDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int which, String phone) {
                            switch (which) {
                                case 1:
                                    // Stored before the code dialog so loginListener can save it
                                    // after success; a null phone, or a tap that Tools.isFastClick
                                    // reports as too fast, opens no dialog.
                                    currPhone = phone;
                                    if (phone != null && !Tools.isFastClick()) {
                                        VerificationCodeDialog.showSheet(context, new VerificationCodeDialog.OnActionSheetSelected() {
                                            @Override
                                            public void onClick(String phone, String code) {
                                                loginByCode(phone, code);
                                            }
                                        }, null, phone);
                                    }
                                    break;
                                case 2:
                                    chnType = "wx";
                                    if (!Tools.isFastClick()) {
                                        authorize(new Wechat());
                                    }
                                    break;
                                case 3:
                                    chnType = "qq";
                                    if (!Tools.isFastClick()) {
                                        authorize(new QQ());
                                    }
                                    break;
                            }
                        }
                    }, null);
                }

            }
        });
        return convertView;
    }

    /**
     * ButterKnife fills these fields in the constructor through the generated injector, so every
     * id must exist in R.layout.activity_travel_list_item.
     */
    class ViewHolder {
        @InjectView(R.id.tv_travel_list_item_time)
        TextView tv_travel_list_item_time;
        @InjectView(R.id.tv_travel_list_item_price)
        TextView tv_travel_list_item_price;
        @InjectView(R.id.tv_travel_list_item_remarks)
        TextView tv_travel_list_item_remarks;
        @InjectView(R.id.tv_travel_list_item_seat)
        TextView tv_travel_list_item_seat;
        @InjectView(R.id.tv_travel_list_item_through)
        TextView tv_travel_list_item_through;
        @InjectView(R.id.riv_travel_list_item_head)
        RoundImageView riv_travel_list_item_head;
        @InjectView(R.id.tv_travel_list_item_name)
        TextView tv_travel_list_item_name;
        @InjectView(R.id.tv_travel_list_item_reserve)
        TextView tv_travel_list_item_reserve;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into month and day with 月 and 日, the weekday in
     * parentheses, then HH:mm. Empty input gives "". On a ParseException the date and time parts
     * stay empty, but the weekday part is still added, so the result is " (周X) ".
     */
    private String formatStartTimeString(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            return "";
        }
        String currDate = "";
        String currTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(startTime);
            SimpleDateFormat sdfd = new SimpleDateFormat("MM月dd日");
            currDate = sdfd.format(date);
            SimpleDateFormat sdft = new SimpleDateFormat("HH:mm");
            currTime = sdft.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currDate + " (" + getTextOfWeek(startTime) + ") " + currTime;
    }

    /**
     * Parses the string again with the same pattern. If parsing fails the Calendar keeps the
     * current time, so the weekday of today is returned.
     */
    public String getTextOfWeek(String time) {
        String week = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(time));
        } catch (ParseException e) {
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Taking it modulo 7 turns
        // Saturday's 7 into 0 and leaves the rest as they are; for example, Monday's 2 stays 2 and
        // maps to 周一.
        week = formatWeekText(cal.get(Calendar.DAY_OF_WEEK) % 7);
        return week;
    }

    /**
     * Any index outside 0 to 6 falls through the switch and returns ""; getTextOfWeek always
     * passes a value in that range.
     */
    private String formatWeekText(int index) {
        String week = "";
        switch (index) {
            case 0:
                week = "周六";
                break;
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
        }
        return week;
    }

    //判断是否可以预约
    private void checkOrderEnable(final String id){
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(checkOrderListener,(RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.carpool.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("scheduleId",id);
                build.addParam("passagerCount",currPerson);
                return methods.checkOrderEnable(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(simpleApi,context);
    }

    HttpOnNextListener<String> checkOrderListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            CheckOrderResult checkOrderResult = new Gson().fromJson(result,CheckOrderResult.class);
            // The not-bookable code "02" is passed into this listener's own onError, so it shows
            // the same single-button dialog as a request failure.
            if (checkOrderResult.getData().getCode().equals("02")){   //不可预约
                onError(new ErrorInfo("您还有未处理订单，请您到【未完成订单】进行处理！",-2007));
            }else {
                if (String.valueOf(skipIndex) != null){
                    // Value 1 opens RouteDetailsActivity with the chosen page, passenger count,
                    // place names and coordinates, plus 1 as the last argument; any other value
                    // places the order directly.
                    if (skipIndex == 1){
                        RouteDetailsActivity.launch((Activity) context, currPage, currPerson, start, target, startLatitude, startLongitude, targetLatitude, targetLongitude, 1);
                    }else {
                        commitOrder();
                    }
                }
            }
        }

        @Override
        public void onError(ErrorInfo error) {
            // The base handling runs first, then the error text is shown in a dialog.
            super.onError(error);
            startSingleDialog(error.getError());
        }
    };

    /**
     * A centered dialog with one button labelled with R.string.sure and an empty second text; its
     * click handler does nothing, so the dialog only informs.
     */
    private void startSingleDialog(String text){
        SingleCommonCenterDialog.showSheet(context, new SingleCommonCenterDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int which) {

            }
        }, null,true, Tools.getTextData(text),"",
                context.getResources().getString(R.string.sure));
    }

    //创建订单

    private void commitOrder() {
        // beginning, scheduleId and terminal are added only when currPage is set; every other
        // field is always sent, and mobile comes from the stored "phone" value, defaulting to "".
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(commitOrderListener,(RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.carpool.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                if (currPage != null) {
                    build.addParam("beginning", start);
                    build.addParam("scheduleId", currPage.getId());
                    build.addParam("terminal", target);
                }
                build.addParam("terminalLat", targetLatitude);
                build.addParam("terminalLng", targetLongitude);
                // The int flags are joined to "" so they go out as strings such as "0" or "1".
                build.addParam("havingChild", "" + isHaveChild);
                build.addParam("havingLuggage", "" + isHaveLuggage);
                build.addParam("orderType", "" + orderType);
                build.addParam("passagerCount", "" + remainingPerson);
                build.addParam("beginningLat", startLatitude);
                build.addParam("beginningLng", startLongitude);
                build.addParam("fee", totalPrice);
                build.addParam("saving", savePrice);
                build.addParam("mobile", MyApplication.userInfoSp.getString("phone", ""));
                return methods.orderIn(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(simpleApi,context);
    }

    HttpOnNextListener<String> commitOrderListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            CommitOrderResult commitOrderResult = new Gson().fromJson(result,CommitOrderResult.class);
            // A new order opens ConfirmPaymentActivity through launchRequest with the returned
            // order id and 1.
            ConfirmPaymentActivity.launchRequest((Activity) context, Tools.getTextData(commitOrderResult.getData().getId()), 1);
        }

        @Override
        public void onError(ErrorInfo error) {
            super.onError(error);
            ToastUtils.showToast(error.getError());
        }
    };

    /**
     * After an SMS login: closes the code dialog, hides the keyboard, stores the token, the login
     * flag, the phone when known and the user id, then calls setChanged on userInfo with
     * "update_userinfo".
     */
    HttpOnNextListener<String> loginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            VerificationCodeDialog.dismissDialog();
            DebugUtility.showLog("获取token成功");
            closeInputMethod();
            LoginResult loginResult = new Gson().fromJson(result, LoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(loginResult.getData().getToken()));
            MyApplication.instance.saveUser("isLogin", true);
            if (currPhone != null) {
                MyApplication.instance.saveUserInfo("phone", currPhone);
            }
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(loginResult.getData().getUserId()));
            MyApplication.instance.userInfo.setChanged("update_userinfo");
            // Only a register value of "1" opens the red-envelope chain. Choice 0 there opens
            // RedEnvelopesDialog with the returned randNumber, and its choice 1 fetches share
            // data; every other choice does nothing.
            if (Tools.getTextData(loginResult.getData().getRegister()).equals("1")) {
                ReceiveRedEnvelopesDialog.showSheet(context, new ReceiveRedEnvelopesDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                RedEnvelopesDialog.showSheet(context, new RedEnvelopesDialog.OnActionSheetSelected() {
                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            case 1:
                                                if (!Tools.isFastClick()) {
                                                    getShareData();
                                                }
                                                break;
                                        }
                                    }
                                }, null, loginResult.getData().getRandNumber());
                                break;
                        }
                    }
                }, null);
            }
        }

        @Override
        public void onError(ErrorInfo error) {
            super.onError(error);
            // Clears the code dialog's input so a new code can be entered. Error code 33 passes
            // 5000 to showToast; every other code uses the default call.
            VerificationCodeDialog.clearDataDialog();
            if (error.getCode() == 33) {
                ToastUtils.showToast(error.getError(), 5000);
            } else {
                ToastUtils.showToast(error.getError());
            }
        }
    };

    /**
     * Sends an empty parameter body; the result goes to shareInfoListener.
     */
    private void getShareData() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(shareInfoListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.carpool.example:8080/p/comm/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                return methods.shareList(build.getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(simpleApi, context);
    }

    HttpOnNextListener<String> shareInfoListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            ShareResult shareResult = new Gson().fromJson(result, ShareResult.class);
            // A response without data shows no share dialog.
            if (shareResult.getData() != null) {
                initShareDialog(shareResult.getData().getTitle(), shareResult.getData().getLink(), shareResult.getData().getAbstracts(), shareResult.getData().getImageUrl());
            }
        }

        @Override
        public void onError(ErrorInfo error) {
            super.onError(error);
            ToastUtils.showToast(error.getError());
        }
    };

    /**
     * Every choice first dismisses the red-envelope dialog. Choices 0 and 1 need the same client
     * package installed and choice 2 needs another; with an empty title nothing is shared and only
     * a log line is written.
     */
    private void initShareDialog(final String title,final String url,final String content, final String imgUrl) {
        ShareDialog.showSheet(context, new ShareDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int which) {
                RedEnvelopesDialog.dismissDialog();
                switch (which) {
                    case 0:
                        if (Tools.isClientAvailable(context, "com.tencent.mm")) {
                            if (!TextUtils.isEmpty(title)) {
                                sharePlatformInfo(Wechat.NAME, title, url, content, imgUrl);
                            } else {
                                DebugUtility.showLog("暂无分享内容");
                            }
                        } else {
                            ToastUtils.showToast(context.getResources().getString(R.string.wechat_warn));
                        }
                        break;
                    case 1:
                        if (Tools.isClientAvailable(context, "com.tencent.mm")) {
                            if (!TextUtils.isEmpty(title)) {
                                sharePlatformInfo(WechatMoments.NAME, title, url, content, imgUrl);
                            } else {
                                DebugUtility.showLog("暂无分享内容");
                            }
                        } else {
                            ToastUtils.showToast(context.getResources().getString(R.string.wechat_warn));
                        }
                        break;
                    case 2:
                        if (Tools.isClientAvailable(context, "com.tencent.mobileqq")) {
                            if (!TextUtils.isEmpty(title)) {
                                sharePlatformInfo(QQ.NAME, title, url, content, imgUrl);
                            } else {
                                DebugUtility.showLog("暂无分享内容");
                            }
                        } else {
                            ToastUtils.showToast(context.getResources().getString(R.string.qq_warn));
                        }
                        break;
                }
            }
        }, null);
    }

    /**
     * Only logs share results; authorization results go to this adapter's own onComplete, onError
     * and onCancel instead.
     */
    private PlatformActionListener myPlatformActionListener = new cn.sharesdk.framework.PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            DebugUtility.showLog("分享出错");
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            DebugUtility.showLog("分享成功");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            DebugUtility.showLog("分享取消");
        }
    };

    /**
     * setPlatform sends the share straight to the named platform. The same url is used both as the
     * title link and as the content link, and results go to myPlatformActionListener.
     */
    private void sharePlatformInfo(String platformName, String title, String url, String content, String imgUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(platformName);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(content);
        oks.setImageUrl(imgUrl);
        oks.setUrl(url);
        oks.setCallback(myPlatformActionListener);
        oks.show(context);
    }

    //第三方登录
    private static final int MSG_USERID_FOUND = 1;
    /**
     * What values handleMessage receives through UIHandler. Only MSG_LOGIN and MSG_AUTH_ERROR are
     * handled; MSG_USERID_FOUND, MSG_AUTH_CANCEL and MSG_AUTH_COMPLETE are sent but fall through
     * the switch.
     */
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    private Dialog loadingDialog;
    /**
     * Phone typed in the last login or bind dialog; the login listeners save it only after a
     * successful login.
     */
    private String currPhone;
    private String chnType = "wx"; // 第三方平台类型

    /**
     * When a valid cached authorization holds a user id, the SDK round trip is skipped and loginWx
     * runs at once. Otherwise this adapter becomes the platform's listener, SSOSetting(false) is
     * applied and showUser(null) fetches the user info. The result then arrives in onComplete,
     * onError or onCancel.
     */
    private void authorize(Platform plat) {
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                loginWx(plat);
                return;
            }
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /**
     * Passes the platform in msg.obj so handleMessage can start the server login; both the wx and
     * qq paths use it.
     */
    private void loginWx(Platform platform) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Sends the phone, the code and the JPush registration id, passed through
     * Tools.getRegistrationId; the result goes to loginListener.
     */
    private void loginByCode(final String phone, final String code) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(loginListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.carpool.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("mobile", phone);
                build.addParam("code", code);
                build.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(context)));
                return methods.loginByCode(build.getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(simpleApi, context);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only the user-info action continues the login; results of other actions are ignored.
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            loginWx(platform);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN:
                currPlatform = (Platform) msg.obj;
                UIManager.toggleDialog(loadingDialog);
                isExitUser(currPlatform);
                break;
            case MSG_AUTH_ERROR:
                ToastUtils.showToast("授权失败");
                break;
        }
        return false;
    }

    /**
     * A successful third-party login stores the token, the login flag and the user id, but no
     * phone, and opens no red-envelope dialog.
     */
    HttpOnNextListener<String> isExitUserListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            DebugUtility.showLog("第三方再次登录成功");
            closeInputMethod();
            LoginResult loginResult = new Gson().fromJson(result, LoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(loginResult.getData().getToken()));
            MyApplication.instance.saveUser("isLogin", true);
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(loginResult.getData().getUserId()));
            MyApplication.instance.userInfo.setChanged("update_userinfo");
        }

        @Override
        public void onError(ErrorInfo error) {
            super.onError(error);
            // Error code 8 opens the bind-phone dialog and then the code dialog, which register
            // through thirdLoginByCode with currPlatform. The code dialog opens only when
            // currPlatform is set and the tap is not too fast.
            if (error.getCode() == 8) {
                BindPhoneDialog.showSheet(context, new BindPhoneDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int which, String phone) {
                        switch (which) {
                            case 1:
                                currPhone = phone;
                                if (!Tools.isFastClick() && currPlatform != null) {
                                    VerificationCodeDialog.showSheet(context, new VerificationCodeDialog.OnActionSheetSelected() {
                                        @Override
                                        public void onClick(String phone, String code) {
                                            thirdLoginByCode(currPlatform, phone, code);
                                        }
                                    }, null, phone);
                                }
                                break;
                        }
                    }
                });
            } else if (error.getCode() == 33) {
                ToastUtils.showToast(error.getError(), 5000);
            } else {
                ToastUtils.showToast(error.getError());
            }
        }
    };

    /**
     * Sends the openId and access token from the platform's stored data, along with chnType and
     * the push registration id.
     */
    private void isExitUser(Platform platform) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(isExitUserListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.carpool.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("openId", platform.getDb().getUserId());
                build.addParam("accessToken", platform.getDb().getToken());
                build.addParam("chnType", chnType);
                build.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(context)));
                return methods.loginByThird(build.getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(simpleApi, context);
    }

    /**
     * Follows the same steps as loginListener but parses a ThirdLoginResult from the registration
     * response.
     */
    HttpOnNextListener<String> thirdLoginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            VerificationCodeDialog.dismissDialog();
            closeInputMethod();
            DebugUtility.showLog("第三方登录成功");
            final ThirdLoginResult thirdLoginResult = new Gson().fromJson(result, ThirdLoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(thirdLoginResult.getData().getToken()));
            MyApplication.instance.saveUser("isLogin", true);
            if (currPhone != null) {
                MyApplication.instance.saveUserInfo("phone", currPhone);
            }
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(thirdLoginResult.getData().getUserId()));
            MyApplication.instance.userInfo.setChanged("update_userinfo");
            if (Tools.getTextData(thirdLoginResult.getData().getRegister()).equals("1")) {
                ReceiveRedEnvelopesDialog.showSheet(context, new ReceiveRedEnvelopesDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                RedEnvelopesDialog.showSheet(context, new RedEnvelopesDialog.OnActionSheetSelected() {
                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            case 1:
                                                if (!Tools.isFastClick()) {
                                                    getShareData();
                                                }
                                                break;
                                        }
                                    }
                                }, null, thirdLoginResult.getData().getRandNumber());
                                break;
                        }
                    }
                }, null);
            }

        }

        @Override
        public void onError(ErrorInfo error) {
            super.onError(error);
            VerificationCodeDialog.clearDataDialog();
            if (error.getCode() == 33) {
                ToastUtils.showToast(error.getError(), 5000);
            } else {
                ToastUtils.showToast(error.getError());
            }
        }
    };

    /**
     * Registers the typed phone and code together with the user name, avatar path and openId from
     * the platform's stored data.
     */
    private void thirdLoginByCode(final Platform platform, final String phone, final String code) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(thirdLoginListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.carpool.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("mobile", phone);
                build.addParam("userName", platform.getDb().getUserName());
                build.addParam("code", code);
                build.addParam("headPhotoPath", platform.getDb().getUserIcon());
                build.addParam("openId", platform.getDb().getUserId());
                build.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(context)));
                return methods.registerThird(build.getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(simpleApi, context);
    }

    private void closeInputMethod() {
        // Casts the context to Activity to get the window token for hiding the keyboard, so it
        // needs an Activity context.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);//强制隐藏键盘
    }

}
