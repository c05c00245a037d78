/*
 * Shows a paged list of trips between a start and a target place, lets the user change the
 * departure time and passenger count, and reloads from the server after each change. onCreate
 * reads the search from the launching intent, builds the date, hour, minute and passenger picker
 * data, and calls getData. getData refreshes the header labels and posts the current fields plus
 * page as one request. viewLineListListener parses the reply and either creates the adapter,
 * replaces its rows (page 1) or appends to them (later pages). Pull-to-refresh, both pickers, a
 * result with request code 100 and an "update_view_line" notice from the shared user info each
 * reset or advance page and call getData again.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.ViewLineAdapter;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.model.DateEntity;
import com.pelterel.yueyou.tongxing.bean.model.TimeEntity;
import com.pelterel.yueyou.tongxing.bean.result.ViewLineResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.PersonSelectDialog;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observer;

import rx.Observable;

/**
 * 描    述：搜索结果页面
 */

public class ViewLineActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, Observer {

    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;

    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;

    // 行程搜索列表部分
    @InjectView(R.id.tv_view_line_start)
    TextView tv_view_line_start;
    @InjectView(R.id.tv_view_line_target)
    TextView tv_view_line_target;
    @InjectView(R.id.tv_view_line_time)
    TextView tv_view_line_time;
    @InjectView(R.id.tv_view_line_person)
    TextView tv_view_line_person;
    @InjectView(R.id.iv_view_line_exchange)
    ImageView iv_view_line_exchange;
    @InjectView(R.id.ptlv_view_line_list)
    PullToRefreshListView ptlv_view_line_list;
    /**
     * Inner ListView of the pull-to-refresh widget; the adapter is set on it when the first
     * non-empty result arrives.
     */
    private ListView lv;
    /**
     * Created in the first non-empty response and null until then, which is why the person picker
     * and the error path check it before use.
     */
    private ViewLineAdapter viewLineAdapter;
    // 行程搜索列表部分

    private String start;
    /**
     * start and target are plain labels passed unchanged to the adapter. The city and region
     * fields below drive the header text and the request.
     */
    private String target;
    private String startCity;
    private String startRegion;
    private String targetCity;
    private String targetRegion;
    /**
     * Header label for the chosen departure, shown as-is in tv_view_line_time.
     */
    private String time;
    /**
     * Passenger count as digits only; each assignment strips the 人 suffix before storing.
     */
    private String person;
    /**
     * Departure sent to the server: year-month-day for a whole-day search, or the same with
     * hour:minute:00 appended. It is left out of the request when empty.
     */
    private String startTime;
    /**
     * "1" when the search covers the whole chosen day and "0" when it starts at a set hour and
     * minute; sent as-is.
     */
    private String oneDay;
    private String startLatitude;
    private String startLongitude;
    private String targetLatitude;
    private String targetLongitude;

    /**
     * Current 1-based result page. A header pull and each picker choice reset it to 1, a footer
     * pull adds one, and a failed later page rolls it back.
     */
    private int page = 1;

    private Calendar c;
    /**
     * Picker sizes: 7 days from today, 1 to 9 passengers, minutes in 12 steps of 5, and 24 hours.
     */
    private int dateSize = 7;
    private int personSize = 9;
    private int minuteSize = 12;
    private int hourSize = 24;
    private ArrayList<DateEntity> dateList;
    private ArrayList<TimeEntity> minuteList;
    private ArrayList<TimeEntity> hourList;
    private ArrayList<String> personList;
    private ArrayList<ArrayList<TimeEntity>> minuteListIntercept;
    private ArrayList<TimeEntity> hourListIntercept;

    private ArrayList<ArrayList<TimeEntity>> minuteListIntercept1;
    private ArrayList<ArrayList<TimeEntity>> hourListIntercept1;
    private ArrayList<ArrayList<ArrayList<TimeEntity>>> minuteListIntercept2;

    private int currDateIndex = 0;
    private int currPersonIndex = 0;
    private int currHourIndex = 0;
    private int currMinuteIndex = 0;

    /**
     * Initial selection of the time picker. 0,0,0 is the first day at 00点00分, which the select
     * handler treats as a whole-day search.
     */
    private int currStartDateIndex = 0;
    private int currStartHourIndex = 0;
    private int currStartMinuteIndex = 0;

