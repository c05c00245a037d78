/*
 * Shows the account page: avatar, name, balance and version, with entries for withdrawal, sharing,
 * a support call, help and agreement pages, version update and logout. Tapping the header while
 * logged out opens a login sheet leading to phone-and-code login or to Wechat/QQ authorization.
 * The third-party path runs through platform callbacks, UIHandler and handleMessage before
 * reaching the server. Every successful login saves the token, login flag and userId through
 * MyApplication, reloads the profile with getUserInfo and signals "update_home_order". The
 * fragment also observes the shared userInfo object and reloads on "update_mine".
 */
package com.pelterel.yueyou.tongxing.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.pelterel.yueyou.tongxing.bean.result.LoginResult;
import com.pelterel.yueyou.tongxing.bean.result.ShareResult;
import com.pelterel.yueyou.tongxing.bean.result.ThirdLoginResult;
import com.pelterel.yueyou.tongxing.bean.result.UserInfoResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.BindPhoneDialog;
import com.pelterel.yueyou.tongxing.dialog.CommonCenterDialog2;
import com.pelterel.yueyou.tongxing.dialog.LoginDialog;
import com.pelterel.yueyou.tongxing.dialog.ReceiveRedEnvelopesDialog;
import com.pelterel.yueyou.tongxing.dialog.RedEnvelopesDialog;
import com.pelterel.yueyou.tongxing.dialog.ShareDialog;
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
import com.pelterel.yueyou.tongxing.ui.activity.ApplyForCashActivity;
import com.pelterel.yueyou.tongxing.ui.activity.PersonInfoActivity;
import com.pelterel.yueyou.tongxing.ui.activity.ShareActivity;
import com.pelterel.yueyou.tongxing.ui.activity.VersionUpdateActivity;
import com.pelterel.yueyou.tongxing.ui.activity.WebViewActivity;
import com.pelterel.yueyou.tongxing.ui.fragment.bean.BaseFragment;
import com.pelterel.yueyou.tongxing.view.RoundImageView;
import com.mob.tools.utils.UIHandler;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.Observer;

import rx.Observable;

/**
 * Implements Observer to react to userInfo notifications, PlatformActionListener to receive
 * Wechat/QQ authorization results, and Handler.Callback so that messages sent through UIHandler
 * arrive in handleMessage.
 */
@SuppressLint("ValidFragment")
public class MineFragment extends BaseFragment implements Observer, PlatformActionListener, Handler.Callback {
    @InjectView(R.id.iv_mine_img)
    RoundImageView iv_mine_img;
    @InjectView(R.id.tv_mine_username)
    TextView tv_mine_username;
    @InjectView(R.id.tv_mine_prompt)
    TextView tv_mine_prompt;
    @InjectView(R.id.tv_mine_price)
    TextView tv_mine_price;
    @InjectView(R.id.tv_mine_withdrawals)
    TextView tv_mine_withdrawals;
    @InjectView(R.id.rl_mine_share)
    RelativeLayout rl_mine_share;
    @InjectView(R.id.rl_mine_service)
    RelativeLayout rl_mine_service;
    @InjectView(R.id.rl_mine_guidebook)
    RelativeLayout rl_mine_guidebook;
    @InjectView(R.id.rl_mine_agreement)
    RelativeLayout rl_mine_agreement;
    @InjectView(R.id.rl_mine_version)
    RelativeLayout rl_mine_version;
    @InjectView(R.id.tv_mine_version)
    TextView tv_mine_version;
    @InjectView(R.id.tv_mine_login_out)
    TextView tv_mine_login_out;
    @InjectView(R.id.ll_mine_head)
    LinearLayout ll_mine_head;

    /**
     * Inflated root kept across onCreateView calls, so the same hierarchy and injected fields are
     * reused when the fragment's view is recreated.
     */
    private View view;

