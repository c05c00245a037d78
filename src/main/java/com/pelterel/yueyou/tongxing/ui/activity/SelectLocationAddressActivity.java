/*
 * Lets the user pick an address from nearby AMap points of interest and returns the choice to the
 * calling screen. onCreate starts a single location fix. When it succeeds, the city goes into the
 * area label, a POI search runs for the street inside that city, and initMap centres the map and
 * adds a labelled marker. Search results replace poisList and fill the list through getData.
 * Typing in the address field or picking a city with SelectCityActivity starts a new search.
 * Tapping a row packs that POI's fields into the result Intent and finishes, and the orientation
 * sensor keeps the location marker rotated while the screen is open.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.SelectLocationAddressAdapter;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.tools.UIManager;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Function : 选择地址的页面
 */
public class SelectLocationAddressActivity extends BaseActivity
        implements SensorEventListener, PullToRefreshBase.OnRefreshListener<ListView>,
        PoiSearch.OnPoiSearchListener, TextWatcher, AMap.OnMyLocationChangeListener,
        LocationSource, AdapterView.OnItemClickListener {
    /**
     * 地图对象类
     */
    private AMap mAMap;
    /**
     * Used for the orientation sensor. It is registered in getLocation and unregistered in
     * onDestroy.
     */
    private SensorManager mSM;
    private Sensor mSensor;
    private MyLocationStyle myLocationStyle;
    /**
     * A new client is built on every getLocation call, including retries from the area label.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Handed over by the map in activate after setLocationSource(this). initMap pushes the first
     * successful fix into it.
     */
    private OnLocationChangedListener mListener;
    /**
     * Makes sure only the first successful fix is forwarded to mListener. Later fixes still redraw
     * the style, camera and marker.
     */
    private boolean isFirstLoc = true;
    /**
     * Decides what a tap on the area label does: it opens the city picker after a successful fix,
     * and otherwise starts location again.
     */
    private boolean isLocationSuccess = false;

    private SelectLocationAddressAdapter selectLocationAddressAdapter;
    @InjectView(R.id.iv_top_common_return) ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title) TextView tv_top_common_title;
    @InjectView(R.id.tv_location_address_area) TextView tv_location_address_area;
    @InjectView(R.id.et_location_address) TextView et_location_address;
    @InjectView(R.id.ptlv_location_address_list) PullToRefreshListView ptlv_location_address_list;
    @InjectView(R.id.mv_location_address_map) MapView mv_location_address_map;
    private ListView lv;
    /**
     * Changed only by onRefresh. It is reset to 1 for a header pull and incremented otherwise, and
     * the list's pull mode is disabled in initView.
     */
    private int page = 1;
    /**
     * Marks the SelectCityActivity result in onActivityResult.
     */
    private static final int SELECT_CITY_REQUEST_CODE = 201;
    /**
     * Loading dialog created in onCreate. It is passed to UIManager.toggleDialog at the end of
     * initMap.
     */
    private Dialog dialog = null;
    /**
     * 搜索结果的集合
     */
    ArrayList<PoiItem> poisList;
    /**
     * Every query asks for at most 20 POIs.
     */
    private int pageSize = 20;//设置每页最多返回多少条poiItem
    /**
     * pageNum is private and only read, so every search asks for the first page, index 0.
     */
    private int pageNum = 0;//设置查第一页


    /**
     * Order matters here. The content view must be set before ButterKnife.inject finds the views,
     * and the map view must get onCreate before getLocation calls getMap on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar is applied only on API 19 (KitKat) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_select_location_address);
        ButterKnife.inject(this);
        dialog = UIManager.getLoadingDialog(this);
        mv_location_address_map.onCreate(savedInstanceState);
        initView();
        getLocation();

    }

    /**
     * Pull-to-refresh is turned off, so the list only changes through searches. The label shows
     * the locating text until a fix or an error replaces it.
     */
    private void initView() {
        tv_top_common_title.setText(R.string.select_address);
        iv_top_common_return.setVisibility(View.VISIBLE);
        ptlv_location_address_list.setOnRefreshListener(this);
        ptlv_location_address_list.setMode(PullToRefreshBase.Mode.DISABLED);
        lv = ptlv_location_address_list.getRefreshableView();
        tv_location_address_area.setText("正在定位");
        et_location_address.addTextChangedListener(this);
    }

    /**
     * The area label either opens the city picker with request code 201 or, if no fix has
     * succeeded yet, tries to locate again. The return arrow just closes the screen with no
     * result.
     */
    @OnClick({R.id.iv_top_common_return, R.id.tv_location_address_area})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_location_address_area:
                if (isLocationSuccess) {
                    SelectCityActivity.launch(this, 1, SELECT_CITY_REQUEST_CODE);
                } else {
                    getLocation();
                }
                break;
            case R.id.iv_top_common_return:
                finish();
                break;
        }
    }

    /**
     * The caller gets the chosen address in its own onActivityResult under requestCode, after a
     * fade transition.
     */
    public static void launch(Activity context, int requestCode) {
        Intent intent = new Intent(context, SelectLocationAddressActivity.class);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Prepares the map and requests one location fix. Setting this activity as the LocationSource
     * makes the map call activate, which is where mListener comes from. The result arrives later,
     * asynchronously, in the listener built here.
     */
    private void getLocation() {

        // The map object is fetched once and reused when the location request is retried.
        if (mAMap == null) {
            mAMap = mv_location_address_map.getMap();
        }

        UiSettings settings = mAMap.getUiSettings();
        mAMap.setLocationSource(this);
        settings.setZoomControlsEnabled(true);
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        settings.setLogoBottomMargin(-100);
        settings.setMyLocationButtonEnabled(true);
        mAMap.setMyLocationEnabled(true);
        mAMap.setLocationSource(SelectLocationAddressActivity.this);
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        // The orientation sensor feeds onSensorChanged. mAMap is already set at this point, which
        // onSensorChanged relies on.
        mSM = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSM.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSM.registerListener(SelectLocationAddressActivity.this, mSensor,
                SensorManager.SENSOR_DELAY_UI);

        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null fix is ignored. A non-zero error code sets the label to the retry text
                // and clears isLocationSuccess, so the next tap on the label calls getLocation
                // again.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        isLocationSuccess = true;
                        tv_location_address_area.setText(Tools.getTextData(aMapLocation.getCity()));
                        et_location_address.addTextChangedListener(SelectLocationAddressActivity.this);
                        // The keyword is the street joined directly to the street number, searched
                        // within the fixed city. initMap runs after the search request has gone
                        // out.
                        getSearchLocation(Tools.getTextData(aMapLocation.getStreet() + aMapLocation.getStreetNum()), Tools.getTextData(aMapLocation.getCity()));
                        initMap(aMapLocation);
                    } else {
                        isLocationSuccess = false;
                        tv_location_address_area.setText("重试");
                        //定位失败时，记录错误码（ErrCode）和错误信息（errInfo）。
                        DebugUtility.showLog("location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        };

        // One high-accuracy fix with the latest reading and no cache. Address data is requested so
        // getCity, getStreet and getStreetNum are filled in.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setWifiActiveScan(false);
        mLocationOption.setLocationCacheEnable(false);

        mLocationClient.setLocationListener(mLocationListener);

        mLocationClient.setLocationOption(mLocationOption);
        // startLocation returns at once. The fix is delivered to mLocationListener.
        mLocationClient.startLocation();

    }

    /**
     * 位置和方向改变的时候，获得手机的方向角度值，进而调整
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // x is the device azimuth in degrees. It is added to the camera bearing and wrapped once.
        // For example, x=300 with bearing 90 gives 390, which becomes 30. A sum of exactly 360 is
        // passed on unchanged.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[SensorManager.DATA_X];

            float curBearing = mAMap.getCameraPosition().bearing;
            if ((x + curBearing) > 360) {
                mAMap.setMyLocationRotateAngle((x + curBearing - 360));
            } else {
                mAMap.setMyLocationRotateAngle((x + curBearing));
            }
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 定位
     */
    private void initMap(AMapLocation aMapLocation) {
        // Sets a follow-style location display, moves the camera to the fix at zoom 17 and adds a
        // draggable marker labelled with the street. This relies on activate having already stored
        // mListener before the first successful fix arrives.
        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(true);
        myLocationStyle.strokeColor(getResources().getColor(R.color.mark_color)); // 设置圆形的边框颜色
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.mark_color));
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(
                R.mipmap.home_curr_location));
        mAMap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW));
        mAMap.setMyLocationEnabled(true);
        mAMap.setOnMyLocationChangeListener(this);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));// 缩放级别
        //在定位点添加标记
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(true);
        markerOption.setFlat(false);

        markerOption.visible(true);
        Marker marker = mAMap.addMarker(markerOption);
        //用显示街道的自定义布局作为标记图标
        View view = LayoutInflater.from(this).inflate(R.layout.activity_amap_marker, null);
        TextView tv_amap_marker = (TextView) view.findViewById(R.id.tv_amap_marker);
        tv_amap_marker.setText(Tools.getTextData(aMapLocation.getStreet() + aMapLocation.getStreetNum()));
        marker.setIcon(BitmapDescriptorFactory.fromView(view));
        // Only the first fix goes through the LocationSource listener. Later fixes skip this
        // block.
        if (isFirstLoc) {
            //把定位结果交给地图显示
            mListener.onLocationChanged(aMapLocation);
            //第一次定位完成
            isFirstLoc = false;
        }
        UIManager.toggleDialog(dialog);
    }

    /**
     * 按关键字在指定城市内搜索POI，关键字为空时用城市名搜索
     *
     * @param address
     * @param city
     */
    private void getSearchLocation(String address, String city) {
        // An empty keyword falls back to the city name. For example, keyword "" with city "X"
        // searches for "X" within X.
        if (TextUtils.isEmpty(address)) {
            address = city;
        }
        DebugUtility.showLog("keyWord" + address + "city" + city);
        // 第一个参数表示搜索字符串，
        // 第二个参数表示POI搜索类型
        // 第三个参数表示POI搜索区域
        PoiSearch.Query query = new PoiSearch.Query(address, "", city);
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageNum);//设置查询页码
        // A new PoiSearch is created for every call. searchPOIAsyn returns at once, and results
        // arrive in onPoiSearched.
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, as when the picker is left without a choice, is ignored. Any non-null data
        // under code 201 is used whatever the resultCode is.
        if (data != null) {
            switch (requestCode) {
                case SELECT_CITY_REQUEST_CODE:
                    tv_location_address_area.setText(Tools.getTextData(data.getStringExtra("city")));
                    // The chosen city is both the keyword and the search area, so the list shows
                    // POIs matching the city name.
                    getSearchLocation(Tools.getTextData(data.getStringExtra("city")), Tools.getTextData(data.getStringExtra("city")));
                    break;
            }

        }

    }

    /**
     * The first call creates the adapter with the given list. Later calls replace the contents of
     * the adapter's own list in place, so the list view keeps the same adapter.
     */
    private void getData(ArrayList<PoiItem> list) {

        if (selectLocationAddressAdapter == null) {
            selectLocationAddressAdapter = new SelectLocationAddressAdapter(this, list);
            lv.setAdapter(selectLocationAddressAdapter);
        } else {
            selectLocationAddressAdapter.getPoisList().clear();
            selectLocationAddressAdapter.getPoisList().addAll(list);
        }
        selectLocationAddressAdapter.notifyDataSetChanged();
        lv.setOnItemClickListener(this);
    }


    /**
     * The labels are set and page is updated here, but no data is fetched.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ptlv_location_address_list.getLoadingLayoutProxy().setPullLabel(getString(
                R.string.pull_to_load));
        ptlv_location_address_list.getLoadingLayoutProxy().setRefreshingLabel(getString(
                R.string.loading));
        ptlv_location_address_list.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime(
                "yyyy-MM-dd HH:mm:ss"));
        if (refreshView.isHeaderShown()) {
            page = 1;
        } else {
            page++;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view must be told about each lifecycle step, so onResume, onPause,
        // onSaveInstanceState and onDestroy are all forwarded to it.
        mv_location_address_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv_location_address_map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mv_location_address_map.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // 搜索失败时保留当前列表
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null) {
            // A failed code or null result leaves poisList and the shown list as they were.
            return;
        }
        DebugUtility.showLog("结果是：" + result.getPois().toString());
        // poisList is replaced along with the adapter contents, so onItemClick indexes into the
        // same data the list shows.
        poisList = result.getPois();
        getData(poisList);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The keyword is the trimmed input. The city is whatever the area label shows at that
        // moment, set by a location fix or the city picker.
        String keyWord = et_location_address.getText().toString().trim();
        getSearchLocation(keyWord, Tools.getTextData(tv_location_address_area.getText().toString().trim()));
    }

    @Override
    protected void onDestroy() {
        // Releases the location client, the sensor registration and the map view.
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        if (mSM != null) {
            mSM.unregisterListener(this);
        }
        mv_location_address_map.onDestroy();

    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Called by the map once this activity is its location source. The stored listener is used
        // only for the first fix in initMap.
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {

    }

    /**
     * position is treated as one past the list index, so position 1 reads poisList.get(0).
     * Coordinates are sent as strings made with + "", for example 39.9 becomes "39.9".
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (poisList != null) {
            DebugUtility.showLog("位置==" + (position - 1));
            Intent intent = new Intent();
            intent.putExtra("address", Tools.getTextData(poisList.get(position - 1).getTitle()));
            intent.putExtra("latitude", Tools.getTextData(poisList.get(position - 1).getLatLonPoint().getLatitude() + ""));
            intent.putExtra("longitude", Tools.getTextData(poisList.get(position - 1).getLatLonPoint().getLongitude() + ""));
            intent.putExtra("city", Tools.getTextData(poisList.get(position - 1).getCityName()));
            intent.putExtra("region", Tools.getTextData(poisList.get(position - 1).getAdName()));
            intent.putExtra("street", Tools.getTextData(poisList.get(position - 1).getSnippet()));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
