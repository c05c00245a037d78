/*
 * Lets the user pick an address by searching AMap points of interest by keyword within a city,
 * then returns the chosen one to the caller. onCreate reads the city and mode from the intent,
 * sets up the views, starts a province/city/area download and runs a first search on the city
 * name. Each successful search goes to getData; for a logged-in user's first result, the server's
 * history addresses are fetched and placed ahead of the POIs. Typing starts a new search. Tapping
 * a row posts it to history when logged in, and skipData then returns it through setResult and
 * closes.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.SelectStartAddressAdapter;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.model.AddressEntity;
import com.pelterel.yueyou.tongxing.bean.model.ProvinceBean;
import com.pelterel.yueyou.tongxing.bean.result.BaseUrlResult;
import com.pelterel.yueyou.tongxing.bean.result.HistoryAddressListResult;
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

import rx.Observable;

/**
 * 选择地址（出发地或目的地）
 */
public class SelectAddressActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        PoiSearch.OnPoiSearchListener, TextWatcher, AdapterView.OnItemClickListener {

    private int page = 1;
    /**
     * Passed to setResult as the result code when an address is chosen, so the caller must test
     * for 100 there rather than use it as a request code.
     */
    private static final int SELECT_CITY_REQUEST_CODE = 100;
    /**
     * Values of the "addressResult" extra that choose the title: 1 means departure and 2 means
     * destination. Any other value leaves the title and hint unset.
     */
    private static final int START_REQUEST_ADDRESS = 1;
    private static final int TARGET_REQUEST_ADDRESS = 2;

