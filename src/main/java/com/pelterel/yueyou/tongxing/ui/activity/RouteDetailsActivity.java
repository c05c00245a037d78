/*
 * Shows one scheduled trip for booking: the rider picks a passenger count, children and luggage
 * flags, an optional other passenger and a boarding point, then submits an order and moves to
 * payment. onCreate reads the trip and search inputs from the Intent, builds the count picker, and
 * requests trip details. That response fills the labels, sets the prices and starts geocoding. The
 * coordinates are shared fields written by extras, location, address selection and geocoding, and
 * commitOrder sends whatever they hold at submit time.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.CommitOrderResult;
import com.pelterel.yueyou.tongxing.bean.result.RouteDetailsResult;
import com.pelterel.yueyou.tongxing.bean.result.ViewLineResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.PersonSelectDialog;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.Observable;

/**
 * 预定线路详情页面
 */
public class RouteDetailsActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;

    @InjectView(R.id.tv_route_details_start)
    TextView tv_route_details_start;

    @InjectView(R.id.tv_route_details_target)
    TextView tv_route_details_target;

    @InjectView(R.id.tv_route_details_time)
    TextView tv_route_details_time;

    @InjectView(R.id.tv_route_details_car_type)
    TextView tv_route_details_car_type;

    @InjectView(R.id.tv_route_details_person)
    TextView tv_route_details_person;

    @InjectView(R.id.tv_route_details_no_have_children)
    TextView tv_route_details_no_have_children;
    @InjectView(R.id.tv_route_details_have_children)
    TextView tv_route_details_have_children;

    @InjectView(R.id.tv_route_details_no_have_luggage)
    TextView tv_route_details_no_have_luggage;

    @InjectView(R.id.tv_route_details_have_luggage)
    TextView tv_route_details_have_luggage;

    @InjectView(R.id.tv_route_details_discount)
    TextView tv_route_details_discount;

    @InjectView(R.id.ll_route_details_other_select)
    LinearLayout ll_route_details_other_select;
    @InjectView(R.id.iv_route_details_other)
    ImageView iv_route_details_other;

    @InjectView(R.id.tv_route_details_others)
    TextView tv_route_details_others;
    @InjectView(R.id.ll_route_details_others)
    LinearLayout ll_route_details_others;
    @InjectView(R.id.et_route_details_name)
    EditText et_route_details_name;
    @InjectView(R.id.et_route_details_phone)
    EditText et_route_details_phone;
    @InjectView(R.id.et_route_details_remarks)
    EditText et_route_details_remarks;

    @InjectView(R.id.tv_route_details_actual_price)
    TextView tv_route_details_actual_price;

    @InjectView(R.id.ll_route_details_through)
    LinearLayout ll_route_details_through;
    @InjectView(R.id.tv_route_details_through)
    TextView tv_route_details_through;


    @InjectView(R.id.ll_route_details_address)
    LinearLayout ll_route_details_address;
    @InjectView(R.id.ll_route_details_required)
    LinearLayout ll_route_details_required;

    @InjectView(R.id.tv_route_details_train)
    TextView tv_route_details_train;

    @InjectView(R.id.tv_route_details_location)
    TextView tv_route_details_location;

    @InjectView(R.id.tv_route_details_reserve_price)
    TextView tv_route_details_reserve_price;

    @InjectView(R.id.tv_route_details_number)
    TextView tv_route_details_number;


    /**
     * Passenger count as a numeric string from the Intent. The details response parses it with
     * Integer.parseInt, and the order is only submitted while it is non-null.
     */
    private String currPerson;
    /**
     * Seats still free: total minus booked, computed in onCreate. It sets how many entries the
     * count picker offers.
     */
    private int remainingSeat;
    private PersonSelectDialog personSelectDialog;
    /**
     * Index of the first picker entry whose text contains currPerson, set in initView.
     */
    private int currPersonIndex = 0;
    private ArrayList<String> personList;
    private OptionsPickerView personSelectOptions;
    private boolean isShowOthers = false;
    /**
     * 0 or 1, sent as a string in the order request; the two toggle buttons in onClick switch it.
     */
    private int isHaveChild = 0;
    private int isHaveLuggage = 0;
    /**
     * Set only when confirm is pressed: 1 when the other-passenger section is visible, which also
     * adds that passenger's name and phone to the request, otherwise 0.
     */
    private int orderType = 0;
    /**
     * Per-seat fee from the details response; compared with saveUnitPrice, it decides the actual
     * price shown and sent.
     */
    private float unitPrice;

    private AMapLocationClient locationClientSingle = null;
    /**
     * Start and end coordinates. Intent extras, the two location listeners, address selection and
     * geocoding all overwrite them, and the last write before submit is the value sent.
     */
    private double startLatitude;
    private double startLongitude;
    private double targetLatitude;
    private double targetLongitude;
    private String start;
    /**
     * Destination from the launch extras; when it is empty, the order uses the trip's own terminal
     * instead.
     */
    private String target;
    /**
     * Boarding text sent as the order's beginning. It starts as the start extra, and for source 0
     * every click replaces it with the boarding point label's text.
     */
    private String beginning;
    /**
     * Trip passed in the Intent. It must be non-null: onCreate reads its seat counts, and its id
     * keys both the details request and the order.
     */
    private ViewLineResult.Page data;

    private String otherName;
    private String otherPhone;
    private String remarks;
    /**
     * Formatted total saving (count times saveUnitPrice). It is sent as saving and parsed back to
     * a float to decide whether the discount text is shown.
     */
    private String savePrice;
    private float saveUnitPrice;
    /**
     * City from the latest location fix; boarding point selection only opens once this is
     * non-empty.
     */
    private String currentCity;


    private static final int START_REQUEST_ADDRESS = 1;

    /**
     * Compared against the result code, not the request code, in onActivityResult.
     */
    private static final int SELECT_CITY_REQUEST_CODE = 100;

    private GeocodeSearch search;
    /**
     * Number of successful geocode results so far: at 0 the next result sets the start
     * coordinates, otherwise the target ones.
     */
    private int count = 0;
    private String endCity;
    /**
     * 0 requires a boarding point and starts a location fix on open; any other value shows the
     * address section instead.
     */
    private int source = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent before the layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        setContentView(R.layout.activity_route_details);
        // Must follow setContentView so the views exist; initView below relies on the injected
        // fields.
        ButterKnife.inject(this);
        currPerson = getIntent().getStringExtra("currPerson");
        start = getIntent().getStringExtra("start");
        target = getIntent().getStringExtra("target");
        source = getIntent().getIntExtra("source", 0);
        // Fixed default coordinates are used when the extras are absent, as with the shorter
        // launch overload.
        startLatitude = getIntent().getDoubleExtra("startLatitude", 28.213478);
        startLongitude = getIntent().getDoubleExtra("startLongitude", 112.979353);
        targetLatitude = getIntent().getDoubleExtra("targetLatitude", 28.213478);
        targetLongitude = getIntent().getDoubleExtra("targetLongitude", 112.979353);

        data = (ViewLineResult.Page) getIntent().getSerializableExtra("data");
        // Seats left = total minus booked, each first reduced by Tools.getNumberData. For example,
        // "7" and "3" give 4.
        remainingSeat = Integer.parseInt(Tools.getNumberData(data.getPassagerTotal())) - Integer.parseInt(Tools.getNumberData(data.getPassagerCount()));

        beginning =start;

        // initView runs before getData so the picker and the visible sections are ready before the
        // details response arrives.
        initView();
        getData();

    }

    private void initView() {
        tv_top_common_title.setText(R.string.book_line);
        iv_top_common_return.setVisibility(View.VISIBLE);
        personList = new ArrayList<>();
        // Builds the entries "1人" to "n人" for n free seats; zero or fewer seats leave the list
        // empty.
        for (int i = 0; i < remainingSeat; i++) {
            String person = (i + 1) + "人";
            personList.add(person);
        }
        // Takes the first match only. For example, currPerson "1" matches "1人" before "10人".
        for (int j = 0; j < personList.size(); j++) {
            if (currPerson != null) {
                if (personList.get(j).contains(currPerson)) {
                    currPersonIndex = j;
                    break;
                }
            }
        }
        initPersonSelectOptions();
        if(source==0){
            ll_route_details_required.setVisibility(View.VISIBLE);
            ll_route_details_address.setVisibility(View.GONE);
            // For source 0, a silent one-shot fix records the start coordinates and city without
            // touching the boarding point label.
            startLocationAddress(locationFirstSingleListener);
        }else {
            ll_route_details_required.setVisibility(View.GONE);
            ll_route_details_address.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 单次定位
     */
    private void startLocationAddress(AMapLocationListener locationListener) {
        // Each call builds a new client and keeps only the latest in locationClientSingle, which
        // is the one onDestroy stops.
        locationClientSingle = null;
        if (locationClientSingle == null) {
            locationClientSingle = new AMapLocationClient(this);
        }
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 只定位一次
        locationClientOption.setOnceLocation(true);
        // Together with once-location, this asks for a single latest fix rather than repeated
        // updates.
        locationClientOption.setOnceLocationLatest(true);
        // 设置返回地址信息，默认为true
        locationClientOption.setNeedAddress(true);
        // 不使用定位缓存
        locationClientOption.setLocationCacheEnable(false);
        // 给定位客户端对象设置定位参数
        locationClientSingle.setLocationOption(locationClientOption);

        // The listener passed in decides whether the boarding point label is filled.
        locationClientSingle.setLocationListener(locationListener);
        locationClientSingle.startLocation();

    }


    /**
     * Used on open for source 0. It writes the start coordinates and city only, so a geocode
     * result that lands later replaces these coordinates, and the reverse.
     */
    AMapLocationListener locationFirstSingleListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation == null) {
                DebugUtility.showLog("定位失败!请重试");
            } else {
                    startLatitude = aMapLocation.getLatitude();
                    startLongitude = aMapLocation.getLongitude();
                    currentCity=Tools.getTextData(aMapLocation.getCity());
                    DebugUtility.showLog("startLatitude1==" + startLatitude);
                    DebugUtility.showLog("startLongitude1==" + startLongitude);

            }
        }
    };

    /**
     * Used by the locate button. Besides the coordinates and city, it writes the boarding label as
     * city plus POI name, or the city alone when there is no POI. onClick then reads this label as
     * the submitted boarding point.
     */
    AMapLocationListener locationSingleListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation == null) {
                DebugUtility.showLog("定位失败!请重试");
            } else {
                startLatitude = aMapLocation.getLatitude();
                startLongitude = aMapLocation.getLongitude();
                currentCity=Tools.getTextData(aMapLocation.getCity());
                DebugUtility.showLog("startLatitude1==" + startLatitude);
                DebugUtility.showLog("startLongitude1==" + startLongitude);
                if (TextUtils.isEmpty(aMapLocation.getPoiName())) {
                    tv_route_details_train.setText(Tools.getTextData(aMapLocation.getCity()));
                } else {
                    tv_route_details_train.setText(Tools.getTextData(aMapLocation.getCity()) + Tools.getTextData(aMapLocation.getPoiName()));
                }

            }
        }
    };


    /**
     * Builds a one-column count picker over personList. Picking an entry rewrites the count and
     * price labels using the same rules as the details response.
     */
    private void initPersonSelectOptions() {
        //条件选择器初始化
        personSelectOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv_route_details_person.setText(personList.get(options1));
                // Strips "人" to get the count; for example, "3人" gives 3.
                int curr=Integer.parseInt(personList.get(options1).replace("人",""));
                if (String.valueOf(unitPrice) != null) {
                    tv_route_details_reserve_price.setText(Tools.getFormatMoney("" + curr * unitPrice));
                }

                tv_route_details_number.setText("(" +curr + "人)");

                if (String.valueOf(unitPrice) != null && String.valueOf(saveUnitPrice) != null) {
                    // Example: count 3, unit 50, saving 10 gives reserve 150, actual 120 and
                    // savePrice 30, and the discount text shows 30.
                    savePrice = Tools.getFormatMoney("" + curr * saveUnitPrice);

                    if (unitPrice > saveUnitPrice) {
                        tv_route_details_actual_price.setText(Tools.getFormatMoney("" + curr * (unitPrice - saveUnitPrice)));
                        if (Float.parseFloat(savePrice) > 0) {
                            tv_route_details_discount.setText("元 已优惠" + savePrice + "元");
                        } else {
                            tv_route_details_discount.setText("元");

                        }
                    } else {
                        // When the saving is not below the unit price, the actual price is fixed
                        // at "0.01" and the discount text shows the full reserve price.
                        tv_route_details_actual_price.setText("0.01");
                        tv_route_details_discount.setText("元 已优惠" + Tools.getFormatMoney("" + (curr * unitPrice)) + "元");

                    }

                }



            }
        })
                .setLayoutRes(R.layout.dialog_person_number_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // In the custom layout, sure calls returnData, which fires onOptionsSelect
                        // with the current position, then closes the picker; cancel only closes
                        // it.
                        final TextView tv_person_sure = (TextView) v.findViewById(R.id.tv_person_sure);
                        final TextView tv_person_cancel = (TextView) v.findViewById(R.id.tv_person_cancel);
                        tv_person_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                })
                .setTextColorCenter(getResources().getColor(R.color.main_green))
                .setTextColorOut(Color.GRAY)
                .setDividerColor(getResources().getColor(R.color.main_green))
                .setContentTextSize(20)
                .isCenterLabel(false)//是否只显示中间选中项的Label文字，false则每项item全部都带有label。
                .isDialog(false)
                .build();
        // The list is set without linked columns, so only options1 is used.
        personSelectOptions.setNPicker(personList);


    }

    /**
     * Handles every click bound by the injector. It first snapshots the three inputs, so the
     * values submitted are the ones present at the confirm tap.
     */
    @OnClick({R.id.iv_top_common_return, R.id.tv_route_details_no_have_children, R.id.tv_route_details_have_children,
    R.id.tv_route_details_no_have_luggage, R.id.tv_route_details_have_luggage, R.id.ll_route_details_other_select,
    R.id.tv_route_details_sure, R.id.tv_route_details_person, R.id.tv_route_details_train, R.id.tv_route_details_location})
    public void onClick(View view) {
        otherName = et_route_details_name.getText().toString().trim();
        otherPhone = et_route_details_phone.getText().toString().trim();
        remarks = et_route_details_remarks.getText().toString().trim();
        // For source 0 the boarding label is read again on every click, so submit sees the latest
        // text, whether it came from location or address selection.
        if(source ==0){
            beginning = tv_route_details_train.getText().toString().trim();
        }

        switch (view.getId()) {
            case R.id.tv_route_details_train:
                // Needs currentCity from a location fix; until one arrives, tapping the boarding
                // point does nothing.
                if (!TextUtils.isEmpty(currentCity)) {
                    launchSelectAddressActivity(this, Tools.getTextData(currentCity), START_REQUEST_ADDRESS);
                }
                break;
            case R.id.tv_route_details_location:
                startLocationAddress(locationSingleListener);
                break;

            case R.id.tv_route_details_person:
                if (personSelectOptions != null) {
                    personSelectOptions.show();
                }
                break;
            case R.id.tv_route_details_no_have_children:
                resetChildrenTextAndColor();
                isHaveChild = 0;
                tv_route_details_no_have_children.setBackgroundResource(R.drawable.children_selected_bg);
                tv_route_details_no_have_children.setTextColor(getResources().getColor(R.color.main_green));
                break;
            case R.id.tv_route_details_have_children:
                resetChildrenTextAndColor();
                isHaveChild = 1;
                tv_route_details_have_children.setBackgroundResource(R.drawable.children_selected_bg);
                tv_route_details_have_children.setTextColor(getResources().getColor(R.color.main_green));
                break;
            case R.id.tv_route_details_no_have_luggage:
                resetLuggageTextAndColor();
                isHaveLuggage = 0;
                tv_route_details_no_have_luggage.setBackgroundResource(R.drawable.children_selected_bg);
                tv_route_details_no_have_luggage.setTextColor(getResources().getColor(R.color.main_green));
                break;
            case R.id.tv_route_details_have_luggage:
                resetLuggageTextAndColor();
                isHaveLuggage = 1;
                tv_route_details_have_luggage.setBackgroundResource(R.drawable.children_selected_bg);
                tv_route_details_have_luggage.setTextColor(getResources().getColor(R.color.main_green));
                break;
            case R.id.ll_route_details_other_select:
                if (!isShowOthers) {
                    ll_route_details_others.setVisibility(View.VISIBLE);
                    isShowOthers = true;
                    iv_route_details_other.setImageResource(R.mipmap.pay_select);
                } else {
                    ll_route_details_others.setVisibility(View.GONE);
                    isShowOthers = false;
                    iv_route_details_other.setImageResource(R.mipmap.pay_normal);
                }

                break;
            case R.id.tv_route_details_sure:
                // Checks run in this order: boarding point (source 0 only), then, when the other
                // section is open, name, phone presence and phone format. Each failure focuses the
                // field, shows a toast and returns without submitting.
                if(source ==0&&TextUtils.isEmpty(beginning)){
                    ToastUtils.showToast(getResources().getString(R.string.input_boarding_Location));
                }else {
                    if (ll_route_details_others.getVisibility() == View.VISIBLE) {
                        orderType = 1;
                        if (TextUtils.isEmpty(otherName)) {
                            et_route_details_name.requestFocus();
                            ToastUtils.showToast(getResources().getString(R.string.input_name));
                            return;
                        }
                        if (TextUtils.isEmpty(otherPhone)) {
                            et_route_details_phone.requestFocus();
                            ToastUtils.showToast(getResources().getString(R.string.input_phone));
                            return;
                        }
                        if (!Tools.isMobile(otherPhone)) {
                            et_route_details_phone.requestFocus();
                            ToastUtils.showToast(getResources().getString(R.string.input_correct_phone));
                            return;
                        }

                    } else {
                        orderType = 0;
                    }
                    // Tools.isFastClick drops rapid repeated taps. With currPerson null, nothing
                    // is submitted.
                    if (!Tools.isFastClick()) {
                        if (currPerson != null) {
                            commitOrder();
                        }
                    }
                }
                break;
            case R.id.iv_top_common_return:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 选择上车地址
     *
     * @param context
     * @param cityName
     * @param addressResult
     */
    public void launchSelectAddressActivity(Activity context, String cityName, int addressResult) {
        // addressResult is both the extra sent to SelectAddressActivity and the request code.
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra("cityName", cityName);
        intent.putExtra("addressResult", addressResult);
        startActivityForResult(intent, addressResult);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * Branches on the result code, not the request code, and handles only 100. A null data Intent
     * is ignored. The result sets the boarding label and the start coordinates, converting the
     * coordinate strings with Tools.getDoubleData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 获取上车地点
         */
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case SELECT_CITY_REQUEST_CODE:
                    tv_route_details_train.setText(Tools.getTextData(data.getStringExtra("address")));
                    startLatitude = Tools.getDoubleData(data.getStringExtra("latitude"));
                    startLongitude = Tools.getDoubleData(data.getStringExtra("longitude"));
                    DebugUtility.showLog("startLatitude2==" + startLatitude);
                    DebugUtility.showLog("startLongitude2==" + startLongitude);

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 提交预定的行程
     */
    private void commitOrder() {
        // Order parameters are read from fields and labels when getApiService runs, so they
        // reflect state at submit time.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(commitOrderListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.app.example:8080/p/user/order/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                // beginning is left out when empty, which only passes validation when source is
                // not 0.
                if (!TextUtils.isEmpty(beginning)) {
                    build.addParam("beginning", beginning);//起始位置,
                }
                if (data != null) {
                    build.addParam("scheduleId", data.getId());//班次,
                }
                // Falls back to the trip's terminal when the Intent carried no target, as with the
                // short launch overload.
                if (TextUtils.isEmpty(target)) {
                    build.addParam("terminal", data.getTerminal());//结束位置,
                }else {
                    build.addParam("terminal", target);//结束位置,
                }
                // The other passenger's name and phone are only sent for orderType 1.
                if (orderType == 1) {
                    build.addParam("passagerName", otherName);//乘客姓名
                    build.addParam("passagerMobile", otherPhone);//乘客手机
                }
                build.addParam("havingChild", "" + isHaveChild);//是否带小孩,
                build.addParam("havingLuggage", "" + isHaveLuggage);//是否有行李

                build.addParam("orderType", "" + orderType);//0自己 1帮人
                // The count comes from the label text without "人"; for example, "3人" becomes "3".
                build.addParam("passagerCount", tv_route_details_person.getText().toString().trim().replace("人",""));//乘客数量
                if(!TextUtils.isEmpty(targetLatitude+"")){
                    build.addParam("terminalLat", targetLatitude+"");
                    build.addParam("terminalLng", targetLongitude+"");
                    build.addParam("beginningLat", startLatitude+"");
                    build.addParam("beginningLng", startLongitude+"");
                }
                // fee is the actual price label text, so it is "0.01" when the saving covers the
                // unit price.
                build.addParam("fee",tv_route_details_actual_price.getText().toString().trim());
                build.addParam("saving", savePrice);
                // The account phone comes from stored user info, or an empty string when none is
                // stored.
                build.addParam("mobile", MyApplication.instance.userInfoSp.getString("phone", ""));

                if (!TextUtils.isEmpty(remarks)) {
                    build.addParam("note", remarks);//备注
                }
                return methods.orderIn(build.getParmsRequestBody(true));
            }

        };
        manager.doHttpDeal(api, this);
    }

    /**
     * On success, parses the order, closes this screen, opens payment with the order id, and marks
     * the travel list as changed.
     */
    HttpOnNextListener<String> commitOrderListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            CommitOrderResult commitOrderResult = new Gson().fromJson(result, CommitOrderResult.class);
            finish();
            ConfirmPaymentActivity.launch(RouteDetailsActivity.this, Tools.getTextData(commitOrderResult.getData().getId()), 1);
            MyApplication.instance.userInfo.setChanged("update_travel_list");
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // Failures leave the screen open and show the error text.
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * 重置是否带小孩状态
     */
    private void resetChildrenTextAndColor() {
        // Both options are returned to the normal style before onClick highlights the chosen one,
        // so only one ever looks selected.
        tv_route_details_no_have_children.setBackgroundResource(R.drawable.children_normal_bg);
        tv_route_details_no_have_children.setTextColor(getResources().getColor(R.color.release_itinerary_shallow_black));
        tv_route_details_have_children.setBackgroundResource(R.drawable.children_normal_bg);
        tv_route_details_have_children.setTextColor(getResources().getColor(R.color.release_itinerary_shallow_black));
    }

    /**
     * 重置是否带行李状态
     */
    private void resetLuggageTextAndColor() {
        // Same reset as the children pair, applied to the luggage pair.
        tv_route_details_no_have_luggage.setBackgroundResource(R.drawable.children_normal_bg);
        tv_route_details_no_have_luggage.setTextColor(getResources().getColor(R.color.release_itinerary_shallow_black));
        tv_route_details_have_luggage.setBackgroundResource(R.drawable.children_normal_bg);
        tv_route_details_have_luggage.setTextColor(getResources().getColor(R.color.release_itinerary_shallow_black));
    }

    /**
     * 获取数据
     */

    private void getData() {
        // Requests the trip's details by its id; routeDetailsListener handles the reply.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(routeDetailsListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://www.app.example:8080/p/trip/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("id", data.getId());
                return methods.tripQu(build.getParmsRequestBody(true));
            }

        };
        manager.doHttpDeal(api, this);
    }

    HttpOnNextListener<String> routeDetailsListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            RouteDetailsResult routeDetailsResult = new Gson().fromJson(result, RouteDetailsResult.class);
            // Start and end names are shown with hyphens removed; an empty channel hides the via
            // row.
            tv_route_details_start.setText(Tools.getTextData(routeDetailsResult.getData().getBeginning()).replace("-", ""));
            tv_route_details_target.setText(Tools.getTextData(routeDetailsResult.getData().getTerminal()).replace("-", ""));
            if(TextUtils.isEmpty(routeDetailsResult.getData().getChannel())){
                ll_route_details_through.setVisibility(View.GONE);
            } else{
                ll_route_details_through.setVisibility(View.VISIBLE);
                tv_route_details_through.setText("途经: "+Tools.getTextData(routeDetailsResult.getData().getChannel()));
            }
            tv_route_details_time.setText(Tools.getTextData(formatStartTimeString(routeDetailsResult.getData().getStartTime())));
            tv_route_details_car_type.setText(Tools.getTextData(routeDetailsResult.getData().getBrandName())
                    + " " + Tools.getTextData(routeDetailsResult.getData().getModelName()));
            tv_route_details_person.setText(currPerson + "人");
            // Fee and saving must be numeric strings for parseFloat, and currPerson must be
            // numeric for the parseInt calls below.
            unitPrice = Float.parseFloat(Tools.getTextData(routeDetailsResult.getData().getFee()));
            saveUnitPrice = Float.parseFloat(Tools.getTextData(routeDetailsResult.getData().getSaving()));
            savePrice = Tools.getFormatMoney("" + Integer.parseInt(currPerson) * saveUnitPrice);
            tv_route_details_reserve_price.setText(Tools.getFormatMoney("" + (Integer.parseInt(currPerson) * unitPrice)));

            tv_route_details_number.setText("(" + currPerson + "人)");

            // Same price rules as the count picker, using currPerson as the count.
            if (unitPrice > saveUnitPrice) {
                tv_route_details_actual_price.setText(Tools.getFormatMoney("" + (Integer.parseInt(currPerson) * (unitPrice - saveUnitPrice))));
                if (Float.parseFloat(savePrice) > 0) {
                    tv_route_details_discount.setText("元 已优惠" + savePrice + "元");
                } else {
                    tv_route_details_discount.setText("元");

                }

            } else {
                tv_route_details_actual_price.setText("0.01");
                tv_route_details_discount.setText("元 已优惠" + Tools.getFormatMoney("" + (Integer.parseInt(currPerson) * unitPrice)) + "元");

            }
            // endCity is stored before geocoding starts, because the second query in
            // onGeocodeSearched needs it.
            endCity = routeDetailsResult.getData().getEndCity();
            searchAddress(routeDetailsResult.getData());
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * Geocodes the start city with its region, unless the region is empty or "不限", in which case
     * the city is used alone. The result arrives asynchronously in onGeocodeSearched.
     */
    private void searchAddress(RouteDetailsResult.Data data) {
        search = new GeocodeSearch(this);
        search.setOnGeocodeSearchListener(this);
        GeocodeQuery query;
        if(!TextUtils.isEmpty(data.getStartRegion())&&!data.getStartRegion().equals("不限")){
            query= new GeocodeQuery(data.getStartCity(), data.getStartRegion());
        }else {
            query = new GeocodeQuery(data.getStartCity(), "");
        }
        search.getFromLocationNameAsyn(query);

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
        // The first success sets the start coordinates, and the second sets the target. A failure
        // only logs the code and leaves count unchanged, so if the first lookup fails, the end
        // lookup is never sent.
        if (code == AMapException.CODE_AMAP_SUCCESS && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
            if (count == 0) {
                startLatitude = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();
                startLongitude = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude();
                DebugUtility.showLog("startLatitude==" + startLatitude + "startLongitude" + startLongitude);

            } else {
                targetLatitude = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();
                targetLongitude = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude();
                DebugUtility.showLog("endLatitude==" + targetLatitude + "endLongitude" + targetLongitude);
            }
            count++;
            // count equals 1 only once, so at most two queries are made. The end region is read
            // from the trip passed in the Intent, not from the details response.
            if (count == 1&&endCity!=null) {
                GeocodeQuery query;
                if(!TextUtils.isEmpty(data.getEndRegion())&&!data.getEndRegion().equals("不限")){
                    query= new GeocodeQuery(endCity, data.getEndRegion());
                }else {
                    query = new GeocodeQuery(endCity, "");
                }

                search.getFromLocationNameAsyn(query);
            }
        }else {
            DebugUtility.showLog("code==" + code);
        }
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and returns date, weekday in parentheses, then HH:mm. Empty
     * input gives "". On a parse failure the date and time parts are empty, but the weekday is
     * still added.
     */
    private String formatStartTimeString(String startTime) {
        SimpleDateFormat sdf;
        String startTimeString = "";
        if (TextUtils.isEmpty(startTime)) {
            startTimeString = "";
        } else {
            String timeString = "";
            String dataString = "";
            try {
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(startTime);
                sdf = new SimpleDateFormat("yyyy年MM月dd日");
                dataString = sdf.format(date);
                sdf = new SimpleDateFormat("HH:mm");
                timeString = sdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startTimeString = dataString + " (" + getTextOfWeek(startTime) + ") " + timeString;
        }

        return startTimeString;
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and %7 maps Saturday to 0,
     * Sunday to 1 and Monday to 2. If parsing fails, the Calendar keeps the current time, so
     * today's weekday is returned.
     */
    public String getTextOfWeek(String date) {
        String textOfWeek = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(simpleDateFormat.parse(date));
        } catch (ParseException e) {
        }
        textOfWeek = formatWeekText(cal.get(Calendar.DAY_OF_WEEK) % 7);
        return textOfWeek;
    }


    /**
     * Maps 0 to 6 as produced by getTextOfWeek; any other value gives an empty string.
     */
    private String formatWeekText(int week) {
        String textOfWeek = "";
        switch (week) {
            case 0:
                textOfWeek = "周六";
                break;
            case 1:
                textOfWeek = "周日";
                break;
            case 2:
                textOfWeek = "周一";
                break;
            case 3:
                textOfWeek = "周二";
                break;
            case 4:
                textOfWeek = "周三";
                break;
            case 5:
                textOfWeek = "周四";
                break;
            case 6:
                textOfWeek = "周五";
                break;
            default:
                break;
        }
        return textOfWeek;
    }

    /**
     * Full launch: the coordinate strings are turned into doubles with Tools.getDoubleData before
     * they are stored as extras.
     */
    public static void launch(Activity context, ViewLineResult.Page data, String currPerson, String start, String target, String startLatitude, String startLongitude, String targetLatitude, String targetLongitude, int source) {
        Intent intent = new Intent(context, RouteDetailsActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("currPerson", currPerson);
        intent.putExtra("start", start);
        intent.putExtra("target", target);
        intent.putExtra("startLatitude", Tools.getDoubleData(startLatitude));
        intent.putExtra("startLongitude", Tools.getDoubleData(startLongitude));
        intent.putExtra("targetLatitude", Tools.getDoubleData(targetLatitude));
        intent.putExtra("targetLongitude", Tools.getDoubleData(targetLongitude));
        intent.putExtra("source", source);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }


    /**
     * Short launch: with no start, target or coordinate extras, onCreate uses its default
     * coordinates and the order takes its terminal from the trip.
     */
    public static void launch(Activity context, ViewLineResult.Page data, String currPerson,int source) {
        Intent intent = new Intent(context, RouteDetailsActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("currPerson", currPerson);
        intent.putExtra("source", source);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops only the client held last, which is the one started by the most recent location
        // request.
        if(locationClientSingle !=null) {
            locationClientSingle.stopLocation();
        }
    }
}
