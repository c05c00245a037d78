/*
 * Shows the message screen: a header with a back icon and title, a count of stored messages, a
 * time label, and two rows that open the selected-activities and system-message screens. Views are
 * bound first, then filled by initView and getData, and clicks are dispatched by view ID.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity {
    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.ll_msg_selected_activities)
    LinearLayout ll_msg_selected_activities;
    @InjectView(R.id.ll_msg_system_message)
    LinearLayout ll_msg_system_message;
    @InjectView(R.id.tv_msg_curr_time)
    TextView tv_msg_curr_time;
    @InjectView(R.id.tv_message_number)
    TextView tv_message_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_message);
        ButterKnife.inject(this);
        initView();
        getData();
    }

    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_title.setText(R.string.message);
        // The count comes from MyApplication.instance.dao: with three stored messages the label
        // reads "3个消息", and with none it reads "暂无消息".
        if (MyApplication.instance.dao.getAllMessage().size() > 0){
            tv_message_number.setText(MyApplication.instance.dao.getAllMessage().size() + "个消息");
        }else {
            tv_message_number.setText("暂无消息");
        }
    }

    private void getData() {
        // The time label is filled from a fixed string passed through Tools.getTextData, not from
        // the stored messages.
        tv_msg_curr_time.setText(Tools.getTextData("04月01日 10:00"));
    }

    @OnClick({R.id.iv_top_common_return, R.id.ll_msg_selected_activities, R.id.ll_msg_system_message})
    public void onClick(View v) {
        // The return icon closes this screen; each row starts its own activity and leaves this one
        // on the back stack.
        switch (v.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.ll_msg_selected_activities:
                startActivity(SelectedActivitiesActivity.class);
                break;
            case R.id.ll_msg_system_message:
                startActivity(SystemMessageActivity.class);
                break;
        }
    }
}
