/*
 * Shows a list of selected activities under a title bar with a return arrow. After the views are
 * bound, initView turns off pull-to-refresh and over-scroll, and getData sets up an adapter built
 * from the context alone, so the rows come from the adapter itself. onRefresh updates the loading
 * labels and the page counter, then calls getData, which for an existing adapter only calls
 * notifyDataSetChanged.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.SelectedActivitiesAdapter;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Function : 查看精选活动的界面
 */
public class SelectedActivitiesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Created once in getData and kept for the life of the activity.
     */
    private SelectedActivitiesAdapter selectedActivitiesAdapter;
    @InjectView(R.id.iv_top_common_return) ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title) TextView tv_top_common_title;
    @InjectView(R.id.ptlv_selected_activities) PullToRefreshListView ptlv_selected_activities;
    private ListView lv;
    /**
     * Changed by onRefresh but not passed to the adapter.
     */
    private int page = 1;

    /**
     * setContentView has to come before ButterKnife.inject, and inject before initView, because
     * initView reads the bound views and sets lv, which getData uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_selected_activities);
        ButterKnife.inject(this);
        initView();
        getData();
    }

    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_title.setText(R.string.selected_activities);
        ptlv_selected_activities.setOnRefreshListener(this);
        // With the mode disabled the user cannot trigger onRefresh by pulling.
        ptlv_selected_activities.setMode(PullToRefreshBase.Mode.DISABLED);
        lv = ptlv_selected_activities.getRefreshableView();
        // lv is the ListView wrapped by the pull-to-refresh widget. Over-scroll glow is turned off
        // on it.
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * The first call attaches a new adapter. Any later call only calls notifyDataSetChanged.
     */
    private void getData() {

        if (selectedActivitiesAdapter == null) {
            selectedActivitiesAdapter = new SelectedActivitiesAdapter(this);
            lv.setAdapter(selectedActivitiesAdapter);
        } else {
            selectedActivitiesAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.iv_top_common_return})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
        }

    }

    /**
     * A header pull resets page to 1. Any other pull adds one, so two footer pulls starting from 1
     * give 3. Both paths then call getData.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ptlv_selected_activities.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_selected_activities.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_selected_activities.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
        if (refreshView.isHeaderShown()) {
            page = 1;
            getData();
        } else {
            page ++;
            getData();
        }

    }
}
