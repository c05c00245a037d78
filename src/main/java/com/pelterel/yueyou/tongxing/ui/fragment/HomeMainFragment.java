/*
 * Drives the home screen. A one-shot location fix fills the start address and, through a version
 * check, triggers the latest-order and trip-list loads. Trip pages for the start city fill a
 * pull-to-refresh list, while a banner pager advances every three seconds with a matching dot row.
 * Start and target each keep text, city, region and coordinates in paired fields. Location, the
 * city picker and the swap button overwrite these fields, and TravelListActivity opens once both
 * ends are set. For a logged-in user, the latest order appears in a header that slides in, stays
 * ten seconds and slides out.
 */
package com.pelterel.yueyou.tongxing.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.HomeListAdapter;
import com.pelterel.yueyou.tongxing.adapter.ViewPagerAdapter;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.model.ProvinceBean;
import com.pelterel.yueyou.tongxing.bean.result.BaseUrlResult;
import com.pelterel.yueyou.tongxing.bean.result.HomeBannerResult;
import com.pelterel.yueyou.tongxing.bean.result.HotCityResult;
import com.pelterel.yueyou.tongxing.bean.result.UserLatelyOrderResult;
import com.pelterel.yueyou.tongxing.bean.result.VersionResult;
import com.pelterel.yueyou.tongxing.bean.result.ViewLineResult;
import com.pelterel.yueyou.tongxing.config.AppConfig;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.CommonCenterDialog;
import com.pelterel.yueyou.tongxing.dialog.SearchDestinationSelectDialog;
import com.pelterel.yueyou.tongxing.dialog.ServiceErrorDialog;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.GlideUtils;
import com.pelterel.yueyou.tongxing.tools.StringUtil;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.tools.UpdateManager;
import com.pelterel.yueyou.tongxing.ui.activity.MessageActivity;
import com.pelterel.yueyou.tongxing.ui.activity.SelectCityActivity;
import com.pelterel.yueyou.tongxing.ui.activity.TravelListActivity;
import com.pelterel.yueyou.tongxing.ui.activity.WebViewActivity;
import com.pelterel.yueyou.tongxing.ui.fragment.bean.BaseFragment;
import com.pelterel.yueyou.tongxing.view.MakeAnAppointmentPopupWindows;
import com.pelterel.yueyou.tongxing.view.MyListView;
import com.pelterel.yueyou.tongxing.view.MyViewPager;
import com.pelterel.yueyou.tongxing.view.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Observer;

import rx.Observable;

/**
 * 首页
 */
@SuppressLint("ValidFragment")
public class HomeMainFragment extends BaseFragment implements Observer, MakeAnAppointmentPopupWindows.OnSelectAddressClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, ViewPager.OnPageChangeListener, MyViewPager.OnSingleTouchListener {

    @InjectView(R.id.tv_appointment_start)
    TextView tv_appointment_start;
    @InjectView(R.id.iv_appointment_exchange)
    ImageView iv_appointment_exchange;
    @InjectView(R.id.tv_appointment_target)
    TextView tv_appointment_target;
    @InjectView(R.id.mvp_home)
    MyViewPager mvp_home;
    @InjectView(R.id.ll_dot)
    LinearLayout ll_dot;
    @InjectView(R.id.rl_home_top_msg)
    RelativeLayout rl_home_top_msg;
    @InjectView(R.id.iv_home_top_prompt)
    ImageView iv_home_top_prompt;
    @InjectView(R.id.mlv_home_list)
    MyListView mlv_home_list;
    @InjectView(R.id.tv_home_search_destination)
    TextView tv_home_search_destination;
    @InjectView(R.id.ptsv_home)
    PullToRefreshScrollView ptsv_home;
    @InjectView(R.id.ll_error)
    LinearLayout ll_error;

    /**
     * Not injected. ll_home_head and tv_home_phone are looked up inside the order header each time
     * getNewTrip inflates it, so they point to the most recent header only.
     */
    LinearLayout ll_home_head;
    TextView tv_home_phone;
    @InjectView(R.id.ll_home_head_content)
    LinearLayout ll_home_head_content;

    @InjectView(R.id.iv_empty_img)
    ImageView iv_empty_img;
    @InjectView(R.id.tv_empty_error)
    TextView tv_empty_error;
    @InjectView(R.id.tv_empty_prompt)
    TextView tv_empty_prompt;

    /**
     * Keeps the inflated layout across onCreateView calls, so injection, location start-up and
     * observer registration run only once per fragment instance.
     */
    private View view;

    //交换时暂存起始地点
    private String startAddressTemp;
    //交换时暂存目的地
    private String targetAddressTemp;
    //订单提示倒计时秒数
    private int count = 10;
    //乘车人数
    private String person = "1";
    /**
     * Sent as the oneDay parameter of the trip query and passed on to TravelListActivity. Every
     * path that sets startTime also resets it to "1".
     */
    private String oneDay = "1";
    /**
     * 小圆点宽度
     */
    private int newWidth;
    /**
     * 小圆点间距
     */
    private int padding;

    /**
     * 轮播适配器
     */
    private ViewPagerAdapter mViewPagerAdp;

    //轮播图片控件
    private ArrayList<ImageView> mImageViews;
    /**
     * A second set of image views built from the same banner entries. Both sets are handed to
     * ViewPagerAdapter.
     */
    private ArrayList<ImageView> mImageCopy;

