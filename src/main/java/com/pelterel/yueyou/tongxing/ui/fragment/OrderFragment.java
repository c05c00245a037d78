/*
 * Shows the signed-in user's trips and, when nobody is signed in, an empty state whose button
 * starts login. Login runs either by phone code, or through a third-party platform: authorisation,
 * then an "existing user" check, then binding a phone if the server asks for it. Every successful
 * login saves the token, login flag and user id. It then reloads the trip list and notifies the
 * shared userInfo observable. The fragment also observes userInfo for "update_home_order" and
 * reloads on it. Results from the platform SDK are re-posted through UIHandler to handleMessage,
 * which starts the server check.
 */
package com.pelterel.yueyou.tongxing.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.pelterel.yueyou.tongxing.adapter.MyScheduleAdapter;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.LoginResult;
import com.pelterel.yueyou.tongxing.bean.result.MyScheduleResult;
import com.pelterel.yueyou.tongxing.bean.result.ShareResult;
import com.pelterel.yueyou.tongxing.bean.result.ThirdLoginResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.BindPhoneDialog;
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
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.tools.UIManager;
import com.pelterel.yueyou.tongxing.ui.fragment.bean.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.tools.utils.UIHandler;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observer;

import rx.Observable;

@SuppressLint("ValidFragment")
public class OrderFragment  extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, Observer, PlatformActionListener, Handler.Callback {

    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;

    @InjectView(R.id.ptlv_my_schedule)
    PullToRefreshListView ptlv_my_schedule;
    /**
     * The inner list inside ptlv_my_schedule; the adapter is attached here, not on the
     * pull-to-refresh wrapper.
     */
    private ListView lv;
    @InjectView(R.id.i_my_schedule)
    View i_my_schedule;

    @InjectView(R.id.ll_my_schedule_empty)
    LinearLayout ll_my_schedule_empty;

    @InjectView(R.id.tv_empty_bt)
    TextView tv_empty_bt;

    /**
     * Created anew on every onCreateView; handleMessage toggles it for each authorisation message.
     */
    private Dialog loadingDialog;
    /**
     * Created on the first non-empty trip response and reused afterwards, so later responses only
     * swap its lists.
     */
    private MyScheduleAdapter myScheduleAdapter;
    private ArrayList<MyScheduleResult.Data> conductData;//进行中
    private ArrayList<MyScheduleResult.Data> completeData;//已完成

