/*
 * Binds the views of SelectCityActivity's layout to its fields: inject looks up each view by id
 * through the ButterKnife finder, casts it to the field's type and, for the return icon, also
 * forwards clicks to target.onClick; reset sets the same six fields back to null so the activity
 * no longer holds the views.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.view.CitySideBar;

public class SelectCityActivity$$ViewInjector {
  /**
   * Each id is passed with a text naming the field or method that needs it; ButterKnife uses that
   * text in the error it raises when a required view is missing from source.
   */
  public static void inject(ButterKnife.Finder finder, final SelectCityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    view = finder.findRequiredView(source, R.id.lv_select_city_list, "field 'lv_select_city_list'");
    target.lv_select_city_list = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_dialog, "field 'tv_dialog'");
    target.tv_dialog = (TextView) view;
    view = finder.findRequiredView(source, R.id.csb_select_city, "field 'csb_select_city'");
    target.csb_select_city = (CitySideBar) view;
    view = finder.findRequiredView(source, R.id.ll_select_city, "field 'll_select_city'");
    target.ll_select_city = (LinearLayout) view;
  }

  public static void reset(SelectCityActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.lv_select_city_list = null;
    target.tv_dialog = null;
    target.csb_select_city = null;
    target.ll_select_city = null;
  }
}
