/*
 * Binds the title and content views of one saved-address row into a
 * SelectStartAddressAdapter.ViewHolder; each is found as a required id and cast to TextView.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

/**
 * 地址选择
 */
public class SelectStartAddressAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectStartAddressAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_select_address_title, "field 'tv_select_address_title'");
    target.tv_select_address_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_select_address_content, "field 'tv_select_address_content'");
    target.tv_select_address_content = (TextView) view;
  }

  /**
   * Nulls both fields, releasing the row's views from the holder.
   */
  public static void reset(SelectStartAddressAdapter.ViewHolder target) {
    target.tv_select_address_title = null;
    target.tv_select_address_content = null;
  }
}