    //轮播图片列表
    private ArrayList<HomeBannerResult.HomeImage> ads;
    //小圆点列表
    private ArrayList<ImageView> mDots;
    //起始地点、目的地
    private String start, target;
    /**
     * The parent passed to the first onCreateView. The order header is added to and removed from
     * this parent directly, not from the fragment's own layout.
     */
    private ViewGroup container;
    /**
     * Kept as strings because they are forwarded unchanged to TravelListActivity. They stay null
     * until a location fix or a picker result fills them.
     */
    private String startLatitude, startLongitude, targetLatitude, targetLongitude;
    /**
     * Scratch copies, used only while initExchange swaps the start and target values.
     */
    private String startLatitudeTemp, startLongitudeTemp;
    private String targetLatitudeTemp, targetLongitudeTemp;
    /**
     * Scratch copies of the normalized city and region, used by initExchange so no value is lost
     * halfway through the swap.
     */
    private String fomatStartRegionTemp, fomatTargetCityTemp, fomatStartCityTemp, fomatTargetRegionTemp;
    /**
     * The normalized city and region used in queries. getData needs fomatStartCity to be
     * non-empty; without it, getData restarts location instead of requesting trips.
     */
    private String fomatStartCity, fomatStartRegion, fomatTargetCity, fomatTargetRegion;
    /**
     * startTime is today's date as year-month-day for the trip query, and fomatTime is the same
     * day as month and day text. Both are always set together.
     */
    private String startTime, fomatTime;
    /**
     * The last non-empty latest-order result; getNewTrip builds the header from it.
     */
    private UserLatelyOrderResult.Data lastData;
    private SearchDestinationSelectDialog searchDestinationSelectDialog;
    /**
     * Destination filter chosen in the hot-city dialog. Empty or "全部" means getData sends no
     * endCity parameter.
     */
    private String selecTargetCity;
    /**
     * Province/city/area tree from getProvinceJsonData. It is null until that reply is parsed;
     * while it is null, getRealCity returns the raw city and getRealRegion returns "".
     */
    private ArrayList<ProvinceBean> provinceList;

    /**
     * Options for the destination dialog, rebuilt on every hot-city reply.
     */
    private ArrayList<String> hotCity;

    //定位相关
    private AMapLocation currAMapLocation;//定位数据
    /**
     * Null means no client exists yet. initAMap only builds a client when this is null, and
     * getData sets it back to null to force a new location request.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption;
    //定位后台监听
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Stored even when the fix failed or is null, so it always holds whatever the latest
            // callback delivered.
            currAMapLocation = aMapLocation;
            if (aMapLocation != null) {
                // Only error code 0 updates the start fields. Any other code just logs, leaving
                // start empty, and no request follows from that callback.
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    if (TextUtils.isEmpty(aMapLocation.getPoiName())) {
                        tv_appointment_start.setText(Tools.getTextData(aMapLocation.getCity()));
                    } else {
                        tv_appointment_start.setText(Tools.getTextData(aMapLocation.getCity()) + Tools.getTextData(aMapLocation.getPoiName()));
                    }

                    // Both texts are captured here, so start and target reflect the screen at the
                    // moment the fix arrived.
                    start = tv_appointment_start.getText().toString().trim();
                    target = tv_appointment_target.getText().toString().trim();
                    // The city and district are normalized against the province tree.
                    // getRealRegion gets the displayed start text as a fallback for when the
                    // street matches no area.
                    fomatStartCity = getRealCity(Tools.getTextData(aMapLocation.getCity()), Tools.getTextData(aMapLocation.getDistrict()));
                    fomatStartRegion = getRealRegion(Tools.getTextData(start), Tools.getTextData(aMapLocation.getCity()), Tools.getTextData(aMapLocation.getDistrict()), Tools.getTextData(aMapLocation.getStreet()));
                    startLatitude = Tools.getTextData(aMapLocation.getLatitude() + "");
                    startLongitude = Tools.getTextData(aMapLocation.getLongitude() + "");
                    Calendar c = Calendar.getInstance();
                    // Seconds since the epoch are passed to the StringUtil date helpers, and
                    // formatTime pads each part to two digits. For example, month 3 and day 7 give
                    // 03 and 07 in both fomatTime and startTime.
                    long totalTime = c.getTime().getTime() / 1000;
                    fomatTime = formatTime(StringUtil.formatDatetimeMonth(totalTime + "")) + "月" + formatTime(StringUtil.formatDatetimeDay(totalTime + "")) + "日";
                    startTime = formatTime(StringUtil.formatDatetimeYear(totalTime + "")) + "-" + formatTime(StringUtil.formatDatetimeMonth(totalTime + "")) + "-" + formatTime(StringUtil.formatDatetimeDay(totalTime + ""));
                    oneDay = "1";
                    // The version check comes first. Its listener then loads the latest order and
                    // the trip list, whether the check succeeds or fails, so this fix is what
                    // starts the first load of the screen.
                    getVersionInfo();

                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }

            }
        }

    };

    /**
     * Created on the first non-empty trip result; every later result reuses it.
     */
    private HomeListAdapter homeListAdapter;

    /**
     * Screen width in pixels, the input to the dot size scaling.
     */
    private int width;

