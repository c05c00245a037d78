/*
 * Runs a map-based home screen: it centres an AMap map on the device's fix and turns the map
 * centre into a start address by reverse geocoding. It lets the user pick start and target
 * addresses, opening a route screen once both exist, and slides in a card for the user's latest
 * trip for about ten seconds. onCreateView builds the layout once, then initAMap wires the map,
 * the orientation sensor and a location client. A successful fix moves the camera, feeds the map's
 * location source and starts the version check, whose result (or error) then fetches the latest
 * order. Camera moves end in onCameraChangeFinish, and its geocode result writes the start fields
 * that initExchange, onClick and onActivityResult also read and overwrite.
 */
package com.pelterel.yueyou.tongxing.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.UserLatelyOrderResult;
import com.pelterel.yueyou.tongxing.bean.result.VersionResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.CommonCenterDialog2;
import com.pelterel.yueyou.tongxing.dialog.LineCitySelectDialog;
import com.pelterel.yueyou.tongxing.dialog.SingleCommonCenterDialog;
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
import com.pelterel.yueyou.tongxing.ui.activity.SelectAddressActivity;
import com.pelterel.yueyou.tongxing.ui.activity.SelectCityActivity;
import com.pelterel.yueyou.tongxing.ui.activity.ViewLineActivity;
import com.pelterel.yueyou.tongxing.ui.fragment.bean.BaseFragment;
import com.pelterel.yueyou.tongxing.view.MakeAnAppointmentPopupWindows;
import com.pelterel.yueyou.tongxing.view.RoundImageView;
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
 * Implementing LocationSource makes the map hand its OnLocationChangedListener to activate. That
 * listener is how the location dot gets positions, because onMyLocationChange does nothing. The
 * fragment is also the listener for both the forward geocode (city name) and the reverse geocode
 * (camera centre).
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements SensorEventListener, AMap.OnMyLocationChangeListener, LocationSource, Observer, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, MakeAnAppointmentPopupWindows.OnSelectAddressClickListener {
    private static final int HOME_SOURCE = 8;
    @InjectView(R.id.iv_home_top_msg)
    ImageView iv_home_top_msg;
    @InjectView(R.id.tv_home_top_left)
    TextView tv_home_top_left;
    @InjectView(R.id.mv_home_map)
    MapView mv_home_map;
    @InjectView(R.id.iv_home_top_left_img)
    ImageView iv_home_top_left_img;
    @InjectView(R.id.ll_home_top_left)
    LinearLayout ll_home_top_left;
    @InjectView(R.id.iv_home_top_prompt)
    ImageView iv_home_top_prompt;
    @InjectView(R.id.i_home_top)
    View i_home_top;
    @InjectView(R.id.ll_home_head)
    LinearLayout ll_home_head;
    @InjectView(R.id.riv_home_head)
    RoundImageView riv_home_head;
    @InjectView(R.id.tv_home_name)
    TextView tv_home_name;
    @InjectView(R.id.tv_home_plate)
    TextView tv_home_plate;
    @InjectView(R.id.tv_home_color)
    TextView tv_home_color;
    @InjectView(R.id.tv_home_car)
    TextView tv_home_car;
    @InjectView(R.id.rb_home_evaluate)
    RatingBar rb_home_evaluate;
    @InjectView(R.id.tv_home_star)
    TextView tv_home_star;
    @InjectView(R.id.tv_home_list)
    TextView tv_home_list;
    @InjectView(R.id.tv_home_phone)
    TextView tv_home_phone;
    @InjectView(R.id.tv_home_order_prompt)
    TextView tv_home_order_prompt;
    @InjectView(R.id.tv_home_order_content)
    TextView tv_home_order_content;
    @InjectView(R.id.iv_home_appointment_car)
    ImageView iv_home_appointment_car;
    @InjectView(R.id.iv_home_current)
    ImageView iv_home_current;
    @InjectView(R.id.iv_home_common_service)
    ImageView iv_home_common_service;
    @InjectView(R.id.rl_main)
    RelativeLayout rl_main;
    @InjectView(R.id.ll_home_appointment_info)
    LinearLayout ll_home_appointment_info;
    @InjectView(R.id.iv_appointment_cancel)
    ImageView iv_appointment_cancel;
    @InjectView(R.id.tv_appointment_start)
    TextView tv_appointment_start;
    @InjectView(R.id.iv_appointment_exchange)
    ImageView iv_appointment_exchange;
    @InjectView(R.id.tv_appointment_target)
    TextView tv_appointment_target;
    /**
     * The root view is cached so that a repeated onCreateView reuses the same layout, map and
     * location client instead of building them again.
     */
    private View view;
    private AMap mAMap;
    /**
     * padding and newWidth are the screen width scaled by fixed factors in onCreateView. Neither
     * is read elsewhere in this class.
     */
    private int padding;
    private SensorManager mSM;
    private Sensor mSensor;
    private String fomatTime;
    private String firstCity;
    private String firstRegion;
    private String firstStreet;
    private String firstLongitude;
    private String firstLatitude;
    private String firstAddress;
    /**
     * person is passed unchanged as one of the arguments to ViewLineActivity.launch.
     */
    private String person = "1";
    /**
     * Every reverse-geocode result appends one marker here. onRegeocodeSearched keeps only the
     * newest one visible, and the older ones stay on the map hidden.
     */
    private ArrayList<Marker> markers;
    /**
     * This holds the last object the location client delivered and is set before the null and
     * error checks. Later it is reused as a carrier whose coordinates are overwritten and pushed
     * to mListener.
     */
    private AMapLocation currAMapLocation;
    /**
     * lastData stays null until a non-empty latest-order result arrives, and an empty result
     * leaves the previous value. The phone button only dials when it is set.
     */
    private UserLatelyOrderResult.Data lastData;
    private MakeAnAppointmentPopupWindows makeAnAppointmentPopupWindows;
    protected OnAddressClickListener onAddressClickListener;
    protected OnPopStartAddressClickListener onPopStartAddressClickListener;
    protected OnSelectAddressClickListener onSelectAddressClickListener;
    /**
     * Refreshes the trip card whenever the trip-status broadcast arrives while the user is logged
     * in. The intent's contents are ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MyApplication.instance.isLogin()) {
                getLastOrder();
            }
        }
    };
    /**
     * oneDay is reset to "1" on every address pick and passed through to the route screen.
     */
    private String oneDay = "1";
    private long exitTime;
    /**
     * start and target hold the trimmed texts of the two appointment fields. They are refreshed at
     * the top of onClick and in onActivityResult, and initExchange relies on them being current
     * when it swaps.
     */
    private String start;
    private String target;
    private String startTime;
    /**
     * These four hold the city and region of the start and target. They are written by the address
     * pickers and by reverse geocoding, swapped by initExchange, and passed to the route screen.
     */
    private String fomatStartCity;
    private String fomatStartRegion;
    private String fomatTargetCity;
    private String fomatTargetRegion;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call this inflates, injects, sizes, creates the map and starts location. On
        // later calls it only detaches the cached view from its old parent, since a View with a
        // parent cannot be added to another container and would throw an IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_content, container, false);
            ButterKnife.inject(this, view);
            // width must be set before the two divideWidth calls that scale from it.
            width = getResources().getDisplayMetrics().widthPixels;
            // The screen width is taken as a fraction of 1080 and then multiplied. On a 720-pixel
            // screen the ratio is 0.666667, so newWidth = (int) 11.333339 = 11 and padding = (int)
            // 6.000003 = 6.
            newWidth = (int) (divideWidth(width, 1080, 6) * 17);
            padding = (int) (divideWidth(width, 1080, 6) * 9);
            markers = new ArrayList<>();
            // The saved state is forwarded to the MapView before initAMap asks it for its map. The
            // matching onResume, onPause, onSaveInstanceState and onDestroy forwarding follows
            // further down.
            mv_home_map.onCreate(savedInstanceState);
            initAMap();
            // Registers for user-info changes. onDestroy removes the registration with
            // deleteObserver.
            MyApplication.instance.userInfo.addObserver(this);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Listens for the trip-status action that broadcastReceiver reacts to. onDestroy
        // unregisters the receiver.
        IntentFilter filter = new IntentFilter("push.broadcast.action.trip.status");
        fa.registerReceiver(broadcastReceiver, filter);
        return view;
    }

    /**
     * Compares the installed versionCode with the server's newVersion. forceUpdate "0" shows a
     * two-button dialog in which button 1 starts the download. Any other value shows a one-button
     * dialog in which button 0 starts it. For example, installed 12 against server 13 with
     * forceUpdate "1" gives the single-button dialog. Whatever the outcome, including an error,
     * the latest order is then fetched if the user is logged in, so order loading always follows
     * the version check.
     */
    HttpOnNextListener<String> versionListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            final VersionResult result = new Gson().fromJson(t, VersionResult.class);
            final int currVersionCode = Tools.getPackageInfo(fa).versionCode;
            // No dialog appears unless the server version is strictly greater. An equal
            // versionCode skips straight to the order fetch.
            if (currVersionCode < result.getNewVersion()) {
                if (result.getForceUpdate().equals("0")) {
                    CommonCenterDialog2.showSheet(fa, new CommonCenterDialog2.OnActionSheetSelected() {
                        @Override
                        public void onClick(int whichButton) {
                            switch (whichButton) {
                                case 1:
                                    new UpdateManager(fa, result.getUrl()).showDownloadDialog();
                                    break;
                            }
                        }
                    }, null, false, Tools.getTextData(result.getRemark()), "", getResources().getString(R.string.not_updated), getResources().getString(R.string.immediate_updates));
                } else {
                    SingleCommonCenterDialog.showSheet(fa, new SingleCommonCenterDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int whichButton) {
                            switch (whichButton) {
                                case 0:
                                    new UpdateManager(fa, result.getUrl()).showDownloadDialog();
                                    break;
                            }
                        }
                    }, null, false, Tools.getTextData(result.getRemark()), "", getResources().getString(R.string.immediate_updates));
                }
            }
            if (MyApplication.instance.isLogin()) {
                getLastOrder();
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            // A failed version request still leads to the order fetch below, so the trip card does
            // not depend on the version call succeeding.
            super.onError(e);
            DebugUtility.showLog(e.getError());
            if (MyApplication.instance.isLogin()) {
                getLastOrder();
            }
        }
    };
    /**
     * This runs after every successful location fix. The request shows a progress indicator and
     * sends the common parameter body built by HttpPrarmsUtils.
     */
    private void getVersionInfo() {

        HttpManager manager = HttpManager.getInstance();
        // The host activity is cast to RxAppCompatActivity, so hosting this fragment in any other
        // activity type throws a ClassCastException here.
        SimpleApi<String> api = new SimpleApi<String>(versionListener, (RxAppCompatActivity) fa) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.carpool.example:8080/p/comm/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.checkUpdate(HttpPrarmsUtils.create().getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(api, fa);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (MyApplication.instance.isLogin()) {
        }
    }

    /**
     * Lets other code refresh the trip card. It does nothing while the user is logged out.
     */
    public void updateStatus() {
        if (MyApplication.instance.isLogin()) {
            getLastOrder();
        }
    }

    /**
     * Converts both ints through Double.toString to BigDecimal, so the division is decimal rather
     * than binary floating point. The quotient is rounded half-up to retainValue places. For
     * example, (1440, 1080, 6) gives 1.333333. A picWidth of 0 throws an ArithmeticException.
     */
    public double divideWidth(int screenWidth, int picWidth, int retainValue) {
        BigDecimal b1 = new BigDecimal(Double.toString(screenWidth));
        BigDecimal b2 = new BigDecimal(Double.toString(picWidth));
        return b1.divide(b2, retainValue, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private AMapLocationClient mLocationClient = null;

    /**
     * The order matters here. The map is fetched first, then this fragment is set as location
     * source and camera listener, then my-location is enabled, and the location client starts
     * last. The client's first fix therefore finds the listeners already in place.
     */
    private void initAMap() {
        if (mAMap == null) {
            mAMap = mv_home_map.getMap();
        }
        tv_home_top_left.setVisibility(View.VISIBLE);
        iv_home_top_left_img.setVisibility(View.VISIBLE);
        // This placeholder stays in the title until the first location result replaces it with the
        // city name or the failure text.
        tv_home_top_left.setText("正在定位");
        final UiSettings settings = mAMap.getUiSettings();
        // Setting the location source causes the map to call activate, which stores the mListener
        // that later fixes are pushed to.
        mAMap.setLocationSource(this);//设置定位监听
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.setOnCameraChangeListener(this);
        // Once the map has loaded, the centre pin is added. The argument passed to
        // addMarkerInScreenCenter is not read.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter(null);
            }
        });
        mSM = (SensorManager) fa.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSM.getDefaultSensor(Sensor.TYPE_ORIENTATION);//方向感应器
        // Sensor readings arrive at UI rate in onSensorChanged and rotate the location dot.
        // onDestroy unregisters this listener.
        mSM.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
        settings.setZoomControlsEnabled(false);
        settings.setLogoBottomMargin(-100);
        mAMap.setMyLocationEnabled(true);
        settings.setMyLocationButtonEnabled(false);
        //初始化定位
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(fa);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            // 设置是否只定位一次
            mLocationOption.setOnceLocation(true);
            //设置是否强制刷新WIFI
            mLocationOption.setWifiActiveScan(true);
            //关闭缓存机制
            mLocationOption.setLocationCacheEnable(false);
            //设置是否允许模拟位置
            mLocationOption.setMockEnable(false);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            //设置定位监听
            mLocationClient.setLocationListener(mLocationListener);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    /**
     * On a fix with error code 0, this styles the location dot and moves the camera to the fix at
     * zoom 17. It pushes the fix to the map's listener only the first time, shows the city, and
     * starts the version check. A non-zero error code logs and shows the failure text. A null
     * location changes nothing on screen but still replaces currAMapLocation.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            currAMapLocation = aMapLocation;
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    DebugUtility.showLog("经度:" + aMapLocation.getLongitude() + "纬度:" + aMapLocation.getLatitude());
                    myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
                    myLocationStyle.showMyLocation(true);
                    myLocationStyle.strokeColor(getResources().getColor(R.color.mark_color));
                    myLocationStyle.radiusFillColor(getResources().getColor(R.color.mark_color));
                    myLocationStyle.strokeWidth(0);//设置定位蓝点精度圆圈的边框宽度的方法。
                    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.home_blue_position));
                    mAMap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW));
                    // Moving the camera here ends in onCameraChangeFinish, which reverse-geocodes
                    // this point into the start address.
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                    if (isFirstLoc) {
                        // isFirstLoc makes sure only the first fix is pushed from here. Later
                        // positions reach mListener from onRegeocodeSearched and from the
                        // current-location button.
                        mListener.onLocationChanged(aMapLocation);
                        isFirstLoc = false;
                    }
                    tv_home_top_left.setText(Tools.getTextData(aMapLocation.getCity()));
                    getVersionInfo();
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    tv_home_top_left.setText("定位失败");
                }
            }
        }
    };
    private Marker locationMarker;
    private int markersCount = 0;
    private OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    private boolean isFirstLoc = true;
    private MyLocationStyle myLocationStyle;

    /**
     * The camera target is projected to a screen pixel and the marker is pinned there by pixels,
     * so it stays at the screen centre while the map pans. The 0.5/1.0 anchor puts the icon's
     * bottom-centre on that pixel, so the pin's tip marks the point onCameraChangeFinish geocodes.
     * Z-index 1 draws it above markers left at the default.
     */
    private void addMarkerInScreenCenter(LatLng locationLatLng) {
        LatLng latLng = mAMap.getCameraPosition().target;
        Point screenPosition = mAMap.getProjection().toScreenLocation(latLng);
        locationMarker = mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.home_curr_location)));
