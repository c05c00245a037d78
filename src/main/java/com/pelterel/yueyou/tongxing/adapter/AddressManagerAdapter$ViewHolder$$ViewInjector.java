/*
 * Binds and unbinds the four views of an address-list row holder: inject finds each view by
 * resource id through the finder and casts it into the matching holder field, and reset nulls the
 * same four fields so the row views are no longer referenced.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class AddressManagerAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of these ids fails at bind time rather than
   * leaving a null field; the quoted text names the field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.adapter.AddressManagerAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address_manager_address, "field 'tv_address_manager_address'");
    target.tv_address_manager_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address_manager_name, "field 'tv_address_manager_name'");
    target.tv_address_manager_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address_manager_phone, "field 'tv_address_manager_phone'");
    target.tv_address_manager_phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_address_manager_edit, "field 'iv_address_manager_edit'");
    target.iv_address_manager_edit = (ImageView) view;
  }

  public static void reset(com.pelterel.yueyou.tongxing.adapter.AddressManagerAdapter.ViewHolder target) {
    target.tv_address_manager_address = null;
    target.tv_address_manager_name = null;
    target.tv_address_manager_phone = null;
    target.iv_address_manager_edit = null;
  }
}