    private OptionsPickerView startTimeOptions;
    private OptionsPickerView personSelectOptions;
    private PersonSelectDialog personSelectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent so the layout can draw beneath
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_view_line);
        // Must follow setContentView and come before initView, which uses the injected views.
        ButterKnife.inject(this);
        start = getIntent().getStringExtra("start");
        target = getIntent().getStringExtra("target");
        startCity = getIntent().getStringExtra("startCity");
        startRegion = getIntent().getStringExtra("startRegion");
        targetCity = getIntent().getStringExtra("targetCity");
        targetRegion = getIntent().getStringExtra("targetRegion");
        time = getIntent().getStringExtra("time");
        person = getIntent().getStringExtra("person");
        // Expects the person extra to be present; "3人" becomes "3".
        person = person.replace("人", "");
        startTime = getIntent().getStringExtra("startTime");
        oneDay = getIntent().getStringExtra("oneDay");
        startLatitude = getIntent().getStringExtra("startLatitude");
        startLongitude = getIntent().getStringExtra("startLongitude");
        targetLatitude = getIntent().getStringExtra("targetLatitude");
        targetLongitude = getIntent().getStringExtra("targetLongitude");
        initView();
        // First load shows the progress dialog, with page still at 1.
        getData(true);
        // Registers for notices from the shared user info; onDestroy removes this registration.
        MyApplication.instance.userInfo.addObserver(this);
    }

    private void initView() {
        tv_top_common_title.setText(R.string.book_line);
        iv_top_common_return.setVisibility(View.VISIBLE);
        // 行程搜索列表部分
        ptlv_view_line_list.setOnRefreshListener(this);
        // BOTH enables a header pull (reload page 1) and a footer pull (next page), which
        // onRefresh tells apart.
        ptlv_view_line_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv = ptlv_view_line_list.getRefreshableView();
        // 行程搜索列表部分

        c = Calendar.getInstance();
        dateList = new ArrayList<>();
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();

        hourListIntercept = new ArrayList<>();
        hourListIntercept1 = new ArrayList<>();
        minuteListIntercept = new ArrayList<>();
        minuteListIntercept1 = new ArrayList<>();
        minuteListIntercept2 = new ArrayList<>();

        // Current time in seconds since the epoch, used as the base for each day's timestamp.
        long totalTime = c.getTime().getTime() / 1000;

        // 从今天起连续若干天的日期
        for (int i = 0; i < dateSize; i++) {
            DateEntity date = new DateEntity();
            // Each day adds i × 86400 seconds to the base, so i = 2 is 172800 seconds ahead. Year,
            // month and day are padded to two digits by formatTime and tagged 年, 月 and 日.
            date.setYear(formatTime(StringUtil.formatDatetimeYear(totalTime + i * 24 * 60 * 60L + "")) + "年");
            date.setMonth(formatTime(StringUtil.formatDatetimeMonth(totalTime + i * 24 * 60 * 60L + "")) + "月");
            date.setDay(formatTime(StringUtil.formatDatetimeDay(totalTime + i * 24 * 60 * 60L + "")) + "日");
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so adding the offset and taking
            // mod 7 gives the index formatWeekText expects. A Friday (6) plus 1 gives 7 % 7 = 0,
            // which is 周六.
            date.setWeek(formatWeekText((c.get(Calendar.DAY_OF_WEEK) + i) % 7) + "");
            dateList.add(date);
        }
        for (int i = 0; i < hourSize; i++) {
            TimeEntity time = new TimeEntity();
            time.setStartTime(formatTime(i) + "点");
            hourList.add(time);
        }
        for (int i = 0; i < minuteSize; i++) {
            TimeEntity time = new TimeEntity();
            // Minutes go in 5-minute steps, so index 0 gives "00分" and index 11 gives "55分".
            time.setStartTime(formatTime(i * 5) + "分");
            minuteList.add(time);
        }
        personList = new ArrayList<>();
        for (int i = 0; i < personSize; i++) {
            // Labels run from "1人" to "9人"; the picker row plus 1 is the count.
            personList.add((i + 1) + "人");
        }

        // The pickers get flat lists, so the columns are independent and every hour and minute is
        // offered for every day.
        initStartTimeNOptions(dateList, hourList, minuteList);
        initPersonSelectOptions();
    }

    /**
     * Single-digit values get a leading zero, so 5 becomes "05". Values of 10 or more are returned
     * unchanged, so 12 stays "12".
     */
    private String formatTime(int i) {
        String result = "";
        if (i < 10) {
            result = "0" + i;
        } else {
            result = i + "";
        }
        return result;
    }

    // 参数为 (Calendar.DAY_OF_WEEK + 偏移) % 7
    private String formatWeekText(int i) {
        String week = "";
        // Any value outside 0..6 falls to default and returns an empty string.
        switch (i) {
            case 0:
                week = "周六";
                break;
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
            default:
                break;
        }
        return week;
    }

    /**
     * The null checks cover a click that arrives before initView has built the pickers.
     */
    @OnClick({R.id.iv_top_common_return, R.id.tv_view_line_person, R.id.tv_view_line_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return: // 顶部返回按钮
                finish();
                break;
            case R.id.tv_view_line_person: // 人数选择
                if (personSelectOptions != null) {
                    personSelectOptions.show();
                }
                break;
            case R.id.tv_view_line_time:  //时间选择
                if (startTimeOptions != null) {
                    startTimeOptions.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the one-column passenger picker over personList. Its custom layout supplies its own
     * confirm and cancel buttons.
     */
    private void initPersonSelectOptions() {
        personSelectOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the 0-based row, so row 2 gives "3人" and then "3".
                person = personList.get(options1);
                person = person.replace("人", "");
                if (viewLineAdapter != null) {
                    // The adapter is updated directly because it only received person when it was
                    // created.
                    viewLineAdapter.setCurrPerson(person);
                }
                // A new count starts a fresh search from page 1 with the progress dialog.
                page = 1;
                getData(true);
            }
        }).setLayoutRes(R.layout.dialog_person_number_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tv_person_sure = (TextView) v.findViewById(R.id.tv_person_sure);
                TextView tv_person_cancel = (TextView) v.findViewById(R.id.tv_person_cancel);
                tv_person_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current wheel positions to the select listener,
                        // which starts the reload. dismiss then closes the picker.
                        personSelectOptions.returnData();
                        personSelectOptions.dismiss();
                    }
                });
                tv_person_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personSelectOptions.dismiss();
                    }
                });
            }
        }).setTextColorCenter(getResources().getColor(R.color.main_green)).setTextColorOut(Color.GRAY).setDividerColor(getResources().getColor(R.color.main_green)).setContentTextSize(20).isCenterLabel(false).isDialog(false).build();

        personSelectOptions.setNPicker(personList);
    }

    /**
     * Builds the three-column departure picker (day, hour, minute), starting at the currStart
     * indices. Confirming rebuilds startTime, time and oneDay and reloads from page 1.
     */
    private void initStartTimeNOptions(final ArrayList<DateEntity> dateList, final ArrayList<TimeEntity> hourList, final ArrayList<TimeEntity> minuteList) {
        startTimeOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // 选中 00点00分 时按整天查询
                if (option2 == 0 && option3 == 0) {
                    // Whole-day case: year, month and day lose their suffixes and are joined with
                    // hyphens. The label keeps only month and day, followed by two spaces.
                    startTime = dateList.get(option1).getYear().replace("年", "") + "-" + dateList.get(option1).getMonth().replace("月", "") + "-" + dateList.get(option1).getDay().replace("日", "");
                    time = dateList.get(option1).getMonth() + dateList.get(option1).getDay() + "  ";
                    oneDay = "1";
                } else {
                    // Set-time case: hour row 8 and minute row 6 append " 08:30:00" to the date,
                    // and the label ends with "08点30分".
                    startTime = dateList.get(option1).getYear().replace("年", "") + "-" + dateList.get(option1).getMonth().replace("月", "") + "-" + dateList.get(option1).getDay().replace("日", "")
                            + " " + hourList.get(option2).getStartTime().replace("点", "") + ":" + minuteList.get(option3).getStartTime().replace("分", "") + ":00";
                    time = dateList.get(option1).getMonth() + dateList.get(option1).getDay() + "  " + hourList.get(option2).getStartTime() + minuteList.get(option3).getStartTime();
                    oneDay = "0";
                }
                page = 1;
                getData(true);
            }
        }).setLayoutRes(R.layout.dialog_start_time_select_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tv_start_time_sure = (TextView) v.findViewById(R.id.tv_start_time_sure);
                TextView tv_start_time_cancel = (TextView) v.findViewById(R.id.tv_start_time_cancel);
                tv_start_time_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startTimeOptions.returnData();
                        startTimeOptions.dismiss();
                    }
                });
                tv_start_time_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startTimeOptions.dismiss();
                    }
                });
            }
        }).setTextColorCenter(getResources().getColor(R.color.main_green)).setTextColorOut(Color.GRAY).setSelectOptions(currStartDateIndex, currStartHourIndex, currStartMinuteIndex).setDividerColor(getResources().getColor(R.color.main_green)).setContentTextSize(20).isDialog(false).build();

        startTimeOptions.setNPicker(dateList, hourList, minuteList);
    }

    /**
     * Cascading form of the time picker: hourList is indexed by the chosen day, and minuteList by
     * day and then hour, so each column can offer different values. Its select handler only writes
     * "HH:mm" into tv_view_line_time and leaves the request fields and page unchanged. The picker
     * is shown as soon as it is built.
     */
    private void initStartTimeOptions(final ArrayList<DateEntity> dateList, final ArrayList<ArrayList<TimeEntity>> hourList, final ArrayList<ArrayList<ArrayList<TimeEntity>>> minuteList) {
        startTimeOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_view_line_time.setText(hourList.get(options1).get(option2).getStartTime().replace("点", "") + ":"
                        + minuteList.get(options1).get(option2).get(options3).getStartTime().replace("分", ""));
            }
        }).setLayoutRes(R.layout.dialog_start_time_select_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tv_start_time_sure = (TextView) v.findViewById(R.id.tv_start_time_sure);
                TextView tv_start_time_cancel = (TextView) v.findViewById(R.id.tv_start_time_cancel);
                tv_start_time_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startTimeOptions.returnData();
                        startTimeOptions.dismiss();
                    }
                });
                tv_start_time_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startTimeOptions.dismiss();
                    }
                });
            }
        }).setTextColorCenter(getResources().getColor(R.color.main_green)).setTextColorOut(Color.GRAY).setSelectOptions(currStartDateIndex, currStartHourIndex, currStartMinuteIndex).setDividerColor(getResources().getColor(R.color.main_green)).setContentTextSize(20).isDialog(false).build();

        startTimeOptions.setPicker(dateList, hourList, minuteList);
        startTimeOptions.show();
    }

    /**
     * Refreshes the header labels from the current fields, then sends one request for the current
     * page. isShowDialog controls the progress indicator.
     */
    private void getData(final boolean isShowDialog) {
        // A region that is empty or contains 全部 counts as the whole city: only the city is shown,
        // and the request sends no region.
        if (!TextUtils.isEmpty(startRegion) && !startRegion.contains("全部")) {
            tv_view_line_start.setText(Tools.getTextData(startCity + startRegion));
        } else {
            tv_view_line_start.setText(Tools.getTextData(startCity));
        }

        if (!TextUtils.isEmpty(targetRegion) && !targetRegion.contains("全部")) {
            tv_view_line_target.setText(Tools.getTextData(targetCity + targetRegion));
        } else {
            tv_view_line_target.setText(Tools.getTextData(targetCity));
        }

        tv_view_line_time.setText(Tools.getTextData(time));
        // person holds digits only, so 3 is shown as "3人乘坐".
        tv_view_line_person.setText(Tools.getTextData(person) + "人乘坐");

        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(viewLineListListener, this) {
            @Override
            protected void init() {
                setShowProgress(isShowDialog);
                setBaseUrl("https://trip-service.example:8080/p/trip/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("startCity", startCity);
                if (!TextUtils.isEmpty(startRegion) && !startRegion.contains("全部")) {
                    build.addParam("startRegion", startRegion);
                }
                // The target values are sent as endCity and endRegion. startTime is added only
                // when non-empty, while passagerCount, currentPage and oneDay are added
                // unconditionally.
                build.addParam("endCity", targetCity);
                if (!TextUtils.isEmpty(targetRegion) && !targetRegion.contains("全部")) {
                    build.addParam("endRegion", targetRegion);
                }
                if (!TextUtils.isEmpty(startTime)) {
                    build.addParam("startTime", startTime);
                }
                build.addParam("passagerCount", person);
                build.addParam("currentPage", page + "");
                build.addParam("oneDay", oneDay);
                return methods.tripPage(build.getParmsRequestBody(false));
            }
        };
        // The reply is delivered to viewLineListListener, which was passed to the api above.
        manager.doHttpDeal(api, this);
    }

    /**
     * Handles the trip-page reply. Each reply first ends the refresh animation. An empty result is
     * turned into an error, so onError decides between a toast and the empty view.
     */
    HttpOnNextListener<String> viewLineListListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            DebugUtility.showLog("page==" + page);
            ptlv_view_line_list.onRefreshComplete();
            ViewLineResult result = new Gson().fromJson(t, ViewLineResult.class);
            // Empty on page 1 means no trips match the search (code -2008). Empty on a later page
            // means the end of the list (code -2007).
            if (result.isEmpty()) {
                if (page > 1) {
                    onError(new ErrorInfo("没有更多数据", -2007));
                } else {
                    onError(new ErrorInfo("暂时没有搜索到行程", -2008));
                }
            } else {
                if (viewLineAdapter == null) {
                    // The first non-empty page creates the adapter with the search's places,
                    // coordinates and current passenger count.
                    viewLineAdapter = new ViewLineAdapter(ViewLineActivity.this, result.getData().getPage(), start, target, person, startLatitude, startLongitude, targetLatitude, targetLongitude);
                    lv.setAdapter(viewLineAdapter);
                } else {
                    // Later pages append. Page 1 replaces the rows so that a new search does not
                    // mix with old results.
                    if (page > 1) {
                        viewLineAdapter.getData().addAll(result.getData().getPage());
                    } else {
                        viewLineAdapter.getData().clear();
                        viewLineAdapter.getData().addAll(result.getData().getPage());
                    }
                    viewLineAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ptlv_view_line_list.onRefreshComplete();
            // A failed later page is rolled back: if page 3 fails, page returns to 2 and the next
            // footer pull asks for 3 again. Rows already shown stay.
            if (page > 1) {
                page--;
                ToastUtils.showToast(e.getError());
            } else {
                // On page 1 the old rows are cleared and the list shows the error text with the
                // empty image.
                if (viewLineAdapter != null) {
                    viewLineAdapter.getData().clear();
                    viewLineAdapter.notifyDataSetChanged();
                }
                if (ptlv_view_line_list != null) {
                    ptlv_view_line_list.showError(R.mipmap.address_empty_img, e.getError(), "");
                } else {
                    ToastUtils.showToast(e.getError());
                }
            }
        }
    };

    /**
     * Starts the screen with each search value as an extra, under the same keys onCreate reads,
     * then applies a fade transition. person may carry the 人 suffix or bare digits; both end up as
     * digits.
     */
    public static void launch(final Activity activity, String start, String target, String startCity, String startRegion, String targetCity, String targetRegion, String time, String person, String startTime, String oneDay, String startLatitude, String startLongitude, String targetLatitude, String targetLongitude) {
        Intent intent = new Intent(activity, ViewLineActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("target", target);
        intent.putExtra("startCity", startCity);
        intent.putExtra("startRegion", startRegion);
        intent.putExtra("targetCity", targetCity);
        intent.putExtra("targetRegion", targetRegion);
        intent.putExtra("time", time);
        intent.putExtra("person", person);
        intent.putExtra("startTime", startTime);
        intent.putExtra("oneDay", oneDay);
        intent.putExtra("startLatitude", startLatitude);
        intent.putExtra("startLongitude", startLongitude);
        intent.putExtra("targetLatitude", targetLatitude);
        intent.putExtra("targetLongitude", targetLongitude);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Labels are set on every pull, including this refresh's time as yyyy-MM-dd HH:mm:ss.
        ptlv_view_line_list.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_view_line_list.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_view_line_list.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
        // A header pull reloads page 1 with the progress dialog. A footer pull quietly requests
        // the next page, and onError rolls page back if that fails.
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
        // Only request code 100 triggers a quiet reload, from page 1. Other results are ignored.
        if (requestCode == 100) {
            // resultCode is not checked, so any return with request code 100 reloads.
            page = 1;
            getData(false);
        }
    }

    @Override
    public void update(java.util.Observable observable, Object data) {
        // Only the "update_view_line" notice triggers a reload, quietly from page 1; other
        // payloads are ignored.
        if (data.equals("update_view_line")) {
            page = 1;
            getData(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared user info so update is no longer called on this screen once
        // it is destroyed.
        MyApplication.instance.userInfo.deleteObserver(this);
    }
}
