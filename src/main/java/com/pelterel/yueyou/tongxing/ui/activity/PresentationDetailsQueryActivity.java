/*
 * Shows a paged, pull-to-refresh list of withdrawal records for the time range passed in through
 * launch's intent extras, with totals above the list. onCreate reads the range, sets up the title
 * bar and list, then fetches page 1. onRefresh resets page to 1 on a pull from the top, or
 * advances it on a pull from the bottom, before calling getData. getData builds the request from
 * the current page, the range and the stored userId. The shared listener's onNext or onError then
 * updates the totals, the adapter and the page counter, so page must already hold the requested
 * page when a response arrives.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.pelterel.yueyou.tongxing.adapter.PresentationDetailsAdapter;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.PresentationDetailsResult;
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

import rx.Observable;

public class PresentationDetailsQueryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.tv_top_common_right)
    TextView tv_top_common_right;
    @InjectView(R.id.tv_presentation_query_number)
    TextView tv_presentation_query_number;
    @InjectView(R.id.tv_presentation_query_money)
    TextView tv_presentation_query_money;
    @InjectView(R.id.ptlv_presentation_details_query)
    PullToRefreshListView ptlv_presentation_details_query;

    private ListView lv;
    /**
     * The 1-based page sent as currentPage. It is raised before a load-more request, and onError
     * lowers it again if that request fails or comes back empty.
     */
    private int page = 1;
    /**
     * startTime and endTime come from the intent extras and are sent unchanged with every page
     * request. Each is null if launch was not given it.
     */
    private String startTime;
    private String endTime;
    /**
     * Created on the first non-empty response. Later responses reuse it and change its list in
     * place.
     */
    private PresentationDetailsAdapter presentationDetailsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 仅对4.4以上版本有效
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        this.setContentView(R.layout.activity_presentation_details_query);
        // Must follow setContentView, because the views are looked up in that layout, and must
        // precede initView, which uses the injected fields.
        ButterKnife.inject(this);
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        initView();
        // The first load shows the progress dialog and requests page 1.
        getData(true);
    }

    private void initView() {
        tv_top_common_title.setText(R.string.presentation_details);
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_right.setVisibility(View.VISIBLE);
        tv_top_common_right.setText(R.string.customer_service);
        ptlv_presentation_details_query.setOnRefreshListener(this);
        // BOTH enables a pull from the top to refresh and a pull from the bottom to load more;
        // onRefresh tells them apart with isHeaderShown.
        ptlv_presentation_details_query.setMode(PullToRefreshBase.Mode.BOTH);
        lv = ptlv_presentation_details_query.getRefreshableView();
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @OnClick({R.id.iv_top_common_return, R.id.tv_top_common_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                this.finish();
                break;

            case R.id.tv_top_common_right:
                Intent phoneIntent = new Intent(
                        "android.intent.action.DIAL", Uri.parse("tel:" + "0000-00000000"));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                break;
        }
    }


    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    public static void launch(Activity context, String startTime, String endTime) {

        Intent intent = new Intent(context, PresentationDetailsQueryActivity.class);

        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);

        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    HttpOnNextListener<String> presentationDetailsQueryListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {

            DebugUtility.showLog("page==" + page);

            // Stops the refresh indicator before parsing, so it also stops when the page turns out
            // empty.
            ptlv_presentation_details_query.onRefreshComplete();
            PresentationDetailsResult presentationDetailsResult =
                    new Gson().fromJson(result, PresentationDetailsResult.class);
            // The totals are refreshed from every response, including ones whose list is empty.
            tv_presentation_query_number.setText("总提现数: " +
                            Tools.getTextData(presentationDetailsResult.getData().getTotalResult())
            );
            tv_presentation_query_money.setText("总提现金额: " +
                            Tools.getFormatMoney(presentationDetailsResult.getData().getTotalFee()) + "元"

            );
            // An empty page 3 goes to onError with page above 1: page drops back to 2 and a toast
            // appears. An empty page 1 clears the list and shows the empty-state view.
            if (presentationDetailsResult.isEmpty()) {
                if (page > 1) {
                    onError(new ErrorInfo("没有更多数据", -2007));
                } else {
                    onError(new ErrorInfo("暂时没有提现记录", -2008));
                }
            } else {
                // The first non-empty response creates the adapter. After that, a page above 1
                // appends to the list, and page 1 replaces its contents.
                if (presentationDetailsAdapter == null) {
                    presentationDetailsAdapter = new PresentationDetailsAdapter(PresentationDetailsQueryActivity.this, presentationDetailsResult.getData().getPage());
                    lv.setAdapter(presentationDetailsAdapter);
                } else {
                    if (page > 1) {
                        presentationDetailsAdapter.getData().addAll(presentationDetailsResult.getData().getPage());
                    } else {
                        presentationDetailsAdapter.getData().clear();
                        presentationDetailsAdapter.getData().addAll(presentationDetailsResult.getData().getPage());
                    }
                    presentationDetailsAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            // Runs both for request failures and for empty results, which onNext sends here
            // directly.
            super.onError(e);

            ptlv_presentation_details_query.onRefreshComplete();
            // Undoes the increment made in onRefresh, so the next pull from the bottom asks for
            // the same page again.
            if (page > 1) {
                page--;
                ToastUtils.showToast(e.getError());
            } else {
                if (presentationDetailsAdapter != null) {
                    presentationDetailsAdapter.getData().clear();
                    presentationDetailsAdapter.notifyDataSetChanged();
                }
                if (ptlv_presentation_details_query != null) {
                    ptlv_presentation_details_query.showError(R.mipmap.common_stroke_empty_img, e.getError(), "");
                } else {
                    ToastUtils.showToast(e.getError());
                }
            }
        }
    };

    /**
     * isShowDialog is true for the first load and for a refresh from the top, and false for a
     * load-more pull from the bottom.
     */
    private void getData(final boolean isShowDialog) {
        SimpleApi<String> api = new SimpleApi<String>(presentationDetailsQueryListener, this) {
            @Override
            protected void init() {
                setShowProgress(isShowDialog);

                setBaseUrl("https://www.server.example:8080/p/order/pay/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                // page is read when the request is built, so callers must set it before calling
                // getData.
                build.addParam("currentPage", page + "");
                build.addParam("startTime", startTime);
                build.addParam("endTime", endTime);
                // Takes userId from the application's stored user preferences, falling back to an
                // empty string if none is stored.
                build.addParam("userId", MyApplication.instance.userInfoSp.getString("userId",
                        ""));
                return methods.withdrawalsPage(build.getParmsRequestBody(true));
            }
        };

        HttpManager manager = HttpManager.getInstance();
        manager.doHttpDeal(api, this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The labels are reset on every pull, and the last-updated stamp is the current time.
        ptlv_presentation_details_query.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_presentation_details_query.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_presentation_details_query.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
        // A pull from the top restarts at page 1, and a pull from the bottom fetches the next page
        // without the progress dialog.
        if (refreshView.isHeaderShown()) {
            page = 1;
            getData(true);
        } else {
            page++;
            getData(false);
        }
    }
}
