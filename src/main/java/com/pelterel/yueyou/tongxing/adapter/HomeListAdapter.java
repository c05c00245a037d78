/*
 * Shows ride schedules as list rows with route, departure time, fee, free seats, driver avatar and
 * name, and turns a tap on a row into an order check or a login. A logged-in user's tap posts an
 * order check, whose listener opens the route details screen or an error dialog. Otherwise the
 * user logs in by SMS code or by third-party authorization. SDK callbacks pass through UIHandler
 * into handleMessage and then to a server login, which may ask for a phone binding that registers
 * the account. The fields currPage, currPhone, chnType and currPlatform carry state between these
 * asynchronous steps, so each must be set before the request that reads it.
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

/**
 * Acts as Handler.Callback for messages posted through UIHandler and as the PlatformActionListener
 * for authorization results. The context passed in must be an Activity and also an
 * RxAppCompatActivity, because several methods cast it to both.
 */
public class HomeListAdapter extends BaseAdapter implements Handler.Callback, PlatformActionListener {

    /**
     * These codes are posted by authorize and the SDK callbacks and read in handleMessage. Only
     * MSG_LOGIN and MSG_AUTH_ERROR trigger any action there.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    private Context context;
    private LayoutInflater inflater;
    /**
     * The backing list is shared with callers through getPage. A null list gives zero rows in
     * getCount, while getItem and getView index it directly.
     */
    private ArrayList<ViewLineResult.Page> page;
    private Dialog loadingDialog;
    /**
     * Holds the row last tapped by a logged-in user. It is set before checkOrderEnable because
     * checkOrderListener passes it to the details screen when the check succeeds.
     */
    private ViewLineResult.Page currPage;
    /**
     * Holds the passenger count sent with the order check and handed to the details screen.
     * Nothing in this class reassigns it, so it stays "1".
     */
    private String currPerson = "1";
    /**
     * Holds the channel tag, "wx" or "qq", that is set just before authorize. isExitUser sends it
     * later, after the asynchronous SDK callback, so it must match the platform being authorized.
     */
    private String chnType = "wx";
    /**
     * Holds the platform from the last MSG_LOGIN. The bind-phone flow in isExitUserListener needs
     * it and does nothing when it is still null.
     */
    private Platform currPlatform;
    /**
     * Holds the phone typed into the login or bind dialog. Both login listeners store it only when
     * it is non-null.
     */
    private String currPhone;

    public HomeListAdapter(Context context, ArrayList<ViewLineResult.Page> page) {
        super();
        this.context = context;
        this.page = page;
        this.inflater = LayoutInflater.from(context);
        // The loading dialog is built once per adapter and toggled in handleMessage when a
        // third-party login starts.
        loadingDialog = UIManager.getLoadingDialog(context);
    }

    public ArrayList<ViewLineResult.Page> getPage() {
        return page;
    }

    @Override
    public int getCount() {
        return page == null ? 0 : page.size();
    }

    @Override
    public Object getItem(int position) {
        // The caller must pass a position below getCount, because the list is indexed without a
        // check.
        return page.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list contents change.
        return position;
    }

