/*
 * Lets the user pick a departure or destination city and returns the chosen address to the caller.
 * onCreate reads the launch extras, initView builds the list header and listeners and requests hot
 * cities; that response, success or failure, chains to the province JSON download, which fills the
 * sorted city list. An AMap location fix fills the current-city row in parallel. A city chosen
 * from the located row, the hot grid or the list goes through processData: if provinceList has
 * areas for it an area popup opens, otherwise SelectAddressActivity starts. That activity's result
 * is re-shaped in onActivityResult, with city and region resolved against provinceList, and handed
 * back. currentCity, provinceList and adapter are the state these steps share.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.pelterel.yueyou.tongxing.adapter.CitySortAdapter;
import com.pelterel.yueyou.tongxing.adapter.HotCityAdapter;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.model.CitySortModel;
import com.pelterel.yueyou.tongxing.bean.model.ProvinceBean;
import com.pelterel.yueyou.tongxing.bean.result.BaseUrlResult;
import com.pelterel.yueyou.tongxing.bean.result.HotCityResult;
import com.pelterel.yueyou.tongxing.config.AppConfig;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.CharacterParser;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.SelectCityPinyinComparator;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;
import com.pelterel.yueyou.tongxing.view.CityAreaDataPopupWindows;
import com.pelterel.yueyou.tongxing.view.CitySideBar;
import com.pelterel.yueyou.tongxing.view.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * 城市列表
 *
 */
