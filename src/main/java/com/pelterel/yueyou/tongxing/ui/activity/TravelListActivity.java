/*
 * Shows trips between a start and a target place for one chosen day, fetched page by page from a
 * trip-page service. onCreate copies the search criteria from the Intent extras written by launch.
 * getData then relabels the header and posts the query, and viewLineListListener fills, replaces
 * or appends to the adapter, passing empty results to its own onError. Two fields are shared by
 * every path: page, the server page to request, and count, the day offset from today kept between
 * 0 and countSize. Reloads also come from pull gestures, from a result with request code 100, and
 * from the application's userInfo observable sending "update_travel_list".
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.TravelListAdapter;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.ViewLineResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.StringUtil;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Observer;

import rx.Observable;

/**
 * Description： 行程列表
 */
public class TravelListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, Observer {

    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.tv_travel_list_start)
    TextView tv_travel_list_start;
    @InjectView(R.id.tv_travel_list_target)
    TextView tv_travel_list_target;
    @InjectView(R.id.ptlv_travel_list_list)
    PullToRefreshListView ptlv_travel_list_list;
    @InjectView(R.id.ll_travel_list_before)
    LinearLayout ll_travel_list_before;
    @InjectView(R.id.iv_travel_list_before)
    ImageView iv_travel_list_before;
    @InjectView(R.id.tv_travel_list_before)
    TextView tv_travel_list_before;
    @InjectView(R.id.tv_travel_list_time)
    TextView tv_travel_list_time;
    @InjectView(R.id.ll_travel_list_after)
    LinearLayout ll_travel_list_after;
    @InjectView(R.id.tv_travel_list_after)
    TextView tv_travel_list_after;
    @InjectView(R.id.iv_travel_list_after)
    ImageView iv_travel_list_after;

    /**
     * Filled from Intent extras in onCreate. The city, region, person and oneDay values go into
     * the request. start, target, person and the four coordinates are passed to the adapter.
     */
    private String start, target, startCity, startRegion, targetCity, targetRegion, person, oneDay, startLatitude, startLongitude, targetLatitude, targetLongitude;
    private TravelListAdapter travelListAdapter;
    /**
     * page is 1-based and is reset to 1 whenever the list must be rebuilt. onClick keeps count
     * within 0..countSize, so seven days (offsets 0 to 6) can be browsed.
     */
    private int page = 1, count = 0, countSize=6;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a translucent status bar only on API 19 and above, where that flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_travel_list);
        // Runs the generated injector, so it must follow setContentView or the required-view
        // lookups fail.
        ButterKnife.inject(this);
        start = getIntent().getStringExtra("start");
        target = getIntent().getStringExtra("target");
        startCity = getIntent().getStringExtra("startCity");
        startRegion = getIntent().getStringExtra("startRegion");
        targetCity = getIntent().getStringExtra("targetCity");
        targetRegion = getIntent().getStringExtra("targetRegion");
        // Strips the "人" suffix so only the number text is sent as passagerCount; for example "3人"
        // becomes "3". The extra must be present, because replace is called on it directly.
        person = getIntent().getStringExtra("person").replace("人", "");
        oneDay = getIntent().getStringExtra("oneDay");
        startLatitude = getIntent().getStringExtra("startLatitude");
        startLongitude = getIntent().getStringExtra("startLongitude");
        targetLatitude = getIntent().getStringExtra("targetLatitude");
        targetLongitude = getIntent().getStringExtra("targetLongitude");
        initView();
        // First load: page 1, count 0 (today), with the progress dialog.
        getData(true);
        // Registers for userInfo notifications handled in update. The matching deleteObserver is
        // in onDestroy.
        MyApplication.instance.userInfo.addObserver(this);
    }

    private void initView() {
        tv_top_common_title.setText(R.string.travel_list);
        iv_top_common_return.setVisibility(View.VISIBLE);
        ptlv_travel_list_list.setOnRefreshListener(this);
        // BOTH enables pull-down and pull-up. onRefresh tells them apart by which end is shown.
        ptlv_travel_list_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv = ptlv_travel_list_list.getRefreshableView();
    }

    /**
     * Left-pads values below 10 with a zero: 7 gives "07" and 12 gives "12". Larger values, such
     * as four-digit years, pass through unchanged.
     */
    private String formatTime(int value) {
        String text;
        if (value < 10) {
            text = "0" + value;
        } else {
            text = "" + value;
        }
        return text;
    }

    /**
     * Expects Calendar.DAY_OF_WEEK % 7. Saturday (7) becomes 0, Sunday (1) stays 1 and Monday (2)
     * stays 2. Any value outside 0..6 yields an empty label.
     */
    private String formatWeekText(int value) {
        String text = "";
        switch (value) {
            case 0:
                text = "周六";
                break;
            case 1:
                text = "周日";
                break;
            case 2:
                text = "周一";
                break;
            case 3:
                text = "周二";
                break;
            case 4:
                text = "周三";
                break;
            case 5:
                text = "周四";
                break;
            case 6:
                text = "周五";
                break;
        }
        return text;
    }

    @OnClick({R.id.iv_top_common_return, R.id.ll_travel_list_before, R.id.ll_travel_list_after})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.ll_travel_list_before:
                // Taps that Tools.isFastClick flags are ignored entirely. Otherwise the arrows are
                // restyled even when count is already at its limit and nothing reloads.
                if (!Tools.isFastClick()) {
                    if (count > 0) {
                        count--;
                        // A different day means a different result set, so paging restarts at 1
                        // before the reload.
                        page = 1;
                        getData(true);
                    }
                    DebugUtility.showLog("count==" + count);
                    resetBeforeAndAfter();
                }
                break;
            case R.id.ll_travel_list_after:
                if (!Tools.isFastClick()) {
                    // From count 5 a tap moves to 6 and reloads. At 6 (countSize) the tap changes
                    // nothing but the arrow styling.
                    if (count < countSize) {
                        count++;
                        page = 1;
                        getData(true);
                    }
                    DebugUtility.showLog("count==" + count);
                    resetBeforeAndAfter();
                }
                break;
        }
    }

    /**
     * Greys out the arrow that can go no further.
     */
    private void resetBeforeAndAfter() {
        // At count 0 the back arrow and its label turn grey, and at countSize the forward ones do.
        // Any offset in between shows both arrows black.
        if (count == 0) {
            iv_travel_list_before.setImageResource(R.mipmap.arrow_left_gray);
            iv_travel_list_after.setImageResource(R.mipmap.arrow_right_black);
            tv_travel_list_before.setTextColor(getResources().getColor(R.color.release_itinerary_gray2));
            tv_travel_list_after.setTextColor(getResources().getColor(R.color.main_black));
        } else if (count == countSize) {
            iv_travel_list_before.setImageResource(R.mipmap.arrow_left_black);
            iv_travel_list_after.setImageResource(R.mipmap.arrow_right_gray);
            tv_travel_list_before.setTextColor(getResources().getColor(R.color.main_black));
            tv_travel_list_after.setTextColor(getResources().getColor(R.color.release_itinerary_gray2));
        } else {
            iv_travel_list_before.setImageResource(R.mipmap.arrow_left_black);
            iv_travel_list_after.setImageResource(R.mipmap.arrow_right_black);
            tv_travel_list_before.setTextColor(getResources().getColor(R.color.main_black));
            tv_travel_list_after.setTextColor(getResources().getColor(R.color.main_black));
        }
    }

    /**
     * Relabels the header from the current criteria and count on every call, then builds and sends
     * a request whose response goes to viewLineListListener. isShowDialog only controls the
     * progress indicator.
     */
    private void getData(final boolean isShowDialog) {
        // A region that is empty or contains "全部" is left out, so the label shows the city alone.
        // The request applies the same test, so the label and the query agree.
        if (!TextUtils.isEmpty(startRegion) && !startRegion.contains("全部")) {
            tv_travel_list_start.setText(Tools.getTextData(startCity + startRegion));
        } else {
            tv_travel_list_start.setText(Tools.getTextData(startCity));
        }
        if (!TextUtils.isEmpty(targetRegion) && !targetRegion.contains("全部")) {
            tv_travel_list_target.setText(Tools.getTextData(targetCity + targetRegion));
        } else {
            tv_travel_list_target.setText(Tools.getTextData(targetCity));
        }
        tv_travel_list_time.setText(Tools.getTextData(getFormatStartTime()));
        HttpManager manager = HttpManager.getInstance();
        // The anonymous SimpleApi supplies the progress flag and base URL in init, and in
        // getApiService the parameter set passed to HttpService.tripPage.
        SimpleApi<String> api = new SimpleApi<String>(viewLineListListener, this) {
            @Override
            protected void init() {
                setShowProgress(isShowDialog);
                setBaseUrl("https://trip-server.example:8080/p/trip/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build buidler = HttpPrarmsUtils.create();
                buidler.addParam("startCity", startCity);
                // Region parameters are added only when set and not the "全部" choice. The city
                // parameters are always added.
                if (!TextUtils.isEmpty(startRegion) && !startRegion.contains("全部")) {
                    buidler.addParam("startRegion", startRegion);
                }
                buidler.addParam("endCity", targetCity);
                if (!TextUtils.isEmpty(targetRegion) && !targetRegion.contains("全部")) {
                    buidler.addParam("endRegion", targetRegion);
                }
                // The start date comes from getStartTime, so the queried day follows count just as
                // the header label does.
                buidler.addParam("startTime", getStartTime());
                buidler.addParam("passagerCount", person);
                buidler.addParam("currentPage", page + "");
                buidler.addParam("oneDay", oneDay);
                return methods.tripPage(buidler.getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * Adds count days (count × 86400, e.g. 172800 for count 2) to Tools.getRealTimeSecond, then
     * formats it through StringUtil as zero-padded year-month-day, e.g. month 3 and day 9 become
     * "-03-09".
     */
    private String getStartTime() {
        String currSecond = "";
        long currSecond1 = Tools.getRealTimeSecond();
        long currSecond2 = currSecond1 + (count * 86400L);
        currSecond = currSecond2 + "";
        String year = StringUtil.formatDatetimeYear(currSecond) + "";
        String month = StringUtil.formatDatetimeMonth(currSecond) + "";
        String day = StringUtil.formatDatetimeDay(currSecond) + "";
        String time = formatTime(Integer.parseInt(year)) + "-" + formatTime(Integer.parseInt(month)) + "-" + formatTime(Integer.parseInt(day));
        return time;
    }

    /**
     * Uses the same day offset as getStartTime but builds the display form "MM月dd日 ( weekday )".
     * The weekday comes from the full datetime string parsed by getTextOfWeek.
     */
    private String getFormatStartTime() {
        String currSecond = "";
        long currSecond1 = Tools.getRealTimeSecond();
        long currSecond2 = currSecond1 + (count * 86400L);
        currSecond = currSecond2 + "";
        DebugUtility.showLog("currSecond==" + currSecond);
        String month = StringUtil.formatDatetimeMonth(currSecond) + "";
        String day = StringUtil.formatDatetimeDay(currSecond) + "";
        String time = formatTime(Integer.parseInt(month)) + "月" + formatTime(Integer.parseInt(day)) + "日 ( " + getTextOfWeek(StringUtil.formatDatetimeSecond(currSecond)) + " )";
        return time;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string. If parsing fails the exception is swallowed and the
     * calendar keeps the current time, so the current weekday is returned.
     */
    public String getTextOfWeek(String currSecond) {
        String time = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(currSecond));
        } catch (ParseException e) {
        }
        // The % 7 turns Saturday's 7 into 0, which is the numbering formatWeekText expects.
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK) % 7;
        time = formatWeekText(dayWeek);
        return time;
    }

    /**
     * Packs the twelve criteria under the exact keys onCreate reads. person must not be null,
     * since onCreate calls replace on it.
     */
    public static void launch(Activity context, String start, String target, String startCity, String startRegion, String targetCity, String targetRegion, String person, String oneDay, String startLatitude, String startLongitude, String targetLatitude, String targetLongitude) {
        Intent intent = new Intent(context, TravelListActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("target", target);
        intent.putExtra("startCity", startCity);
        intent.putExtra("startRegion", startRegion);
        intent.putExtra("targetCity", targetCity);
        intent.putExtra("targetRegion", targetRegion);
        intent.putExtra("person", person);
        intent.putExtra("oneDay", oneDay);
        intent.putExtra("startLatitude", startLatitude);
        intent.putExtra("startLongitude", startLongitude);
        intent.putExtra("targetLatitude", targetLatitude);
        intent.putExtra("targetLongitude", targetLongitude);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Handles every trip-page response. The JSON is parsed with Gson into ViewLineResult, and
     * empty results are sent through this listener's own onError.
     */
    HttpOnNextListener<String> viewLineListListener = new HttpOnNextListener<String>() {

        @Override
        public void onNext(String result) {
            DebugUtility.showLog("page==" + page);
            // Ends the pull animation before any parsing, so it stops for empty results too.
            ptlv_travel_list_list.onRefreshComplete();
            ViewLineResult viewLineResult = new Gson().fromJson(result, ViewLineResult.class);
            // An empty later page means no more data, while an empty first page means no trips for
            // the day. Both go through onError, which rolls page back or shows the empty view.
            if (viewLineResult.isEmpty()) {
                if (page > 1) {
                    onError(new ErrorInfo("没有更多数据", -2007));
                } else {
                    onError(new ErrorInfo("暂时没有搜索到行程", -2008));

                }
            } else {
                // The first non-empty result creates the adapter with the search context. After
                // that, page 1 replaces the list contents and later pages append to it.
                if (travelListAdapter == null) {
                    travelListAdapter = new TravelListAdapter(TravelListActivity.this, viewLineResult.getData().getPage(), start, target, person, startLatitude, startLongitude, targetLatitude, targetLongitude);
                    lv.setAdapter(travelListAdapter);
                } else {
                    if (page > 1) {
                        travelListAdapter.getData().addAll(viewLineResult.getData().getPage());
                    } else {
                        travelListAdapter.getData().clear();
                        travelListAdapter.getData().addAll(viewLineResult.getData().getPage());
                    }
                    travelListAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(ErrorInfo error) {
            super.onError(error);
            ptlv_travel_list_list.onRefreshComplete();
            // A failed or empty load-more decrements page so the next pull-up asks for the same
            // page again. For example, page 3 returning empty sets page back to 2 and shows a
            // toast.
            if (page > 1) {
                page--;
                ToastUtils.showToast(error.getError());
            } else {
                // On a first-page failure the existing list is cleared and the error view shows an
                // image, the message and a hint line.
                if (travelListAdapter != null) {
                    travelListAdapter.getData().clear();
                    travelListAdapter.notifyDataSetChanged();
                }
                if (ptlv_travel_list_list != null) {
                    ptlv_travel_list_list.showError(R.mipmap.travel_list_empty, error.getError(), "看看后一天的吧");
                } else {
                    ToastUtils.showToast(error.getError());
                }
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Refreshes the loading labels on each pull and stamps the last-updated text with the
        // current time.
        ptlv_travel_list_list.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_travel_list_list.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_travel_list_list.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
        // A pull-down restarts from page 1 with the dialog. A pull-up requests the next page
        // without it.
        if (refreshView.isHeaderShown()) {
            page = 1;
            getData(true);
        } else {
            page++;
            getData(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 triggers a silent reload, from page 1.
        if (requestCode == 100) {
            page = 1;
            getData(false);
        }
    }

    @Override
    public void update(java.util.Observable observable, Object data) {
        // Only this message triggers a reload, which restarts at page 1 on the currently selected
        // day. data must not be null for equals to be called.
        if (data.equals("update_travel_list")) {
            page = 1;
            getData(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the application-wide userInfo stops calling update on this finished
        // activity and no longer holds a reference to it.
        MyApplication.instance.userInfo.deleteObserver(this);
    }
}