    /**
     * Binds one row and attaches its tap handler. The free-seat count is total passengers minus
     * booked passengers, both parsed as integers after Tools.getNumberData. For example, a total
     * of 4 and a count of 1 gives "余 3 座" with the 3 in black. The remark line shows a fixed "无"
     * text when the remark is empty.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row view inflates the layout and stores the holder as its tag.
        // Recycled views take the holder back from the tag, so views are looked up only once per
        // row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_home_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //出发 到达
        if (TextUtils.isEmpty(page.get(position).getChannel())) {
            if (TextUtils.isEmpty(page.get(position).getStartRegion())) {
                if (TextUtils.isEmpty(page.get(position).getEndRegion())) {
                    holder.tv_home_address.setText(Html.fromHtml("<big>" + Tools.getTextData(page.get(position).getStartCity())
                            + "&nbsp;<font color = '#858585'>→</font>&nbsp;" +
                            Tools.getTextData(page.get(position).getEndCity()) + "</big>"));
                } else {
                    holder.tv_home_address.setText(Html.fromHtml("<big>" + Tools.getTextData(page.get(position).getStartCity()) + "&nbsp;<font color = '#858585'>→</font>&nbsp;" +
                            Tools.getTextData(page.get(position).getEndCity()) +
                            Tools.getTextData(page.get(position).getEndRegion()) + "</big>"));
                }
            } else {
                if (TextUtils.isEmpty(page.get(position).getEndRegion())) {
                    holder.tv_home_address.setText(Html.fromHtml("<big>" + Tools.getTextData(page.get(position).getStartCity()) +
                            Tools.getTextData(page.get(position).getStartRegion()) + "&nbsp;<font color = '#858585'>→</font>&nbsp;" +
                            Tools.getTextData(page.get(position).getEndCity()) + "</big>"));
                } else {
                    holder.tv_home_address.setText(Html.fromHtml("<big>" + Tools.getTextData(page.get(position).getStartCity())
                            + Tools.getTextData(page.get(position).getStartRegion()) + "&nbsp;<font color = '#858585'>→</font>&nbsp;" +
                            Tools.getTextData(page.get(position).getEndCity()) +
                            Tools.getTextData(page.get(position).getEndRegion()) + "</big>"));
                }

            }
        } else {
            // These are the same four region cases as the no-channel branch, each followed by the
            // grey via-channel text placed outside the big span.
            if (TextUtils.isEmpty(page.get(position).getStartRegion())) {
                if (TextUtils.isEmpty(page.get(position).getEndRegion())) {
                    holder.tv_home_address.setText(Html.fromHtml("<big>" + Tools.getTextData(page.get(position).getStartCity()) + "&nbsp;<font color = '#858585'>→</font>&nbsp;" +
                            Tools.getTextData(page.get(position).getEndCity()) + "</big>&nbsp;<font color = '#858585'>(途经 : " +
                            Tools.getTextData(page.get(position).getChannel()) + ")</font>"));
                } else {
                    holder.tv_home_address.setText(Html.fromHtml("<big>" + Tools.getTextData(page.get(position).getStartCity()) + "&nbsp;<font color = '#858585'>→</font>&nbsp;" +
                            Tools.getTextData(page.get(position).getEndCity()) + Tools.getTextData(page.get(position).getEndRegion()) + "</big>&nbsp;<font color = '#858585'>(途经 : " +
                            Tools.getTextData(page.get(position).getChannel()) + ")</font>"));
                }
            } else {
                if (TextUtils.isEmpty(page.get(position).getEndRegion())) {
                    holder.tv_home_address.setText(Html.fromHtml("<big>" + Tools.getTextData(page.get(position).getStartCity()) +
                            Tools.getTextData(page.get(position).getStartRegion()) + "&nbsp;<font color = '#858585'>→</font>&nbsp;" +
                            Tools.getTextData(page.get(position).getEndCity()) + "</big>&nbsp;<font color = '#858585'>(途经 : " +
                            Tools.getTextData(page.get(position).getChannel()) + ")</font>"));
                } else {
                    holder.tv_home_address.setText(Html.fromHtml("<big>" + Tools.getTextData(page.get(position).getStartCity()) +
                            Tools.getTextData(page.get(position).getStartRegion()) + "&nbsp;<font color = '#858585'>→</font>&nbsp;" +
                            Tools.getTextData(page.get(position).getEndCity()) + Tools.getTextData(page.get(position).getEndRegion()) +
                            "</big>&nbsp;<font color = '#858585'>(途经 : " +
                            Tools.getTextData(page.get(position).getChannel()) + ")</font>"));
                }
            }
        }
        //出发时间
        holder.tv_home_time.setText(Tools.getTextData(formatStartTimeString(page.get(position).getStartTime())) + " 出发");
        //总费用
        holder.tv_home_price.setText(Tools.getFormatMoneyNumberOrFloat(page.get(position).getFee()));
        //备注
        if (TextUtils.isEmpty(page.get(position).getRemark())) {
            holder.tv_home_remarks.setText("备注: 无");
        } else {
            holder.tv_home_remarks.setText("备注 : " + Tools.getTextData(page.get(position).getRemark()));
        }
        //座位
        holder.tv_home_seat.setText(Html.fromHtml("余 <font color = '#000000'>" + String.valueOf(
                Integer.parseInt(Tools.getNumberData(page.get(position).getPassagerTotal())) -
                        Integer.parseInt(Tools.getNumberData(page.get(position).getPassagerCount())))
                + "</font> 座"));
        // The avatar view's type is set before the driver image is loaded into it.
        holder.riv_home_head.setType(0);
        //头像
        GlideUtils.LoadDriverHeadImage(Tools.getTextData(page.get(position).getAvartarPath()), holder.riv_home_head);
        //姓名
        holder.tv_home_name.setText(Tools.formatRealName(page.get(position).getRealName()));
        // A new listener replaces the old one on every bind, so a recycled view always acts on the
        // position it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.instance.isLogin()) {
                    // currPage must be assigned before the request starts, because the response
                    // listener reads it instead of the position.
                    currPage = page.get(position);
                    checkOrderEnable(currPage.getId());
                } else {
                    // For a logged-out user, the login sheet's button 1 submits a phone number and
                    // opens the code dialog, whose result goes to loginByCode. Button 2 starts
                    // WeChat authorization and button 3 starts QQ authorization.
                    LoginDialog.showSheet(context, new LoginDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int whichButtonz, String phone) {
                            switch (whichButtonz) {
                                case 1:  //提交输入框的内容
                                    currPhone = phone;
                                    // The code dialog opens only for a non-null phone and only
                                    // when Tools.isFastClick reports no rapid repeat tap.
                                    if (phone != null) {
                                        if (!Tools.isFastClick()) {
                                            VerificationCodeDialog.showSheet(context, new VerificationCodeDialog.OnActionSheetSelected() {
                                                @Override
                                                public void onClick(String phone, String code) {
                                                    loginByCode(phone, code);
                                                }
                                            }, null, phone);
                                        }
                                    }
                                    break;
                                case 2: //微信授权登录
                                    // chnType is set before authorize so that isExitUser later
                                    // sends the tag of the platform being authorized.
                                    chnType = "wx";
                                    if (!Tools.isFastClick())
                                        authorize(new Wechat());
                                    break;
                                case 3: // QQ授权登录
                                    chnType = "qq";
                                    if (!Tools.isFastClick())
                                        authorize(new QQ());
                                    break;
                            }
                        }
                    }, null);
                }
            }
        });

        return convertView;
    }

    // 是否有订单
    private void checkOrderEnable(final String id) {
        // Posts the schedule id and currPerson to the order-check endpoint with a progress
        // indicator. doHttpDeal runs the request, and its result reaches checkOrderListener.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(checkOrderListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("scheduleId", id);
                build.addParam("passagerCount", currPerson);
                return methods.checkOrderEnable(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(api, context);
    }

    //是否有订单 给提示
    HttpOnNextListener<String> checkOrderListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            // A response code "02" marks an unfinished order. It is routed through this listener's
            // own onError, so it shows the same single-button dialog as a request failure, with
            // local code -2007. Any other code opens RouteDetailsActivity for currPage with
            // currPerson.
            final CheckOrderResult result = new Gson().fromJson(t, CheckOrderResult.class);
            if (result.getData().getCode().equals("02")) {
                onError(new ErrorInfo("您还有未处理订单，请您到【未完成订单】进行处理！", -2007));
            } else {
                RouteDetailsActivity.launch((Activity) context, currPage, currPerson, 0);
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            // Runs the base error handling first, then shows the error text in a dialog.
            super.onError(e);
            startSingleDialog(e.getError());
        }
    };


    //单个按钮的弹出
    private void startSingleDialog(String msg) {
        // The button handler is empty, so the dialog only informs and triggers no follow-up
        // action.
        SingleCommonCenterDialog.showSheet(context, new SingleCommonCenterDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
            }
        }, null, true, Tools.getTextData(msg), "", context.getResources().getString(R.string.sure));
    }

    // 验证码登录
    private void loginByCode(final String phone, final String code) {
        // Sends the mobile number, the SMS code and the JPush registration id (passed through
        // Tools.getRegistrationId) to the code-login endpoint. loginListener handles the result.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(loginListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/login/");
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
        manager.doHttpDeal(api, context);
    }

    HttpOnNextListener<String> loginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            // On success the code dialog closes and the keyboard hides. Then the token, the login
            // flag, the phone (only if currPhone is set) and the user id are saved, and userInfo
            // is marked changed with "update_userinfo".
            VerificationCodeDialog.dismissDialog();
            DebugUtility.showLog("获取token成功");
            closeInputMethod();
            final LoginResult result = new Gson().fromJson(t, LoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(result.getData().getToken()));
            MyApplication.instance.saveUser("isLogin", true);
            if (currPhone != null) {
                MyApplication.instance.saveUserInfo("phone", currPhone);
            }
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(result.getData().getUserId()));
            MyApplication.instance.userInfo.setChanged("update_userinfo");
            // A register value of "1" leads to a dialog chain. Button 0 of the receive dialog
            // opens RedEnvelopesDialog with the returned rand number, and that dialog's button 1
            // fetches share data unless the tap is a fast repeat.
            if (Tools.getTextData(result.getData().getRegister()).equals("1")) {
                ReceiveRedEnvelopesDialog.showSheet(context, new ReceiveRedEnvelopesDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                RedEnvelopesDialog.showSheet(context, new RedEnvelopesDialog.OnActionSheetSelected() {
                                    @Override
                                    public void onClick(int whichButton) {
                                        switch (whichButton) {
                                            case 1:
                                                if (!Tools.isFastClick()) {
                                                    getShareData();
                                                }
                                                break;
                                        }
                                    }
                                }, null, result.getData().getRandNumber());
                                break;

                        }
                    }
                }, null);
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // The code dialog's input is cleared so the user can retry. Error code 33 shows its
            // toast with a duration argument of 5000, and every other code uses the default toast.
            VerificationCodeDialog.clearDataDialog();
            if (e.getCode() == 33) {
                ToastUtils.showToast(e.getError(), 5000);
            } else {
                ToastUtils.showToast(e.getError());
            }
        }
    };


    // 第三方登录
    private void loginWx(Platform platform) {
        // Hands the platform to handleMessage as MSG_LOGIN through UIHandler rather than starting
        // the server login directly.
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    // 第三方授权
    private void authorize(Platform plat) {
        // When the platform already holds valid authorization with a non-empty user id, this goes
        // straight to loginWx. Otherwise it registers this adapter as listener and requests the
        // user profile. That result returns through onComplete, onError or onCancel with
        // ACTION_USER_INFOR.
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
        //获取用户资料
        plat.showUser(null);
    }

    //获取分享的内容
    private void getShareData() {
        // Posts an empty parameter body to the share-list endpoint, and shareInfoListener receives
        // the result.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(shareInfoListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/comm/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.shareList(HttpPrarmsUtils.create().getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(api, context);
    }

    //获取分享数据数据
    HttpOnNextListener<String> shareInfoListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            // The share dialog opens only when the response carries data. Title, link, abstract
            // and image URL are passed on unchanged.
            final ShareResult result = new Gson().fromJson(t, ShareResult.class);
            if (result.getData() != null) {
                initShareDialog(result.getData().getTitle(), result.getData().getLink(),
                        result.getData().getAbstracts(), result.getData().getImageUrl());
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * This callback for share results only logs success, error or cancel and changes no state.
     */
    private PlatformActionListener myPlatformActionListener = new PlatformActionListener() {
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

    private void initShareDialog(final String title, final String url, final String content, final String logoUrl) {
        // Every choice first dismisses the red-envelope dialog. It then checks that the target
        // client app is installed by package name and that the title is non-empty. A missing app
        // shows a warning toast, while an empty title is only logged.
        ShareDialog.showSheet(context, new ShareDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                RedEnvelopesDialog.dismissDialog();
                switch (whichButton) {
                    case 0:  //微信好友
                        if (Tools.isClientAvailable(context, "com.tencent.mm")) {
                            if (!TextUtils.isEmpty(title)) {
                                sharePlatformInfo(Wechat.NAME, title, url,
                                        content, logoUrl);
                            } else {
                                DebugUtility.showLog("暂无分享内容");
                            }
                        } else {
                            ToastUtils.showToast(context.getResources().getString(R.string.wechat_warn));
                        }
                        break;
                    case 1: //微信朋友圈
                        if (Tools.isClientAvailable(context, "com.tencent.mm")) {
                            if (!TextUtils.isEmpty(title)) {
                                sharePlatformInfo(WechatMoments.NAME, title, url,
                                        content, logoUrl);
                            } else {
                                DebugUtility.showLog("暂无分享内容");
                            }
                        } else {
                            ToastUtils.showToast(context.getResources().getString(R.string.wechat_warn));
                        }
                        break;
                    case 2: //QQ好友
                        if (Tools.isClientAvailable(context, "com.tencent.mobileqq")) {
                            if (!TextUtils.isEmpty(title)) {
                                sharePlatformInfo(QQ.NAME, title, url, content, logoUrl);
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


    private void sharePlatformInfo(String name, String title, final String url, final String content, final String logoUrl) {
        // The same url serves as both the title link and the share target. The result goes to
        // myPlatformActionListener rather than to this adapter's own PlatformActionListener
        // methods.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(name);
        oks.setTitle(title);
        oks.setTitleUrl(url); // 标题的超链接
        oks.setText(content);
        oks.setImageUrl(logoUrl);//网络图片的url
        oks.setUrl(url);
        oks.setCallback(myPlatformActionListener);
        oks.show(context);
    }


    // sdk回调
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the profile request started in authorize counts. Its success posts
        // MSG_AUTH_COMPLETE and then continues to loginWx with the authorized platform.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            loginWx(platform);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // A failed profile request reaches the user as the "授权失败" toast through MSG_AUTH_ERROR in
        // handleMessage.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // A cancelled profile request posts MSG_AUTH_CANCEL, which handleMessage passes over
        // without action.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // MSG_LOGIN stores the platform in currPlatform for a possible later phone binding,
        // toggles the loading dialog and checks the account with the server. The method always
        // returns false.
        switch (msg.what) {
            case MSG_LOGIN:  //验证是否登录
                currPlatform = (Platform) msg.obj;
                UIManager.toggleDialog(loadingDialog);
                isExitUser(currPlatform);
                break;
            case MSG_USERID_FOUND:
                break;
            case MSG_AUTH_CANCEL:
                break;
            case MSG_AUTH_ERROR:
                ToastUtils.showToast("授权失败");
                break;
        }
        return false;
    }

    private void isExitUser(final Platform platform) {
        // Sends the platform's stored openId and access token, chnType and the JPush registration
        // id to the third-party login endpoint. isExitUserListener handles the result.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(isExitUserListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/login/");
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
        manager.doHttpDeal(api, context);
    }

    HttpOnNextListener<String> isExitUserListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            // On success the token, login flag and user id are saved. Unlike loginListener, this
            // path stores no phone and shows no red-envelope dialogs.
            DebugUtility.showLog("第三方再次登录成功");
            closeInputMethod();
            final LoginResult result = new Gson().fromJson(t, LoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(result.getData().getToken()));
            MyApplication.instance.saveUser("isLogin", true);
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(result.getData().getUserId()));
            MyApplication.instance.userInfo.setChanged("update_userinfo");
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // Error code 8 opens the bind-phone dialog. Its button 1 stores the phone and opens
            // the code dialog, which registers through thirdLoginByCode using currPlatform. Code
            // 33 gets the 5000 toast, and other codes get the default toast.
            if (e.getCode() == 8) {
                BindPhoneDialog.showSheet(context, new BindPhoneDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton, String phone) {
                        switch (whichButton) {
                            case 1:  //提交输入框的内容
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
            } else if (e.getCode() == 33) {
                ToastUtils.showToast(e.getError(), 5000);
            } else {
                ToastUtils.showToast(e.getError());
            }
        }
    };


    private void thirdLoginByCode(final Platform platform, final String phone, final String code) {
        // Registers a third-party account by sending the mobile number, the SMS code, the
        // platform's user name, icon and user id, and the JPush registration id.
        // thirdLoginListener handles the result.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(thirdLoginListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/login/");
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
        manager.doHttpDeal(api, context);
    }

    HttpOnNextListener<String> thirdLoginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            // Success handling matches loginListener, including the phone save and the register
            // "1" red-envelope chain, except that the body is parsed as ThirdLoginResult.
            VerificationCodeDialog.dismissDialog();
            closeInputMethod();
            DebugUtility.showLog("第三方登录成功");
            final ThirdLoginResult result = new Gson().fromJson(t, ThirdLoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(result.getData().getToken()));
            MyApplication.instance.saveUser("isLogin", true);
            if (currPhone != null) {
                MyApplication.instance.saveUserInfo("phone", currPhone);
            }
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(result.getData().getUserId()));
            MyApplication.instance.userInfo.setChanged("update_userinfo");
            if (Tools.getTextData(result.getData().getRegister()).equals("1")) {
                ReceiveRedEnvelopesDialog.showSheet(context, new ReceiveRedEnvelopesDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                RedEnvelopesDialog.showSheet(context, new RedEnvelopesDialog.OnActionSheetSelected() {
                                    @Override
                                    public void onClick(int whichButton) {
                                        switch (whichButton) {
                                            case 1:
                                                if (!Tools.isFastClick()) {
                                                    getShareData();
                                                }
                                                break;

                                        }
                                    }
                                }, null, result.getData().getRandNumber());
                                break;

                        }
                    }
                }, null);
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // Error handling matches loginListener: the code input is cleared, code 33 gets the
            // 5000 toast and other codes get the default toast.
            VerificationCodeDialog.clearDataDialog();
            if (e.getCode() == 33) {
                ToastUtils.showToast(e.getError(), 5000);
            } else {
                ToastUtils.showToast(e.getError());
            }
        }
    };

    //关闭输入法
    private void closeInputMethod() {
        // Hides the soft keyboard using the window token of the activity's decor view, which needs
        // an Activity context.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }

    //获取出发时间
    private String formatStartTimeString(String time) {
        // Null or empty input returns "". Otherwise a "yyyy-MM-dd HH:mm:ss" value becomes
        // month-day, weekday in brackets, then hour:minute. For example, a value on the 5th of
        // March at 14:30:00 on a Thursday gives "03月05日 (周四) 14:30". If parsing fails, the date
        // and time parts stay empty around the weekday.
        String recevieTime, recevieWeek;
        if (TextUtils.isEmpty(time)) {
            recevieTime = "";
        } else {
            String currDate = "";
            String currTime = "";
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
                currDate = new SimpleDateFormat("MM月dd日").format(date);
                currTime = new SimpleDateFormat("HH:mm").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            recevieWeek = getTextOfWeek(time);
            recevieTime = currDate + " (" + recevieWeek + ") " + currTime;
        }
        return recevieTime;
    }

    public String getTextOfWeek(String strDate) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Taking it modulo 7 leaves
        // 1 to 6 unchanged and turns Saturday's 7 into 0. For example, Monday's 2 maps to 周一 and
        // Saturday's 7 maps to 0 and then 周六. If parsing fails, the calendar keeps the current
        // instant, so today's weekday is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(strDate));
        } catch (ParseException e) {
        }
        return formatWeekText(cal.get(Calendar.DAY_OF_WEEK) % 7);
    }

    private String formatWeekText(int week) {
        // The cases cover every result from 0 to 6. Any other value returns the empty string.
        String strWeek = "";
        switch (week) {
            case 2:
                strWeek = "周一";
                break;
            case 3:
                strWeek = "周二";
                break;
            case 4:
                strWeek = "周三";
                break;
            case 5:
                strWeek = "周四";
                break;
            case 6:
                strWeek = "周五";
                break;
            case 0:
                strWeek = "周六";
                break;
            case 1:
                strWeek = "周日";
                break;
        }
        return strWeek;
    }

    /**
     * Holds one row's views. ButterKnife fills the annotated fields by id, so each id must exist
     * in the row layout.
     */
    class ViewHolder {
        @InjectView(R.id.tv_home_address)
        TextView tv_home_address;
        @InjectView(R.id.tv_home_time)
        TextView tv_home_time;
        @InjectView(R.id.tv_home_price)
        TextView tv_home_price;
        @InjectView(R.id.tv_home_remarks)
        TextView tv_home_remarks;
        @InjectView(R.id.tv_home_seat)
        TextView tv_home_seat;
        @InjectView(R.id.riv_home_head)
        RoundImageView riv_home_head;
        @InjectView(R.id.tv_home_name)
        TextView tv_home_name;
        @InjectView(R.id.tv_home_reserve)
        TextView tv_home_reserve;

        ViewHolder(View view) {
            // Binds every annotated field from the row view right away, so the holder is complete
            // before getView uses it.
            ButterKnife.inject(this, view);
        }
    }
}
