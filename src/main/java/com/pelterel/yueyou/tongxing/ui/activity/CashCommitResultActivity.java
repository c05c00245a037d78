/*
 * Result screen titled with the apply_for_cash string. Its back icon closes it, and a
 * customer-service text in the top bar opens the phone dialer with a fixed number. launch starts
 * it with no extras and a fade transition. Whenever it is destroyed, it calls setChanged with
 * update_mine on the application's userInfo.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseFragmentActivity;

public class CashCommitResultActivity extends BaseFragmentActivity {
    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    /**
     * 标题
     */
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    /**
     * 客服
     */
    @InjectView(R.id.tv_top_common_right)
    TextView tv_top_common_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_cash_commit_result);
        ButterKnife.inject(this);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tv_top_common_title.setText(R.string.apply_for_cash);
        iv_top_common_return.setVisibility(View.VISIBLE);
        // The right-hand text is made visible and given its label here; the title and the back
        // icon are set up the same way.
        tv_top_common_right.setVisibility(View.VISIBLE);
        tv_top_common_right.setText(R.string.customer_service);
    }

    @OnClick({R.id.iv_top_common_return, R.id.tv_top_common_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.tv_top_common_right:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0100-55500000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * Passes no data, since the screen shows only fixed strings.
     */
    public static void launch(Activity context ) {
        Intent intent = new Intent(context, CashCommitResultActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether the user left through the back icon or in any other way,
        // so setChanged is called each time this screen closes.
        MyApplication.instance.userInfo.setChanged("update_mine");
    }
}
