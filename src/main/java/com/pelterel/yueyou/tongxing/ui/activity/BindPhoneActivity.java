/*
 * First step of binding a phone number to a third-party login: it receives a nickname, avatar and
 * openId from launch, lets the user type a mobile number, validates it and passes all four values
 * to BindPhoneNextActivity. launch stores the extras under the keys that onCreate reads back, so
 * the two must stay in step. Before moving on, the activity registers itself with
 * ActivityPageManager, the same manager whose finishActivity the next screen calls after a
 * successful login.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.config.ActivityPageManager;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;

public class BindPhoneActivity extends BaseActivity {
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
     * 手机号码输入框
     */
    @InjectView(R.id.et_bind_phone)
    EditText et_bind_phone;
    /**
     * 下一步
     */
    @InjectView(R.id.tv_bind_phone_next)
    TextView tv_bind_phone_next;
    //用户昵称
    private String userName;
    //用户头像
    private String userIcon;
    //用户唯一标识id
    private String openId;
    //手机号码
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KITKAT and later the status bar is made translucent so the layout can draw under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_bind_phone);
        // Injection must follow setContentView, because the views are looked up in that layout;
        // initView then relies on them being non-null.
        ButterKnife.inject(this);
        // getStringExtra gives null for any key the starting intent lacks, and such a null is
        // passed on unchanged to the next screen.
        userName = getIntent().getStringExtra("userName");
        userIcon = getIntent().getStringExtra("userIcon");
        openId = getIntent().getStringExtra("openId");
       initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_title.setText(R.string.bind_phone);
    }
    @OnClick({R.id.iv_top_common_return, R.id.tv_bind_phone_next})
    public void onClick(View view) {
        // The input is read and trimmed on every click, including the back icon, so input made
        // only of spaces counts as empty.
        phone = et_bind_phone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;

            case R.id.tv_bind_phone_next:
                // Checks run in order: empty input first, then the format through Tools.isMobile.
                // Each failure moves focus back to the field and shows a toast without leaving the
                // screen.
                if (TextUtils.isEmpty(phone)) {
                    et_bind_phone.requestFocus();
                    ToastUtils.showToast(getResources().getString(R.string.input_phone));
                } else if (!Tools.isMobile(phone)) {
                    et_bind_phone.requestFocus();
                    ToastUtils.showToast(getResources().getString(R.string.input_correct_phone));
                } else {
                    // The next screen opens only when Tools.isFastClick returns false; otherwise
                    // the tap does nothing.
                    if (!Tools.isFastClick()) {
                        // Registered with the same manager whose finishActivity
                        // BindPhoneNextActivity calls once its login request succeeds.
                        ActivityPageManager.getInstance().addActivity(this);
                        BindPhoneNextActivity.launch(this, userName, userIcon, openId, phone);
                    }
                }
                break;
        }
    }

    /**
     * 跳转方法
     * @param context 上下文对象
     * @param userName 用户昵称
     * @param userIcon 用户头像
     * @param openId 唯一标识
     */
    public static void launch(Activity context, String userName, String userIcon, String openId) {
        // These extra keys must match the ones read in onCreate; the fade animations replace the
        // default window transition.
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("userIcon",userIcon);
        intent.putExtra("openId", openId);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
