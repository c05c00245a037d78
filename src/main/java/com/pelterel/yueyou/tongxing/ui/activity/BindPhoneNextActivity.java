/*
 * Second step of phone binding: it requests an SMS code for the phone passed in, runs a countdown
 * on the get-code button, then submits the phone, nickname, avatar, code and openId to register
 * the third-party account. Both requests go through HttpManager with anonymous SimpleApi
 * subclasses, and their results come back through the codeListener and thirdLoginListener fields.
 * A successful code request starts the countdown by sending a message to codeHandler, and
 * onDestroy empties that handler's queue. A successful login saves the token, the login flag, the
 * phone and the userId in MyApplication, calls ActivityPageManager.finishActivity and closes this
 * screen.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.ThirdLoginResult;
import com.pelterel.yueyou.tongxing.config.ActivityPageManager;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;

import rx.Observable;

public class BindPhoneNextActivity extends BaseActivity {
    /**
     * 返回键
     */
    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    /**
     * 标题
     */
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    /**
     * 提示信息
     */
    @InjectView(R.id.tv_bind_phone_next_prompt)
    TextView tv_bind_phone_next_prompt;
    /**
     * 验证码
     */
    @InjectView(R.id.et_bind_phone_next_code)
    EditText et_bind_phone_next_code;
    /**
     * 获取验证码
     */
    @InjectView(R.id.tv_bind_phone_next_get)
    TextView tv_bind_phone_next_get;
    /**
     * 确定
     */
    @InjectView(R.id.tv_bind_phone_next_sure)
    TextView tv_bind_phone_next_sure;
    /**
     * 验证码倒计时
     */
    private int count = 60;
    /**
     * 验证码
     */
    private static final int VERIFICATION_CODE = 0x01;
    //用户昵称
    private String userName;
    //用户头像
    private String userIcon;
    //用户唯一标识id
    private String openId;
    //手机号码
    private String phone;
    //验证码
    private String code;

    /**
     * onCreate reads the four extras set by launch and fills the views. When a phone is present it
     * sends the first SMS request at once; with no phone, the user must tap the get-code button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_bind_phone_next);
        ButterKnife.inject(this);
        userName = getIntent().getStringExtra("userName");
        userIcon = getIntent().getStringExtra("userIcon");
        openId = getIntent().getStringExtra("openId");
        phone = getIntent().getStringExtra("phone");
        initView();
        if (!TextUtils.isEmpty(phone)) {
            getCode();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_title.setText(R.string.bind_phone);
        // Html.fromHtml renders the number in the given color inside the prompt; phone has to be
        // read before initView runs, which onCreate ensures.
        tv_bind_phone_next_prompt.setText(Html.fromHtml("已向手机号<font color='#EB9981'>" + phone + "</font>发送短信验证码"));
    }

    /**
     * 请求发送短信验证码
     */
    private void getCode() {
        HttpManager httpManager = HttpManager.getInstance();
        // The SimpleApi supplies the base URL and the request, and its result is delivered to
        // codeListener with this activity as context.
        SimpleApi<String> simpleApi = new SimpleApi<String>(codeListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://login.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                // Only the mobile number is sent; codeListener uses the reply only to start the
                // countdown.
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("mobile",phone);
                return methods.getSMSCode(build.getParmsRequestBody(false));
            }
        };
        httpManager.doHttpDeal(simpleApi, this);
    }

    @OnClick({R.id.iv_top_common_return, R.id.tv_bind_phone_next_get, R.id.tv_bind_phone_next_sure})
    public void onClick(View view) {
        // The code is read and trimmed on every click, but only the confirm branch uses it.
        code = et_bind_phone_next_code.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.tv_bind_phone_next_get:
                // The button is disabled before the request so it cannot be pressed again while
                // waiting. onError turns it back on, and on success the countdown keeps it off
                // until the count ends.
                if (!Tools.isFastClick()) {
                    tv_bind_phone_next_get.setEnabled(false);
                    getCode();
                }
                break;
            case R.id.tv_bind_phone_next_sure:
                // An empty code is rejected here with a toast; the code is not otherwise checked
                // before it is submitted.
                if (TextUtils.isEmpty(code)) {
                    et_bind_phone_next_code.requestFocus();
                    ToastUtils.showToast(getResources().getString(R.string.input_validation_code));
                } else {
                    if (!Tools.isFastClick()) {
                        thirdLogin();
                    }
                }
                break;
        }
    }

    /**
     * 验证码监听器
     */
    HttpOnNextListener<String> codeListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String s) {
            // Message 0 starts the countdown: the first tick runs at once and each later tick
            // schedules the next one.
            codeHandler.sendEmptyMessage(0);
        }

        @Override
        public void onError(ErrorInfo error) {
            super.onError(error);
            // On failure the button is turned back on so the user can ask again, since no
            // countdown was started.
            tv_bind_phone_next_get.setEnabled(true);
            ToastUtils.showToast(error.getError());
        }
    };

    /**
     * 第三方登录
     */
    private void thirdLogin() {
        HttpManager httpManager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(thirdLoginListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://login.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                // The five values sent are the phone and code from this screen plus the nickname,
                // avatar and openId carried over from BindPhoneActivity.
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("mobile", phone);
                build.addParam("userName", userName);
                build.addParam("code", code);
                build.addParam("headPhotoPath", userIcon);
                build.addParam("openId", openId);
                return methods.registerThird(build.getParmsRequestBody(false));
            }
        };
        httpManager.doHttpDeal(simpleApi, this);
    }

    /**
     * 第三方登录监听器
     */
    HttpOnNextListener<String> thirdLoginListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            DebugUtility.showLog("第三方登录成功");
            // The String result is parsed into ThirdLoginResult, and the token and userId pass
            // through Tools.getTextData before they are saved.
            ThirdLoginResult thirdLoginResult = new Gson().fromJson(result, ThirdLoginResult.class);
            MyApplication.instance.saveToken(Tools.getTextData(thirdLoginResult.getData().getToken()));
            MyApplication.instance.saveUser("isLogin", true);
            MyApplication.instance.saveUserInfo("phone", phone);
            MyApplication.instance.saveUserInfo("userId", Tools.getTextData(thirdLoginResult.getData().getUserId()));
            // BindPhoneActivity registered itself with this manager before opening this screen;
            // after finishActivity, this activity finishes as well.
            ActivityPageManager.getInstance().finishActivity();
            BindPhoneNextActivity.this.finish();
        }

        @Override
        public void onError(ErrorInfo error) {
            super.onError(error);
            ToastUtils.showToast(error.getError());
        }
    };

    /**
     * 更新验证码倒计时
     */
    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // count drops before the check. Starting from 60, the first tick shows (59s) and each
            // later tick comes 1000 ms after the one before. About 59 seconds later the tick that
            // reaches 0 restores the label, turns the button back on and resets count to 60 for
            // the next request.
            count--;
            if (count > 0) {
                tv_bind_phone_next_get.setText("(" + count + "s)");
                tv_bind_phone_next_get.setEnabled(false);
                codeHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                tv_bind_phone_next_get.requestFocus();
                count = 60;
                tv_bind_phone_next_get.setText(R.string.get_validation_code);
                tv_bind_phone_next_get.setEnabled(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the queued messages keeps the countdown from touching the views after the
        // activity is gone.
        codeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 跳转方法
     *
     * @param context  上下文对象
     * @param userName 用户昵称
     * @param userIcon 用户头像
     * @param openId   唯一标识
     * @param phone    手机号码
     */
    public static void launch(Activity context, String userName, String userIcon, String openId, String phone) {
        // These keys must match the ones onCreate reads; a non-empty phone makes the new screen
        // request a code at once.
        Intent intent = new Intent(context, BindPhoneNextActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("userIcon", userIcon);
        intent.putExtra("openId", openId);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