    /**
     * what codes for the messages handleMessage receives. Every code passes loadingDialog to
     * UIManager.toggleDialog, but only MSG_LOGIN and MSG_AUTH_ERROR do further work.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    /**
     * Phone returned by the login or bind dialog. The success listeners save it as the "phone"
     * user info and skip that step when it is null.
     */
    private String currPhone;
    /**
     * Platform last handed to handleMessage with MSG_LOGIN. The bind-phone flow reads it later to
     * send openId, user name and icon in thirdLoginByCode.
     */
    private Platform currPlatform;
    private Dialog loadingDialog;
    /**
     * Sent as the chnType parameter of loginByThird. It is set before the fast-click check, so it
     * matches the last third-party button pressed even if that press was ignored.
     */
    private String chnType = "wx"; //渠道类型wx微信登录,qq为QQ


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and injects. Later calls reuse the cached view, which must first
        // be detached from its old parent because a View that already has a parent cannot be added
        // to another.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_mine, container, false);
            ButterKnife.inject(this, view);
            // Created once along with the view; handleMessage passes it to UIManager.toggleDialog
            // on every message.
            loadingDialog = UIManager.getLoadingDialog(fa);
        } else {
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                vp.removeView(view);
            }
        }
        // Runs on every onCreateView, so returning to this page refreshes the profile.
        iniView();
        // Paired with deleteObserver in onDestroyView, so notifications reach update() only
        // between view creation and view destruction.
        MyApplication.instance.userInfo.addObserver(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.instance.userInfo.deleteObserver(this);
    }

    private void iniView() {
        // Reads the stored userId, with an empty default when none is saved. getUserInfo sends the
        // request only when MyApplication.isLogin() holds.
        getUserInfo(true, MyApplication.userInfoSp.getString("userId", ""));

    }


    @Override
    protected void lazyLoad() {

    }


    @OnClick({R.id.ll_mine_head, R.id.tv_mine_withdrawals, R.id.rl_mine_share, R.id.rl_mine_service, R.id.rl_mine_guidebook, R.id
            .rl_mine_agreement, R.id.rl_mine_version, R.id.tv_mine_login_out})
    public void onClick(View view) {
        switch (view.getId()) {
            // 登录/个人信息
            case R.id.ll_mine_head:
                // Only logged-in users reach PersonInfoActivity. Otherwise the login sheet is
                // shown and the method returns.
                if (!MyApplication.instance.isLogin()) {
                    LoginDialog.showSheet(fa,
                            new LoginDialog.OnActionSheetSelected() {
                                @Override
                                public void onClick(int whichButton, String phone) {
                                    // Per the sheet's callback, whichButton 1 is phone login, 2
                                    // Wechat and 3 QQ. Any other value does nothing.
                                    switch (whichButton) {
                                        case 1:
                                            //手机登录
                                            currPhone = phone;
                                            // A null phone, or a tap inside Tools.isFastClick's
                                            // window, ends here without opening the code dialog.
                                            // currPhone has already been overwritten by then.
                                            if (phone == null || Tools.isFastClick()) {
                                                return;
                                            }
                                            VerificationCodeDialog.showSheet(fa,
                                                    new VerificationCodeDialog.OnActionSheetSelected() {
                                                        @Override
                                                        public void onClick(String num, String code) {
                                                            // Uses the number and code the code dialog hands
                                                            // back, not currPhone.
                                                            loginByCode(num, code);
                                                        }
                                                    },
                                                    null, phone);
                                            break;
                                        case 2:
                                            //微信登录
                                            chnType = "wx";
                                            if (Tools.isFastClick()) {
                                                return;
                                            }
                                            // Each attempt builds a fresh platform object;
                                            // authorize decides whether an existing authorization
                                            // can be reused.
                                            authorize(new Wechat());
                                            break;
                                        case 3:
                                            //QQ登录
                                            //授权登录
                                            chnType = "qq";
                                            if (Tools.isFastClick()) {
                                                return;
                                            }
                                            authorize(new QQ());
                                            break;
                                    }
                                }
                            },
                            null);
                    return;
                }
                PersonInfoActivity.launch(fa);
                break;
            // 申请提现
            case R.id.tv_mine_withdrawals:
                ApplyForCashActivity.launch(fa);
                break;
            //分享好友
            case R.id.rl_mine_share:
                startActivity(ShareActivity.class);
                break;
            //联系客服
            case R.id.rl_mine_service:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:000-0000-0000"));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                break;
            //使用帮助
            case R.id.rl_mine_guidebook:
                WebViewActivity.create(fa, "常见问题", "https://download.example/app/uploadImgs/help.html");
                break;
            //用户协议
            case R.id.rl_mine_agreement:
                WebViewActivity.create(fa, "用户协议", "https://download.example/app/uploadImgs/agreement.html");
                break;
            // 更新版本
            case R.id.rl_mine_version:
                startActivity(VersionUpdateActivity.class);
                break;
            //退出登录
            case R.id.tv_mine_login_out:
                // Logout needs confirmation. Only button 1 calls loginOut; any other choice does
                // nothing here.
                CommonCenterDialog2.showSheet(fa, new CommonCenterDialog2.OnActionSheetSelected() {
                            @Override
                            public void onClick(int whichButton) {
                                switch (whichButton) {
                                    case 1:
                                        loginOut();
                                        break;
                                }
                            }
                        }, null, true, getResources().getString(R.string.logout_prompt), "", getResources().getString(R.string.cancel),
                        getResources().getString(R.string.sure));
                break;
        }
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // Logs out on the server with the progress indicator shown. Local state is cleared only in
        // logOutListener.onNext, so a failed request leaves the user logged in locally.
        HttpManager.getInstance().doHttpDeal(new SimpleApi<String>(logOutListener, (RxAppCompatActivity) fa) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.api.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.loginOut(HttpPrarmsUtils.create().getParmsRequestBody(true));
            }
        }, fa);
    }

    /**
     * On success, clears the app-wide login through MyApplication.logout and puts the page into
     * the same logged-out look that getUserInfo uses: empty head image, prompt visible, withdrawal
     * and logout hidden. It then signals "update_home_order" to other observers.
     */
    HttpOnNextListener<String> logOutListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            MyApplication.instance.logout();
            GlideUtils.LoadHeadImage("", iv_mine_img);
            tv_mine_username.setText("请登录");
            tv_mine_prompt.setVisibility(View.VISIBLE);
            tv_mine_price.setText("请登录后查看");
            tv_mine_price.setTextColor(getResources().getColor(R.color.main_green));
            tv_mine_withdrawals.setVisibility(View.GONE);
            tv_mine_login_out.setVisibility(View.GONE);
            MyApplication.instance.userInfo.setChanged("update_home_order");
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * 授权成功
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action started by showUser counts. MSG_AUTH_COMPLETE is sent first,
        // then loginWx sends MSG_LOGIN carrying the platform.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            loginWx(platform);
        }
    }


    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Errors for other actions are ignored. For the user-info action, handleMessage shows an
        // authorization-failed toast.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, MSG_LOGIN included, first passes loadingDialog to UIManager.toggleDialog
        // whatever the dialog's current state. MSG_LOGIN then stores the platform in currPlatform
        // and starts the server login through isExitUser.
        UIManager.toggleDialog(loadingDialog);
        switch (msg.what) {
            case MSG_USERID_FOUND:

                break;
            case MSG_LOGIN:
                currPlatform = (Platform) msg.obj;
                isExitUser(currPlatform);
                break;
            case MSG_AUTH_CANCEL:
                break;
            case MSG_AUTH_ERROR:
                ToastUtils.showToast("授权失败");
                break;
            case MSG_AUTH_COMPLETE:
                break;
        }
        // Returning false means the message is not reported as consumed to whatever dispatches
        // this callback.
        return false;
    }

    /**
     * 获取用户信息
     *
     * @param userId
     */
    public void getUserInfo(boolean isShowDialog, String userId) {
        // When logged in, requests the profile for userId, and userInfoListener fills the views
        // later; isShowDialog controls the progress indicator, for example false for the silent
        // refresh in update(). When logged out, shows the login prompt at once. The version label
        // is set in both cases.
        if (MyApplication.instance.isLogin()) {
            iv_mine_img.setType(0);
            HttpManager.getInstance().doHttpDeal(new SimpleApi<String>(userInfoListener, (RxAppCompatActivity) fa) {
                @Override
                protected void init() {
                    setShowProgress(isShowDialog);
                    setBaseUrl("https://www.api.example:8080/p/login/");
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
                    HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                    build.addParam("userId", userId);
                    return methods.getUserInfo(build.getParmsRequestBody(true));
                }
            }, fa);
        } else {
            tv_mine_username.setText("请登录");
            tv_mine_prompt.setVisibility(View.VISIBLE);
            tv_mine_price.setText("请登录后查看");
            tv_mine_price.setTextColor(getResources().getColor(R.color.main_green));
            tv_mine_withdrawals.setVisibility(View.GONE);
            tv_mine_login_out.setVisibility(View.GONE);
        }
        tv_mine_version.setText("V " + Tools.getPackageInfo(fa).versionName);
    }

    HttpOnNextListener<String> userInfoListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            // The avatar wins when both images are present: an empty avatar falls back to
            // headPhotoPath. Likewise, an empty userName is replaced by the mobile number
            // formatted with Tools.formatPhone.
            UserInfoResult userInfoResult = new Gson().fromJson(result, UserInfoResult.class);
            tv_mine_version.setText("V " + Tools.getPackageInfo(fa).versionName);
            if (TextUtils.isEmpty(userInfoResult.getData().getAvatar())) {
                GlideUtils.LoadHeadImage(Tools.getTextData(userInfoResult.getData().getHeadPhotoPath()), iv_mine_img);
            } else {
                GlideUtils.LoadHeadImage(Tools.getTextData(userInfoResult.getData().getAvatar()), iv_mine_img);
            }
            if (TextUtils.isEmpty(userInfoResult.getData().getUserName())) {
                tv_mine_username.setText(Tools.formatPhone(Tools.getTextData(userInfoResult.getData().getMobile())));
            } else {
                tv_mine_username.setText(Tools.getTextData(userInfoResult.getData().getUserName()));
            }
            tv_mine_prompt.setVisibility(View.GONE);
            // The balance is formatted by Tools.getFormatMoney, and its colour switches from the
            // logged-out green to black.
            tv_mine_price.setText(Tools.getFormatMoney(userInfoResult.getData().getBlance()));
            tv_mine_price.setTextColor(getResources().getColor(R.color.black));
            tv_mine_withdrawals.setVisibility(View.VISIBLE);
            tv_mine_login_out.setVisibility(View.VISIBLE);
            // Keeps the stored phone in step with the server, overwriting any value saved at
            // login.
            MyApplication.instance.saveUserInfo("phone", userInfoResult.getData().getMobile());
        }

        @Override
        public void onError(ErrorInfo e) {
            // A failed profile load hides withdrawal and logout but leaves the name and balance
            // views as they were.
            super.onError(e);
            ToastUtils.showToast(e.getError());
            tv_mine_version.setText("V " + Tools.getPackageInfo(fa).versionName);
            tv_mine_withdrawals.setVisibility(View.GONE);
            tv_mine_login_out.setVisibility(View.GONE);
        }
    };

    /**
     * Reuses an existing authorization when the platform reports it valid and has a non-empty
     * stored user ID, going straight to loginWx. Otherwise it registers this fragment as listener,
     * turns SSO off and calls showUser(null), whose result arrives in onComplete, onError or
     * onCancel.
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
        // The listener must be set before showUser, or the results would not reach this fragment.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);

    }

    /**
     * 第三方登录（微信或QQ）
     *
     * @param platform
     */
    private void loginWx(Platform platform) {
        // Serves both Wechat and QQ. It makes no server call itself; it wraps the platform in a
        // MSG_LOGIN message so that isExitUser runs from handleMessage.
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void update(java.util.Observable observable, Object data) {
        // Only "update_mine" triggers a reload, without the progress dialog. Other notifications,
        // such as the "update_home_order" this fragment sends, are ignored here.
        if (data.equals("update_mine")) {
            getUserInfo(false, MyApplication.userInfoSp.getString("userId", ""));
        }
    }


    /**
     * 手机验证码登录
     */
    private void loginByCode(String phone, String code) {
        // Sends mobile, code and the JPush registration ID passed through Tools.getRegistrationId.
        // Nothing is stored here; the reply goes to loginListener.
        HttpManager.getInstance().doHttpDeal(new SimpleApi<String>(loginListener, (RxAppCompatActivity) fa) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.api.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("mobile", phone);
                build.addParam("code", code);
                build.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(fa)));
                return methods.loginByCode(build.getParmsRequestBody(false));
            }
        }, fa);
    }

    HttpOnNextListener<String> loginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            //关闭验证码框，清空输入内容
            VerificationCodeDialog.dismissDialog();
            //关闭键盘
            closeInputMethod();
            // getUserInfo sends its request only when MyApplication.isLogin() holds. For that
            // reason it is called only after the token, the "isLogin" flag and the userId have
            // been saved.
            LoginResult loginResult = new Gson().fromJson(result, LoginResult.class);
            DebugUtility.showLog("获取token成功");
            MyApplication.instance.saveToken(Tools.getTextData(loginResult.getData().getToken()));
            if (currPhone != null) {
                MyApplication.instance.saveUserInfo("phone", currPhone);
            }
            MyApplication.instance.saveUser("isLogin", true);
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(loginResult.getData().getUserId()));
            getUserInfo(true, Tools.getTextData(loginResult.getData().getUserId()));
