/*
 * Fills the route-search list, one row per schedule, and turns a row tap into the start of
 * booking. A logged-in tap posts an order check and, if it passes, opens the route details. A
 * logged-out tap opens the login sheet, which leads either to phone-code login or to WeChat/QQ
 * authorization, a third-party login request and, when the server asks, phone binding. Every
 * request is an anonymous SimpleApi sent through HttpManager and answered by one listener field.
 * The clicked page, phone, platform and channel type live in fields so later callbacks can read
 * them.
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
import android.widget.ImageView;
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
import com.pelterel.yueyou.tongxing.tools.StringUtil;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.tools.UIManager;
import com.pelterel.yueyou.tongxing.ui.activity.ConfirmPaymentActivity;
import com.pelterel.yueyou.tongxing.ui.activity.RouteDetailsActivity;
import com.mob.tools.utils.UIHandler;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

/**
 * 查看线路适配器
 */
public class ViewLineAdapter extends BaseAdapter implements Handler.Callback, PlatformActionListener {

    /**
     * Created once from the constructor's context and reused for every row that is not recycled.
     */
    private LayoutInflater inflater;
    /**
     * Held by reference; getData returns this same list, so changes made through it show up after
     * notifyDataSetChanged.
     */
    private ArrayList<ViewLineResult.Page> data;
    private Context context;
    /**
     * currPerson is the chosen passenger count, sent as passagerCount in the order check and
     * passed on to RouteDetailsActivity; setCurrPerson replaces it.
     */
    private String start, target, currPerson;
    /**
     * Built once in the constructor and toggled in handleMessage when a third-party login starts.
     */
    private Dialog loadingDialog;
    private String startLatitude, startLongitude, targetLatitude, targetLongitude;
    /**
     * Chooses what checkOrderListener does after a passing check: 1 opens RouteDetailsActivity,
     * any other value calls commitOrder. A row tap always sets it to 1.
     */
    private int skipIndex;
    /**
     * The schedule of the row tapped last; checkOrderListener and commitOrder read it after the
     * request returns, not the position.
     */
    private ViewLineResult.Page currPage;
    // 是否携带宝宝 默认否
    private int isHaveChild = 0;
    private int isHaveLuggage = 0;
    private int orderType = 0;
    /**
     * Sent by commitOrder as fee and saving; remainingPerson below goes out as passagerCount.
     */
    private String totalPrice, savePrice;
    private int remainingPerson;
    /**
     * What values for UIHandler messages; handleMessage only acts on MSG_LOGIN and MSG_AUTH_ERROR,
     * the others are sent but ignored there.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    /**
     * Platform from the last MSG_LOGIN; the phone-binding flow needs it to send the platform's
     * user name, icon and id.
     */
    private Platform currPlatform;
    /**
     * Phone typed into the login or bind sheet, saved as the user's phone only after the matching
     * login succeeds.
     */
    private String currPhone;
    /**
     * Sent as chnType with the third-party login; set to "wx" or "qq" by the login sheet before
     * authorization starts.
     */
    private String chnType = "wx";

