/*
 * Binds the views of SelectAddressActivity from its layout and wires their clicks, as
 * ButterKnife's injector for that activity. inject looks up each required view by id in source,
 * casts it to the type of the matching field and stores it on target; the return icon and the
 * right-hand title text both forward their clicks to target.onClick. reset nulls the same five
 * fields so the activity stops holding the views. inject has to run after the layout is set,
 * because every lookup here is required.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SelectAddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.ui.activity.SelectAddressActivity target, Object source) {
    View view;
    // The description string names the field and the method bound to this id, and it appears in
    // the failure reported when the id is not in the layout.
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    view = finder.findRequiredView(source, R.id.tv_top_common_right, "field 'tv_top_common_right' and method 'onClick'");
    target.tv_top_common_right = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.et_select_address = (TextView) finder.findRequiredView(source, R.id.et_select_address, "field 'et_select_address'");
    // The list is only stored; the activity attaches its own refresh and item listeners later.
    view = finder.findRequiredView(source, R.id.ptlv_select_address_list, "field 'ptlv_select_address_list'");
    target.ptlv_select_address_list = (PullToRefreshListView) view;
  }

  /**
   * Clears exactly the fields inject assigned. The click listeners stay on the views.
   */
  public static void reset(com.pelterel.yueyou.tongxing.ui.activity.SelectAddressActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.tv_top_common_right = null;
    target.et_select_address = null;
    target.ptlv_select_address_list = null;
  }
}