    /**
     * Set to 1 on a header pull and incremented on a footer pull; myScheduleListListener uses it
     * to choose the empty-result message.
     */
    private int page = 1;
    /**
     * Message codes posted through UIHandler to handleMessage. Only MSG_LOGIN and MSG_AUTH_ERROR
     * have their own branch; the others only toggle loadingDialog.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_LOGIN = 2;
    private String currPhone;//暂存手机号
    private Platform currPlatform;//第三方接口
    private String chnType = "wx";//登录方式

    /**
     * Cached root view, kept across onCreateView calls so injection and initView run once per
     * fragment instance.
     */
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On the first call the layout is inflated, its views are bound and the list is
        // configured.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_order, container, false);
            ButterKnife.inject(this, view);
            initView();
        } else {
            // A reused view may still be attached to its old container. Android rejects adding a
            // view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        loadingDialog = UIManager.getLoadingDialog(fa);

        // The trip lists are recreated on every view creation, before getData can fill them.
        conductData = new ArrayList<>();
        completeData = new ArrayList<>();

        getData(true);
        // Registered here and removed in onDestroyView, so update only runs while the view exists.
        MyApplication.instance.userInfo.addObserver(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.instance.userInfo.deleteObserver(this);
    }

    private void initView() {

        tv_top_common_title.setText(R.string.my_order);

        ptlv_my_schedule.setOnRefreshListener(this);
        // getRefreshableView yields the ListView that actually shows rows; OVER_SCROLL_NEVER turns
        // off the edge glow effect.
        lv = ptlv_my_schedule.getRefreshableView();
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        i_my_schedule.setBackgroundColor(fa.getResources().getColor(R.color.main_color));
        tv_top_common_title.setTextColor(fa.getResources().getColor(R.color.main_black));
    }

    @OnClick({R.id.tv_empty_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_empty_bt://行程为空

                // A signed-in user gets no action from this button; only the signed-out case opens
                // LoginDialog.
                if(!MyApplication.instance.isLogin()) {//没有登录
                    LoginDialog.showSheet(fa, new LoginDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int whichButton, final String phone) {
                            // whichButton 1 is phone code, 2 is the Wechat platform and 3 is QQ.
                            // chnType is set before authorising because isExitUser later sends it
                            // as the login channel.
                            switch (whichButton) {
                                case 1://验证码
                                    currPhone = phone;
                                    // A null phone from LoginDialog skips the code dialog
                                    // entirely, though currPhone has already been overwritten with
                                    // null.
                                    if(phone != null) {
                                        // Tools.isFastClick gates repeated taps so a second dialog
                                        // or authorisation is not started by a double tap.
                                        if (!Tools.isFastClick()) {
                                            VerificationCodeDialog.showSheet(fa, new VerificationCodeDialog.OnActionSheetSelected() {
                                                @Override
                                                public void onClick(String phone, String VerificationCode) {
                                                    loginByCode(phone, VerificationCode);//登录
                                                }
                                            }, null, phone);
                                        }
                                    }
                                    break;
                                case 2://微信
                                    chnType = "wx";
                                    if (!Tools.isFastClick()) {
                                        authorize(new Wechat());
                                    }
                                    break;
                                case 3://qq
                                    chnType = "qq";
                                    if (!Tools.isFastClick()) {
                                        authorize(new QQ());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, null);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Authorises a third-party platform and, once it has a user id, hands the platform to loginWx.
     * With a stored valid authorisation and a non-empty user id, no SDK call is made.
     */
    private void authorize(Platform plat) {
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                // MSG_USERID_FOUND only reaches the default branch of handleMessage, which toggles
                // loadingDialog.
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                //已经授权执行的操作
                loginWx(plat);
                return;
            }
        }
        // Otherwise the SDK is asked for the user's profile. Its answer comes back through this
        // fragment's onComplete, onError or onCancel with action ACTION_USER_INFOR.
        // SSOSetting(false) lets the SDK use the platform's own client authorisation.
        plat.setPlatformActionListener(OrderFragment.this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /**
     * Wraps the platform in a MSG_LOGIN message so the server check starts inside handleMessage
     * rather than in the SDK callback.
     */
    private void loginWx(Platform platform) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * 是否存在用户
     *
     * @param platform
     */
    private void isExitUser(final Platform platform) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> observable = new SimpleApi<String>(isExitUserListener, (RxAppCompatActivity) fa) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build builds = HttpPrarmsUtils.create();
                // The platform's stored openId and token identify the account. chnType, set in
                // onClick, tells the server which platform they came from.
                builds.addParam("openId", platform.getDb().getUserId());
                builds.addParam("accessToken", platform.getDb().getToken());
                builds.addParam("chnType", chnType);
                // The push registration id is sent with every login so the server can address this
                // device.
                builds.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(fa)));//极光推送设备标识
                return methods.loginByThird(builds.getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(observable, fa);
    }

    /**
     * 根据验证码第三方登录注册
     *
     * @param platform
     */
    private void thirdLoginByCode(final Platform platform, final String phone, final String code) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> observable = new SimpleApi<String>(thirdLoginListener, (RxAppCompatActivity) fa) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build builds = HttpPrarmsUtils.create();
                builds.addParam("mobile", phone);
                builds.addParam("userName", platform.getDb().getUserName());
                builds.addParam("code", code);
                builds.addParam("headPhotoPath", platform.getDb().getUserIcon());
                builds.addParam("openId", platform.getDb().getUserId());
                builds.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(fa)));//极光推送设备标识
                return methods.registerThird(builds.getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(observable, fa);
    }

    /**
     * 根据验证码登录
     */
    private void loginByCode(final String phone, final String code) {

        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> observable = new SimpleApi<String>(loginListener, (RxAppCompatActivity) fa) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build builds = HttpPrarmsUtils.create();
                builds.addParam("mobile", phone);
                builds.addParam("code", code);
                builds.addParam("jgRegisterId", Tools.getRegistrationId(JPushInterface.getRegistrationID(fa)));
                return methods.loginByCode(builds.getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(observable, fa);
    }

    /**
     * Reloads the trip list for the stored user id, or shows the empty state and stops when nobody
     * is signed in. isShowDialog only controls whether the request shows a progress dialog.
     */
    public void getData(final boolean isShowDialog) {//获取行程列表

        if(MyApplication.instance.isLogin()) {
            ptlv_my_schedule.setVisibility(View.VISIBLE);
            ll_my_schedule_empty.setVisibility(View.GONE);
        }else {
            ptlv_my_schedule.setVisibility(View.GONE);
            ll_my_schedule_empty.setVisibility(View.VISIBLE);
            return;//没有登录
        }
        // Pull-to-refresh is switched off for every request sent from here.
        ptlv_my_schedule.setMode(PullToRefreshBase.Mode.DISABLED);

        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> observable = new SimpleApi<String>(myScheduleListListener, (RxAppCompatActivity) fa) {
            @Override
            protected void init() {
                setShowProgress(isShowDialog);
                setBaseUrl("https://api.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build builds = HttpPrarmsUtils.create();
                // A missing userId falls back to an empty string rather than skipping the request.
                builds.addParam("userId", MyApplication.instance.userInfoSp.getString("userId", "")); //用户ID
                return methods.orderPage(builds.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(observable, fa);
    }

    //获取分享信息
    private void getShareData() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> observable = new SimpleApi<String>(shareInfoListener, (RxAppCompatActivity) fa) {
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
        manager.doHttpDeal(observable, fa);
    }

    /**
     * Empty, so lazy loading does nothing; the list loads from onCreateView instead.
     */
    @Override
    protected void lazyLoad() {
    }

    /**
     * Result of the existing-user check.
     */
    HttpOnNextListener<String> isExitUserListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String content) {
            DebugUtility.showLog("第三方再次登录成功");
            closeInputMethod();
            // On success the response is parsed as a LoginResult, and the token, login flag and
            // userId are saved before the list is reloaded, because getData checks isLogin.
            // setChanged("update_mine") passes the change to other observers of userInfo.
            LoginResult result = new Gson().fromJson(content, LoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(result.getData().getToken()));//保存token
            MyApplication.instance.saveUser("isLogin", true);//保存登录状态
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(result.getData().getUserId()));
            getData(true);//刷新行程列表
            MyApplication.instance.userInfo.setChanged("update_mine");//数据改变
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            super.onError(errorInfo);
            // Code 8 opens phone binding. Its button 1 leads to the code dialog and then
            // thirdLoginByCode, using currPlatform, which handleMessage stored before this
            // request.
            if (errorInfo.getCode() == 8) {//用户不存在，注册
                BindPhoneDialog.showSheet(fa, new BindPhoneDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton, final String phone) {
                        switch (whichButton) {
                            case 1://验证码
                                currPhone = phone;
                                if (!Tools.isFastClick()) {
                                    if (currPlatform != null) {
                                        VerificationCodeDialog.showSheet(fa, new VerificationCodeDialog.OnActionSheetSelected() {
                                            @Override
                                            public void onClick(String phone, String VerificationCode) {
                                                thirdLoginByCode(currPlatform, phone, VerificationCode);//登录
                                            }
                                        }, null, phone);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else if (errorInfo.getCode() == 33) {
                ToastUtils.showToast(errorInfo.getError(), 5000);
            } else {
                ToastUtils.showToast(errorInfo.getError());
            }
        }
    };

    /**
     * Result of thirdLoginByCode. On success it closes the code dialog and the keyboard, then
     * saves the session like loginListener does.
     */
    HttpOnNextListener<String> thirdLoginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String content) {
            VerificationCodeDialog.dismissDialog();//关闭dialog
            closeInputMethod();
            DebugUtility.showLog("第三方登录成功");
            final ThirdLoginResult result = new Gson().fromJson(content, ThirdLoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(result.getData().getToken()));//保存token
            MyApplication.instance.saveUser("isLogin", true);//保存登录状态
            // currPhone holds the number entered in BindPhoneDialog; it is only saved when set.
            if (currPhone != null) {
                MyApplication.instance.saveUserInfo("phone", currPhone);//保存登录手机号
            }
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(result.getData().getUserId()));
            getData(true);//刷新行程列表
            MyApplication.instance.userInfo.setChanged("update_mine");//数据改变
            // A register value of "1" opens the red-envelope claim dialog. Button 0 there opens
            // RedEnvelopesDialog with the response's randNumber, whose button 1 calls
            // getShareData. Tools.getTextData is used so the equals call has a value to run on.
            if (Tools.getTextData(result.getData().getRegister()).equals("1")) {//新注册
                //领取红包
                ReceiveRedEnvelopesDialog.showSheet(fa, new ReceiveRedEnvelopesDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0://领取
                                RedEnvelopesDialog.showSheet(fa, new RedEnvelopesDialog.OnActionSheetSelected() {
                                    @Override
                                    public void onClick(int whichButton) {
                                        switch (whichButton) {
                                            case 1://分享
                                                if (!Tools.isFastClick()) {
                                                    getShareData();
                                                }
                                                break;
                                            default:
                                                break;
                                        }

                                    }
                                }, null, result.getData().getRandNumber());
                                break;
                            default:
                                break;
                        }
                    }
                }, null);
            }
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            super.onError(errorInfo);
            // On failure the code dialog stays open and only its entered data is cleared, so the
            // user can retry.
            VerificationCodeDialog.clearDataDialog();
            if (errorInfo.getCode() == 33) {
                ToastUtils.showToast(errorInfo.getError(), 5000);
            } else {
                ToastUtils.showToast(errorInfo.getError());
            }
        }
    };

    /**
     * Result of loginByCode; same session saving and new-user red-envelope flow as
     * thirdLoginListener.
     */
    HttpOnNextListener<String> loginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String content) {
            VerificationCodeDialog.dismissDialog();//关闭dialog
            closeInputMethod();
            // The phone is saved before isLogin, unlike thirdLoginListener; both finish before
            // getData runs.
            final LoginResult result = new Gson().fromJson(content, LoginResult.class);
            DebugUtility.showLog("获取token成功");
            MyApplication.instance.saveToken(Tools.getTextData(result.getData().getToken()));//保存token
            if (currPhone != null) {
                MyApplication.instance.saveUserInfo("phone", currPhone);//保存登录手机号
            }
            MyApplication.instance.saveUser("isLogin", true);//保存登录状态
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(result.getData().getUserId()));
            getData(true);//刷新行程列表
            MyApplication.instance.userInfo.setChanged("update_mine");//数据改变
            if (Tools.getTextData(result.getData().getRegister()).equals("1")) {//新注册
                //领取红包
                ReceiveRedEnvelopesDialog.showSheet(fa, new ReceiveRedEnvelopesDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0://领取
                                RedEnvelopesDialog.showSheet(fa, new RedEnvelopesDialog.OnActionSheetSelected() {
                                    @Override
                                    public void onClick(int whichButton) {
                                        switch (whichButton) {
                                            case 1://分享
                                                if (!Tools.isFastClick()) {
                                                    getShareData();
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }, null, result.getData().getRandNumber());
                                break;
                            default:
                                break;
                        }
                    }
                }, null);
            }
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            super.onError(errorInfo);
            VerificationCodeDialog.clearDataDialog();
            if (errorInfo.getCode() == 33) {
                ToastUtils.showToast(errorInfo.getError(), 5000);
            } else {
                ToastUtils.showToast(errorInfo.getError());
            }
        }
    };

    /**
     * Result of getShareData.
     */
    HttpOnNextListener<String> shareInfoListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String content) {
            ShareResult result = new Gson().fromJson(content, ShareResult.class);
            // A response without data is ignored silently, with no dialog and no toast.
            if (result.getData() != null) {
                //分享
                initShareDialog(result.getData().getTitle(), result.getData().getLink(), result.getData().getAbstracts(), result.getData().getImageUrl());
            }
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            super.onError(errorInfo);
            ToastUtils.showToast(errorInfo.getError());
        }
    };

    /**
     * Result of getData. It ends the refresh indicator, then splits the trips into in-progress and
     * finished lists for the adapter.
     */
    HttpOnNextListener<String> myScheduleListListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String content) {
            DebugUtility.showLog("page=="+page);
            ptlv_my_schedule.onRefreshComplete();
            MyScheduleResult result = new Gson().fromJson(content, MyScheduleResult.class);
            // An empty result is turned into a local error so onError shows the empty view. With
            // page 1 the message code is -2008; after a footer pull has raised page to 2 or more,
            // -2007 is used.
            if (result.isEmpty()) {
                if(page > 1){
                    onError(new ErrorInfo("没有更多数据", -2007));
                }else{
                    onError(new ErrorInfo("您还没有行程", -2008));
                }
            } else {
                // Both lists are cleared first because each response replaces the whole list
                // instead of adding to it.
                conductData.clear();//清空
                completeData.clear();//清空
                for (int i = 0; i < result.getData().size(); i++) {
                    if (result.getData().get(i).getStatus() != null) {
                        // Status "0", "1" or "3" counts as in progress; any other status, and a
                        // null one, counts as finished. For example statuses "1", "2" and null
                        // give one in-progress entry and two finished ones.
                        if (result.getData().get(i).getStatus().equals("0") || result.getData().get(i).getStatus().equals("1")  || result.getData().get(i).getStatus().equals("3")) {
                            conductData.add(result.getData().get(i));
                        } else {
                            completeData.add(result.getData().get(i));
                        }
                    }else{
                        completeData.add(result.getData().get(i));
                    }
                }
                DebugUtility.showLog("conductData=="+conductData.size()+" completeData=="+completeData.size());
                // The adapter is created once and attached to lv. Later responses pass the lists
                // again and call notifyDataSetChanged to redraw.
                if (myScheduleAdapter == null) {
                    myScheduleAdapter = new MyScheduleAdapter(fa, conductData, completeData);
                    lv.setAdapter(myScheduleAdapter);
                } else {
                    myScheduleAdapter.setConductData(conductData);
                    myScheduleAdapter.setCompleteData(completeData);
                    myScheduleAdapter.notifyDataSetChanged();
                }
            }

        }

        // Shared by request failures and the two local empty-result errors, so both end on
        // showError with the empty-trip image.
        @Override
        public void onError(ErrorInfo errorInfo) {
            super.onError(errorInfo);
            ptlv_my_schedule.onRefreshComplete();
            if (ptlv_my_schedule != null) {
                ptlv_my_schedule.showError(R.mipmap.my_schedule_empty_img,errorInfo.getError(), "快去预约行程吧!");
            } else {
                ToastUtils.showToast(errorInfo.getError());
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 200 reloads, and it does so without a progress dialog.
        if(requestCode == 200){
            getData(false);
        }
    }
    /**
     * The loading labels and last-updated time are set on each pull, before the data request.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ptlv_my_schedule.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_my_schedule.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_my_schedule.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));//刷新时间

        // A header pull resets page to 1 and reloads with the dialog. A footer pull increments
        // page and reloads without it.
        if(refreshView.isHeaderShown()){
            page = 1;
            getData(true);

        }else{
            ++page;
            getData(false);

        }
    }

    /**
     * Callback for share results; it only logs success, error or cancel.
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
     * Opens the share target sheet. Button 0 is Wechat friends, 1 is Wechat moments, 2 is QQ. Each
     * choice checks that the matching client package is installed and that a title exists before
     * sharing.
     */
    private void initShareDialog(final String title, final String url, final String content, final String logoUrl) {
        ShareDialog.showSheet(fa, new ShareDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                // RedEnvelopesDialog is dismissed on any choice, so the red-envelope flow ends
                // once a share target is picked.
                RedEnvelopesDialog.dismissDialog();
                switch (whichButton) {
                    case 0://微信好友
                        if (Tools.isClientAvailable(fa, "com.tencent.mm")) {
                            // An empty title only logs and shares nothing, and the user sees no
                            // message.
                            if (!TextUtils.isEmpty(title)) {
                                sharePlatformInfo(Wechat.NAME, title, url, content, logoUrl);
                            } else {
                                DebugUtility.showLog("暂无分享内容");
                            }
                        } else {
                            ToastUtils.showToast(getResources().getString(R.string.wechat_warn));
                        }
                        break;
                    case 1://微信朋友圈
                        if (Tools.isClientAvailable(fa, "com.tencent.mm")) {
                            if (!TextUtils.isEmpty(title)) {
                                sharePlatformInfo(WechatMoments.NAME, title, url, content, logoUrl);
                            } else {
                                DebugUtility.showLog("暂无分享内容");
                            }
                        } else {
                            ToastUtils.showToast(getResources().getString(R.string.wechat_warn));
                        }
                        break;
                    case 2://分享QQ
                        if (Tools.isClientAvailable(fa, "com.tencent.mobileqq")) {
                            if (!TextUtils.isEmpty(title)) {
                                sharePlatformInfo(QQ.NAME, title, url, content, logoUrl);
                            } else {
                                DebugUtility.showLog("暂无分享内容");
                            }
                        } else {
                            ToastUtils.showToast(getResources().getString(R.string.qq_warn));
                        }
                        break;
                    default:
                        break;

                }
            }
        }, null);
    }

    /**
     * Builds a one-platform share where url is both the title link and the content link, then
     * shows it; the result goes to myPlatformActionListener.
     */
    private void sharePlatformInfo(String platform, String title, String url, String content, String logoUrl) {
        OnekeyShare oks = new OnekeyShare();
        // disableSSOWhenAuthorize turns off SSO for any authorisation the share needs.
        oks.disableSSOWhenAuthorize();//关闭SSO授权
        oks.setPlatform(platform);
        //分享标题
        oks.setTitle(title);
        //分享URL
        oks.setTitleUrl(url);
        //分享文本
        oks.setText(content);
        //缩略图
        oks.setImageUrl(logoUrl);
        //链接
        oks.setUrl(url);
        //回调
        oks.setCallback(myPlatformActionListener);
        // 启动分享GUI
        oks.show(fa);
    }

    /**
     * 关闭键盘事件
     */
    private void closeInputMethod() {
        // Hides the soft keyboard using the activity's decor-view token, so it works whichever
        // field had focus; flag 0 means no extra hide conditions.
        InputMethodManager imm = (InputMethodManager) fa.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fa.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Observer callback from userInfo. Only the "update_home_order" argument triggers a quiet
     * reload; other values, such as "update_mine", are ignored here.
     */
    @Override
    public void update(java.util.Observable observable, Object data) {
        if (data.equals("update_home_order")) {
            getData(false);
        }
    }

    /**
     * SDK callback from showUser in authorize; cancels on the profile action are re-posted as
     * MSG_AUTH_CANCEL.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    /**
     * Runs the messages posted through UIHandler. MSG_LOGIN stores the platform in currPlatform
     * before isExitUser, because the later phone-binding path reads it there.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Called for every message before the switch, including ones with no branch of their own.
        UIManager.toggleDialog(loadingDialog);
        switch (msg.what) {
            case MSG_LOGIN:
                currPlatform = ((Platform) msg.obj);
                isExitUser((Platform) msg.obj);//判断是否存在
                break;
            case MSG_AUTH_ERROR:
                ToastUtils.showToast("授权失败");
                break;
            default:
                break;
        }
        // Returning false reports the message as not consumed by this callback.
        return false;
    }

    /**
     * A completed profile request posts MSG_AUTH_COMPLETE and then MSG_LOGIN, which starts the
     * server check.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            //已经授权执行的操作
            loginWx(platform);
        }
    }

    /**
     * A failed profile request posts MSG_AUTH_ERROR, which handleMessage turns into an
     * authorisation-failed toast.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
    }
}