public class SelectCityActivity extends BaseActivity implements PopupWindow.OnDismissListener, CityAreaDataPopupWindows.OnCityAreaDataClickListener {
    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    @InjectView(R.id.lv_select_city_list)
    ListView lv_select_city_list;
    @InjectView(R.id.tv_dialog)
    TextView tv_dialog;
    @InjectView(R.id.csb_select_city)
    CitySideBar csb_select_city;
    @InjectView(R.id.ll_select_city)
    LinearLayout ll_select_city;
    /**
     * Created on the first successful hot-city response and null until then, so taps on the hot
     * grid are ignored before it exists.
     */
    private HotCityAdapter hotCityAdapter;
    private MyGridView hotList;
    /**
     * Inflated in initView and added as the list's header, which shifts every list position by
     * one.
     */
    private View headView;
    private LinearLayout ll_select_city_current;
    private TextView tv_select_city_current;
    private EditText et_select_city;
    private TextView tv_select_city_cancel;
    private LinearLayout ll_select_city_hots;
    /**
     * Full sorted city list built from provinceList; filterData derives filtered lists from it and
     * uses it directly when the search text is empty.
     */
    private List<CitySortModel> sourceDateList;
    /**
     * Null until the province data arrives; the side bar and filterData return early while it is
     * null.
     */
    private CitySortAdapter adapter;
    private CharacterParser characterParser;
    private SelectCityPinyinComparator pinyinComparator;
    /**
     * Extra "resouces": 0 gives the departure title, any other value the destination title.
     */
    private int resouces; //出发地  目的地
    private int page = 1;
    public AMapLocationListener mLocationListener;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Set by the location callback; decides whether a tap on the current-city row selects that
     * city or starts location again.
     */
    private boolean isLocationSuccess = false;
    /**
     * City last chosen from the located row, hot grid or list; read by processData and
     * getAreaData.
     */
    private String currentCity = "";
    private String currentArea = "";
    /**
     * Parsed province/city/area tree; null until the province JSON arrives or if that request
     * fails.
     */
    private ArrayList<ProvinceBean> provinceList;
    private CityAreaDataPopupWindows cityAreaDataPopupWindows;
    /**
     * The caller's request code, reused as the request code and extra when starting
     * SelectAddressActivity.
     */
    private int addressResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_select_city);
        // Injection must come before initView, which uses the injected views.
        ButterKnife.inject(this);
        resouces = getIntent().getIntExtra("resouces", 0);
        addressResult = getIntent().getIntExtra("addressResult", 0);
        initView();
        // Location runs alongside the hot-city request that initView starts.
        getLocation();

    }

    /**
     * Builds the header, wires the search box, current-city row, side bar and both lists, then
     * starts the hot-city request that leads to the province data load.
     */
    private void initView() {
        headView = View.inflate(this, R.layout.activity_select_city_head, null);
        hotList = (MyGridView) headView.findViewById(R.id.mgv_select_city_hots);
        ll_select_city_current = (LinearLayout) headView.findViewById(R.id.ll_select_city_current);
        tv_select_city_current = (TextView) headView.findViewById(R.id.tv_select_city_current);
        et_select_city = (EditText) headView.findViewById(R.id.et_select_city);
        tv_select_city_cancel = (TextView) headView.findViewById(R.id.tv_select_city_cancel);
        ll_select_city_hots = (LinearLayout) headView.findViewById(R.id.ll_select_city_hots);
        tv_select_city_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the box also restores the full list and shows the hot cities again
                // through filterData.
                et_select_city.setText("");
                filterData("");
            }
        });
        //根据输入框输入值的改变来过滤搜索
        et_select_city.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filters on every change; before the city list is loaded filterData returns
                // without doing anything.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ll_select_city_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's text is taken as the city; after a failed fix it holds the error
                // message, so the isLocationSuccess check sends that case to getLocation instead
                // of processData.
                currentCity = tv_select_city_current.getText().toString().trim();
                if (isLocationSuccess) {
                    processData();
                } else {
                    getLocation();
                }

            }
        });
        // Added before any adapter is set; the list click handler below relies on this single
        // header at position 0.
        lv_select_city_list.addHeaderView(headView);
        //初始化
        if (resouces == 0) {
            tv_top_common_title.setText(R.string.place_of_departure);
        } else {
            tv_top_common_title.setText(R.string.destination);
        }
        iv_top_common_return.setVisibility(View.VISIBLE);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new SelectCityPinyinComparator();
        csb_select_city.setTextView(tv_dialog);
        // 设置右侧触摸监听
        csb_select_city.setOnTouchingLetterChangedListener(new CitySideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 城市列表还没有加载好
                if (adapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_select_city_list.setSelection(position + lv_select_city_list.getHeaderViewsCount());
                } else {
                    lv_select_city_list.setSelection(0);

                }
            }
        });
        hotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hotCityAdapter != null) {
                    currentCity = hotCityAdapter.getItem(position).getCityName();
                    processData();
                }

            }
        });

        lv_select_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 位置0是列表头部
                if (position < 1) {
                    return;
                }
                currentCity = ((CitySortModel) adapter.getItem(position - 1)).getName();
                processData();

            }
        });
        getHotCityData();  //获取热门城市数据

    }

    /**
     * 获取热门城市数据
     */
    private void getHotCityData() {
        // Builds a SimpleApi whose init turns on the progress display and sets the base URL and
        // whose getApiService picks the regionHotList call; HttpManager runs it and hands the raw
        // String body to hotCityDataListener.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(hotCityDataListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.app.example:8080/p/comm/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.regionHotList(HttpPrarmsUtils.create().getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * 热门城市数据监听器
     */
    HttpOnNextListener<String> hotCityDataListener = new HttpOnNextListener<String>() {
        // The province data is requested from both onNext and onError, so the city list loads
        // whether or not hot cities arrive.
        @Override
        public void onNext(String response) {
            // The adapter is built from the first result only; later calls just notify the
            // existing adapter.
            HotCityResult result = new Gson().fromJson(response, HotCityResult.class);
            if (hotCityAdapter == null) {
                hotCityAdapter = new HotCityAdapter(SelectCityActivity.this, result.getData());
                hotList.setAdapter(hotCityAdapter);
            } else {
                hotCityAdapter.notifyDataSetChanged();
            }
            getProvinceJsonData();
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            super.onError(errorInfo);
            getProvinceJsonData();
        }
    };

    /**
     * 获取省市区json数据
     */
    private void getProvinceJsonData() {
        // Downloads the province/city/area JSON from its own base URL, with setIsverify(false) and
        // a false flag to doHttpDeal; the body reaches provinceJsonDataListener as a String.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<BaseUrlResult> api = new SimpleApi<BaseUrlResult>(provinceJsonDataListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://download.app.example/files/uploadImgs/");
                setIsverify(false);
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.getProvinceJson();
            }
        };
        manager.doHttpDeal(api, this,false);
    }

    /**
     * 获取省市区json数据监听器
     */
    HttpOnNextListener<String> provinceJsonDataListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String response) {
            // Parses the tree, flattens it into sortable city entries, sorts them by letter and
            // installs a new adapter; from here the side bar, search and list taps work.
            provinceList = Tools.getProvinceData(response);
            sourceDateList = filledData(provinceList);
            // 根据a-z进行排序源数据
            Collections.sort(sourceDateList, pinyinComparator);
            adapter = new CitySortAdapter(SelectCityActivity.this, sourceDateList);
            lv_select_city_list.setAdapter(adapter);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            super.onError(errorInfo);
            // On failure provinceList, sourceDateList and adapter stay as they were, null on the
            // first load, and only the error text is shown.
            ToastUtils.showToast(errorInfo.getError());
        }
    };

    /**
     * Routes currentCity: if provinceList has areas for it the area popup opens, otherwise
     * SelectAddressActivity starts directly with the city name.
     */
    private void processData() {
        if (Tools.getAreaByCity(provinceList, currentCity).size() > 0) {
            if (provinceList != null) {
                initCityAreaDataPopupWindows(Tools.getTextData(currentCity));
            }
        } else {
            launchSelectAddressActivity(SelectCityActivity.this, Tools.getTextData(currentCity),addressResult);
        }
    }

    private void transmitData(String provinceName, String cityName, String areaName) {
        Intent data = new Intent();
        data.putExtra("provinceName", Tools.getTextData(provinceName));
        data.putExtra("cityName", Tools.getTextData(cityName));
        data.putExtra("areaName", Tools.getTextData(areaName));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 获取选择出来的城市和地区之后 进入选择地址页面
     */
    public void launchSelectAddressActivity(Activity activity, String cityName,int addressResult) {
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        intent.putExtra("cityName", cityName);
        intent.putExtra("addressResult", addressResult);
        startActivityForResult(intent, addressResult);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * 填区域数据
     */
    private void initCityAreaDataPopupWindows(String cityName) {

        // The popup is created once and reused; each call replaces its area list and attaches both
        // listeners again.
        if (Tools.getAreaByCity(provinceList, cityName).size() > 0) {
            if (cityAreaDataPopupWindows == null) {
                cityAreaDataPopupWindows = new CityAreaDataPopupWindows(SelectCityActivity.this, Tools.getAreaByCity(provinceList, cityName));
            }
            cityAreaDataPopupWindows.setAreaList(Tools.getAreaByCity(provinceList, cityName));
            cityAreaDataPopupWindows.setOnDismissListener(this);
            cityAreaDataPopupWindows.setOnCityAreaDataClickListener(this);
            // Dims the window to half alpha; onDismiss brings it back to full.
            setBackgroundAlpha(0.5f);
            Rect rectangle = new Rect();
            Window window = getWindow();
            // The top of the window's visible display frame is passed to showPopupWindow along
            // with ll_select_city.
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            cityAreaDataPopupWindows.showPopupWindow(ll_select_city, rectangle.top);
        }
    }


    /**
     * 为ListView填充数据
     */
    private List<CitySortModel> filledData(ArrayList<ProvinceBean> data) {
        // Flattens provinces into one CitySortModel per city, skipping names that contain "其他",
        // and tags each with the upper-cased first letter of its pinyin; e.g. pinyin "beijing"
        // gives "B", while a first character outside A-Z gives "#".
        List<CitySortModel> mSortList = new ArrayList<CitySortModel>();

        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getCity().size(); j++) {
                if (!data.get(i).getCity().get(j).getName().contains("其他")) {
                    CitySortModel sortModel = new CitySortModel();
                    sortModel.setName(data.get(i).getCity().get(j).getName());
                    // 汉字转换成拼音
                    String pinyin = characterParser.getSelling(data.get(i).getCity().get(j).getName());
                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }
                    mSortList.add(sortModel);
                }

            }

        }
        return mSortList;
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 while the area popup shows, 1 after it
     * closes.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @OnClick({R.id.iv_top_common_return})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case SELECT_CITY_REQUEST_CODE:
                    Intent intent = new Intent();
                    intent.putExtra("address", Tools.getTextData(data.getStringExtra("address")));
                    intent.putExtra("latitude", Tools.getTextData(data.getStringExtra("latitude")));
                    intent.putExtra("longitude", Tools.getTextData(data.getStringExtra("longitude")));
                    intent.putExtra("city", getRealCity(Tools.getTextData(data.getStringExtra("city")), Tools.getTextData(data.getStringExtra("region"))));
                    intent.putExtra("region", getRealRegion(Tools.getTextData(data.getStringExtra("address")), Tools.getTextData(data.getStringExtra("city")), Tools.getTextData(data.getStringExtra("region")), Tools.getTextData(data.getStringExtra("street"))));
                    intent.putExtra("street", Tools.getTextData(data.getStringExtra("street")));
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * Asks provinceList which city owns the given area name; a non-empty answer replaces city,
     * otherwise city is returned unchanged, as it also is when provinceList is null.
     */
    private String getRealCity(String city, String regions) {
        String realCity = city;
        if (provinceList != null) {
            if (!TextUtils.isEmpty(Tools.getCityByArea(provinceList, regions))) {
                realCity = Tools.getCityByArea(provinceList, regions);
            }
        }
        return realCity;
    }

    /**
     * If the resolved city differs from region, region is matched against that city's areas. If
     * they are equal, the region name was itself a city, so the street is matched first and the
     * full address is used when the street matches nothing. Returns "" when provinceList is null.
     */
    private String getRealRegion(String address, String city, String region, String street) {
        String realRegion = "";
        if (provinceList != null) {
            if (!getRealCity(city, region).equals(region)) {
                realRegion = Tools.getSingleAreaByArea(Tools.getAreaByCity(provinceList, getRealCity(city, region)), region);
            } else {
                if (TextUtils.isEmpty(Tools.getSingleAreaByArea(Tools.getAreaByCity(provinceList, getRealCity(city, region)), street))) {
                    realRegion = Tools.getSingleAreaByArea(Tools.getAreaByCity(provinceList, getRealCity(city, region)), address);
                } else {
                    realRegion = Tools.getSingleAreaByArea(Tools.getAreaByCity(provinceList, getRealCity(city, region)), street);

                }
            }
        }
        return realRegion;
    }


    /**
     * Compared with resultCode, not requestCode, in onActivityResult.
     */
    private static final int SELECT_CITY_REQUEST_CODE = 100;//选择城市页面

    /**
     * @param resouces 出发地 0  目的地 1
     */
    public static void launch(Activity activity, int resouces,int addressResult) {
        // addressResult is sent both as an extra and as the request code, so the caller sees it
        // again as requestCode.
        Intent intent = new Intent(activity, SelectCityActivity.class);
        intent.putExtra("resouces", resouces);
        intent.putExtra("addressResult", addressResult);
        activity.startActivityForResult(intent, addressResult);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // 城市列表还没有加载好
        if (adapter == null) {
            return;
        }
        List<CitySortModel> filterDateList = new ArrayList<CitySortModel>();

        // Empty text restores sourceDateList and shows the hot cities. Other text keeps cities
        // whose name contains it or whose pinyin starts with it; e.g. "bei" keeps cities whose
        // pinyin begins with "bei". The hot-city block stays visible only when the text exactly
        // equals an AppConfig.CITY_LISTS entry.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
            ll_select_city_hots.setVisibility(View.VISIBLE);
        } else if (!isExitCity(filterStr)) {
            ll_select_city_hots.setVisibility(View.GONE);
            filterDateList.clear();
            for (CitySortModel sortModel : sourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        } else {
            ll_select_city_hots.setVisibility(View.VISIBLE);
            filterDateList.clear();
            for (CitySortModel sortModel : sourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The result is sorted again so the side bar's letter lookup matches the order shown.
        adapter.updateListView(filterDateList);
    }

    /**
     * Exact, case-sensitive comparison with each AppConfig.CITY_LISTS entry; partial text returns
     * false.
     */
    private boolean isExitCity(String cityName) {
        boolean isExit = false;
        for (int i = 0; i < AppConfig.CITY_LISTS.length; i++) {
            if (AppConfig.CITY_LISTS[i].equals(cityName)) {
                isExit = true;
                break;
            }
        }
        return isExit;
    }

    /**
     * 高德定位当前城市
     */
    private void getLocation() {
        // Creates a new client on each call, set for one high-accuracy fix with reverse-geocoded
        // address, no cached result and no active Wi-Fi scan; the fix only updates the
        // current-city row and isLocationSuccess.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //定位回调
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Error code 0 is success: the city name is shown and isLocationSuccess is
                    // set, so tapping the row now selects that city.
                    if (aMapLocation.getErrorCode() == 0) {
                        isLocationSuccess = true;
                        tv_select_city_current.setText(Tools.getTextData(aMapLocation.getCity()));
                    } else {
                        isLocationSuccess = false;
                        tv_select_city_current.setText("定位失败,请重试!");
                        //定位失败
                        DebugUtility.showLog("location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        };
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.
                Hight_Accuracy);
        mLocationOption.setOnceLocation(true);//可选，设置是否单次定位
        mLocationOption.setOnceLocationLatest(true); //获取最近精度最高的一次定位结果
        mLocationOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mLocationOption.setWifiActiveScan(false);//可选，设置是否开启wifi扫描
        mLocationOption.setLocationCacheEnable(false); //可选，设置是否使用缓存定位

        mLocationClient.setLocationListener(mLocationListener);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }


    @Override
    protected void onDestroy() {
        // mLocationClient is always assigned through getLocation in onCreate, so it is set here.
        super.onDestroy();
        //退出时销毁定位
        mLocationClient.onDestroy();
    }


    @Override
    public void onDismiss() {
        // Undoes the 0.5 dimming applied when the area popup opened.
        setBackgroundAlpha(1f);
    }

    @Override
    public void getAreaData(String s) {
        // Stores the area picked in the popup and then opens SelectAddressActivity for
        // currentCity, the same step processData takes for a city without areas.
        currentArea = s;
        launchSelectAddressActivity(SelectCityActivity.this, Tools.getTextData(currentCity),addressResult);

    }

}