    /**
     * One-based page number for the trip query. Pull-up raises it before requesting, and a failed
     * later page lowers it again, so it names the last page that loaded or is loading.
     */
    private int page = 1;
    /**
     * Banner handler message code for one auto-advance step.
     */
    private static final int AUTO = 2;
    //选择起始地点请求码
    private static final int START_REQUEST_ADDRESS = 1;
    //选择目的地请求码
    private static final int TARGET_REQUEST_ADDRESS = 2;
    /**
     * Marks that the first auto-advance has been scheduled. Later trip results remove any pending
     * AUTO message before posting a new one, so only one stays queued.
     */
    private boolean isSendHander = false;
    /**
     * Parses the region tree into provinceList. On failure it only shows a toast, so provinceList
     * stays null.
     */
    HttpOnNextListener<String> provinceJsonDataListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String data) {
            provinceList = Tools.getProvinceData(data);

        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * For a logged-in user, any broadcast this receiver gets reloads the latest order. The
     * intent's action is not checked.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MyApplication.instance.isLogin()) {
                getLastOrder();
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, injection, location start-up and observer registration happen only on the
        // first call. Later calls reuse the cached view and first detach it from its old parent,
        // because a view cannot be added to a second parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_main_content, container, false);
            ButterKnife.inject(this, view);
            this.container = container;
            width = getResources().getDisplayMetrics().widthPixels;
            // Sizes are scaled from a 1080-px-wide design. On a 720-px screen the ratio is
            // 0.666667, so dots are 11 px (17 times the ratio, truncated) with 4 px margins (7
            // times the ratio).
            newWidth = (int) (divideWidth(width, 1080, 6) * 17.0);
            padding = (int) (divideWidth(width, 1080, 6) * 7.0);
            initView();
            initAMap();

            // Registers for user-info notifications, which are handled in update; onDestroy
            // removes the registration.
            MyApplication.instance.userInfo.addObserver(this);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView() {
        ptsv_home.setOnRefreshListener(this);
        // BOTH mode lets a pull-down reload page 1 and a pull-up fetch the next page.
        ptsv_home.setMode(PullToRefreshBase.Mode.BOTH);
        ptsv_home.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptsv_home.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptsv_home.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));

        mvp_home.setFocusable(true);
        mvp_home.setFocusableInTouchMode(true);
        mvp_home.requestFocus();
        mvp_home.setOnPageChangeListener(this);
        mvp_home.setOnSingleTouchListener(this);

        // The three AppConfig arrays are read by the same index. TITLE and URL must therefore be
        // at least as long as IMAGES, or this loop throws.
        ArrayList<HomeBannerResult.HomeImage> homeImages = new ArrayList<>();
        for (int i = 0; i < AppConfig.HOME_BANNER_IMAGES.length; i++) {
            HomeBannerResult.HomeImage homeImage = new HomeBannerResult.HomeImage();
            homeImage.setImage(AppConfig.HOME_BANNER_IMAGES[i]);
            homeImage.setTitle(AppConfig.HOME_BANNER_TITLE[i]);
            homeImage.setUrl(AppConfig.HOME_BANNER_URL[i]);
            homeImages.add(homeImage);
        }
        initViewPager(homeImages);
        // The dot count equals the banner count, which keeps the modulo index in setCurrentDot in
        // range.
        initDots(AppConfig.HOME_BANNER_IMAGES.length);
        // Shows the unread marker only when the dao reports unread messages; otherwise it is
        // hidden.
        if (MyApplication.instance.dao.getIsNoRead()) {
            iv_home_top_prompt.setVisibility(View.VISIBLE);
            iv_home_top_prompt.setImageResource(R.mipmap.home_msg_prompt);
        } else {
            iv_home_top_prompt.setVisibility(View.GONE);
        }
        // Requested in the background. A location fix that arrives before this reply is normalized
        // without the province tree.
        getProvinceJsonData();

    }

    /**
     * 获取省市区Json数据
     */

    private void getProvinceJsonData() {
        HttpManager manager = HttpManager.getInstance();
        // Unlike the other requests here, this one turns verification off and passes an extra
        // false to doHttpDeal.
        SimpleApi<BaseUrlResult> api = new SimpleApi<BaseUrlResult>(provinceJsonDataListener, (RxAppCompatActivity) fa) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://download.carpool.example/txsfc/uploadImgs/");
                setIsverify(false);
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.getProvinceJson();
            }
        };
        manager.doHttpDeal(api, fa, false);
    }

    /**
     * Repeats the unread-marker check from initView, for callers outside this class.
     */
    public void updateMessageStatus() {
        if (MyApplication.instance.dao.getIsNoRead()) {
            iv_home_top_prompt.setVisibility(View.VISIBLE);
            iv_home_top_prompt.setImageResource(R.mipmap.home_msg_prompt);
        } else {
            iv_home_top_prompt.setVisibility(View.GONE);
        }
    }

    HttpOnNextListener<String> versionListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String s) {
            // The installed versionCode is compared with the server's newVersion; no dialog
            // appears when the installed version is equal or newer.
            final VersionResult result = new Gson().fromJson(s, VersionResult.class);
            int currVersionCode = Tools.getPackageInfo(fa).versionCode;
            if (currVersionCode < result.getNewVersion()) {
                // A forceUpdate of "0" gives an optional update, where only choice 1 starts the
                // download. Otherwise choice 0 opens a second dialog whose confirm sends the user
                // to the home screen and ends the process.
                if (result.getForceUpdate().equals("0")) {
                    CommonCenterDialog.showSheet(fa, new CommonCenterDialog.OnActionSheetSelected() {

                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case 1:
                                    new UpdateManager(fa, result.getUrl()).showDownloadDialog();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, null, false, Tools.getTextData(result.getRemark()), "", getResources().getString(R.string.not_updated), getResources().getString(R.string.immediate_updates));

                } else {
                    CommonCenterDialog.showSheet(fa, new CommonCenterDialog.OnActionSheetSelected() {

                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case 0:
                                    ServiceErrorDialog.showSheet(fa, new ServiceErrorDialog.OnActionSheetSelected() {

                                        @Override
                                        public void onClick(int which) {
                                            switch (which) {
                                                case 0:
                                                    // 程序退到后台
                                                    Intent intent = new Intent(
                                                            Intent.ACTION_MAIN);
                                                    intent.addCategory(Intent.CATEGORY_HOME);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                    // Ends the process right after the home-screen
                                                    // intent is sent, so the break below is never
                                                    // reached on this path.
                                                    System.exit(0);
                                                    break;
                                                default:
                                                    break;
                                            }

                                        }
                                    }, null, "当前版本已失效,请更新后使用!");
                                    break;
                                case 1:
                                    new UpdateManager(fa, result.getUrl()).showDownloadDialog();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, null, false, Tools.getTextData(result.getRemark()), "", getResources().getString(R.string.not_updated), getResources().getString(R.string.immediate_updates));

                }
            }
            // Both onNext and onError go on to the latest-order and trip-list loads, so a failed
            // version check never blocks the home list.
            if (MyApplication.instance.isLogin()) {
                getLastOrder();
            }
            getData(true);
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            DebugUtility.showLog(e.getError());
            if (MyApplication.instance.isLogin()) {
                getLastOrder();
            }
            getData(true);
        }

    };

    private void getVersionInfo() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(versionListener, (RxAppCompatActivity) fa) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.carpool.example:8080/p/comm/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.checkUpdate(HttpPrarmsUtils.create().getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(api, fa);
    }

    /**
     * Requests the page named by page for fomatStartCity. With no start city there is nothing to
     * query, so it drops the location client and calls initAMap; the new fix then leads back here
     * through getVersionInfo.
     */
    public void getData(boolean isShowDialog) {
        if (!TextUtils.isEmpty(fomatStartCity)) {
            HttpManager manager = HttpManager.getInstance();
            SimpleApi<String> api = new SimpleApi<String>(viewLineListListener, (RxAppCompatActivity) fa) {
                @Override
                protected void init() {

                    // The progress flag captured from the caller: true on the first load and after
                    // a dialog choice, false for refreshes.
                    setShowProgress(isShowDialog);
                    setBaseUrl("https://www.carpool.example:8080/p/trip/");
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
                    HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                    build.addParam("startCity", fomatStartCity);
                    // startTime and endCity are added only when they are set. passagerCount,
                    // currentPage and oneDay are always sent.
                    if (!TextUtils.isEmpty(startTime)) {
                        build.addParam("startTime", startTime);
                    }
                    if (!TextUtils.isEmpty(selecTargetCity) && !"全部".equals(selecTargetCity)) {
                        build.addParam("endCity", selecTargetCity);
                    }
                    build.addParam("passagerCount", person);
                    build.addParam("currentPage", page + "");
                    build.addParam("oneDay", oneDay);
                    return methods.tripPage(build.getParmsRequestBody(false));
                }
            };
            manager.doHttpDeal(api, fa);
        } else {
            // Clearing the field lets initAMap build a fresh client, because initAMap returns
            // early while one exists.
            mLocationClient = null;
            initAMap();
        }

    }

    /**
     * Resets paging so the next getData starts from page 1 with the new filter. This method sends
     * no request itself.
     */
    public void setSelecTargetCity(String selecTargetCity) {
        page = 1;
        this.selecTargetCity = selecTargetCity;
    }

    HttpOnNextListener<String> viewLineListListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            DebugUtility.showLog("page==" + page);
            // The refresh indicator is stopped first, so it ends whether or not the page has rows.
            ptsv_home.onRefreshComplete();
            ViewLineResult viewLineListResult = new Gson().fromJson(t, ViewLineResult.class);
            // Every trip result restarts the three-second auto-advance countdown for the banner.
            if (!isSendHander) {
                isSendHander = true;
                mHandler.sendEmptyMessageDelayed(AUTO, DELAY);
            } else {
                mHandler.removeMessages(AUTO);
                mHandler.sendEmptyMessageDelayed(AUTO, DELAY);
            }
            // An empty result goes to onError. Past page 1 the message is "没有更多数据", which steps
            // the page back; on page 1 it is "暂时没有行程", which shows the empty panel.
            if (viewLineListResult.isEmpty()) {
                if (page > 1) {
                    onError(new ErrorInfo("没有更多数据", -2007));
                } else {
                    onError(new ErrorInfo("暂时没有行程", -2008));
                }
            } else {
                mlv_home_list.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                // The adapter keeps the list it was built with. Later results are appended for
                // page 2 and up, or replace its contents for page 1, and then the adapter is
                // notified.
                if (homeListAdapter == null) {
                    homeListAdapter = new HomeListAdapter(fa, viewLineListResult.getData().getPage());
                    mlv_home_list.setAdapter(homeListAdapter);
                } else {
                    if (page > 1) {
                        homeListAdapter.getPage().addAll(viewLineListResult.getData().getPage());
                    } else {
                        homeListAdapter.getPage().clear();
                        homeListAdapter.getPage().addAll(viewLineListResult.getData().getPage());
                    }
                    homeListAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ptsv_home.onRefreshComplete();
            // On page 1 the list is swapped for the empty panel. On later pages only page is
            // stepped back, so the next pull-up asks for the same page again.
            if (page == 1) {
                mlv_home_list.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                // The header is measured with unspecified specs to get its natural height. The
                // panel's height is the screen height minus that height minus 100 px; for example,
                // a 1920 px screen and a 600 px header give 1220 px.
                int width = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                ll_home_head_content.measure(width, height);
                WindowManager manager = fa.getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                manager.getDefaultDisplay().getMetrics(outMetrics);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, outMetrics.heightPixels - ll_home_head_content.getMeasuredHeight() - 100);
                ll_error.setLayoutParams(params);
                tv_empty_error.setText(e.getError());
                iv_empty_img.setImageResource(R.mipmap.empty_search_city);
            } else {
                page--;
            }
        }
    };

    /**
     * 热门城市数据
     */
    HttpOnNextListener<String> hotCityDataListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String data) {
            HotCityResult hotCityResult = new Gson().fromJson(data, HotCityResult.class);
            // Each reply builds a new list with "全部" first, so the dialog always offers the
            // no-filter choice at index 0.
            hotCity = new ArrayList<>();
            hotCity.clear();
            hotCity.add("全部");
            for (int i = 0; i < hotCityResult.getData().size(); i++) {
                hotCity.add(Tools.getTextData(hotCityResult.getData().get(i).getCityName()));
            }

            searchDestinationSelectDialog = SearchDestinationSelectDialog.getDialog(hotCity);
            // Picking a city sets the filter, resets to page 1 and reloads with the progress
            // dialog.
            searchDestinationSelectDialog.setOnClicklistener(new SearchDestinationSelectDialog.OnClickListenerInterface() {
                @Override
                public void confirm(String destination) {
                    DebugUtility.showLog("destination==" + destination);
                    selecTargetCity = destination;
                    page = 1;
                    getData(true);
                }
            });
            searchDestinationSelectDialog.show(fa.getSupportFragmentManager(), "destinationCity");

        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };


    /**
     * 初始化小点
     */
    private void initDots(int size) {
        // Rebuilds the dot row from scratch, so calling it again never leaves stale dots. The
        // first dot starts selected.
        if (mDots == null) {
            mDots = new ArrayList<ImageView>();
        } else {
            mDots.clear();
        }
        ll_dot.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(fa);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    newWidth, newWidth);
            // The same padding is used on all four sides, so adjacent dots are 2 × padding apart.
            lp.leftMargin = padding;
            lp.rightMargin = padding;
            lp.topMargin = padding;
            lp.bottomMargin = padding;
            iv.setLayoutParams(lp);
            if (i == 0) {
                iv.setImageResource(R.mipmap.dot_selected);
            } else {
                iv.setImageResource(R.mipmap.dot_normal);
            }
            ll_dot.addView(iv);
            mDots.add(iv);
        }
        DebugUtility.showLog("padding==" + padding);
        DebugUtility.showLog("newWidth==" + newWidth);
    }

    /**
     * 初始化轮播图
     */
    private void initViewPager(ArrayList<HomeBannerResult.HomeImage> images) {
        // mImageViews and mImageCopy are cleared and refilled rather than replaced. An adapter
        // built on an earlier call therefore still holds the same list objects when it is
        // notified.
        ads = images;
        if (mImageViews == null) {
            mImageViews = new ArrayList<>();
        } else {
            mImageViews.clear();
        }
        for (HomeBannerResult.HomeImage adList : ads) {
            ImageView iv = new ImageView(fa);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setBackgroundColor(getResources().getColor(R.color.main_color));
            GlideUtils.LoadImage(adList.getImage(), iv);
            mImageViews.add(iv);
        }

        if (mImageCopy == null) {
            mImageCopy = new ArrayList<>();
        } else {
            mImageCopy.clear();
        }
        for (HomeBannerResult.HomeImage adList : ads) {
            ImageView iv = new ImageView(fa);
            iv.setBackgroundColor(getResources().getColor(R.color.main_color));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.LoadImage(adList.getImage(), iv);
            mImageCopy.add(iv);
        }


        if (mViewPagerAdp == null) {
            mViewPagerAdp = new ViewPagerAdapter(fa, mImageViews, mImageCopy);
            mvp_home.setAdapter(mViewPagerAdp);
            // Keeps one page on each side of the current page attached.
            mvp_home.setOffscreenPageLimit(1);
        } else {
            mViewPagerAdp.notifyDataSetChanged();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (MyApplication.instance.isLogin()) {
        }
    }

    /**
     * Reloads the latest order, and only when a user is logged in.
     */
    public void updateStatus() {
        if (MyApplication.instance.isLogin()) {
            getLastOrder();
        }
    }

    /**
     * 屏幕宽度与设计图宽度之比
     *
     * @param screenWidth 屏幕宽度
     * @param picWidth    设计图宽度
     * @param retainValue 保留的小数位数
     * @return double
     */
    public double divideWidth(int screenWidth, int picWidth, int retainValue) {
        // Going through Double.toString keeps the exact decimal value; division then rounds half
        // up to retainValue places. For example, 1440 / 1080 with 6 places gives 1.333333.
        BigDecimal resultBD = null;
        BigDecimal bd1 = new BigDecimal(Double.toString(screenWidth));
        BigDecimal bd2 = new BigDecimal(Double.toString(picWidth));
        resultBD = bd1.divide(bd2, retainValue, BigDecimal.ROUND_HALF_UP); // 保留retainValue位小数，后面的数字四舍五入
        return resultBD.doubleValue();
    }

    /**
     * 初始化定位
     */
    private void initAMap() {
        // Returns early while a client exists, so repeated calls never start a second request.
        // Only getData clears the field to allow a restart.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(fa);
            mLocationOption = new AMapLocationClientOption();
        } else {
            return;
        }
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取地址信息
        mLocationOption.setNeedAddress(true);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //WiFi主动扫描
        mLocationOption.setWifiActiveScan(true);
        // Mock locations are not accepted.
        mLocationOption.setMockEnable(false);
        //定位间隔2秒
        mLocationOption.setInterval(2000);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @OnClick({R.id.tv_appointment_start, R.id.tv_appointment_target, R.id.iv_appointment_exchange, R.id.rl_home_top_msg, R.id.tv_home_search_destination})
    public void onClick(View view) {
        // Both texts are captured before the switch, because initExchange swaps using these
        // values.
        start = tv_appointment_start.getText().toString().trim();
        target = tv_appointment_target.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_appointment_start:
                launchSelectCityActivity(fa, 0, START_REQUEST_ADDRESS);
                break;
            case R.id.tv_appointment_target:
                launchSelectCityActivity(fa, 1, TARGET_REQUEST_ADDRESS);
                break;
            case R.id.iv_appointment_exchange:
                initExchange();
                break;
            case R.id.rl_home_top_msg:
                startActivity(MessageActivity.class);
                break;
            case R.id.tv_home_search_destination:
                // Repeated quick taps do not open more hot-city requests.
                if (!Tools.isFastClick()) {
                    getHotCityData();
                }
                break;
        }
    }

    /**
     * 获取热门城市列表
     */
    private void getHotCityData() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(hotCityDataListener, (RxAppCompatActivity) fa) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.carpool.example:8080/p/comm/");

            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.regionHotList(HttpPrarmsUtils.create().getParmsRequestBody(false));
            }
        };

        manager.doHttpDeal(api, fa);
    }

    /**
     * 启动切换城市界面
     */
    public void launchSelectCityActivity(Activity context, int resouces, int addressResult) {
        // resouces tells SelectCityActivity which end is being picked. The request code is also
        // sent as addressResult, and onActivityResult branches on it.
        Intent intent = new Intent(
                context,
                SelectCityActivity.class);
        //0为起始地址，1为目标地址
        intent.putExtra("resouces", resouces);
        intent.putExtra("addressResult", addressResult);
        startActivityForResult(intent, addressResult);
        // Replaces the default transition with fades, applied right after the launch.
        context.overridePendingTransition(
                R.anim.fade_in,
                R.anim.fade_out);
    }

    /**
     * Swaps each start field with its target counterpart through the temp copies, so text, city,
     * region and coordinates stay paired. The travel list opens only if both texts were non-empty
     * before the swap; the launch passes the old target as the new start.
     */
    private void initExchange() {
        startAddressTemp = start;
        targetAddressTemp = target;
        tv_appointment_start.setText(targetAddressTemp);
        tv_appointment_target.setText(startAddressTemp);

        fomatStartCityTemp = fomatStartCity;
        fomatStartRegionTemp = fomatStartRegion;
        fomatTargetCityTemp = fomatTargetCity;
        fomatTargetRegionTemp = fomatTargetRegion;

        startLongitudeTemp = startLongitude;
        startLatitudeTemp = startLatitude;
        targetLongitudeTemp = targetLongitude;
        targetLatitudeTemp = targetLatitude;

        fomatStartCity = fomatTargetCityTemp;
        fomatStartRegion = fomatTargetRegionTemp;
        startLongitude = targetLongitudeTemp;
        startLatitude = targetLatitudeTemp;

        fomatTargetCity = fomatStartCityTemp;
        fomatTargetRegion = fomatStartRegionTemp;
        targetLongitude = startLongitudeTemp;
        targetLatitude = startLatitudeTemp;

        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(target)) {
        } else {
            TravelListActivity.launch(fa, targetAddressTemp, startAddressTemp, fomatStartCity, fomatStartRegion, fomatTargetCity, fomatTargetRegion, person, oneDay, startLatitude, startLongitude, targetLatitude, targetLongitude);
        }

    }

    /**
     * 格式化实时城市，如直辖市 市辖区
     */
    private String getRealCity(String city, String region) {
        // Returns the city the province tree assigns to the district when a non-empty one is
        // found; otherwise it returns the given city. Before the tree loads, the result is always
        // the given city.
        String currCity = city;
        if (provinceList != null) {
            if (!TextUtils.isEmpty(Tools.getCityByArea(provinceList, region))) {
                currCity = Tools.getCityByArea(provinceList, region);
            }
        }
        return currCity;
    }

    /**
     * 格式化实时城市区县，如直辖市 市辖区
     */
    private String getRealRegion(String address, String city, String region, String street) {
        // When the normalized city differs from the district, the district is looked up among that
        // city's areas. When they are equal, the street is tried first and the whole address is
        // used only if the street matches nothing. The result is "" until the tree loads.
        String currRegion = "";
        if (provinceList != null) {
            if (!getRealCity(city, region).equals(region)) {
                currRegion = Tools.getSingleAreaByArea(Tools.getAreaByCity(provinceList, getRealCity(city, region)), region);
            } else {
                if (TextUtils.isEmpty(Tools.getSingleAreaByArea(Tools.getAreaByCity(provinceList, getRealCity(city, region)), street))) {
                    currRegion = Tools.getSingleAreaByArea(Tools.getAreaByCity(provinceList, getRealCity(city, region)), address);
                } else {
                    currRegion = Tools.getSingleAreaByArea(Tools.getAreaByCity(provinceList, getRealCity(city, region)), street);
                }

            }
        }

        return currRegion;
    }

    HttpOnNextListener<String> getLastOrderListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String s) {
            UserLatelyOrderResult userLatelyOrderResult = new Gson().fromJson(s, UserLatelyOrderResult.class);
            //更新最近的一条数据
            if (!userLatelyOrderResult.isEmpty()) {
                lastData = userLatelyOrderResult.getData();
                getNewTrip(lastData);
            }

        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };


    /**
     * 获取最后一条订单
     */
    private void getLastOrder() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(getLastOrderListener, (RxAppCompatActivity) fa) {

            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.carpool.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                // userId comes from the user preferences, defaulting to "".
                build.addParam("userId", MyApplication.instance.userInfoSp.getString("userId", ""));
                return methods.lastOrder(build.getParmsRequestBody(true));
            }
        };

        manager.doHttpDeal(api, fa);
    }


    /**
     * 添加最近一条的订单状态
     */
    private void getNewTrip(final UserLatelyOrderResult.Data data) {

        // The old header is removed before a new one is inflated, so repeated calls leave only one
        // header in the container.
        if (headView != null) {
            container.removeView(headView);
        }
        headView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_home_new_order,
                container, false);
        container.addView(headView);
        ll_home_head = (LinearLayout) headView.findViewById(R.id.ll_home_head);
        RoundImageView riv_home_head = (RoundImageView) headView.findViewById(R.id.riv_home_head);
        TextView tv_home_name = (TextView) headView.findViewById(R.id.tv_home_name);
        TextView tv_home_plate = (TextView) headView.findViewById(R.id.tv_home_plate);
        TextView tv_home_color = (TextView) headView.findViewById(R.id.tv_home_color);
        TextView tv_home_car = (TextView) headView.findViewById(R.id.tv_home_car);
        RatingBar rb_home_evaluate = (RatingBar) headView.findViewById(R.id.rb_home_evaluate);
        TextView tv_home_star = (TextView) headView.findViewById(R.id.tv_home_star);
        TextView tv_home_order_prompt = (TextView) headView.findViewById(R.id.tv_home_order_prompt);
        TextView tv_home_order_content = (TextView) headView.findViewById(R.id.tv_home_order_content);
        tv_home_phone = (TextView) headView.findViewById(R.id.tv_home_phone);
        ll_home_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugUtility.showLog("点击了" + v.getX() + "==" + v.getY());
            }
        });
        tv_home_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // An empty driver number shows a toast instead of opening the dialer.
                if (TextUtils.isEmpty(data.getCarMobile())) {
                    ToastUtils.showToast("无法获取电话");
                } else {
                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + Tools.getTextData(data.getCarMobile())));
                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phoneIntent);
                }

            }
        });
        // The header is shown only for status "1" with state "0", "3" or "4", and each of those
        // states sets its own prompt. The rating always shows five stars, whatever the order data
        // holds.
        if (data.getStatus().equals("1")) {
            if (data.getState().equals("0") || data.getState().equals("3") || data.getState().equals("4")) {
                ll_home_head.setVisibility(View.VISIBLE);
                riv_home_head.setType(0);
                GlideUtils.LoadDriverHeadImage(Tools.getTextData(data.getAvartarPath()), riv_home_head);
                tv_home_name.setText(Tools.formatRealName(data.getRealName()));
                tv_home_plate.setText(Tools.formatPlateNumber(data.getPlateNumber()));
                tv_home_color.setVisibility(View.GONE);
                tv_home_car.setText(Tools.getTextData(data.getBrandName()) + Tools.getTextData(data.getModelName()));
                rb_home_evaluate.setRating(5);
                tv_home_star.setText(Tools.getTextData("5" + "星"));
                // 司机已接单
                if (data.getState().equals("0")) {
                    tv_home_order_prompt.setText("司机已经接单啦!");
                    tv_home_order_content.setText("(预计发车时间为: " + formatStartTimeString(data.getScheduleStartTime()) + ")");
                    // 司机已发车
                } else if (data.getState().equals("3")) {
                    tv_home_order_prompt.setText("司机已发车,请做好上车准备!");
                    tv_home_order_content.setText("(注意与司机师傅确定好准确的上车地点)");
                } else {
                    tv_home_order_prompt.setText("如果已上车,请在订单中点击\"完成订单\"");
                    tv_home_order_content.setText("(司机将准时到达,请耐心等待)");
                }
                // Slides the header in; when the animation ends, the ten-second countdown starts.
                startAnimation();
            } else {
                ll_home_head.setVisibility(View.GONE);
            }
        } else {
            ll_home_head.setVisibility(View.GONE);
        }
    }


    private void startAnimation() {
        Animation anim = AnimationUtils.loadAnimation(fa, R.anim.slide_down_in);
        // Fill-after keeps the slid-in position once the animation finishes.
        anim.setFillAfter(true);
        ll_home_head.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DebugUtility.showLog("开始动画结束了");
                // Any running countdown is cancelled and count is reset to 10, so a new header
                // always gets the full ten seconds.
                codeHandler.removeMessages(0);
                count = 10;
                codeHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }


    View headView;

    /**
     * Slides the header out. It becomes GONE only when this animation ends.
     */
    private void endAnimation() {
        Animation anim = AnimationUtils.loadAnimation(fa, R.anim.slide_down_out);
        anim.setFillAfter(true);
        ll_home_head.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DebugUtility.showLog("结束动画结束了");
                // GONE takes the panel out of the layout, whereas fill-after alone only keeps its
                // final drawn position.
                ll_home_head.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Ticks once a second, taking count from 10 down through 9 and onward to 0. At 0 it stops
     * rescheduling and slides the header out, so the header stays up for about ten seconds.
     */
    private Handler codeHandler = new Handler() {
        public void handleMessage(Message msg) {
            DebugUtility.showLog("count==" + count);
            count--;
            if (count > 0) {
                codeHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                count = 0;
                endAnimation();
            }
        }

        ;
    };

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and returns it as month, day, hour and minute text.
     * Empty or unparsable input returns "".
     */
    public String formatStartTimeString(String datetime) {
        String dt = "";
        if (TextUtils.isEmpty(datetime)) {
            return dt;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(datetime);
            sdf = new SimpleDateFormat("MM月dd日 HH点mm分");
            dt = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dt;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown once the view is gone, so no tick tries to animate a detached
        // header.
        if (codeHandler != null) {
            codeHandler.removeMessages(0);
        }
    }


    /**
     * resultCode is not checked; any result that carries an intent is applied.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //RESULT_OK = -1
        DebugUtility.showLog("requestCode====" + requestCode + "resultCode===" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Calendar c = Calendar.getInstance();
            long totalTime = c.getTime().getTime() / 1000;
            switch (requestCode) {
                // Updates the start fields. When a city came back it reloads page 1 quietly, and
                // it opens the travel list if a target is already set.
                case START_REQUEST_ADDRESS:
                    tv_appointment_start.setText(Tools.getTextData(data.getStringExtra("address")));

                    start = tv_appointment_start.getText().toString().trim();
                    target = tv_appointment_target.getText().toString().trim();
                    fomatStartCity = Tools.getTextData(data.getStringExtra("city"));
                    fomatStartRegion = Tools.getTextData(data.getStringExtra("region"));
                    startLatitude = Tools.getTextData(data.getStringExtra("latitude"));
                    startLongitude = Tools.getTextData(data.getStringExtra("longitude"));
                    fomatTime = formatTime(StringUtil.formatDatetimeMonth(totalTime + "")) + "月" + formatTime(StringUtil.formatDatetimeDay(totalTime + "")) + "日";
                    startTime = formatTime(StringUtil.formatDatetimeYear(totalTime + "")) + "-" + formatTime(StringUtil.formatDatetimeMonth(totalTime + "")) + "-" + formatTime(StringUtil.formatDatetimeDay(totalTime + ""));
                    oneDay = "1";
                    if (!TextUtils.isEmpty(fomatStartCity)) {
                        page = 1;
                        getData(false);
                    }
                    if (TextUtils.isEmpty(target)) {
                        //目的地
                    } else {
                        TravelListActivity.launch(fa, start, target, fomatStartCity, fomatStartRegion, fomatTargetCity, fomatTargetRegion, person, oneDay, startLatitude, startLongitude, targetLatitude, targetLongitude);
                    }
                    break;
                case TARGET_REQUEST_ADDRESS:
                    // The target field is cleared on screen, while target keeps the chosen
                    // address. The travel list opens at once when that address is non-empty.
                    tv_appointment_target.setText("");
                    start = tv_appointment_start.getText().toString().trim();
                    target = Tools.getTextData(data.getStringExtra("address"));
                    fomatTargetCity = Tools.getTextData(data.getStringExtra("city"));
                    fomatTargetRegion = Tools.getTextData(data.getStringExtra("region"));
                    targetLatitude = Tools.getTextData(data.getStringExtra("latitude"));
                    targetLongitude = Tools.getTextData(data.getStringExtra("longitude"));
                    fomatTime = formatTime(StringUtil.formatDatetimeMonth(totalTime + "")) + "月" + formatTime(StringUtil.formatDatetimeDay(totalTime + "")) + "日";
                    startTime = formatTime(StringUtil.formatDatetimeYear(totalTime + "")) + "-" + formatTime(StringUtil.formatDatetimeMonth(totalTime + "")) + "-" + formatTime(StringUtil.formatDatetimeDay(totalTime + ""));
                    oneDay = "1";
                    if (!TextUtils.isEmpty(target)) {
                        TravelListActivity.launch(fa, start, target, fomatStartCity, fomatStartRegion, fomatTargetCity, fomatTargetRegion, person, oneDay, startLatitude, startLongitude, targetLatitude, targetLongitude);
                    }
                    break;
            }
        }
    }

    /**
     * Pads to two digits, so 7 gives "07" and 12 gives "12".
     */
    private String formatTime(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return time + "";
        }
    }


    @Override
    public void update(java.util.Observable observable, Object data) {
        // "update_home_trip" reloads the current page without the progress dialog, and
        // "update_userinfo" changes nothing. A null data argument throws at equals.
        if (data.equals("update_userinfo")) {
        }
        if (data.equals("update_home_trip")) {
            getData(false);
        }


    }

    /**
     * The popup's start and target picks reuse the same request codes, so their results land in
     * the same onActivityResult branches.
     */
    @Override
    public void getSelectStartAddress() {
        launchSelectCityActivity(fa, 0, START_REQUEST_ADDRESS);
    }

    @Override
    public void getSelectTargetAddress() {
        launchSelectCityActivity(fa, 1, TARGET_REQUEST_ADDRESS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client, drops queued banner messages and removes the user-info
        // registration made in onCreateView.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }

        if (mHandler != null) {
            mHandler.removeMessages(AUTO);
            mHandler.removeMessages(STOP);
        }
        MyApplication.instance.userInfo.deleteObserver(this);

    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();

    }

    @Override
    protected void onVisible() {
        super.onVisible();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Resets to page 1 so the result replaces the list instead of being appended to it.
        page = 1;
        getData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // page is raised before the request; if that page turns out empty or fails, onError lowers
        // it again.
        page++;
        getData(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Pager positions run past the banner count, so position modulo ads.size() picks the dot; with
     * 3 banners, position 7 selects dot 1.
     */
    @Override
    public void onPageSelected(int position) {
        //从最左边页面返回到最右的页面时，修正图标索引
        setCurrentDot(position % ads.size());
    }

    /**
     * 设置当前小圆点
     */
    private void setCurrentDot(int currentPosition) {
        // Exactly one dot, the one at currentPosition, gets the selected image.
        for (int i = 0; i < mDots.size(); i++) {
            if (i == currentPosition) {
                mDots.get(i).setImageResource(R.mipmap.dot_selected);
            } else {
                mDots.get(i).setImageResource(R.mipmap.dot_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSingleTouch(View v, int postion) {
        // Uses the same modulo mapping as the dots. A banner with an empty URL does nothing when
        // tapped.
        if (ads != null && ads.size() > 0) {
            DebugUtility.showLog("postion=" + postion % ads.size());
            int i = postion % ads.size();
            if (!TextUtils.isEmpty(ads.get(i).getUrl())) {
                WebViewActivity.create(getActivity(), Tools.getTextData(ads.get(i).getTitle()), Tools.getTextData(ads.get(i).getUrl()));
            }
        }

    }

    @Override
    public void onTouchDown() {
        // Pauses auto-advance by removing the pending AUTO message; the STOP message falls to the
        // default branch of mHandler.
        mHandler.removeMessages(AUTO);
        mHandler.sendEmptyMessage(STOP);
    }

    @Override
    public void onTouchUp() {
        // Resumes auto-advance three seconds after the finger lifts.
        mHandler.sendEmptyMessageDelayed(AUTO, DELAY);
    }

    private static final int STOP = 1;
    private static final long DELAY = 3000;
    /**
     * Overrides dispatchMessage, so every message is handled here directly. Each AUTO moves the
     * pager one page forward and posts the next AUTO three seconds later, a loop that only runs
     * with more than one banner and stops once AUTO is removed.
     */
    private Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case AUTO:
                    if (mvp_home != null && ads != null && ads.size() > 1) {
                        int i = mvp_home.getCurrentItem();
                        mvp_home.setCurrentItem(i + 1);
                        mHandler.sendEmptyMessageDelayed(AUTO, DELAY);
                    }
                    break;

                default:
                    break;
            }

            ;
        }
    };


}