//设置Marker在屏幕上,不跟随地图移动
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        locationMarker.setZIndex(1);
    }

    /**
     * The sensor azimuth in values[0] is added to the camera bearing and wrapped once above 360.
     * For example, 300 + 90 = 390 becomes 30. A sum of exactly 360 is passed on unchanged.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float bearing = event.values[0] + mAMap.getCameraPosition().bearing;
            if (event.values[0] + mAMap.getCameraPosition().bearing > 360) {
                bearing = event.values[0] + mAMap.getCameraPosition().bearing - 360;
                mAMap.setMyLocationRotateAngle(bearing);
            } else {
                mAMap.setMyLocationRotateAngle(bearing);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


    /**
     * start and target are refreshed from the text views before the switch, so initExchange swaps
     * what is currently shown.
     */
    @OnClick({R.id.ll_home_top_left, R.id.iv_home_top_msg, R.id.ll_home_head, R.id.iv_appointment_cancel, R.id.tv_appointment_start, R.id.iv_appointment_exchange, R.id.tv_appointment_target, R.id.tv_home_phone, R.id.iv_home_appointment_car, R.id.iv_home_current, R.id.iv_home_common_service})
    public void onClick(View view) {
        start = tv_appointment_start.getText().toString().trim();
        target = tv_appointment_target.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ll_home_top_left:
                // Opens the city picker with resource 1 and request code 100. Its result is
                // handled under SELECT_CITY_REQUEST_CODE.
                launchSelectCityActivity(fa, 1, SELECT_CITY_REQUEST_CODE);
                break;
            case R.id.iv_home_top_msg:
                startActivity(MessageActivity.class);
                break;
            case R.id.iv_appointment_cancel:
                endAppointmentAnimation();
                break;
            case R.id.tv_appointment_start:
                // The start city dialog opens the address picker only for a non-empty city. That
                // result returns under START_REQUEST_ADDRESS, and an empty city does nothing.
                LineCitySelectDialog startLineCityDialog = LineCitySelectDialog.getDialog(true);
                startLineCityDialog.setOnClicklistener(new LineCitySelectDialog.OnClickListenerInterface() {
                    @Override
                    public void confirm(String city) {
                        if (!TextUtils.isEmpty(city)) {
                            launchSelectAddressActivity(fa, city, START_REQUEST_ADDRESS);
                        }
                    }
                });
                startLineCityDialog.show(fa.getSupportFragmentManager(), "startLineCity");
                break;
            case R.id.iv_appointment_exchange:
                initExchange();
                break;
            case R.id.tv_appointment_target:
                LineCitySelectDialog targetLineCityDialog = LineCitySelectDialog.getDialog(false);
                targetLineCityDialog.setOnClicklistener(new LineCitySelectDialog.OnClickListenerInterface() {
                    @Override
                    public void confirm(String city) {
                        if (!TextUtils.isEmpty(city)) {
                            launchSelectAddressActivity(fa, city, TARGET_REQUEST_ADDRESS);
                        }
                    }
                });
                targetLineCityDialog.show(fa.getSupportFragmentManager(), "targetLineCity");
                break;
            case R.id.tv_home_phone:
                // Uses the DIAL action, so the dialer opens with the number prefilled and the user
                // places the call. Nothing happens until lastData has been loaded.
                if (lastData != null) {
                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + Tools.getTextData(lastData.getCarMobile())));
                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phoneIntent);
                }
                break;
            case R.id.iv_home_appointment_car:
                startAppointmentAnimation();
                break;
            case R.id.iv_home_current://当前位置
                // Moves the location dot back to currLatitude and currLongitude, the first
                // reverse-geocoded camera centre, by reusing currAMapLocation as the carrier. Both
                // the map's listener and a prior location object must exist for this to run.
                if (mListener != null && currAMapLocation != null && !TextUtils.isEmpty(String.valueOf(currLatitude)) && !TextUtils.isEmpty(String.valueOf(currLongitude))) {
                    currAMapLocation.setLatitude(currLatitude);
                    currAMapLocation.setLongitude(currLongitude);
                    mListener.onLocationChanged(currAMapLocation);
                }
                break;
            case R.id.iv_home_common_service://客服电话
                // The service button opens the dialer with a fixed number instead of the trip's
                // number.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:555-0100"));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                break;
        }
    }

    /**
     * The three floating buttons are hidden before the panel is shown and slid in. fillAfter keeps
     * the panel at the animation's final frame.
     */
    private void startAppointmentAnimation() {
        iv_home_appointment_car.setVisibility(View.GONE);
        iv_home_current.setVisibility(View.GONE);
        iv_home_common_service.setVisibility(View.GONE);
        ll_home_appointment_info.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(fa, R.anim.appointment_slide_down_in);
        anim.setFillAfter(true);
        ll_home_appointment_info.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                DebugUtility.showLog("Appointment动画结束了");
            }

            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The buttons come back and the panel goes GONE only in onAnimationEnd. This keeps the panel
     * on screen while it slides out.
     */
    private void endAppointmentAnimation() {
        Animation anim = AnimationUtils.loadAnimation(fa, R.anim.appointment_slide_down_out);
        anim.setFillAfter(true);
        ll_home_appointment_info.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                DebugUtility.showLog("Appointment动画结束了");
                iv_home_appointment_car.setVisibility(View.VISIBLE);
                iv_home_current.setVisibility(View.VISIBLE);
                iv_home_common_service.setVisibility(View.VISIBLE);
                ll_home_appointment_info.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private String startAddressTemp;
    private String targetAddressTemp;
    private String fomatStartCityTemp;
    private String fomatStartRegionTemp;
    private String fomatTargetCityTemp;
    private String fomatTargetRegionTemp;
    private String startLongitudeTemp;//经度
    private String startLatitudeTemp;//纬度
    private String targetLongitudeTemp;//经度
    private String targetLatitudeTemp;//纬度
    /**
     * Swaps the two texts and every city, region and coordinate field through the temp fields. For
     * example, start A and target B become start text B and target text A. The start and target
     * strings themselves are not reassigned, so the launch below passes targetAddressTemp first to
     * match the already-swapped fields.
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
        startLongitudeTemp = startLongitude;//经度
        startLatitudeTemp = startLatitude;//纬度
        targetLongitudeTemp = targetLongitude;//经度
        targetLatitudeTemp = targetLatitude;//纬度
        fomatStartCity = fomatTargetCityTemp;
        fomatStartRegion = fomatTargetRegionTemp;
        startLongitude = targetLongitudeTemp;
        startLatitude = targetLatitudeTemp;
        fomatTargetCity = fomatStartCityTemp;
        fomatTargetRegion = fomatStartRegionTemp;
        targetLongitude = startLongitudeTemp;
        targetLatitude = startLatitudeTemp;

        // The route screen opens only when both addresses were filled before the swap. Otherwise
        // only the fields are swapped.
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(target)) {
            ViewLineActivity.launch(fa, targetAddressTemp, startAddressTemp, fomatStartCity, fomatStartRegion, fomatTargetCity, fomatTargetRegion, fomatTime, person, startTime, oneDay, startLatitude, startLongitude, targetLatitude, targetLongitude);
        }
    }

    /**
     * These request codes are shared by the launchers and onActivityResult. ORDER_TIME also serves
     * as the what value of the countdown messages.
     */
    private static final int ORDER_TIME = 0;
    private static final int START_REQUEST_ADDRESS = 1;
    private static final int TARGET_REQUEST_ADDRESS = 2;
    private static final int START_ADDRESS = 3;
    private static final int TARGET_ADDRESS = 4;
    private static final int SELECT_CITY_REQUEST_CODE = 100;

    /**
     * The activity is started from the fragment, so its result returns to this fragment's
     * onActivityResult under addressResult. The fade transition is applied on the host activity.
     */
    public void launchSelectCityActivity(Activity context, int resource, int addressResult) {
        Intent intent = new Intent(context, SelectCityActivity.class);
        intent.putExtra("resouces", resource);
        intent.putExtra("addressResult", addressResult);
        startActivityForResult(intent, addressResult);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    public void launchSelectAddressActivity(Activity context, String cityName, int addressResult) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra("cityName", cityName);
        intent.putExtra("addressResult", addressResult);
        startActivityForResult(intent, addressResult);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Only a non-empty result replaces lastData and redraws the card. An empty one leaves both as
     * they were. Errors are shown as a toast.
     */
    HttpOnNextListener<String> getLastOrderListener = new HttpOnNextListener<String>() {

        @Override
        public void onNext(String t) {

            UserLatelyOrderResult result = new Gson().fromJson(t, UserLatelyOrderResult.class);
            if (!result.isEmpty()) {
                lastData = result.getData();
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
     * The user id is read from preferences with "" as the default and sent with the request.
     */
    private void getLastOrder() {

        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(getLastOrderListener, (RxAppCompatActivity) fa) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.carpool.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("userId", MyApplication.userInfoSp.getString("userId", ""));
                return methods.lastOrder(build.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(api, fa);
    }

    /**
     * The card is shown only for status "1" with state "0", "3" or "4". Anything else hides it and
     * returns before any field is filled. For example, status "1" and state "3" shows the departed
     * message. Rating and star text are fixed at 5, and the colour line is always hidden. The
     * method ends with startAnimation, which starts the ten-tick countdown that hides the card.
     */
    private void getNewTrip(UserLatelyOrderResult.Data data) {
        if (data.getStatus().equals("1")) {
            if (data.getState().equals("0") || data.getState().equals("3") || data.getState().equals("4")) {
                ll_home_head.setVisibility(View.VISIBLE);
            } else {
                ll_home_head.setVisibility(View.GONE);
                return;
            }
        } else {
            ll_home_head.setVisibility(View.GONE);
            return;
        }
        riv_home_head.setType(0);
        GlideUtils.LoadImage(Tools.getTextData(data.getAvartarPath()), riv_home_head);
        tv_home_name.setText(Tools.getTextData(data.getRealName()));
        tv_home_plate.setText(Tools.getTextData(data.getPlateNumber()));
        tv_home_color.setVisibility(View.GONE);
        tv_home_car.setText(Tools.getTextData(data.getBrandName()) + Tools.getTextData(data.getModelName()));
        rb_home_evaluate.setRating(5);
        tv_home_star.setText(Tools.getTextData("5星"));
        // State "0" also shows the formatted departure time. State "3" and the remaining state "4"
        // show fixed texts.
        if (data.getState().equals("0")) {
            tv_home_order_prompt.setText("司机已经接单啦!");
            tv_home_order_content.setText("(预计发车时间为: " + formatStartTimeString(data.getStartTime()) + ")");
        } else if (data.getState().equals("3")) {
            tv_home_order_prompt.setText("司机已发车,请做好上车准备!");
            tv_home_order_content.setText("(注意与司机师傅确定好准确的上车地点)");
        } else {
            tv_home_order_prompt.setText("如果已上车,请在订单中点击\"完成订单\"");
            tv_home_order_content.setText("(司机将准时到达,请耐心等待)");
        }
        startAnimation();//开始动画
    }

    /**
     * The countdown is posted only after the slide-in ends. Its first tick arrives one second
     * later.
     */
    private void startAnimation() {
        Animation anim = AnimationUtils.loadAnimation(fa, R.anim.slide_down_in);
        anim.setFillAfter(true);
        ll_home_head.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                DebugUtility.showLog("动画结束了");
                codeHandler.sendEmptyMessageDelayed(ORDER_TIME, 1000);
            }

            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * fillAfter keeps the card at its slid-out frame. Its visibility stays VISIBLE, and the next
     * getNewTrip slides it back in.
     */
    private void endAnimation() {
        Animation anim = AnimationUtils.loadAnimation(fa, R.anim.slide_down_out);
        anim.setFillAfter(true);
        ll_home_head.startAnimation(anim);
    }

    /**
     * Reparses a "yyyy-MM-dd HH:mm:ss" string into a month-day hour-minute pattern. Empty input
     * returns "", and unparsable input logs the exception and also returns "". parse(String) reads
     * from the start of the text, so trailing characters after a valid prefix are accepted.
     */
    public String formatStartTimeString(String time) {
        String dateTime = "";
        if (TextUtils.isEmpty(time)) {
            return dateTime;
        }
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dateFormat.parse(time);
            dateFormat = new SimpleDateFormat("MM月dd日 HH点mm分");
            dateTime = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    @Override
    public void onResume() {
        super.onResume();
        mv_home_map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mv_home_map.onPause();
    }

    /**
     * count is the number of ticks left before the card hides. It is reset to 10 after each run so
     * the next trip update counts from the start.
     */
    private int count = 10;
    // 倒计时结束后收起行程信息
    private Handler codeHandler = new Handler() {

        // Each tick decrements count and reschedules while it stays above zero. Starting at 10,
        // the ticks at seconds 1 to 9 leave 9 down to 1. The tenth tick reaches 0, resets to 10
        // and slides the card out, about ten seconds after the slide-in ends.
        public void handleMessage(Message msg) {
            DebugUtility.showLog("count==" + count);
            count--;
            if (count > 0) {
                codeHandler.sendEmptyMessageDelayed(ORDER_TIME, 1000);
            } else {
                count = 10;
                endAnimation();
            }
        }
    };

    /**
     * Pending countdown ticks are dropped, so none of them runs endAnimation on views that are
     * being torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (codeHandler != null) {
            codeHandler.removeMessages(ORDER_TIME);
        }
    }

    /**
     * Start and target coordinates are kept as strings. They are filled by the pickers and by
     * reverse geocoding, swapped by initExchange, and passed unchanged to the route screen.
     */
    private String startLongitude;//经度
    private String startLatitude;//纬度
    private String targetLongitude;//经度
    private String targetLatitude;//纬度

    /**
     * A null data intent is ignored for every request code. The two address cases do not check
     * resultCode; the others act only on RESULT_OK. totalTime is the current time in seconds,
     * which StringUtil turns into year, month and day. Each part is zero-padded by formatTime to
     * build the display date and the dash-separated start date.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugUtility.showLog("requestCode====" + requestCode + "resultCode===" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Calendar c = Calendar.getInstance();
            long totalTime = c.getTime().getTime() / 1000;
            switch (requestCode) {
                case START_REQUEST_ADDRESS://起始页跳过来的
                    // The start text comes from the "address" extra. The route screen opens only
                    // if a target is already set.
                    tv_appointment_start.setText(Tools.getTextData(data.getStringExtra("address")));
                    start = tv_appointment_start.getText().toString().trim();
                    target = tv_appointment_target.getText().toString().trim();
                    fomatStartCity = Tools.getTextData(data.getStringExtra("city"));
                    fomatStartRegion = Tools.getTextData(data.getStringExtra("region"));
                    startLatitude = Tools.getTextData(data.getStringExtra("latitude"));//纬度
                    startLongitude = Tools.getTextData(data.getStringExtra("longitude"));//经度
                    fomatTime = formatTime(StringUtil.formatDatetimeMonth(totalTime + "")) + "月" + formatTime(StringUtil.formatDatetimeDay(totalTime + "")) + "日";
                    startTime = formatTime(StringUtil.formatDatetimeYear(totalTime + "")) + "-" + formatTime(StringUtil.formatDatetimeMonth(totalTime + "")) + "-" + formatTime(StringUtil.formatDatetimeDay(totalTime + ""));
                    oneDay = "1";
                    if (!TextUtils.isEmpty(target)) {
                        ViewLineActivity.launch(fa, start, target, fomatStartCity, fomatStartRegion, fomatTargetCity, fomatTargetRegion, fomatTime, person, startTime, oneDay, startLatitude, startLongitude, targetLatitude, targetLongitude);
                    }
                    break;
                case TARGET_REQUEST_ADDRESS://目的页跳过来的
                    // The target view is emptied while target keeps the picked address, which goes
                    // straight to the route screen if it is non-empty.
                    tv_appointment_target.setText("");
                    start = tv_appointment_start.getText().toString().trim();
                    target = Tools.getTextData(data.getStringExtra("address"));
                    fomatTargetCity = Tools.getTextData(data.getStringExtra("city"));
                    fomatTargetRegion = Tools.getTextData(data.getStringExtra("region"));
                    targetLatitude = Tools.getTextData(data.getStringExtra("latitude"));//纬度
                    targetLongitude = Tools.getTextData(data.getStringExtra("longitude"));//经度
                    fomatTime = formatTime(StringUtil.formatDatetimeMonth(totalTime + "")) + "月" + formatTime(StringUtil.formatDatetimeDay(totalTime + "")) + "日";
                    startTime = formatTime(StringUtil.formatDatetimeYear(totalTime + "")) + "-" + formatTime(StringUtil.formatDatetimeMonth(totalTime + "")) + "-" + formatTime(StringUtil.formatDatetimeDay(totalTime + ""));
                    oneDay = "1";
                    if (!TextUtils.isEmpty(target)) {
                        ViewLineActivity.launch(fa, start, target, fomatStartCity, fomatStartRegion, fomatTargetCity, fomatTargetRegion, fomatTime, person, startTime, oneDay, startLatitude, startLongitude, targetLatitude, targetLongitude);
                    }
                    break;
                case START_ADDRESS:
                    if (resultCode == Activity.RESULT_OK) {
                        // Forwards address, city, region, street, latitude and longitude, in that
                        // order, to onSelectAddressClickListener.
                        onSelectAddressClickListener.getSelectStartAddress(Tools.getTextData(data.getStringExtra("address")), Tools.getTextData(data.getStringExtra("city")), Tools.getTextData(data.getStringExtra("region")), Tools.getTextData(data.getStringExtra("street")), Tools.getTextData(data.getStringExtra("latitude")), Tools.getTextData(data.getStringExtra("longitude")));
                    }
                    break;
                case TARGET_ADDRESS:
                    if (resultCode == Activity.RESULT_OK) {
                        onSelectAddressClickListener.getSelectTargetAddress(Tools.getTextData(data.getStringExtra("address")), Tools.getTextData(data.getStringExtra("city")), Tools.getTextData(data.getStringExtra("region")), Tools.getTextData(data.getStringExtra("street")), Tools.getTextData(data.getStringExtra("latitude")), Tools.getTextData(data.getStringExtra("longitude")));
                    }
                    break;
                case SELECT_CITY_REQUEST_CODE:
                    DebugUtility.showLog("cityName==" + Tools.getTextData(data.getStringExtra("city")));
                    //按所选城市重新定位地图
                    tv_home_top_left.setText(Tools.getTextData(data.getStringExtra("city")));
                    if (resultCode == Activity.RESULT_OK) {
                        searchAddress(Tools.getTextData(data.getStringExtra("city")));
                    }
                    break;
            }
        }
    }


    /**
     * Geocodes the city name with no city restriction. The result arrives in onGeocodeSearched.
     */
    private void searchAddress(String cityName) {
        //地理编码 通过城市名获取坐标
        GeocodeSearch geocoderSearch = new GeocodeSearch(fa);
        geocoderSearch.setOnGeocodeSearchListener(this);
        GeocodeQuery query = new GeocodeQuery(cityName, "");
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Values below 10 get a leading zero. For example, 7 gives "07" and 12 gives "12".
     */
    private String formatTime(int minutestime) {
        String strminutes;
        if (minutestime < 10) {
            strminutes = "0" + minutestime;
        } else {
            strminutes = minutestime + "";
        }
        return strminutes;
    }

    @Override
    public void update(java.util.Observable o, Object arg) {
        if (arg.equals("update_userinfo")) {
        }
    }

    /**
     * isFirstLocation ensures currLatitude and currLongitude capture only the first
     * reverse-geocoded centre.
     */
    private boolean isFirstLocation = true;

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * These stay 0 until the first reverse-geocode result. The current-location button returns the
     * dot to this point.
     */
    private double currLatitude = 0;
    private double currLongitude = 0;

    /**
     * Every time the camera settles, including after moveCamera calls made by this class, the
     * camera target is reverse-geocoded within 500 metres in AMap coordinates. The result lands in
     * onRegeocodeSearched.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        GeocodeSearch geocoderSearch = new GeocodeSearch(fa);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // 第一个参数表示一个Latlng(经纬度)，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500.0F, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    private int width;//屏幕宽度
    private int newWidth;
    @Override
    public void onRegeocodeSearched(final RegeocodeResult regeocodeResult, int rCode) {
        // A null result or address does nothing. rCode is not checked.
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                ) {
            DebugUtility.showLog("FormatAddress==" + regeocodeResult.getRegeocodeAddress().getFormatAddress());
            final LatLng latLng = new LatLng(regeocodeResult.getRegeocodeQuery().getPoint().getLatitude(), regeocodeResult.getRegeocodeQuery().getPoint().getLongitude());

            if (isFirstLocation) {
                isFirstLocation = false;
                currLatitude = latLng.latitude;
                currLongitude = latLng.longitude;
            }
            DebugUtility.showLog("经度:" + regeocodeResult.getRegeocodeQuery().getPoint().getLongitude() + "纬度:" + regeocodeResult.getRegeocodeQuery().getPoint().getLatitude());
            DebugUtility.showLog("currLatitude:" + currLatitude + "currLongitude:" + currLongitude);
            final MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.visible(true);
            markerOption.draggable(true);
            markerOption.setFlat(false);

            Marker marker = mAMap.addMarker(markerOption);
            // Each call adds exactly one marker, so markersCount equals the new marker's index
            // when the loop runs. For example, on the third result markersCount is 2, marker 2 is
            // shown and markers 0 and 1 are hidden.
            marker.setObject(markersCount);
            markers.add(marker);
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            // 只显示最新添加的标记
            for (int i = 0; i < markers.size(); i++) {
                if (markersCount == i) {
                    markers.get(i).setVisible(true);
                } else {
                    markers.get(i).setVisible(false);
                }
            }
            markersCount++;


            // The inflated layout has no parent and is used only as the source of the marker's
            // bitmap icon.
            View view = LayoutInflater.from(fa).inflate(R.layout.activity_amap_marker, null);
            final TextView tvAmapCurr = (TextView) view.findViewById(R.id.tv_amap_curr);
            final TextView tv_amap_marker = (TextView) view.findViewById(R.id.tv_amap_marker);

            DebugUtility.showLog("regeocodeResult==" + regeocodeResult.getRegeocodeAddress().getTownship());

            // Strips the province, city, district, street, township and house number from the
            // formatted address, then removes any leftover "()". For example, province + city +
            // district + street + "Plaza" leaves "Plaza". If nothing is left, the township is
            // shown instead.
            final String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress().replace(regeocodeResult.getRegeocodeAddress().getProvince(), "")
                    .replace(regeocodeResult.getRegeocodeAddress().getCity(), "")
                    .replace(regeocodeResult.getRegeocodeAddress().getDistrict(), "")
                    .replace(regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet(), "")
                    .replace(regeocodeResult.getRegeocodeAddress().getTownship(), "")
                    .replace(regeocodeResult.getRegeocodeAddress().getStreetNumber().getNumber(), "")
                    .replace("()", "");


            if (TextUtils.isEmpty(formatAddress)) {
                tv_amap_marker.setText(Tools.getTextData(regeocodeResult.getRegeocodeAddress().getTownship()));
            } else {
                tv_amap_marker.setText(formatAddress);
            }
            marker.setIcon(BitmapDescriptorFactory.fromView(view));

            // The address is read back from the label so the stored start address matches what the
            // marker shows. It then becomes the start text, city, region and coordinates.
            firstAddress = Tools.getTextData(tv_amap_marker.getText().toString().trim());
            firstCity = Tools.getTextData(regeocodeResult.getRegeocodeAddress().getCity());
            firstRegion = Tools.getTextData(regeocodeResult.getRegeocodeAddress().getDistrict());
            firstStreet = Tools.getTextData(regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet());
            firstLatitude = Tools.getTextData(latLng.latitude + "");
            firstLongitude = Tools.getTextData(latLng.longitude + "");
            tv_appointment_start.setText(firstAddress);
            fomatStartCity = firstCity;
            fomatStartRegion = firstRegion;
            startLatitude = firstLatitude;//纬度
            startLongitude = firstLongitude;//经度

            // The geocoded centre is pushed to the map's listener so the location dot follows the
            // map centre.
            if (currAMapLocation != null) {
                currAMapLocation.setLatitude(latLng.latitude);
                currAMapLocation.setLongitude(latLng.longitude);
                mListener.onLocationChanged(currAMapLocation);
            }
        }
    }

    /**
     * Keeps the first occurrence of each character and drops later repeats. For example, "aabca"
     * gives "abc". Each character is a single UTF-16 unit.
     */
    public String removeRepeatedChar(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {

            String s1 = str.substring(i, i + 1);
            if (!result.contains(s1)) {

                result += str.substring(i, i + 1);
            }

        }
        return result;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // A null or empty result list returns without moving the camera.
        if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null || geocodeResult.getGeocodeAddressList().isEmpty()) {
            return;
        }
        // Only the first match is used. Moving the camera there triggers onCameraChangeFinish,
        // which sets a new start address at that point.
        LatLng latLng = new LatLng(geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude(), geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude());
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        mAMap.setOnCameraChangeListener(this);
    }

    /**
     * The popup's start and target callbacks open the city picker with resource 0 or 1. Their
     * results return under START_REQUEST_ADDRESS and TARGET_REQUEST_ADDRESS.
     */
    @Override
    public void getSelectStartAddress() {
        launchSelectCityActivity(fa, 0, START_REQUEST_ADDRESS);
    }

    @Override
    public void getSelectTargetAddress() {
        launchSelectCityActivity(fa, 1, TARGET_REQUEST_ADDRESS);
    }

    public interface OnAddressClickListener {
        void getStartAddress(String startAddress, String startCity, String startRegion, String startStreet, String fomatStartLongitude, String fomatStartLatitude);

        void getTargetAddress(String targetAddress, String targetCity, String targetRegion, String targetStreet, String formatTargetLongitude, String formatTargetLatitude);
    }

    public interface OnPopStartAddressClickListener {
        void getPopStartStartAddress(String popStartAddress, String popStartCity, String popStartRegion, String popStartStreet, String fomatPopStartLongitude, String fomatPopStartLatitude);
    }

    /**
     * onActivityResult calls this interface with the values in this parameter order.
     */
    public interface OnSelectAddressClickListener {
        void getSelectStartAddress(String startAddress, String startCity, String startRegion, String startStreet, String fomatStartLongitude, String fomatStartLatitude);

        void getSelectTargetAddress(String targetAddress, String targetCity, String targetRegion, String targetStreet, String fomatTargetLongitude, String fomatTargetLatitude);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mv_home_map.onSaveInstanceState(outState);
    }

    /**
     * Releases everything acquired in onCreateView and initAMap: the map, location client,
     * broadcast receiver, sensor listener and user-info observer. broadcastReceiver is assigned at
     * construction, so its unregister always runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mv_home_map != null) {
            mv_home_map.onDestroy();
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        if (broadcastReceiver != null) {
            fa.unregisterReceiver(broadcastReceiver);
        }
        if (mSM != null) {
            mSM.unregisterListener(this);
        }
        MyApplication.instance.userInfo.deleteObserver(this);
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    /**
     * The stored listener receives the first fix, the current-location button's point and every
     * geocoded centre.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    /**
     * Stops and destroys the location client and nulls it, so onDestroy's null check then skips
     * it.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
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
}