//            重新刷新首页
            MyApplication.instance.userInfo.setChanged("update_home_order");
            // The red-envelope sequence starts only when register is "1". Button 0 of
            // ReceiveRedEnvelopesDialog opens RedEnvelopesDialog with getRandNumber(), and that
            // dialog's button 1 fetches share data unless the tap is too fast.
            if (Tools.getTextData(loginResult.getData().getRegister()).equals("1")) {
                ReceiveRedEnvelopesDialog.showSheet(fa, new ReceiveRedEnvelopesDialog.OnActionSheetSelected() {
                            @Override
                            public void onClick(int whichButton) {
                                switch (whichButton) {
                                    case 0:
                                        RedEnvelopesDialog.showSheet(fa, new RedEnvelopesDialog.OnActionSheetSelected() {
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
                        },
                        null);
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            VerificationCodeDialog.clearDataDialog();
            // Every error first calls clearDataDialog on the code dialog. Error code 33 then shows
            // its message with the extra argument 5000; all other codes use the plain toast.
            if (e.getCode() == 33) {
                ToastUtils.showToast(e.getError(),5000);
            } else {
                ToastUtils.showToast(e.getError());
            }
        }
    };


    /**
     * 分享链接请求
     */
    private void getShareData() {
        // Requests share content from a different base URL than the login calls. shareInfoListener
        // opens the share sheet with the result.
        HttpManager.getInstance().doHttpDeal(new SimpleApi<String>(shareInfoListener, (RxAppCompatActivity) fa) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.api.example:8080/p/comm/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.shareList(HttpPrarmsUtils.create().getParmsRequestBody(false));
            }
        }, fa);
    }

    HttpOnNextListener<String> shareInfoListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            ShareResult shareResult = new Gson().fromJson(result, ShareResult.class);
            // When data is null, nothing is shown and the user gets no message.
            if (shareResult.getData() != null) {
                initShareDialog(shareResult.getData().getTitle(), shareResult.getData().getLink(), shareResult.getData().getAbstracts(),
                        shareResult.getData().getImageUrl());
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * 初始化分享
     */
    private void initShareDialog(final String title, final String url, final String content, final String logo) {
        // Any choice first dismisses RedEnvelopesDialog. Buttons 0 and 1 need the Wechat app and
        // button 2 the QQ app, checked by package name; a missing app gives a warning toast and
        // stops. An empty title only logs, so nothing is shared.
        ShareDialog.showSheet(fa, new ShareDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                RedEnvelopesDialog.dismissDialog();
                switch (whichButton) {
//                    分享微信
                    case 0:
                        if (!Tools.isClientAvailable(fa, "com.tencent.mm")) {
                            ToastUtils.showToast(getResources().getString(R.string.wechat_warn));
                            return;
                        }
                        if (!TextUtils.isEmpty(title)) {
                            sharePlatformInfo(Wechat.NAME, title, url, content, logo);
                        } else {
                            DebugUtility.showLog("暂无分享内容");
                        }
                        break;
//                    分享朋友圈
                    case 1:
                        if (!Tools.isClientAvailable(fa, "com.tencent.mm")) {
                            ToastUtils.showToast(getResources().getString(R.string.wechat_warn));
                            return;
                        }
                        if (!TextUtils.isEmpty(title)) {
                            sharePlatformInfo(WechatMoments.NAME, title, url, content, logo);
                        } else {
                            DebugUtility.showLog("暂无分享内容");
                        }
                        break;
//                    分享QQ
                    case 2:
                        if (!Tools.isClientAvailable(fa, "com.tencent.mobileqq")) {
                            ToastUtils.showToast(getResources().getString(R.string.qq_warn));
                            return;
                        }
                        if (!TextUtils.isEmpty(title)) {
                            sharePlatformInfo(QQ.NAME, title, url, content, logo);
                        } else {
                            DebugUtility.showLog("暂无分享内容");
                        }
                        break;
                }
            }
        }, null);
    }

    private void sharePlatformInfo(String shareType, String title, String url, String content, String logo) {
        // setPlatform pins OnekeyShare to the chosen platform, so show() shares straight to it.
        // The same url serves as both the title link and the target link.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(shareType);
        oks.setTitle(title);
        // 标题的超链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(content);
        // imageUrl是网络图片的路径，如果设置此参数，则imageData参数无效
        oks.setImageUrl(logo);
        //点击分享内容跳转的网址（所有平台都要设置）
        oks.setUrl(url);
        //分享回调监听
        oks.setCallback(myPlatformActionListener);
        // 启动分享GUI
        oks.show(fa);
    }

    /**
     * Share results are only logged; nothing in the fragment changes on success, error or cancel.
     */
    private PlatformActionListener myPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            DebugUtility.showLog("分享出错");
        }

        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
            DebugUtility.showLog("分享成功");
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            DebugUtility.showLog("分享取消");
        }
    };


    /**
     * 第三方登录wx或者qq
     *
     * @param platform
     */
    private void isExitUser(Platform platform) {
        // Logs in with the platform's openId and access token plus chnType. Success is handled in
        // isExitUserListener, and server error code 8 leads into the phone-binding flow.
        HttpManager.getInstance().doHttpDeal(new SimpleApi<String>(isExitUserListener, (RxAppCompatActivity) fa) {
                    @Override
                    protected void init() {
                        setShowProgress(true);
                        setBaseUrl("https://www.api.example:8080/p/login/");
                    }

                    @Override
                    protected Observable<?> getApiService(HttpService methods) {
                        HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                        build.addParam("openId", platform.getDb().getUserId());
                        build.addParam("accessToken", platform.getDb().getToken());
                        // Comes from the field set in the login sheet, not from the platform
                        // passed in, so it reflects whichever third-party button was pressed last.
                        build.addParam("chnType", chnType);
                        build.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(fa)));
                        return methods.loginByThird(build.getParmsRequestBody(false));
                    }
                }
                , fa);
    }

    HttpOnNextListener<String> isExitUserListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            DebugUtility.showLog("第三方再次登录成功");
            closeInputMethod();
            // Follows the same save-then-reload order as loginListener, but stores no phone and
            // starts no red-envelope flow. The later profile response saves the phone from the
            // server.
            LoginResult thirdLoginResult = new Gson().fromJson(result, LoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(thirdLoginResult.getData().getToken()));
            MyApplication.instance.saveUser("isLogin", true);
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(thirdLoginResult.getData().getUserId()));
            getUserInfo(true, Tools.getTextData(thirdLoginResult.getData().getUserId()));
            //                重新刷新首页
            MyApplication.instance.userInfo.setChanged("update_home_order");
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // Code 8 opens BindPhoneDialog. Its button 1 opens the code dialog, which leads to
            // thirdLoginByCode with currPlatform. On a fast tap, or when currPlatform is null,
            // nothing opens.
            if (e.getCode() == 8) {
                BindPhoneDialog.showSheet(fa, new BindPhoneDialog.OnActionSheetSelected() {
                            @Override
                            public void onClick(int whichButton, String phone) {
                                switch (whichButton) {
                                    case 1:
                                        currPhone = phone;
                                        if (!Tools.isFastClick() && currPlatform != null) {
                                            VerificationCodeDialog.showSheet(fa, new VerificationCodeDialog.OnActionSheetSelected() {
                                                        @Override
                                                        public void onClick(String num, String code) {
                                                            // Reads currPlatform when the code is submitted, not
                                                            // when the dialog was opened.
                                                            thirdLoginByCode(currPlatform, num, code);
                                                        }
                                                    }, null, phone);
                                        }
                                        break;
                                }
                            }
                        }
                );
            } else if (e.getCode() == 33) {
                ToastUtils.showToast(e.getError(),5000);
            } else {
                ToastUtils.showToast(e.getError());
            }
        }
    };

    /**
     * 第三方登录并绑定手机号
     *
     * @param platform
     * @param phone
     * @param code
     */
    private void thirdLoginByCode(Platform platform, String phone, String code) {
        // Registers the third-party account with the bound phone. It sends mobile and code, the
        // platform's user name, icon and openId, and the push registration ID; replies go to
        // thirdLoginListener.
        HttpManager.getInstance().doHttpDeal(new SimpleApi<String>(thirdLoginListener, (RxAppCompatActivity) fa) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.api.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("mobile", phone);
                build.addParam("userName", platform.getDb().getUserName());
                build.addParam("code", code);
                build.addParam("headPhotoPath", platform.getDb().getUserIcon());
                build.addParam("openId", platform.getDb().getUserId());
                build.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(fa)));
                return methods.registerThird(build.getParmsRequestBody(false));
            }
        }, fa);
    }

    HttpOnNextListener<String> thirdLoginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            //关闭验证码框，清空输入内容
            VerificationCodeDialog.dismissDialog();
            //关闭键盘
            closeInputMethod();
            DebugUtility.showLog("第三方登录成功");
            // Parses into ThirdLoginResult, then follows loginListener's steps. It saves the
            // token, flag, phone if known and userId before getUserInfo, and signals
            // "update_home_order". For register "1" it runs the same red-envelope and share chain.
            ThirdLoginResult thirdLoginResult = new Gson().fromJson(result, ThirdLoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(thirdLoginResult.getData().getToken()));
            MyApplication.instance.saveUser("isLogin", true);
            if (currPhone != null) {
                MyApplication.instance.saveUserInfo("phone", currPhone);
            }
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(thirdLoginResult.getData().getUserId()));
            getUserInfo(true, Tools.getTextData(thirdLoginResult.getData().getUserId()));
            //                重新刷新首页
            MyApplication.instance.userInfo.setChanged("update_home_order");
            if (Tools.getTextData(thirdLoginResult.getData().getRegister()).equals("1")) {
                ReceiveRedEnvelopesDialog.showSheet(fa, new ReceiveRedEnvelopesDialog.OnActionSheetSelected() {
                            @Override
                            public void onClick(int whichButton) {
                                switch (whichButton) {
                                    case 0:
                                        RedEnvelopesDialog.showSheet(fa, new RedEnvelopesDialog.OnActionSheetSelected() {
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
                        },
                        null);
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            VerificationCodeDialog.clearDataDialog();
            // Same handling as loginListener: clear the code dialog's input, then use the extra
            // 5000 argument for code 33 and a plain toast for every other code.
            if (e.getCode() == 33) {
                ToastUtils.showToast(e.getError(),5000);
            } else {
                ToastUtils.showToast(e.getError());
            }
        }
    };

    /**
     * 关闭键盘
     */
    private void closeInputMethod() {
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds
        // focus. fa must be non-null and have a window when this runs.
        InputMethodManager imm = (InputMethodManager) fa.getSystemService(Context.INPUT_METHOD_SERVICE);
        //强制隐藏键盘
        imm.hideSoftInputFromWindow(fa.getWindow().getDecorView().getWindowToken(), 0);
    }
}
