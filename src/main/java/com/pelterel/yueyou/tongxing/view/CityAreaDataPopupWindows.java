/*
 * Right-side popup that lists area names. The constructor inflates the layout, binds the ListView
 * through ButterKnife, and sizes the window to half the screen width and full height.
 * showPopupWindow toggles the window and fills the list through initData on each show; the adapter
 * is built once, and later shows pass the current areaList to it. A tapped row closes the popup
 * and hands the chosen string to the registered OnCityAreaDataClickListener.
 */
package com.pelterel.yueyou.tongxing.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.CityAreaDataAdapter;

import java.util.ArrayList;

public class CityAreaDataPopupWindows extends SupportPopupWindow implements AdapterView.OnItemClickListener {

    private View conentView;
    private Context context;
    @InjectView(R.id.mlv_area_data)
    ListView mlv_area_data;
    private CityAreaDataAdapter cityAreaDataAdapter;
    private ArrayList<String> areaList;

    private OnCityAreaDataClickListener onCityAreaDataClickListener;
    public CityAreaDataPopupWindows(final Activity context, ArrayList<String> areaList) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(
                R.layout.activity_city_area_data_popupwindow, null);
        // Injection must happen before initData, which reads mlv_area_data.
        ButterKnife.inject(this, conentView);
        this.context = context;
        this.areaList = areaList;
        context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹窗的View
        this.setContentView(conentView);
        // Example: on a display 1080 pixels wide, the popup is 540 pixels wide.
        setWidth(w / 2);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // A touch outside the popup can close it, since a background drawable is also set below.
        this.setOutsideTouchable(true);
        this.update();

        // 透明背景
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.total_transparent));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationRightFade);

    }

    public void setAreaList(ArrayList<String> areaList) {
        // Takes effect at the next show, when initData reads areaList; a list that is already
        // showing is not refreshed.
        this.areaList = areaList;
    }

    /**
     * 初始化弹窗
     */
    private void initData() {
        // The first show creates the adapter and sets this popup as the item-click handler; later
        // shows give the existing adapter the current list and notify it.
        if(cityAreaDataAdapter == null){
            cityAreaDataAdapter = new CityAreaDataAdapter(context, areaList);
            mlv_area_data.setAdapter(cityAreaDataAdapter);
            mlv_area_data.setOnItemClickListener(this);
        }else{
            cityAreaDataAdapter.setList(areaList);
            cityAreaDataAdapter.notifyDataSetChanged();
        }

    }


    public void showPopupWindow(View parent, int height){
        // Calling it while the popup is open closes it instead of showing it.
        if (!this.isShowing()) {
            initData();
            // 靠右显示popupwindow
            this.showAtLocation(parent, Gravity.RIGHT, 0, height);
        } else {
            this.dismiss();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnCityAreaDataClickListener{
        void getAreaData(String area);
    }

    public void setOnCityAreaDataClickListener(OnCityAreaDataClickListener onCityAreaDataClickListener){
        this.onCityAreaDataClickListener = onCityAreaDataClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored while the list is empty; a listener must already be set, because it
        // is called with no null check.
        if(areaList.size() > 0){
            // The popup is dismissed before the callback runs, so the listener sees it already
            // closed.
            dismiss();
            onCityAreaDataClickListener.getAreaData(areaList.get(position));
        }
    }
}
