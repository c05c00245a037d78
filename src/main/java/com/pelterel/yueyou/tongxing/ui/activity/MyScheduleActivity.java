/*
 * Shows the user's trips in a pull-to-refresh list, split into in-progress and finished groups.
 * onCreate binds the views, sets up the list and requests page 1. The responses arrive in
 * myScheduleListListener, which sorts the rows into two lists that a single adapter shows. The
 * shared page field ties the parts together: onRefresh and update set it before getData, getData
 * sends it as currentPage, and onError moves it back after a later page fails. Each update notice
 * from the app-wide user info that asks for a schedule update reloads page 1 until onDestroy
 * unregisters the activity.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.MyScheduleAdapter;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.MyScheduleResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Observer;

import rx.Observable;

/**
 * 我的行程
 */
public class MyScheduleActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, Observer{

    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.ptlv_my_schedule)
    PullToRefreshListView ptlv_my_schedule;
    /**
     * Inner list of ptlv_my_schedule, taken in initView and used by onNext to attach the adapter.
     */
    private ListView lv;
    private MyScheduleAdapter myScheduleAdapter;
    /**
     * These two lists are filled in place and handed to the adapter. Page 1 clears them, and later
     * pages append to them.
     */
    private ArrayList<MyScheduleResult.Data> conductData = new ArrayList<>();
    private ArrayList<MyScheduleResult.Data> completeData = new ArrayList<>();
    /**
     * One-based number of the page requested last. It starts at 1 for the first load.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.fragment_home_order);
        // Binding must come before initView, which uses the injected views. initView also sets lv,
        // which onNext needs before it can attach the adapter.
        ButterKnife.inject(this);
        initView();
        getData(true);
        MyApplication.instance.userInfo.addObserver(this);
    }

    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_title.setText(R.string.my_schedule);
        ptlv_my_schedule.setOnRefreshListener(this);
        // BOTH allows pulls at the header and at the footer. onRefresh tells them apart.
        ptlv_my_schedule.setMode(PullToRefreshBase.Mode.BOTH);
        lv = ptlv_my_schedule.getRefreshableView();
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void getData(boolean isShowDialog) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(myScheduleListListener, this) {
            @Override
            protected void init() {
                // A header pull shows the progress dialog, while a footer pull or an update notice
                // loads quietly.
                setShowProgress(isShowDialog);
                setBaseUrl("https://api.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                // The userId comes from the shared preferences and is empty when none is stored.
                build.addParam("userId", MyApplication.userInfoSp.getString("userId", ""));
                // The page is read when the request body is built, so callers must set it before
                // getData.
                build.addParam("currentPage", "" + page);
                return methods.orderPage(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(api, this);
    }

    HttpOnNextListener<String> myScheduleListListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            DebugUtility.showLog("page=="+page);
            ptlv_my_schedule.onRefreshComplete();
            MyScheduleResult result = new Gson().fromJson(t, MyScheduleResult.class);
            // An empty later page goes to onError, which steps page back. For example, if pages 1
            // and 2 are loaded and a footer pull asks for page 3 and finds it empty, page returns
            // to 2.
            if (result.isEmpty()) {
                if(page>1) {
                    onError(new ErrorInfo("没有更多数据",-2007));
                }else {
                    onError(new ErrorInfo("您还没有行程",-2008));
                }
            } else {
                // Page 1 replaces the rows shown; a later page adds to them.
                if (page == 1) {
                    conductData.clear();
                    completeData.clear();
                }
                for (int i = 0; i < result.getData().size(); i++) {
                    // Status "0", "1" or "3" (unpaid) counts as in progress. Any other value, or null,
                    // counts as finished. For example, statuses 0, 2, null, 1 give two in-progress rows and
                    // two finished rows.
                    if(result.getData().get(i).getStatus()!=null){
                        if (result.getData().get(i).getStatus().equals("0") || result.getData().get(i).getStatus().equals("1") || result.getData().get(i).getStatus().equals("3")) {
                            conductData.add(result.getData().get(i));
                        } else {
                            completeData.add(result.getData().get(i));
                        }
                    }else {
                        completeData.add(result.getData().get(i));
                    }
                }

                DebugUtility.showLog("conductData==" + conductData.size() + " completeData==" + completeData.size());
                // The adapter is created on the first result that has rows. After that, the same
                // two lists are set on it again and it is told to redraw.
                if (myScheduleAdapter == null) {
                    myScheduleAdapter = new MyScheduleAdapter(MyScheduleActivity.this, conductData, completeData);
                    lv.setAdapter(myScheduleAdapter);
                } else {
                    myScheduleAdapter.setConductData(conductData);
                    myScheduleAdapter.setCompleteData(completeData);
                    myScheduleAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // The pull indicator is stopped here as well, because onNext calls onError without
            // stopping it again on empty results.
            ptlv_my_schedule.onRefreshComplete();
            // A failed later page steps page back, so the next footer pull asks for it again.
            if (page > 1) {
                page--;
            }
            if (ptlv_my_schedule != null) {
                // The message comes from the error, so an empty page 1 shows "您还没有行程" with a
                // prompt to book a trip.
                ptlv_my_schedule.showError(R.mipmap.address_empty_img, e.getError(), "快去预约行程吧!");
            }else {
                ToastUtils.showToast(e.getError());
            }
        }
    };

    @OnClick({R.id.iv_top_common_return})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
        }
    }

    public static void launch(Activity context) {
        Intent intent = new Intent(context, MyScheduleActivity.class);
        context.startActivity(intent);
        // Fade animations replace the default transition for the new screen.
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The labels are set on every pull, and the last-updated time is taken when the pull
        // starts.
        ptlv_my_schedule.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_my_schedule.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_my_schedule.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
        // A header pull restarts at page 1, and the page 1 branch in onNext then clears both
        // lists. A footer pull asks for the next page.
        if (refreshView.isHeaderShown()) {
            page = 1;
            getData(true);
        } else {
            page++;
            getData(false);
        }
    }

    @Override
    public void update(java.util.Observable observable, Object o) {
        // Only the message "update_my_schedule" triggers a reload, and it quietly reloads from
        // page 1.
        if (o.equals("update_my_schedule")) {
            page = 1;
            getData(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the observer registered in onCreate, so the destroyed activity gets no more
        // update calls.
        MyApplication.instance.userInfo.deleteObserver(this);
    }

}
