/*
 * Wraps one HTTP request as an Rx Subscriber: it shows and hides a loading dialog around the
 * request, decrypts each emitted value as hex AES text, checks its status with verify, and passes
 * either the value or an ErrorInfo to the HttpOnNextListener. When verify reports an expired
 * session (-2006), it logs the user out and runs a chain of dialogs to log in again, by phone code
 * or by third-party authorization. Platform callbacks post messages through UIHandler into
 * handleMessage, which starts the server login. Each follow-up request is an anonymous SimpleApi
 * run by HttpManager, with the listener fields handling its result. currentActivity, currPhone,
 * currPlatform and chnType are set by earlier steps of that chain and read by later ones, so the
 * steps must run in order.
 */
package com.pelterel.yueyou.tongxing.subscribers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.BaseApi;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.model.BaseResultEntity;
import com.pelterel.yueyou.tongxing.bean.model.Result;
import com.pelterel.yueyou.tongxing.bean.result.LoginResult;
import com.pelterel.yueyou.tongxing.bean.result.ShareResult;
import com.pelterel.yueyou.tongxing.bean.result.ThirdLoginResult;
import com.pelterel.yueyou.tongxing.config.ActivityPageManager;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.BindPhoneDialog;
import com.pelterel.yueyou.tongxing.dialog.LoginDialog;
import com.pelterel.yueyou.tongxing.dialog.ReceiveRedEnvelopesDialog;
import com.pelterel.yueyou.tongxing.dialog.RedEnvelopesDialog;
import com.pelterel.yueyou.tongxing.dialog.ServiceErrorDialog;
import com.pelterel.yueyou.tongxing.dialog.ShareDialog;
import com.pelterel.yueyou.tongxing.dialog.VerificationCodeDialog;
import com.pelterel.yueyou.tongxing.exception.VerifyException;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.AESUtil;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.tools.UIManager;
import com.mob.tools.utils.UIHandler;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 在Http请求结束时关闭ProgressDialog，
 * 对返回数据解密并统一验证，
 * 调用者自己对请求数据进行处理
 */
public class VerifyProgressSubscriber<T> extends Subscriber<T> implements PlatformActionListener, Handler.Callback {
    /**
     * Null when the second constructor is used; then onNext always verifies and the loading dialog
     * uses the default text.
     */
    private BaseApi api;
    /*是否显示ProgressDialog*/
    private boolean showPorgress = true;
    /**
     * Receives results and errors; when null, onNext drops every value and errorDo reports
     * nothing.
     */
    private HttpOnNextListener mSubscriberOnNextListener;
    /**
     * Held weakly so a pending request does not keep the screen alive; every use checks get() for
     * null first.
     */
    private WeakReference<Context> mActivity;
    /**
     * Created at most once, by initProgressDialog, and only when progress is shown and the context
     * is still alive.
     */
    private Dialog pd;
    /**
     * Sent as the channel type by isExitUser; the login dialog sets it to "wx" or "qq" just before
     * calling authorize.
     */
    private String chnType = "wx";
    /**
     * Set by handleMessage on MSG_LOGIN; the bind-phone path reads it and opens the code dialog
     * only when it is non-null.
     */
    private Platform currPlatform;//当前所选择的第三方平台
    /**
     * What codes posted to UIHandler with this as callback; handleMessage acts only on MSG_LOGIN
     * and MSG_AUTH_ERROR, so the other codes are posted but change nothing.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    /**
     * Phone typed in the login or bind-phone dialog; after a successful login it is stored as the
     * user's phone when non-null.
     */
    private String currPhone;
    /**
     * Captured when a -2006 error arrives and used as host for every later dialog and request;
     * those requests cast it to RxAppCompatActivity, so it must be one.
     */
    private Activity currentActivity;
    /*
     * 构造
     */
    public VerifyProgressSubscriber(BaseApi api, Context context) {
        // Takes the listener, the progress flag and the cancel flag from the api, so they match
        // how the request was configured.
        this.api = api;
        this.mSubscriberOnNextListener = api.getListener();
        this.mActivity = new WeakReference(context);
        setShowPorgress(api.isShowProgress());
        if (api.isShowProgress()) {
            initProgressDialog(api.isCancel());
        }
    }

    /**
     * Leaves api null, so onNext verifies every value and errorDo codes go straight to next.
     */
    public VerifyProgressSubscriber(HttpOnNextListener next, Context context, boolean showPorgress, boolean cancel) {
        this.mSubscriberOnNextListener = next;
        this.mActivity = new WeakReference(context);
        setShowPorgress(showPorgress);
        if (showPorgress)
            initProgressDialog(cancel);
    }

