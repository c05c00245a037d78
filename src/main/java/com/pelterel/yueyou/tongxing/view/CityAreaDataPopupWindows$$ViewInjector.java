/*
 * Generated ButterKnife binder: inject finds R.id.mlv_area_data in source and stores it in the
 * popup's ListView field, with findRequiredView failing if the view is absent; reset sets that
 * field back to null.
 */
package com.pelterel.yueyou.tongxing.view;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

/**
 * Don't modify !!!
 *
 */
public class CityAreaDataPopupWindows$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.view.CityAreaDataPopupWindows target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mlv_area_data, "field 'mlv_area_data'");
        target.mlv_area_data = (ListView)view;

    }

    public static void reset(com.pelterel.yueyou.tongxing.view.CityAreaDataPopupWindows target) {
        target.mlv_area_data = null;

    }
}
