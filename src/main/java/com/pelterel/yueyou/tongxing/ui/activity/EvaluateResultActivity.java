/*
 * Shows a fixed completion message after an evaluation and offers only a return action. onCreate
 * sets the layout, binds views, then sets the title and message. launch opens it with a fade from
 * any activity, and the return icon finishes it; it sends no request and reads no intent extras.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;

/**
 * 点评结果页面
 */

public class EvaluateResultActivity extends BaseActivity {
    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.tv_evaluate_details_result)
    TextView tv_evaluate_details_result;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same API 19 check as the evaluation screen before making the status bar translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_evaluate_details_result);
        // Binding has to follow setContentView so the three ids are found in this layout.
        ButterKnife.inject(this);
        initView();
        getData();
    }

    private void initView() {
        // Reuses the evaluation screen's title string.
        tv_top_common_title.setText(R.string.evaluate_details);
        iv_top_common_return.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_top_common_return)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                this.finish();
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The message is fixed; nothing from the evaluation is passed to this screen.
        tv_evaluate_details_result.setText("完成评价!");
    }

    /**
     * 自己跳转自己
     *
     * @param activty
     */
    public static void launch(Activity activty) {
        Intent intent = new Intent(activty, EvaluateResultActivity.class);
        // Started without a request code, so no result goes back to the caller; the fade override
        // must follow the start call to apply to it.
        activty.startActivity(intent);
        activty.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


}
