/*
 * Shows a bottom-anchored, screen-wide list of route cities and returns the one the user taps, as
 * departure cities or destination cities depending on the "isStart" argument. getDialog(boolean)
 * stores that flag in the arguments, and onCreateView reads it before it starts the line-list
 * request through HttpManager. getCityDataListener parses the JSON reply and removes repeated
 * begin or end cities from the shared cityList. It then fills the ListView and, on a tap, passes
 * that row's city name to the registered OnClickListenerInterface before dismissing. A listener
 * set with setOnClicklistener before the tap receives the name; without one the tap only closes
 * the dialog.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.LineCitySelectAdapter;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.LineResult;
import com.pelterel.yueyou.tongxing.bean.result.RegionResult;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;

import rx.Observable;

public class LineCitySelectDialog extends DialogFragment {

    private ArrayList<LineResult.Data> cityList;
    private LineCitySelectAdapter lineCitySelectAdapter;
    private ListView lv_line_city;
    private OnClickListenerInterface onClickListenerInterface;
    /**
     * True means rows and the returned name use each line's begin city; false means its end city.
     * It is read from the arguments in onCreateView and also decides how duplicates are removed.
     */
    private boolean isStart; //是否选择出发地

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default dialog window background with the total_transparent color, so only
        // the inflated layout draws a background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.total_transparent)));
        getDialog().setCancelable(true);

        View view = inflater.inflate(R.layout.dialog_line_city_name, null);

        view.findViewById(R.id.iv_line_city_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The arguments exist only when the dialog was built with getDialog(boolean), so creating
        // it any other way makes this line throw.
        isStart = getArguments().getBoolean("isStart");
        lv_line_city = (ListView) view.findViewById(R.id.lv_line_city);

        // Called after lv_line_city is assigned, because the response listener writes into that
        // ListView.
        getCityData();

        return view;
    }

    HttpOnNextListener<String> getCityDataListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            LineResult lineResult = new Gson().fromJson(result, LineResult.class);

            // If the parsed result reports itself empty, the user sees a toast and the dialog
            // closes without touching the list.
            if (lineResult.isEmpty()) {
                ToastUtils.showToast("获取城市数据失败");
                dismiss();
                return;
            }

            // The same list object is cleared and reused because the adapter keeps this reference,
            // and notifyDataSetChanged only shows the new rows if they are in that object.
            if (cityList == null) {
                cityList = new ArrayList<>();
            } else {
                cityList.clear();
            }
            cityList.addAll(lineResult.getData());

            // 去除重复的城市
            if (isStart) {
                // Keeps the first line for each begin city and removes later ones; j-- re-checks
                // the element that shifts into slot j. Trace with begin cities [A, B, A, A]: at
                // i=0, B stays, the A at index 2 is removed, and the A that moves into index 2 is
                // removed too, leaving [A, B].
                for (int i = 0; i < cityList.size(); i++) {
                    if (i + 1 < cityList.size()) {
                        for (int j = i + 1; j < cityList.size(); j++) {
                            if (cityList.get(i).getBeginCity().equals(cityList.get(j).getBeginCity())) {
                                cityList.remove(j);
                                j--;
                            }
                        }
                    }
                }
            } else {
                // Same first-occurrence removal as above, compared by end city.
                for (int i = 0; i < cityList.size(); i++) {
                    if (i + 1 < cityList.size()) {
                        for (int j = i + 1; j < cityList.size(); j++) {
                            if (cityList.get(i).getEndCity().equals(cityList.get(j).getEndCity())) {
                                cityList.remove(j);
                                j--;
                            }
                        }
                    }
                }
            }

            // The adapter is created once with cityList; a later response only refreshes it.
            if (lineCitySelectAdapter == null) {
                lineCitySelectAdapter = new LineCitySelectAdapter(getActivity(), cityList, isStart);
                lv_line_city.setAdapter(lineCitySelectAdapter);
            } else {
                lineCitySelectAdapter.notifyDataSetChanged();
            }

            // The row is read from the adapter's data at the tapped position, so the name matches
            // the de-duplicated list on screen.
            lv_line_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (onClickListenerInterface != null) {
                        if (isStart) {
                            onClickListenerInterface.confirm(lineCitySelectAdapter.getData().get(position).getBeginCity());
                        } else {
                            onClickListenerInterface.confirm(lineCitySelectAdapter.getData().get(position).getEndCity());
                        }
                    }
                    dismiss();
                }
            });
        }
    };

    /**
     * Builds a one-off SimpleApi request with no progress indicator that posts a request body to
     * lineList, and routes the reply string to getCityDataListener. The host activity must be an
     * RxAppCompatActivity, because of the cast.
     */
    private void getCityData() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<String> api = new SimpleApi<String>(getCityDataListener, (RxAppCompatActivity) getActivity()) {
            @Override
            protected void init() {
                setShowProgress(false);
                setBaseUrl("https://www.carpool.example:8080/p/comm/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.lineList(HttpPrarmsUtils.create().getParmsRequestBody(false));
            }
        };

        manager.doHttpDeal(api, getActivity());
    }

    /**
     * Returns the index of the last entry whose id equals cityId, or 0 when none matches. For
     * example, ids [x, y, x] with cityId x gives 2.
     */
    private int getDefCity(String cityId, ArrayList<RegionResult.Data> result) {
        int i = 0;
        int def = 0;
        for (RegionResult.Data data : result) {
            if (data.getId().equals(cityId))
                def = i;
            i++;
        }
        return def;
    }

    public static LineCitySelectDialog getDialog(boolean isStart) {
        LineCitySelectDialog dialog = new LineCitySelectDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isStart", isStart);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Widens the window to the full display width and keeps its current height.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        // Combined with the full width, this pins the dialog to the bottom of the screen.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public interface OnClickListenerInterface {
        void confirm(String cityName);
    }

    public void setOnClicklistener(OnClickListenerInterface clickListenerInterface) {
        this.onClickListenerInterface = clickListenerInterface;
    }

}