    /**
     * 初始化加载框
     *
     * @param cancel 是否可取消
     */
    private void initProgressDialog(boolean cancel) {
        // The pd == null check means a second call keeps the first dialog; if the context is
        // already gone no dialog is made and dismissing later does nothing.
        Context context = mActivity.get();
        if (pd == null && context != null) {
            pd = api == null ? UIManager.getLoadingDialog(context) : UIManager.getLoadingDialog(context, api.getProgressText());
            pd.setCancelable(cancel);
            // Only a cancellable dialog gets a cancel listener; cancelling unsubscribes, so the
            // request stops and no later callbacks reach the listener.
            if (cancel) {
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        onCancelProgress();
                    }
                });
            }
        }
    }

    private void showProgressDialog() {
        if (!isShowPorgress()) return;
        Context context = mActivity.get();
        if (pd != null && context != null && !pd.isShowing()) {
        }
    }

    /**
     * 隐藏
     */
    private void dismissProgressDialog() {
        // Guarded by the flag and isShowing, so a second call, for example from onError after
        // onCompleted, does nothing.
        if (!isShowPorgress()) return;
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onStart() {
        showProgressDialog();
    }

    /**
     * 隐藏加载框
     */
    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    /**
     * 错误处理和加载框体消失
     */
    @Override
    public void onError(Throwable e) {
        // The toast is shown even if the context has been collected, but the dialog dismissal and
        // the listener's onError only happen while the context is alive.
        e.printStackTrace();
        DebugUtility.showLog("出错了==" + e.getLocalizedMessage());
        ToastUtils.showToast("网络连接失败,请检查网络设置");
        Context context = mActivity.get();
        if (context != null) {
            dismissProgressDialog();
            errorDo(e, context);
        }
    }

    /**
     * 错误统一处理
     */
    private void errorDo(Throwable e, Context context) {
        // Maps the exception type to a code: timeout 2001, connect failure 2002, VerifyException
        // 2003, anything else 2000. The text given to the listener is the same fixed message in
        // every case; an unknown exception's own message goes only to the debug log. For example,
        // a SocketTimeoutException reaches the listener as that fixed text with code 2001.
        int code = 0;
        String msg = "网络连接失败,请检查网络设置";
        if (e instanceof SocketTimeoutException) {
            msg = "网络连接失败,请检查网络设置";
            code = 2001;
        } else if (e instanceof ConnectException) {
            msg = "网络连接失败,请检查网络设置";
            code = 2002;
        } else if (e instanceof VerifyException) {
            msg = "网络连接失败,请检查网络设置";
            code = 2003;
        } else {
            msg = e.getLocalizedMessage();
            if (Tools.isEmpty(msg)) {
                msg = e.getMessage();
            }
            if (!Tools.isEmpty(msg)) {

                DebugUtility.showLog(e.getMessage());
            }
            msg = "网络连接失败,请检查网络设置";
            code = 2000;
        }

        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onError(new ErrorInfo(msg, code));
        }
    }

    /**
     * 上报异常日志
     */
    private void recordBug(Context context, String bug) {

        // Runs only when the context is an RxAppCompatActivity; sends the log without a progress
        // dialog to the "open" domain, and the listener ignores the reply.
        if (context instanceof RxAppCompatActivity) {
            final String message = bug;
            HttpManager manager = HttpManager.getInstance();
            BaseApi api = new SimpleApi<Result>(
                    new HttpOnNextListener<Result>() {
                        @Override
                        public void onNext(Result result) {

                        }
                    },
                    (RxAppCompatActivity) context
            ) {
                @Override
                protected void init() {
                    setShowProgress(false);
                    setBaseUrl(Tools.getDomain("open"));
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
                    HttpPrarmsUtils.Build params = HttpPrarmsUtils.create();
                    params.addParam("user_info", MyApplication.userInfoSp.getString("username", ""));// 用户唯一标识
                    params.addParam("phone_model", Build.MODEL);
                    params.addParam("system_version", Build.VERSION.RELEASE);
                    params.addParam("app_version", Tools.getPackageInfo(context).versionName);
                    // Sent as an empty string when no activity is current, so the parameter is
                    // never null.
                    params.addParam("interface_name", ActivityPageManager.getInstance().currentActivity() == null ? "" : ActivityPageManager.getInstance().currentActivity().getLocalClassName());
                    params.addParam("exception_log", message);


                    return methods.recordBug(params.getParmsRequestBody(false));
                }
            };

            manager.doHttpDeal(api, context);
        }


    }


    @Override
    public void onNext(T t) {
        // With no listener the value is dropped without being decrypted or checked.
        if (mSubscriberOnNextListener != null) {
            DebugUtility.showLog("解密之前" + t.toString());
            try {
                // Decrypts the value's text with a fixed key; after success t holds a String
                // whatever T is, which is why the String branch below is taken. On failure the
                // stack trace is printed and t keeps the raw value.
                t = (T) AESUtil.DecryptHex(t.toString(), "AES_KEY_PLACEHOLDER");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            DebugUtility.showLog("解密之后" + t.toString());
            // Verification runs when there is no api or the api asks for it; otherwise the
            // decrypted value goes straight to the listener.
            if (api == null || api.isverify()) {
                // In this branch every error, including -2006, goes straight to the listener; the
                // re-login chain runs only in the String branch.
                if (t instanceof BaseResultEntity) {
                    BaseResultEntity baseResultEntity = (BaseResultEntity) t;

                    ErrorInfo error = verify(baseResultEntity.getStatus(), baseResultEntity.getInfo());

                    if (error != null) {
                        mSubscriberOnNextListener.onError(error);
                    } else {

                        mSubscriberOnNextListener.onNext(t);
                    }
                } else if (t instanceof String) {
                    // Parses the JSON into Result; its code must be an integer string for
                    // parseInt, and the message becomes the error text.
                    Result mResult = new Gson().fromJson(t.toString(), Result.class);
                    ErrorInfo error = verify(Integer.parseInt(mResult.getCode()), mResult.getMsg());
                    if (error != null) {
                        // -2006 comes from status 3 in verify and is not passed to the listener.
                        // If the user is logged in and an activity is showing, the user is logged
                        // out and the error sheet opens; otherwise nothing else happens.
                        if (error.getCode() == -2006) {
                            currentActivity = ActivityPageManager.getInstance().currentActivity();
                            if (MyApplication.instance.isLogin() && currentActivity != null) {
                                MyApplication.instance.logout();
                                ServiceErrorDialog.showSheet(currentActivity, new ServiceErrorDialog.OnActionSheetSelected() {
                                    @Override
                                    public void onClick(int whichButton) {
                                        // Proceeds only when Tools.isFastClick returns false, so a
                                        // repeated tap does not open the login sheet twice.
                                        if (!Tools.isFastClick()) {
                                            LoginDialog.showSheet(currentActivity, new LoginDialog.OnActionSheetSelected() {
                                                @Override
                                                public void onClick(int whichButton, String phone) {
                                                    // Button 1 is phone-code login, 2 is WeChat
                                                    // authorization, 3 is QQ authorization; other values
                                                    // do nothing.
                                                    switch (whichButton) {
                                                        case 1:
                                                            //获取验证码
                                                            currPhone = phone;
                                                            // The code dialog opens only for a non-null phone;
                                                            // the code it returns is sent by loginByCode.
                                                            if (null != phone && !Tools.isFastClick()) {
                                                                VerificationCodeDialog.showSheet(currentActivity, new VerificationCodeDialog.OnActionSheetSelected() {
                                                                    @Override
                                                                    public void onClick(String phone, String code) {
                                                                        loginByCode(phone, code);
                                                                    }
                                                                }, null, phone);
                                                            }
                                                            break;
                                                        case 2:
                                                            // chnType is set before authorize, because
                                                            // isExitUser reads it when the platform reports
                                                            // back.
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
                                }, null, "你的账号登录已过期/已在其它终端登录");
                            }
                        } else {

                            mSubscriberOnNextListener.onError(error);
                        }
                    } else {

                        mSubscriberOnNextListener.onNext(t);
                    }
                }
            } else {

                mSubscriberOnNextListener.onNext(t);
            }
        }
    }

    /**
     * With a still-valid authorization that has a user id, the platform UI is skipped and
     * MSG_LOGIN is posted at once. MSG_USERID_FOUND is also posted, but handleMessage ignores it.
     * Otherwise this object is registered as listener, and the user-info request reports back
     * through onComplete, onError or onCancel.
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
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        //获取用户资料
        plat.showUser(null);
    }

    /**
     * Posts MSG_LOGIN with the platform as obj, so isExitUser runs from handleMessage and not
     * inside the platform callback.
     */
    private void loginWx(Platform platform) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /*
     * 验证码登录*/
    private void loginByCode(final String phone, final String code) {
        // Sends the phone, the code and the push registration id to the login endpoint;
        // loginListener handles the reply.
        HttpManager manager = HttpManager.getInstance();
        BaseApi api = new SimpleApi<String>(
                loginListener,
                (RxAppCompatActivity) currentActivity
        ) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.api-server.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build params = HttpPrarmsUtils.create();
                params.addParam("mobile", phone);
                params.addParam("code", code);
                params.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(currentActivity)));
                return methods.loginByCode(params.getParmsRequestBody(false));
            }
        };

        manager.doHttpDeal(api, currentActivity);
    }

    /*
       * 获得红包的分享内容*/
    private void getShareData() {

        // Sends an empty parameter set; shareInfoListener turns the reply into the share sheet.
        HttpManager manager = HttpManager.getInstance();
        BaseApi api = new SimpleApi<String>(
                shareInfoListener,
                (RxAppCompatActivity) currentActivity
        ) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.api-server.example:8080/p/comm/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build params = HttpPrarmsUtils.create();
                return methods.shareList(params.getParmsRequestBody(false));
            }
        };

        manager.doHttpDeal(api, currentActivity);
    }
       /*
       * 初始化分享*/
    private void initShareDialog(final String title, final String url, final String content, final String logoUrl) {

        // Any button first closes the red-envelope dialog. Buttons 0 and 1 share to chat and
        // moments, and need the WeChat client installed. Button 2 shares to QQ and needs its
        // client. Each also needs a non-empty title, or it only logs.
        ShareDialog.showSheet(currentActivity, new ShareDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                RedEnvelopesDialog.dismissDialog();
                switch (whichButton) {
                    case 0:
                        //微信
                        if (Tools.isClientAvailable(currentActivity,
                                "com.tencent.mm")) {
                            if (!TextUtils.isEmpty(title)) {
                                sharePlatformInfo(Wechat.NAME, title, url, content, logoUrl);
                            } else {
                                DebugUtility.showLog("暂无分享内容");
                            }
                        } else {
                            ToastUtils.showToast(currentActivity.getResources().getString(R.string.wechat_warn));
                        }

                        break;
                    case 1:
                        //微信圈
                        if (Tools.isClientAvailable(currentActivity,
                                "com.tencent.mm")) {
                            if (!TextUtils.isEmpty(title)) {
                                sharePlatformInfo(WechatMoments.NAME, title, url, content, logoUrl);
                            } else {
                                DebugUtility.showLog("暂无分享内容");
                            }
                        } else {
                            ToastUtils.showToast(currentActivity.getResources().getString(R.string.wechat_warn));
                        }

                        break;
                    case 2:
                        //QQ
                        if (Tools.isClientAvailable(currentActivity,
                                "com.tencent.mobileqq")) {
                            if (!TextUtils.isEmpty(title)) {
                                sharePlatformInfo(QQ.NAME, title, url, content, logoUrl);
                            } else {
                                DebugUtility.showLog("暂无分享内容");
                            }
                        } else {
                            ToastUtils.showToast(currentActivity.getResources().getString(R.string.qq_warn));
                        }

                        break;
                }
            }
        }, null);

    }

    /*第三方分享，平台判断*/
    private void sharePlatformInfo(String name, String title, String url, String content, String logoUrl) {
        // The same url is used as the title link and as the shared link; outcomes go to
        // myPlatformActionListener, which only logs them.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(name);
        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(content);
        // imageUrl是图片的网络路径
        oks.setImageUrl(logoUrl);
        // url是分享的链接
        oks.setUrl(url);
        //启动分享回调
        oks.setCallback(myPlatformActionListener);
        oks.show(currentActivity);
    }

    /**
     * Share results only reach the debug log; the user gets no message for success, failure or
     * cancel.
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

    /**
     * 判断是否是老用户*/
    private void isExitUser(Platform platform) {
        // Sends the platform's open id and token with chnType; isExitUserListener handles the
        // reply, where code 8 leads to binding a phone.
        HttpManager manager = HttpManager.getInstance();
        BaseApi api = new SimpleApi<String>(
                isExitUserListener,
                (RxAppCompatActivity) currentActivity
        ) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.api-server.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build params = HttpPrarmsUtils.create();
                params.addParam("openId", platform.getDb().getUserId());
                params.addParam("accessToken", platform.getDb().getToken());
                params.addParam("chnType", chnType);// 渠道类型
                params.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(currentActivity)));

                return methods.loginByThird(params.getParmsRequestBody(false));
            }
        };

        manager.doHttpDeal(api, currentActivity);
    }

    /**
     * Starts a fresh instance of the current activity's class and finishes the old one with a
     * fade, so the screen reloads in the logged-in state.
     */
    private void updateActivity() {
        Intent intent = new Intent(currentActivity, currentActivity.getClass());
        currentActivity.startActivity(intent);
        // 淡入淡出切换动画
        currentActivity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        currentActivity.finish();
    }

    /*
     * 验证码第三方登录
     * */
    private void thirdLoginByCode(final Platform platform, final String phone, final String code) {

        // Registers the third-party account with the bound phone and code plus the platform's user
        // name, icon and open id; thirdLoginListener handles the reply.
        HttpManager manager = HttpManager.getInstance();
        BaseApi api = new SimpleApi<String>(
                thirdLoginListener,
                (RxAppCompatActivity) currentActivity
        ) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.api-server.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build params = HttpPrarmsUtils.create();
                params.addParam("mobile", phone);
                params.addParam("userName", platform.getDb().getUserName());
                params.addParam("code", code);
                params.addParam("headPhotoPath", platform.getDb().getUserIcon());
                params.addParam("openId", platform.getDb().getUserId());
                params.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(currentActivity)));
                return methods.registerThird(params.getParmsRequestBody(false));
            }
        };

        manager.doHttpDeal(api, currentActivity);
    }

    /**
     * Closes the code dialog and keyboard, then stores the token, phone, login flag and user id.
     * Register "1" (a new user) opens the reward dialogs; any other value restarts the activity.
     */
    HttpOnNextListener<String> loginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String s) {
            VerificationCodeDialog.dismissDialog();
            closeInputMethod();
            LoginResult loginResult = new Gson().fromJson(s, LoginResult.class);
            DebugUtility.showLog("获取token成功");

            MyApplication.instance.saveToken(Tools.getTextData(loginResult.getData().getToken()));
            if (currPhone != null) {
                MyApplication.instance.saveUserInfo("phone", currPhone);
            }
            MyApplication.instance.saveUser("isLogin", true);
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(loginResult.getData().getUserId()));
            // On the new-user path the activity is not restarted. Button 0 of the first dialog
            // opens RedEnvelopesDialog with randNumber, whose button 1 fetches share data.
            if (Tools.getTextData(loginResult.getData().getRegister()).equals("1")) {
                //礼物弹窗
                ReceiveRedEnvelopesDialog.showSheet(currentActivity, new ReceiveRedEnvelopesDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {

                        switch (whichButton) {
                            case 0:
                                //礼物弹窗
                                RedEnvelopesDialog.showSheet(currentActivity, new RedEnvelopesDialog.OnActionSheetSelected() {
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
                                }, null, loginResult.getData().getRandNumber());
                                break;
                        }
                    }
                }, null);
            } else {
                updateActivity();
            }
        }

        @Override
        public void onError(ErrorInfo error) {
            // Clears the code dialog's input so the user can retry; code 33 shows its message with
            // a 5000 duration instead of the default.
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
     * The share sheet opens only when data is present; otherwise the reply is dropped silently.
     */
    HttpOnNextListener<String> shareInfoListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String s) {
            ShareResult shareResult = new Gson().fromJson(s, ShareResult.class);
            if (shareResult.getData() != null)
                initShareDialog(shareResult.getData().getTitle(), shareResult.getData().getLink(), shareResult.getData().getAbstracts(), shareResult.getData().getImageUrl());
        }

        @Override
        public void onError(ErrorInfo error) {
            super.onError(error);
            ToastUtils.showToast(error.getError());
        }
    };

    /**
     * Same steps as loginListener, applied to the third-party registration reply.
     */
    HttpOnNextListener<String> thirdLoginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String s) {
            VerificationCodeDialog.dismissDialog();
            closeInputMethod();
            DebugUtility.showLog("第三方登录成功");
            ThirdLoginResult thirdLoginResult = new Gson().fromJson(s, ThirdLoginResult.class);

            MyApplication.instance.saveToken(Tools.getTextData(thirdLoginResult.getData().getToken()));
            MyApplication.instance.saveUser("isLogin", true);
            if (currPhone != null) {
                MyApplication.instance.saveUserInfo("phone", currPhone);
            }
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(thirdLoginResult.getData().getUserId()));

            if (Tools.getTextData(thirdLoginResult.getData().getRegister()).equals("1")) {

                //礼物弹窗
                ReceiveRedEnvelopesDialog.showSheet(currentActivity, new ReceiveRedEnvelopesDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {

                        switch (whichButton) {
                            case 0:
                                //礼物弹窗
                                RedEnvelopesDialog.showSheet(currentActivity, new RedEnvelopesDialog.OnActionSheetSelected() {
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
                                }, null, thirdLoginResult.getData().getRandNumber());
                                break;
                        }
                    }
                }, null);
            } else {
                updateActivity();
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

    HttpOnNextListener<String> isExitUserListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String s) {
            // Restarts the activity and then, within this callback, saves the token, login flag
            // and user id of a returning third-party user; no phone is stored here.
            updateActivity();
            DebugUtility.showLog("第三方再次登录成功");
            closeInputMethod();
            LoginResult loginResult = new Gson().fromJson(s, LoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(loginResult.getData().getToken()));
            MyApplication.instance.saveUser("isLogin", true);
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(loginResult.getData().getUserId()));
        }

        @Override
        public void onError(ErrorInfo error) {
            super.onError(error);
            // Code 8 opens the bind-phone dialog. Button 1 stores the phone and opens the code
            // dialog only when currPlatform is set, then registers through thirdLoginByCode.
            if (error.getCode() == 8) {

                BindPhoneDialog.showSheet(currentActivity, new BindPhoneDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton, String phoneStr) {
                        switch (whichButton) {

                            case 1:


                                //获取验证码
                                currPhone = phoneStr;
                                if (!Tools.isFastClick()) {
                                    if (currPlatform != null)
                                        VerificationCodeDialog.showSheet(currentActivity, new VerificationCodeDialog.OnActionSheetSelected() {
                                            @Override
                                            public void onClick(String phone, String code) {
                                                thirdLoginByCode(currPlatform, phone, code);
                                            }
                                        }, null, phoneStr);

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
     * Hides the keyboard using the decor view's window token; currentActivity must be non-null.
     */
    private void closeInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(currentActivity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 取消加载框时执行的
     */
    public void onCancelProgress() {

        // Unsubscribes once; a second cancel finds it already unsubscribed and does nothing.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }


    /**
     * 对返回的数据进行统一的验证
     */
    private ErrorInfo verify(int status, String info) {
        // Status 0 means success and returns null. 100 maps to -2004, 500 to -2005, and 3 to -2006
        // with "登陆失效". Any other status keeps its own value as the code, using info when present
        // and the fixed text otherwise. For example, (7, "x") gives ErrorInfo("x", 7), and (7, "")
        // gives the fixed text with code 7.
        ErrorInfo error = null;
        if (status == 100) {
            error = new ErrorInfo("网络连接失败,请检查网络设置", -2004);
        } else if (status == 500) {
            error = new ErrorInfo("网络连接失败,请检查网络设置", -2005);
        } else if (status == 3) {
            //登陆失效
            error = new ErrorInfo("登陆失效", -2006);
        } else {

            if (status != 0) {
                if (TextUtils.isEmpty(info)) {
                    error = new ErrorInfo("网络连接失败,请检查网络设置", status);
                } else {
                    error = new ErrorInfo(info, status);
                }
            }
        }

        return error;

    }


    public boolean isShowPorgress() {
        return showPorgress;
    }

    /**
     * Only read by show and dismiss; turning it on after construction does not create the dialog.
     */
    public void setShowPorgress(boolean showPorgress) {
        this.showPorgress = showPorgress;
    }

    /**
     * Only the user-info action counts. MSG_AUTH_COMPLETE is posted but ignored by handleMessage;
     * MSG_LOGIN is what starts isExitUser.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // 监听用户状态
        if (action == Platform.ACTION_USER_INFOR) {
            // 成功
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            loginWx(platform);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Ends up as the "授权失败" toast in handleMessage.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // MSG_AUTH_CANCEL has no case in handleMessage, so a cancelled authorization shows
        // nothing.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Always returns false whatever the code; unknown codes fall through without action.
        switch (msg.what) {
            case MSG_LOGIN:
                currPlatform = (Platform) msg.obj;
                isExitUser(currPlatform);
                break;
            case MSG_AUTH_ERROR: {
                ToastUtils.showToast("授权失败");
            }
            break;
        }
        return false;
    }
}