    public ViewLineAdapter(Context context, ArrayList<ViewLineResult.Page> data,
                           String start, String target, String currPerson,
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
        // The context must be an Activity for the dialogs, keyboard and launches below, and an
        // RxAppCompatActivity for every request.
        loadingDialog = UIManager.getLoadingDialog(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置当前选择的人数
     *
     * @param currPerson
     */
    public void setCurrPerson(String currPerson) {
        this.currPerson = currPerson;
    }

    public ArrayList<ViewLineResult.Page> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty; getItem and getView do not check for null, but with a
        // count of 0 they are not called.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Standard recycling: a new row is inflated only when no old one is offered, and its
        // holder is kept in the tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_view_line_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Image, visibility and texts are set on every call because a recycled row still shows the
        // previous schedule's values.
        holder.iv_view_line_img.setImageResource(R.mipmap.comfort_car);
        if (TextUtils.isEmpty(data.get(position).getChannel())) {
            // GONE rather than INVISIBLE, so a row without via stops takes no space for that line.
            holder.tv_view_line_item_through.setVisibility(View.GONE);
        } else {
            holder.tv_view_line_item_through.setVisibility(View.VISIBLE);
            holder.tv_view_line_item_through.setText("途经: " + data.get(position).getChannel());
        }
        holder.tv_view_line_item_car.setText(Tools.getTextData(data.get(position).getBrandName()) + "-" + Tools.getTextData(data.get(position).getModelName()));
        // Html.fromHtml colours only the formatted fee red and leaves the "元/人" suffix in the
        // default colour.
        holder.tv_view_line_item_price.setText(Html.fromHtml("<font color = '#FD381A'>" + Tools.getFormatMoney(Tools.getTextData(data.get(position).getFee())) + "</font>元/人"));
        holder.tv_view_line_item_discount.setText("省" + Tools.getFormatMoney(Tools.getTextData(data.get(position).getSaving())) + "元");
        // Seats left is total minus booked, both parsed with Integer.parseInt, so a non-integer
        // string throws NumberFormatException. For total "4" and count "1" the row reads "剩余座位:
        // 3/4"; the right side is the raw total text.
        holder.tv_view_line_item_seat.setText("剩余座位: " +
                ((Integer.parseInt(Tools.getNumberData(data.get(position).getPassagerTotal()))) -
                        (Integer.parseInt(Tools.getNumberData(data.get(position).getPassagerCount())))) +
                "/" + Tools.getTextData(data.get(position).getPassagerTotal()));
        holder.tv_view_line_item_time.setText("出发时间: " + StringUtil.formatStartTimeString(Tools.getTextData(data.get(position).getStartTime())));
        // A new listener is set each time so a recycled row opens the schedule at its current
        // position, not the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.instance.isLogin()) {
                    skipIndex = 1;
                    currPage = data.get(position);
                    // The check runs with the schedule id and current passenger count; the result
                    // arrives in checkOrderListener.
                    checkOrderEnable(currPage.getId());
                } else {
                    LoginDialog.showSheet(context, new LoginDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int whichButton, String phone) {
                            // Button 1 is the phone-code login, 2 WeChat and 3 QQ; other values do
                            // nothing.
                            switch (whichButton) {
                                // 发送验证码
                                case 1:
                                    // Stored even when null, so a later successful login saves
                                    // whatever phone was entered last.
                                    currPhone = phone;
                                    if (phone != null) {
                                        // A tap that comes too soon after the last one is dropped
                                        // without opening the code dialog.
                                        if (Tools.isFastClick()) {
                                            return;
                                        }
                                        VerificationCodeDialog.showSheet(context, new VerificationCodeDialog.OnActionSheetSelected() {
                                            @Override
                                            public void onClick(String phone, String code) {
                                                loginByCode(phone, code);
                                            }
                                        }, null, phone);
                                    }
                                    break;
                                //微信
                                case 2:
                                    // chnType is set before the fast-click check, so a dropped tap
                                    // still changes the channel used by the next third-party
                                    // login.
                                    chnType = "wx";
                                    if (Tools.isFastClick()) {
                                        return;
                                    }
                                    authorize(new Wechat());
                                    break;
                                //qq
                                case 3:
                                    chnType = "qq";
                                    if (Tools.isFastClick()) {
                                        return;
                                    }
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

    /**
     * 验证预约状态
     *
     * @param id
     */
    private void checkOrderEnable(final String id) {
        // Asks the server whether this schedule can be booked for currPerson passengers; a
        // progress indicator is shown while it runs.
        HttpManager manager = HttpManager.getInstance();
        // The cast throws ClassCastException if the adapter was built with a context that is not
        // an RxAppCompatActivity.
        SimpleApi<String> httpApi = new SimpleApi<String>(checkOrderListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.carpool.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build params = HttpPrarmsUtils.create();
                params.addParam("scheduleId", id);
                params.addParam("passagerCount", currPerson);
                return methods.checkOrderEnable(params.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(httpApi, context);
    }

    /**
     * 验证预约状态监听回调
     */
    HttpOnNextListener<String> checkOrderListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String jsonStr) {
            // Gson parses the whole reply; a missing data object or code makes the equals call
            // throw NullPointerException.
            CheckOrderResult data = new Gson().fromJson(jsonStr, CheckOrderResult.class);
            // 当前有未处理订单
            if (data.getData().getCode().equals("02")) {
                // Code "02" is sent through this listener's onError, so the user gets the same
                // single-button dialog as for a failed request.
                onError(new ErrorInfo("您还有未处理订单，请您到【未完成订单】进行处理！", -2007));
            } else {
                if (String.valueOf(skipIndex) != null) {
                    if (skipIndex == 1) {
                        // The final 1 is passed through to RouteDetailsActivity unchanged along
                        // with the page, passenger count, place names and coordinates.
                        RouteDetailsActivity.launch((Activity) context, currPage, currPerson, start, target, startLatitude, startLongitude, targetLatitude, targetLongitude, 1);
                    } else {
                        // 提交订单
                        commitOrder();
                    }
                }
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // Errors are shown in a modal dialog with one confirm button whose click does nothing
            // beyond closing it.
            startSingleDialog(e.getError());
        }
    };

    /**
     * 开启单个对话框
     *
     * @param msg
     */
    private void startSingleDialog(String msg) {
        // An empty title, the message as body and the app's "sure" string as the only button.
        SingleCommonCenterDialog.showSheet(context, new SingleCommonCenterDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
            }
        }, null, true, Tools.getTextData(msg), "", context.getResources().getString(R.string.sure));
    }

    /**
     * 提交订单
     */
    private void commitOrder() {
        // Posts the order with the fields held by the adapter; the user's phone comes from the
        // saved user info, empty if none was saved.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> userApi = new SimpleApi<String>(commitOrderListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.carpool.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build params = HttpPrarmsUtils.create();
                // 拼接参数
                if (currPage != null) {
                    params.addParam("beginning", start);
                    params.addParam("scheduleId", currPage.getId());
                    params.addParam("terminal", target);
                }
                params.addParam("terminalLat", targetLatitude);
                params.addParam("terminalLng", targetLongitude);
                // The int flags are sent as strings; "" + 0 gives "0".
                params.addParam("havingChild", "" + isHaveChild);
                params.addParam("havingLuggage", "" + isHaveLuggage);
                params.addParam("orderType", "" + orderType);
                params.addParam("passagerCount", "" + remainingPerson);
                params.addParam("beginningLat", startLatitude);
                params.addParam("beginningLng", startLongitude);
                params.addParam("fee", totalPrice);
                params.addParam("saving", savePrice);
                params.addParam("mobile", MyApplication.userInfoSp.getString("phone", ""));
                return methods.orderIn(params.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(userApi, context);
    }

    /**
     * 提交订单监听回调
     */
    HttpOnNextListener<String> commitOrderListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String jsonStr) {
            CommitOrderResult data = new Gson().fromJson(jsonStr, CommitOrderResult.class);
            // Opens payment for the new order id with request flag 1; a reply without data makes
            // getData().getId() throw.
            ConfirmPaymentActivity.launchRequest((Activity) context, Tools.getTextData(data.getData().getId()), 1);
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * 第三方登录授权
     *
     * @param plat
     */
    private void authorize(Platform plat) {
        // An existing valid authorization with a stored user id skips the SDK dialog and goes
        // straight to loginWx.
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                loginWx(plat);
                return;
            }
        }
        // Otherwise the adapter becomes the platform listener, and onComplete, onError or onCancel
        // below receive the result of showUser.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        plat.showUser(null);
    }

    /**
     * 登录成功后的操作
     *
     * @param plat
     */
    private void loginWx(Platform plat) {
        // The platform goes inside a MSG_LOGIN message so the login request is started from
        // handleMessage, not from inside the SDK callback.
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * 验证码登陆
     *
     * @param phone 手机号
     * @param code  验证码
     */
    private void loginByCode(final String phone, final String code) {
        // Logs in with phone and code; the push registration id is sent too so the server can
        // address this device.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> httpApi = new SimpleApi<String>(loginListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.carpool.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build params = HttpPrarmsUtils.create();
                params.addParam("mobile", phone);
                params.addParam("code", code);
                params.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(context)));
                return methods.loginByCode(params.getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(httpApi, context);
    }

    /**
     * 登录监听回调
     */
    HttpOnNextListener<String> loginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String jsonStr) {
            // Closes the code dialog and keyboard before saving the session, so the UI is cleared
            // even if a later step throws.
            VerificationCodeDialog.dismissDialog();
            DebugUtility.showLog("获取token成功");
            closeInputMethod();
            LoginResult data = new Gson().fromJson(jsonStr, LoginResult.class);
            // Token, login flag, phone and user id are saved first; setChanged then tells the
            // userInfo observers to refresh.
            MyApplication.instance.saveToken(Tools.getTextData(data.getData().getToken()));
            MyApplication.instance.saveUser("isLogin", true);
            if (currPhone != null) {
                MyApplication.instance.saveUserInfo("phone", currPhone);
            }
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(data.getData().getUserId()));
            // 跟新用户个人信息
            MyApplication.instance.userInfo.setChanged("update_userinfo");
            // Register "1" opens the red-envelope dialog; in it button 0 shows the envelope with
            // randNumber, whose button 1 fetches share content.
            if (Tools.getTextData(data.getData().getRegister()).equals("1")) {
                // 开启领取红包弹框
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
                                                if (Tools.isFastClick()) {
                                                    return;
                                                }
                                                getShareData();
                                                break;
                                        }
                                    }
                                }, null, data.getData().getRandNumber());
                                break;
                        }
                    }
                }, null);
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // The code dialog stays open with its input cleared so the user can retry.
            VerificationCodeDialog.clearDataDialog();
            // Error code 33 passes 5000 to the toast; every other error uses the default toast.
            if (e.getCode() == 33) {
                ToastUtils.showToast(e.getError(), 5000);
            } else {
                ToastUtils.showToast(e.getError());
            }
        }
    };

    /**
     * 获取分享内容
     */
    private void getShareData() {
        // Fetches the share title, link, summary and image with no parameters; the result goes to
        // shareInfoListener.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> httpApi = new SimpleApi<String>(shareInfoListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.carpool.example:8080/p/comm/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build params = HttpPrarmsUtils.create();
                return methods.shareList(params.getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(httpApi, context);
    }

    /**
     * 分享内容监听回调
     */
    HttpOnNextListener<String> shareInfoListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String jsonStr) {
            ShareResult data = new Gson().fromJson(jsonStr, ShareResult.class);
            // A reply without data shows nothing, and the share sheet only opens when data is
            // present.
            if (data.getData() != null) {
                initShareDialog(data.getData().getTitle(),
                        data.getData().getLink(),
                        data.getData().getAbstracts(),
                        data.getData().getImageUrl());
            }

        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * 初始化分享窗口
     *
     * @param title
     * @param url
     */
    private void initShareDialog(final String title, final String url, final String text, final String logoUrl) {
        ShareDialog.showSheet(context, new ShareDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                // Any choice closes the red-envelope dialog first, then buttons 0, 1 and 2 share
                // to WeChat, WeChat Moments and QQ.
                RedEnvelopesDialog.dismissDialog();
                switch (whichButton) {
                    case 0:
                        // The matching client app has to be installed; otherwise a warning toast
                        // is shown and nothing is shared.
                        if (Tools.isClientAvailable(context, "com.tencent.mm")) {
                            // An empty title is taken as no share content and is only logged.
                            if (!TextUtils.isEmpty(title)) {
                                sharePlatformInfo(Wechat.NAME, title, url, text, logoUrl);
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
                                sharePlatformInfo(WechatMoments.NAME, title, url, text, logoUrl);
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
                                sharePlatformInfo(QQ.NAME, title, url, text, logoUrl);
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
     * 分享平台
     *
     * @param name
     * @param title
     * @param url
     */
    private void sharePlatformInfo(String name, String title, String url, String text, String logoUrl) {
        // Shares straight to the named platform, with SSO turned off for any authorization it
        // needs.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(name);
        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(text);
        // imageUrl是图片的网络路径
        oks.setImageUrl(logoUrl);
        // The same link is used as the title link and the page link.
        oks.setUrl(url);
        // Results go to myPlatformActionListener, which only logs them; the adapter's own
        // onComplete is for login only.
        oks.setCallback(myPlatformActionListener);
        // 启动分享
        oks.show(context);

    }

    private PlatformActionListener myPlatformActionListener = new PlatformActionListener() {
        /**
         * 分享取消后回调
         * @param arg0 平台对象
         * @param arg1 操作步骤标识
         */
        public void onCancel(Platform arg0, int arg1) {
            DebugUtility.showLog("分享取消");
        }

        /**
         * 分享错误回调
         * @param arg0 平台对象
         * @param arg1 操作步骤标识
         */
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            DebugUtility.showLog("分享出错");
        }

        /**
         * 分享成功后回调
         * @param arg0 平台对象
         * @param arg1 操作步骤标识
         */
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            DebugUtility.showLog("分享成功");
        }
    };

    /**
     * 关闭软键盘
     */
    private void closeInputMethod() {
        // Hides the keyboard by the decor view's window token; context must be an Activity or the
        // cast throws.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 授权回调
     *
     * @param platform
     * @param i
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // 8: 获取用户资料
        if (i == Platform.ACTION_USER_INFOR) {
            // Only the user-info action continues the login; the MSG_AUTH_COMPLETE message is
            // posted but handleMessage ignores it.
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            loginWx(platform);
        }
    }

    /**
     * 授权有误回调
     *
     * @param platform
     * @param i
     * @param throwable
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Only failures of the user-info action are reported, as MSG_AUTH_ERROR, which shows a
        // toast.
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
    }

    /**
     * 授权取消回调
     *
     * @param platform
     * @param i
     */
    @Override
    public void onCancel(Platform platform, int i) {
        // MSG_AUTH_CANCEL is posted, but handleMessage takes no action for it.
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN:
                // The platform is kept in currPlatform so the phone-binding step can reuse it
                // after isExitUser fails.
                currPlatform = (Platform) msg.obj;
                UIManager.toggleDialog(loadingDialog);
                isExitUser(currPlatform);
                break;
            case MSG_AUTH_ERROR: {
                ToastUtils.showToast("授权失败");
            }
            break;
        }
        // Returning false marks the message as not fully handled by this callback.
        return false;
    }

    /**
     * 判断是否存在用户
     *
     * @param plat
     */
    private void isExitUser(final Platform plat) {
        // Tries a third-party login with the platform's open id and token and the last chnType;
        // the server's error code decides whether binding follows.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> httpApi = new SimpleApi<String>(isExitUserListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.carpool.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build params = HttpPrarmsUtils.create();
                params.addParam("openId", plat.getDb().getUserId());
                params.addParam("accessToken", plat.getDb().getToken());
                params.addParam("chnType", chnType);
                params.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(context)));
                return methods.loginByThird(params.getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(httpApi, context);
    }

    /**
     * 是否存在用户监听回调
     */
    HttpOnNextListener<String> isExitUserListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String jsonStr) {
            // A returning user: the session is saved but not the phone, since no phone was entered
            // on this path.
            DebugUtility.showLog("第三方再次登录成功");
            closeInputMethod();
            LoginResult data = new Gson().fromJson(jsonStr, LoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(data.getData().getToken()));
            MyApplication.instance.saveUser("isLogin", true);
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(data.getData().getUserId()));
            // 跟新用户个人信息
            MyApplication.instance.userInfo.setChanged("update_userinfo");
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // Error code 8 opens the bind-phone sheet; button 1 there sends a code and, on entry,
            // registers through thirdLoginByCode with the stored platform.
            if (e.getCode() == 8) {
                // 是否开启绑定手机弹框
                BindPhoneDialog.showSheet(context, new BindPhoneDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton, String phone) {
                        switch (whichButton) {
                            // 发送验证码
                            case 1:
                                currPhone = phone;
                                if (Tools.isFastClick()) {
                                    return;
                                }
                                // Without a stored platform the code dialog is not opened, because
                                // registration needs its user name, icon and id.
                                if (currPlatform != null) {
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

    /**
     * 绑定手机号
     *
     * @param plat  平台
     * @param phone 手机号
     * @param code  验证码
     */
    private void thirdLoginByCode(final Platform plat, final String phone, final String code) {
        // Registers the third-party account with the entered phone and code plus the platform's
        // user name, avatar and open id.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> httpApi = new SimpleApi<String>(thirdLoginListener, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.carpool.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build params = HttpPrarmsUtils.create();
                params.addParam("mobile", phone);
                params.addParam("userName", plat.getDb().getUserName());
                params.addParam("code", code);
                params.addParam("headPhotoPath", plat.getDb().getUserIcon());
                params.addParam("openId", plat.getDb().getUserId());
                params.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(context)));
                return methods.registerThird(params.getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(httpApi, context);
    }

    /**
     * 第三方登录监听回调
     */
    HttpOnNextListener<String> thirdLoginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String jsonStr) {
            // Same steps as the phone login: close the dialogs, save the session and phone, tell
            // observers, and show the red-envelope flow for new registrations.
            VerificationCodeDialog.dismissDialog();
            closeInputMethod();
            DebugUtility.showLog("第三方登录成功");
            ThirdLoginResult data = new Gson().fromJson(jsonStr, ThirdLoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(data.getData().getToken()));
            MyApplication.instance.saveUser("isLogin", true);
            if (currPhone != null) {
                MyApplication.instance.saveUserInfo("phone", currPhone);
            }
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(data.getData().getUserId()));
            // 更新用户个人信息
            MyApplication.instance.userInfo.setChanged("update_userinfo");
            if (Tools.getTextData(data.getData().getRegister()).equals("1")) {
                // 开启领取红包弹框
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
                                                if (Tools.isFastClick()) {
                                                    return;
                                                }
                                                getShareData();
                                                break;
                                        }
                                    }
                                }, null, data.getData().getRandNumber());
                                break;
                        }
                    }
                }, null);
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // Clears the code dialog's input so the user can retry; code 33 passes 5000 to the
            // toast.
            VerificationCodeDialog.clearDataDialog();
            if (e.getCode() == 33) {
                ToastUtils.showToast(e.getError(), 5000);
            } else {
                ToastUtils.showToast(e.getError());
            }
        }
    };

    /**
     * Holds one row's views; the fields are package-private because the generated ViewInjector
     * assigns them directly.
     */
    class ViewHolder {
        @InjectView(R.id.iv_view_line_img)
        ImageView iv_view_line_img;
        @InjectView(R.id.tv_view_line_item_type)
        TextView tv_view_line_item_type;
        @InjectView(R.id.tv_view_line_item_car)
        TextView tv_view_line_item_car;
        @InjectView(R.id.tv_view_line_item_price)
        TextView tv_view_line_item_price;
        @InjectView(R.id.tv_view_line_item_discount)
        TextView tv_view_line_item_discount;
        @InjectView(R.id.tv_view_line_item_seat)
        TextView tv_view_line_item_seat;
        @InjectView(R.id.tv_view_line_item_time)
        TextView tv_view_line_item_time;
        @InjectView(R.id.iv_view_line_item_reserve)
        ImageView iv_view_line_item_reserve;
        @InjectView(R.id.tv_view_line_item_through)
        TextView tv_view_line_item_through;

        ViewHolder(View view) {
            // Runs the generated injector, which looks up every annotated id in the row and fails
            // if one is missing.
            ButterKnife.inject(this, view);
        }
    }
}
