/*
 * Shows a paged list of withdrawal records with the total count and total amount above it.
 * onCreate binds the views, sets up a list that can be pulled both ways, and loads page 1. Pulling
 * down resets page to 1 and reloads; pulling up increments page and fetches the next one. Every
 * response goes through presentationDetailsListener, which updates the totals and then replaces or
 * appends the adapter's rows. Empty results are routed into onError, which rolls page back after a
 * failed later page, so the next pull-up retries that same page.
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
import android.widget.LinearLayout;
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
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseFragmentActivity;
import com.pelterel.yueyou.tongxing.view.PresentationDetailsPopupWindows;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import rx.Observable;

/**
 * 提现记录
 */
public class PresentationDetailsActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.tv_top_common_right)
    TextView tv_top_common_right;
    @InjectView(R.id.tv_presentation_details_number)
    TextView tv_presentation_details_number;
    @InjectView(R.id.tv_presentation_details_money)
    TextView tv_presentation_details_money;
    @InjectView(R.id.ll_presentation_details_query)
    LinearLayout ll_presentation_details_query;
    @InjectView(R.id.ptlv_presentation_details)
    PullToRefreshListView ptlv_presentation_details;

    @InjectView(R.id.i_presentation_details)
    View i_presentation_details;
    private PresentationDetailsAdapter presentationDetailsAdapter;
    private PresentationDetailsPopupWindows presentationDetailsPopupWindows;
    /**
     * One-based page number sent as currentPage. onRefresh sets it before each request, and
     * onError decrements it when a page above 1 fails or comes back empty.
     */
    private int page = 1;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag exists only from KitKat on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_presentation_details);
        // Must follow setContentView, because the injector looks views up in the inflated layout.
        // initView and every later step rely on these injected fields.
        ButterKnife.inject(this);
        initView();
        getData(true);
    }

    private void initView() {
        tv_top_common_title.setText(R.string.presentation_details);
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_right.setVisibility(View.VISIBLE);
        tv_top_common_right.setText(R.string.customer_service);
        ptlv_presentation_details.setOnRefreshListener(this);
        // BOTH enables pull-down refresh and pull-up load-more. onRefresh tells the two apart with
        // isHeaderShown.
        ptlv_presentation_details.setMode(PullToRefreshBase.Mode.BOTH);
        lv = ptlv_presentation_details.getRefreshableView();
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @OnClick({R.id.iv_top_common_return, R.id.ll_presentation_details_query, R.id.tv_top_common_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return: // 返回
                finish();
                break;
            case R.id.tv_top_common_right:// 客服
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-0000000"));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                break;
            case R.id.ll_presentation_details_query: // 查询
                // Taps that Tools.isFastClick flags are ignored. The popup is built on first use
                // and reused afterwards, anchored to i_presentation_details.
                if (!Tools.isFastClick()) {
                    if (presentationDetailsPopupWindows == null) {
                        presentationDetailsPopupWindows = new PresentationDetailsPopupWindows(this);
                    }
                    presentationDetailsPopupWindows.showPopupWindow(i_presentation_details);
                }
                break;

        }

    }

    /**
     * Starts this activity from the caller. The fade transition is applied immediately after
     * startActivity, which is where overridePendingTransition takes effect.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, PresentationDetailsActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * isShowDialog controls the progress indicator: true for the first load and for pull-down,
     * false when loading more. The page value is read when getApiService builds the request, so
     * the caller must set page first.
     */
    private void getData(final boolean isShowDialog) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi api = new SimpleApi<String>(presentationDetailsListener, this) {
            @Override
            protected void init() {
                setShowProgress(isShowDialog);
                setBaseUrl("https://shop.example:8080/p/order/pay/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build prams = HttpPrarmsUtils.create();
                prams.addParam("currentPage", page + "");// 页数
                // An empty string is sent when no userId is stored.
                prams.addParam("userId", MyApplication.userInfoSp.getString("userId", ""));
                return methods.withdrawalsPage(prams.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(api, this);
    }

    HttpOnNextListener<String> presentationDetailsListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            DebugUtility.showLog("page==" + page);
            // The refresh indicator is stopped first, so it ends even when this response is passed
            // on to onError below.
            ptlv_presentation_details.onRefreshComplete();
            final PresentationDetailsResult presentationDetailsResult = new Gson().fromJson(result, PresentationDetailsResult.class);
            // The totals are updated from every response, including empty ones, before the rows
            // are examined.
            tv_presentation_details_number.setText("总提现数: " + (Tools.getTextData(presentationDetailsResult.getData().getTotalResult())));
            tv_presentation_details_money.setText("总提现金额: " + Tools.getFormatMoney(presentationDetailsResult.getData().getTotalFee()) + "元");

            // An empty page is treated as an error so that rollback and the empty state are
            // handled in one place. On page 3 the message is 没有更多数据 and onError moves page back to
            // 2. On page 1 the list is cleared and the empty view is shown.
            if (presentationDetailsResult.isEmpty()) {
                if (page > 1) {
                    onError(new ErrorInfo("没有更多数据", -2007));
                } else {
                    onError(new ErrorInfo("暂时没有提现记录", -2008));
                }
            } else {
                // The first non-empty response creates the adapter with that page's rows; later
                // responses reuse the same adapter.
                if (presentationDetailsAdapter == null) {
                    presentationDetailsAdapter = new PresentationDetailsAdapter(PresentationDetailsActivity.this, presentationDetailsResult.getData().getPage());
                    lv.setAdapter(presentationDetailsAdapter);
                } else {
                    // A later page is appended to the rows already shown. Page 1 from a pull-down
                    // clears them first, so a refresh never duplicates items.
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
        public void onError(ErrorInfo errorInfo) {
            super.onError(errorInfo);
            ptlv_presentation_details.onRefreshComplete();
            // Undoes the increment made in onRefresh. For example, a failed page 4 sets page back
            // to 3, keeps the rows already loaded, and only shows a toast.
            if (page > 1) {
                page--;
                ToastUtils.showToast(errorInfo.getError());
            } else {
                // On page 1 the old rows are cleared, so the error view is not shown over stale
                // data.
                if (presentationDetailsAdapter != null) {
                    presentationDetailsAdapter.getData().clear();
                    presentationDetailsAdapter.notifyDataSetChanged();
                }
                if (ptlv_presentation_details != null) {
                    ptlv_presentation_details.showError(R.mipmap.common_stroke_empty_img, errorInfo.getError(), "");
                } else {
                    ToastUtils.showToast(errorInfo.getError());
                }
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull labels are set again on every pull, and the last-updated label shows the
        // current time.
        ptlv_presentation_details.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_presentation_details.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_presentation_details.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
        // A pull-down from the top restarts at page 1 with the progress dialog. Otherwise the user
        // pulled up, and the next page loads without the dialog.
        if (refreshView.isHeaderShown()) {
            page = 1;
            getData(true);
        } else {
            ++page;
            getData(false);
        }
    }
}
