/*
 * Shows a full-width, bottom-anchored dialog for picking one province from a scroll wheel whose
 * entries come from a network request. getDialog stores a starting province code in the arguments,
 * and onCreateView reads it, wires the confirm and cancel buttons, hides the wheel and starts the
 * request through getProvince. When provinceListener receives the response, it fills provinceList,
 * shows the wheel and preselects the entry that getDefList finds for the starting code. Scrolling
 * updates the shared provinceData and provinceId fields, and confirm passes them to the listener
 * registered through setOnClicklistener.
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
import com.pelterel.yueyou.tongxing.adapter.ProvinceArrayWheelAdapter;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.ProvinceResult;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wheelview.OnWheelScrollListener;
import com.wheelview.WheelView;

import java.util.ArrayList;

import rx.Observable;

public class ProvinceSelectDialog extends DialogFragment {

    private WheelView wv_province;
    /**
     * Filled only by provinceListener, so it is null until the first non-empty response arrives.
     */
    private ArrayList<ProvinceResult.Data> provinceList;
    /**
     * Name of the selected province; it is null until the response or a scroll sets it, and while
     * it is null confirm reports nothing.
     */
    private String provinceData;
    /**
     * Starts as the code passed to getDialog, then is overwritten with the code of whichever entry
     * is selected.
     */
    private String provinceId;
    private ProvinceArrayWheelAdapter provinceArrayWheelAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getDialog().setCancelable(true);
        View view = inflater.inflate(R.layout.dialog_province_name, null);

        view.findViewById(R.id.tv_province_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called only when one is registered and a name has been set, but
                // the dialog closes in every case.
                if (onClickListenerInterface != null) {
                    if (provinceData != null)
                        onClickListenerInterface.confirm(provinceData, provinceId);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.tv_province_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The key is always present when the dialog was built by getDialog, though its value may
        // be null.
        provinceId = getArguments().getString("provinceId");
        wv_province = (WheelView) view.findViewById(R.id.wv_province);
        getProvince();
        // Kept invisible until provinceListener has installed an adapter, so no empty wheel is
        // shown while the request runs.
        wv_province.setVisibility(View.INVISIBLE);
        wv_province.setVisibleItems(5);
        wv_province.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int newValue = wheel.getCurrentItem();
                // Ignores any index outside the loaded list.
                if (newValue < 0 || newValue >= provinceList.size())
                    return;
                provinceData = provinceList.get(newValue).getProvinceName();
                provinceId = provinceList.get(newValue).getProvinceCode();
                if (provinceArrayWheelAdapter != null) {
                    // After each scroll stops, the text of the newly centred item and the adapter
                    // are handed to Tools.setTextViewSize.
                    String currentText = provinceArrayWheelAdapter.getItemText(wv_province.getCurrentItem()).toString();
                    Tools.setTextViewSize(currentText, provinceArrayWheelAdapter);
                }
            }
        });
        return view;
    }

    /**
     * Builds a one-off request whose result goes to provinceListener; the cast requires the host
     * activity to be an RxAppCompatActivity.
     */
    private void getProvince() {
        SimpleApi<String> simpleApi = new SimpleApi<String>(provinceListener, (RxAppCompatActivity) getActivity()) {

            @Override
            protected void init() {
                // No progress indicator is shown, because the wheel stays hidden until data
                // arrives.
                setShowProgress(false);
                setBaseUrl("https://www.server.example:8080/p/comm/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                // The response is delivered as a raw String, which provinceListener parses itself.
                return methods.provinceList(HttpPrarmsUtils.create().getParmsRequestBody(true));
            }
        };
        HttpManager.getInstance().doHttpDeal(simpleApi, getActivity());
    }

    HttpOnNextListener<String> provinceListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            // An empty result shows a toast and closes the dialog instead of showing an empty
            // wheel.
            ProvinceResult result = new Gson().fromJson(t, ProvinceResult.class);
            if (result.isEmpty()) {
                ToastUtils.showToast("获取城市数据失败");
                dismiss();
            } else {
                // A repeated response reuses the same list, clearing it first, so old entries
                // never mix with new ones.
                if (provinceList == null)
                    provinceList = new ArrayList<>();
                else
                    provinceList.clear();
                provinceList.addAll(result.getData());
                wv_province.setVisibility(View.VISIBLE);
                provinceArrayWheelAdapter = new ProvinceArrayWheelAdapter(getActivity(), provinceList);
                wv_province.setViewAdapter(provinceArrayWheelAdapter);
                // With no starting code, index 0 is chosen. Otherwise getDefList supplies the
                // index, and provinceId and provinceData are reread from that entry. For example,
                // codes [A, B, C] with provinceId B select index 1.
                int defProvince = 0;
                if (Tools.isEmpty(provinceId)) {
                    provinceId = provinceList.get(0).getProvinceCode();
                    provinceData = provinceList.get(0).getProvinceName();
                } else {
                    defProvince = getDefList(provinceId, provinceList);
                    provinceId = provinceList.get(defProvince).getProvinceCode();
                    provinceData = provinceList.get(defProvince).getProvinceName();
                }
                // Both the wheel and the adapter receive the index, so the centred row and the
                // adapter's current row agree.
                wv_province.setCurrentItem(defProvince);
                provinceArrayWheelAdapter.setCurrentIndex(defProvince);
            }
        }
    };

    /**
     * Scans the whole list and returns the index of the last entry whose code equals data, or 0
     * when none match. For example, codes [11, 12, 11] with data 11 give 2.
     */
    private int getDefList(String data, ArrayList<ProvinceResult.Data> list) {
        int def = 0;
        int i = 0;
        for (ProvinceResult.Data s : list) {
            if (s.getProvinceCode().equals(data))
                def = i;
            i++;
        }
        return def;
    }

    /**
     * Use this instead of the constructor, so the arguments bundle exists when onCreateView reads
     * it.
     */
    public static ProvinceSelectDialog getDialog(String provinceId) {
        ProvinceSelectDialog dialog = new ProvinceSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("provinceId", provinceId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Runs in onStart, once the window exists, so the full display width replaces the default
        // dialog width.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height); //不设height就用内容的高度
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Adds nothing to the default behaviour: the selection and the listener are not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 实现一个OnClickListener接口
     */
    private OnClickListenerInterface onClickListenerInterface;

    /**
     * Receives the chosen province name and code when confirm is pressed.
     */
    public interface OnClickListenerInterface {
        void confirm(String provinceName, String provinceId);
    }

    /**
     * Must be called on each new instance; without it, confirm only closes the dialog.
     */
    public void setOnClicklistener(OnClickListenerInterface clickListenerInterface) {
        onClickListenerInterface = clickListenerInterface;
    }
}
