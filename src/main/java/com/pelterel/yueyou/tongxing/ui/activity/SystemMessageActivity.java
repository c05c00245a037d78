/*
 * Lists the system messages kept in the application's dao. onCreate binds the views, then sets up
 * the top bar. It then either shows the list, backed by an adapter over all messages, and marks
 * unread messages as read, or hides the list and shows the empty layout when there are none. The
 * return button finishes the activity.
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
import com.pelterel.yueyou.tongxing.adapter.SystemMessageAdapter;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;
import com.pelterel.yueyou.tongxing.view.MyListView;

public class SystemMessageActivity extends BaseActivity {
    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.mlv_system_message)
    MyListView mlv_system_message;
    @InjectView(R.id.ll_system_message_empty)
    LinearLayout ll_system_message_empty;


    private SystemMessageAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_system_message);
        ButterKnife.inject(this);
        initView();
        // The message list is fetched here for the size check and again at adapter creation.
        if (MyApplication.instance.dao.getAllMessage().size()>0){
            mlv_system_message.setVisibility(View.VISIBLE);
            ll_system_message_empty.setVisibility(View.GONE);
            if (adapter==null){
                adapter=new SystemMessageAdapter(SystemMessageActivity.this,MyApplication.instance.dao.getAllMessage());
                mlv_system_message.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
            // Runs only when at least one message exists, after the list has been handed to the
            // adapter.
            MyApplication.instance.dao.changeAllNoReadMessage();
        }else {
            // With no messages the list is hidden and the empty layout shown instead.
            mlv_system_message.setVisibility(View.GONE);
            ll_system_message_empty.setVisibility(View.VISIBLE);
        }
    }

    private void initView(){
        // Makes the return arrow visible and puts the system message title in the top bar.
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_title.setText(R.string.system_message);
    }

    @OnClick({R.id.iv_top_common_return})
    public void onClick(View view) {
        // Only the return button is handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
        }
    }

}
