/*
 * A full-width wheel picker, anchored at the bottom of the screen, that loads one province's
 * cities from the server and returns the chosen city name and id. getDialog stores the province id
 * and a preset city id in the arguments, and onCreateView reads them, starts the request and keeps
 * the wheel invisible until a non-empty list arrives. A successful response fills cityList and
 * selects the preset city or the first one. After that, scrolling updates cityData and cityId,
 * which the confirm button passes to the listener. onStart stretches the window to the screen
 * width.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.CityArrayWheelAdapter;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.RegionResult;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wheelview.OnWheelScrollListener;
import com.wheelview.WheelView;

import java.util.ArrayList;

import rx.Observable;

public class CitySelectDialog extends DialogFragment {
    /**
     * Name of the selected city. It stays null until a load succeeds, so confirming before then
     * skips the listener.
     */
    private String cityData;
    private String provinceId;
    /**
     * Starts as the preset id from the arguments. A successful load and each scroll inside the
     * list overwrite it.
     */
    private String cityId;
    /**
     * Null until the first successful response. A later response clears and refills this same list
     * object.
     */
    private ArrayList<RegionResult.Data> cityList;
    private OnClickListenerInterface onClickListenerInterface;
    private WheelView wv_city;
    private CityArrayWheelAdapter cityArrayWheelAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getDialog().setCancelable(true);
        View view = inflater.inflate(R.layout.dialog_city_name, null);
        view.findViewById(R.id.tv_city_sure).setOnClickListener(new View.OnClickListener() {
            //进行判断处理用户，点击是否处理
            @Override
            public void onClick(View v) {
                // The listener is called only once a city name is known and a listener is set. The
                // dialog closes either way.
                if (onClickListenerInterface != null && cityData != null) {
                    onClickListenerInterface.confirm(cityData, cityId);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.tv_city_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // These keys match those written by getDialog, so the fragment is expected to be created
        // through it.
        provinceId = getArguments().getString("provinceId");
        cityId = getArguments().getString("cityId");
        wv_city = (WheelView) view.findViewById(R.id.wv_city);

        // The request runs asynchronously, so the wheel is hidden here and shown again only in
        // onNext.
        getCityData();
        wv_city.setVisibility(View.INVISIBLE);
        wv_city.setVisibleItems(5);
        wv_city
                .addScrollingListener(new OnWheelScrollListener() {

                    @Override
                    public void onScrollingStarted(WheelView wheel) {

                    }

                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        int newValue = wheel.getCurrentItem();
                        // Only an index inside the loaded list changes the selection; name and id
                        // are always taken from the same entry.
                        if (newValue >= 0 && newValue < cityList.size()) {
                            cityData = cityList.get(newValue).getRegionName();
                            cityId = cityList.get(newValue).getId();
                            if (cityArrayWheelAdapter != null) {
                                String currentText = (String) cityArrayWheelAdapter.getItemText(wv_city.getCurrentItem());
                                Tools.setTextViewSize(currentText, cityArrayWheelAdapter);
                            }
                        }
                    }
                });
        return view;
    }

    /**
     * 获取城市列表
     */
    private void getCityData() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result) {
                RegionResult regionResult = new Gson().fromJson(result, RegionResult.class);
                // A response that RegionResult reports as empty is routed to this callback's
                // onError with code -2001, which hides the wheel.
                if (regionResult.isEmpty()) {
                    onError(new ErrorInfo("数据错误", -2001));
                    return;
                }
                if (cityList == null) {
                    cityList = regionResult.getData();
                } else {
                    cityList.clear();
                    cityList.addAll(regionResult.getData());
                }
                wv_city.setVisibility(View.VISIBLE);
                // A new adapter is built on every successful load, so the one saved in the field
                // always matches the current list.
                cityArrayWheelAdapter = new CityArrayWheelAdapter(getActivity(), cityList);
                wv_city.setViewAdapter(cityArrayWheelAdapter);
                int defCity = 0;
                // With no preset cityId, the first city is selected and its id stored. With a
                // preset, the wheel shows its matching position (the first city when it is not
                // in the list), and cityId and cityData follow that city.
                if (Tools.isEmpty(cityId)) {
                    cityId = cityList.get(0).getId();
                    cityData = cityList.get(0).getRegionName();
                } else {
                    defCity = getDefCity(cityId, cityList);
                    cityId = cityList.get(defCity).getId();
                    cityData = cityList.get(defCity).getRegionName();
                }
                // Both the wheel and the adapter get the same index so they agree on the
                // highlighted item.
                wv_city.setCurrentItem(defCity);
                cityArrayWheelAdapter.setCurrentIndex(defCity);
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                // Any error leaves the wheel invisible, so no city can be picked and confirm only
                // closes the dialog.
                wv_city.setVisibility(View.INVISIBLE);
            }
        }, (RxAppCompatActivity) getActivity()) {
            @Override
            protected void init() {
                // The request runs without a progress indicator.
                setShowProgress(false);
                setBaseUrl("https://www.service.example:8080/p/comm/");
            }

            @Override
            protected Observable<String> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build params = HttpPrarmsUtils.create();
                // The province id from the arguments is sent under the key provinceCode.
                params.addParam("provinceCode", provinceId);
                return methods.regionList(params.getParmsRequestBody(true));
            }
        };
        manager.doHttpDeal(api, getActivity());
    }

    /**
     * 返回 cityId 在列表中的位置，找不到时为 0
     */
    private int getDefCity(String cityId, ArrayList<RegionResult.Data> cityList) {
        int defaultPosition = 0;
        int count = 0;
        for (RegionResult.Data city : cityList) {
            if (city.getId().equals(cityId)) {
                defaultPosition = count;
            }
            count = count + 1;
        }
        return defaultPosition;
    }

    /**
     * The ids are only stored here and read in onCreateView. Either may be null: a null or empty
     * cityId selects the first city.
     */
    public static CitySelectDialog getDialog(String provinceId, String cityId) {
        CitySelectDialog dialog = new CitySelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("provinceId", provinceId);
        bundle.putString("cityId", cityId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width becomes the full screen width in pixels, while the height keeps the window's
        // current value.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds nothing to the saved state. The selection is rebuilt from the arguments and a new
        // request.
        super.onSaveInstanceState(outState);
    }

    public interface OnClickListenerInterface {
        public void confirm(String city, String cityId);
    }

    /**
     * Must be called before confirm is tapped. Without a listener, confirm only closes the dialog.
     */
    public void setOnClicklistener(OnClickListenerInterface clickListenerInterface) {
        this.onClickListenerInterface = clickListenerInterface;
    }
}