    private String cityName;
    private ListView lv;
    private SelectStartAddressAdapter selectStartAddressAdapter;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationListener mLocationListener;
    /**
     * Raw POIs from the latest successful search. getData may blank the adName of entries that
     * repeat a history address.
     */
    private ArrayList<PoiItem> poisList;
    private int addressResult;
    /**
     * The rows on screen. The adapter holds this same instance, so it is always cleared and
     * refilled in place, never replaced.
     */
    private ArrayList<AddressEntity> addressList;
    /**
     * Page size for every POI query. getData also compares the history row count against it to
     * decide whether POIs are appended.
     */
    private int addressSize = 20;
    /**
     * Raw ListView click position. Every read of addressList uses currPosition - 1.
     */
    private int currPosition;
    /**
     * True until history has been requested once, so only the first successful search of a
     * logged-in user fetches history. Both history listener paths clear it.
     */
    private boolean isFirstShow = true;
    /**
     * Filled by the download started in initView. It stays null until that succeeds, and
     * getRealCity and getRealRegion fall back to raw values while it is null.
     */
    private ArrayList<ProvinceBean> provinceList;

    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.tv_top_common_right)
    TextView tv_top_common_right;
    @InjectView(R.id.et_select_address)
    TextView et_select_address;
    @InjectView(R.id.ptlv_select_address_list)
    PullToRefreshListView ptlv_select_address_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_select_address);
        // Must follow setContentView because injection looks up views in the inflated layout.
        ButterKnife.inject(this);
        cityName = getIntent().getStringExtra("cityName");
        // Defaults to 0 when the extra is absent, which matches neither mode.
        addressResult = getIntent().getIntExtra("addressResult", 0);
        DebugUtility.showLog("addressResult==" + addressResult);
        addressList = new ArrayList<>();
        initView();
        // The first search uses the city name as both keyword and city, so the list opens with
        // POIs that match the city name.
        getSearchLocation(Tools.getTextData(cityName), Tools.getTextData(cityName));
    }

    @OnClick({R.id.iv_top_common_return, R.id.tv_top_common_right})
    public void onClick(View view) {
        // Both the return icon and the right-hand city text route here, but only the return id has
        // a case.
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
        }
    }

    /**
     * The intent carries only cityName; the chosen address comes back in onActivityResult with
     * result code SELECT_CITY_REQUEST_CODE.
     */
    public static void launch(Activity activity, String cityName, int requestCode) {
        Intent addOrderIntent = new Intent(activity, SelectAddressActivity.class);
        addOrderIntent.putExtra("cityName", cityName);
        activity.startActivityForResult(addOrderIntent, requestCode);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_right.setVisibility(View.VISIBLE);
        tv_top_common_right.setTextColor(getResources().getColor(R.color.main_color));
        ptlv_select_address_list.setOnRefreshListener(this);
        // Pull gestures are disabled, so the list never refreshes or pages from a user pull.
        ptlv_select_address_list.setMode(PullToRefreshBase.Mode.DISABLED);
        lv = ptlv_select_address_list.getRefreshableView();
        // The right-hand text holds the search city, and afterTextChanged reads it back from here.
        tv_top_common_right.setText(Tools.getTextData(cityName));
        // From here on, every edit to the box runs afterTextChanged and starts a new search.
        et_select_address.addTextChangedListener(this);
        if (addressResult == START_REQUEST_ADDRESS) {
            et_select_address.setHint("请输入详细地点");
            tv_top_common_title.setText(R.string.place_of_departure);
        } else if (addressResult == TARGET_REQUEST_ADDRESS) {
            et_select_address.setHint("请输入详细地点");
            tv_top_common_title.setText(R.string.destination);
        }
        // Starts the province data download in the background. getRealCity and getRealRegion use
        // its result when a history address is posted.
        getProvinceJsonData();
    }

    /**
     * 获取高德地图定位信息
     */
    private void getLocation() {
        // Sets up a one-shot, high-accuracy, uncached location fix. On success it shows the fix's
        // city and searches with that city as both keyword and city; on failure it only logs the
        // error code.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        tv_top_common_right.setText(Tools.getTextData(aMapLocation.getCity()));
                        et_select_address.addTextChangedListener(SelectAddressActivity.this);
                        getSearchLocation(Tools.getTextData(aMapLocation.getCity()), Tools.getTextData(aMapLocation.getCity()));

                    } else {
                        //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                        DebugUtility.showLog("location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        };
        mLocationOption = new AMapLocationClientOption();
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //不强制刷新WIFI
        mLocationOption.setWifiActiveScan(false);
        //获取最近精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 根据关键词获取地址
     */
    private void getSearchLocation(String keyWord, String cityName) {
        // An empty keyword falls back to the city, so clearing the box lists POIs that match the
        // city name. For example, "" with city X searches "X" within X.
        if (TextUtils.isEmpty(keyWord)) {
            keyWord = cityName;
        }
        DebugUtility.showLog("keyWord" + keyWord + "city" + cityName);
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", cityName);
        //keyWord表示搜索字符串，
        //第二个参数表示POI搜索类型，
        //第三个参数表示POI搜索城市
        query.setPageSize(addressSize);// 设置每页最多返回多少条poiitem
        // Only the first page of up to addressSize items is ever requested.
        query.setPageNum(0);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Returns at once; the result arrives later in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ptlv_select_address_list.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_select_address_list.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_select_address_list.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
        if (refreshView.isHeaderShown()) {
            page = 1;
        } else {
            page++;
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // 搜索失败时保留当前列表
        if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
            return;
        }
        DebugUtility.showLog("结果是：" + poiResult.getPois().toString());
        poisList = poiResult.getPois();
        // The first result for a logged-in user waits on the history request, whose listener calls
        // getData. Later results, and all results when logged out, go to getData directly.
        if (MyApplication.instance.isLogin()) {
            // 获取用户历史地址
            if (isFirstShow) {
                getHistoryData();
            } else {
                getData(poisList, null);
            }
        } else {
            // 未登录用户直接给数据加载
            getData(poisList, null);
        }
    }

    /**
     * 获取用户历史地址
     */
    HttpOnNextListener<String> getHistoryDataListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            DebugUtility.showLog("用户历史地址列表成功");
            HistoryAddressListResult historyAddressListResult = new Gson().fromJson(result, HistoryAddressListResult.class);
            // An empty history is routed through onError so that both paths end in getData with no
            // history, which shows POIs only.
            if (historyAddressListResult.isEmpty()) {
                onError(new ErrorInfo("用户历史地址列表为空", -2007));
            } else {
                // Cleared before getData so that later searches skip the history request.
                isFirstShow = false;

                getData(poisList, historyAddressListResult);
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            // Whatever the base onError does runs first; the list is still filled with plain POIs
            // afterwards.
            super.onError(e);
            DebugUtility.showLog("用户历史地址列表为空或失败");
            isFirstShow = false;
            getData(poisList, null);
        }
    };

    private void getData(ArrayList<PoiItem> poisList, HistoryAddressListResult historyAddressListResult) {
        // 列表只显示这一次搜索的结果
        addressList.clear();
        if (historyAddressListResult == null) {
            // Without history, each POI becomes one row: the title as the address, the snippet as
            // the street and adName as the region.
            for (int i = 0; i < poisList.size(); i++) {
                AddressEntity addressEntity = new AddressEntity();
                addressEntity.setAddress(poisList.get(i).getTitle());
                addressEntity.setCity(poisList.get(i).getCityName());
                addressEntity.setLatitude("" + poisList.get(i).getLatLonPoint().getLatitude());
                addressEntity.setLongitude("" + poisList.get(i).getLatLonPoint().getLongitude());
                addressEntity.setRegion(poisList.get(i).getAdName());
                addressEntity.setStreet(poisList.get(i).getSnippet());
                addressList.add(addressEntity);
            }
        } else {
            // History rows are copied first so that they lead the list.
            for (int i = 0; i < historyAddressListResult.getData().size(); i++) {
                AddressEntity addressEntity = new AddressEntity();
                addressEntity.setAddress(Tools.getTextData(historyAddressListResult.getData().get(i).getAddress()));
                addressEntity.setCity(Tools.getTextData(historyAddressListResult.getData().get(i).getCity()));
                addressEntity.setLatitude(Tools.getTextData(historyAddressListResult.getData().get(i).getLatitude()));
                addressEntity.setLongitude(Tools.getTextData(historyAddressListResult.getData().get(i).getLongitude()));
                addressEntity.setRegion(Tools.getTextData(historyAddressListResult.getData().get(i).getRegion()));
                addressEntity.setStreet(Tools.getTextData(historyAddressListResult.getData().get(i).getStreet()));
                addressList.add(addressEntity);
            }
            // 历史地址之外的添加
            int addressSurPlusSize = addressSize - addressList.size();
            // POIs are appended only when history has fewer than addressSize rows, and the added
            // POIs are not capped. For example, 3 history rows and 20 POIs, one of which repeats a
            // history title, gives 3 + 19 = 22 rows.
            if (addressList.size() < addressSize) {
                // 历史地址条数小于addressSize总条数
                for (int i = 0; i < poisList.size(); i++) {
                    // A POI whose title equals a history address gets an empty adName, which makes
                    // the next loop skip it. A POI that already had an empty adName is skipped
                    // too.
                    for (int j = 0; j < addressList.size(); j++) {
                        if (poisList.get(i).getTitle().equals(addressList.get(j).getAddress())) {
                            poisList.get(i).setAdName("");
                        }
                    }
                }
                for (int i = 0; i < poisList.size(); i++) {
                    if (!TextUtils.isEmpty(poisList.get(i).getAdName())) {
                        AddressEntity addressEntity = new AddressEntity();
                        addressEntity.setAddress(poisList.get(i).getTitle());
                        addressEntity.setCity(poisList.get(i).getCityName());
                        addressEntity.setLatitude("" + poisList.get(i).getLatLonPoint().getLatitude());
                        addressEntity.setLongitude("" + poisList.get(i).getLatLonPoint().getLongitude());
                        addressEntity.setRegion(poisList.get(i).getAdName());
                        addressEntity.setStreet(poisList.get(i).getSnippet());
                        addressList.add(addressEntity);
                    }
                }
            }
        }
        DebugUtility.showLog("addressList==" + addressList.size());
        // The adapter wraps addressList, so once it exists a notify is enough. afterTextChanged
        // nulls it, so a new adapter is built and attached after each edit.
        if (selectStartAddressAdapter == null) {
            selectStartAddressAdapter = new SelectStartAddressAdapter(SelectAddressActivity.this, addressList);
            lv.setAdapter(selectStartAddressAdapter);
        } else {
            selectStartAddressAdapter.notifyDataSetChanged();
        }
        lv.setOnItemClickListener(this);
    }

    private void getHistoryData() {
        HttpManager httpManager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(getHistoryDataListener, SelectAddressActivity.this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.app.example:8080/p/address/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build parmsRequestBody = HttpPrarmsUtils.create();
                // The user id comes from shared preferences; an empty string is sent when none is
                // stored.
                parmsRequestBody.addParam("userId", MyApplication.userInfoSp.getString("userId", ""));
                return methods.addressHisList(parmsRequestBody.getParmsRequestBody(true));
            }
        };
        // The response is handled by getHistoryDataListener.
        httpManager.doHttpDeal(simpleApi, this);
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
    public void afterTextChanged(Editable s) {
        // Reads the box itself rather than s, trimmed, so surrounding spaces do not change the
        // search.
        String keyWord = et_select_address.getText().toString().trim();
        DebugUtility.showLog("addressList==" + addressList.toString());
        // Nulling the adapter and detaching it from the list blanks the screen until the new
        // search result reaches getData.
        selectStartAddressAdapter = null;
        if (addressList.size() > 0) {
            addressList.clear();
            lv.setAdapter(null);
        }
        getSearchLocation(keyWord, Tools.getTextData(tv_top_common_right.getText().toString().trim()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a search has succeeded and poisList is set.
        if (poisList != null) {
            DebugUtility.showLog("地址位置==" + (position - 1));
            // The rest of the flow treats position 1 as addressList index 0. For example, tapping
            // the first row stores 1 and later reads addressList.get(0).
            currPosition = position;
            if (MyApplication.instance.isLogin()) {
                // When logged in, the row is posted to history first, and the address is returned
                // from that request's listener.
                addHistoryAddress(poisList, currPosition);
            } else {
                skipData();
            }
        }
    }

    private void skipData() {
        if (addressList != null) {
            Intent intent = new Intent();
            // skipData and addHistoryAddress read the same row, currPosition - 1, so the address
            // returned is the one posted to history.
            intent.putExtra("address", Tools.getTextData(addressList.get(currPosition - 1).getAddress()));
            intent.putExtra("latitude", Tools.getTextData(addressList.get(currPosition - 1).getLatitude()));
            intent.putExtra("longitude", Tools.getTextData(addressList.get(currPosition - 1).getLongitude()));
            intent.putExtra("city", Tools.getTextData(addressList.get(currPosition - 1).getCity()));
            intent.putExtra("region", Tools.getTextData(addressList.get(currPosition - 1).getRegion()));
            intent.putExtra("street", Tools.getTextData(addressList.get(currPosition - 1).getStreet()));
            // Returns result code 100 with the row's fields as string extras, then closes the
            // screen.
            setResult(SELECT_CITY_REQUEST_CODE, intent);
            finish();
        }
    }

    /**
     * 添加历史地址
     */
    private void addHistoryAddress(final ArrayList<PoiItem> poiList, final int position) {
        HttpManager httpManager = HttpManager.getInstance();
        SimpleApi<String> simpleApi = new SimpleApi<String>(addHistoryAddressListener, SelectAddressActivity.this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.app.example:8080/p/address/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build parmsRequestBody = HttpPrarmsUtils.create();
                parmsRequestBody.addParam("userId", MyApplication.userInfoSp.getString("userId", ""));
                // Reads the row from addressList at currPosition - 1; the poiList and position
                // arguments are not used in the request.
                parmsRequestBody.addParam("address", addressList.get(currPosition - 1).getAddress());
                parmsRequestBody.addParam("latitude", addressList.get(currPosition - 1).getLatitude());
                parmsRequestBody.addParam("longitude", addressList.get(currPosition - 1).getLongitude());
                // The city is corrected with the province data when it can be. Region is sent only
                // when getRealRegion finds a non-empty value.
                parmsRequestBody.addParam("city", getRealCity(addressList.get(currPosition - 1).getCity(), addressList.get(currPosition - 1).getRegion()));
                if (!TextUtils.isEmpty(getRealRegion(addressList.get(currPosition - 1).getAddress(), addressList.get(currPosition - 1).getCity(), addressList.get(currPosition - 1).getRegion(), addressList.get(currPosition - 1).getStreet()))) {
                    parmsRequestBody.addParam("region", getRealRegion(addressList.get(currPosition - 1).getAddress(), addressList.get(currPosition - 1).getCity(), addressList.get(currPosition - 1).getRegion(), addressList.get(currPosition - 1).getStreet()));
                }
                parmsRequestBody.addParam("street", addressList.get(currPosition - 1).getStreet());
                return methods.addressHisIn(parmsRequestBody.getParmsRequestBody(true));
            }
        };
        httpManager.doHttpDeal(simpleApi, this);
    }

    /**
     * 添加历史地址监听
     */
    HttpOnNextListener<String> addHistoryAddressListener = new HttpOnNextListener<String>() {

        @Override
        public void onNext(String result) {
            DebugUtility.showLog("历史地址记录成功");
            // Success and failure both return the address, so a failed history write never blocks
            // the selection.
            skipData();
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            DebugUtility.showLog("历史地址记录失败");
            skipData();
        }
    };

    /**
     * 获取省份城市区域列表
     */
    private void getProvinceJsonData() {
        HttpManager httpManager = HttpManager.getInstance();
        SimpleApi<BaseUrlResult> simpleApi = new SimpleApi<BaseUrlResult>(provinceJsonDataListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://download.app.example/files/uploadImgs/");
                setIsverify(false);
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                // Fetches the province/city/area data; provinceJsonDataListener parses it.
                return methods.getProvinceJson();
            }
        };
        httpManager.doHttpDeal(simpleApi, this, false);
    }


    HttpOnNextListener<String> provinceJsonDataListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String provinceJsonData) {
            // Parsed with Tools.getProvinceData. Until this runs, provinceList is null.
            provinceList = Tools.getProvinceData(provinceJsonData);
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // On failure the error text is shown and provinceList stays null, so the city and
            // region sent with history addresses stay as they are.
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * 根据城市和区域获取真正的城市
     *
     * @param city   城市
     * @param region 区域（县和县级市）
     * @return 真正的城市
     */
    private String getRealCity(String city, String region) {
        // Starts from the POI's city. It is replaced by Tools.getCityByArea(region) only when
        // province data is loaded, region is non-empty and the lookup is non-empty.
        String realCity = city;
        if (provinceList != null) {
            if (!TextUtils.isEmpty(region)) {
                if (!TextUtils.isEmpty(Tools.getCityByArea(provinceList, region))) {
                    realCity = Tools.getCityByArea(provinceList, region);
                }
            }
        }
        return realCity;
    }

    /**
     * 根据地址、城市和区域获取真正的区域
     *
     * @param region 县城
     * @return 真正的区域
     */
    private String getRealRegion(String address, String city, String region, String street) {
        // Stays empty when province data or region is missing, and an empty result makes
        // addHistoryAddress omit the "region" parameter.
        String realRegion = "";
        if (provinceList != null) {
            if (!TextUtils.isEmpty(region)) {
                // If getRealCity maps region to a different city, region is looked up among that
                // city's areas. If it returns region unchanged, the area is looked for in street,
                // and when that gives nothing, in address.
                if (!getRealCity(city, region).equals(region)) {
                    realRegion = Tools.getSingleAreaByArea(Tools.getAreaByCity(provinceList, getRealCity(city, region)), region);
                } else if (!TextUtils.isEmpty(Tools.getSingleAreaByArea(Tools.getAreaByCity(provinceList, getRealCity(city, region)), street))) {
                    realRegion = Tools.getSingleAreaByArea(Tools.getAreaByCity(provinceList, getRealCity(city, region)), street);
                } else {
                    realRegion = Tools.getSingleAreaByArea(Tools.getAreaByCity(provinceList, getRealCity(city, region)), address);
                }
            }
        }
        return realRegion;
    }

}
