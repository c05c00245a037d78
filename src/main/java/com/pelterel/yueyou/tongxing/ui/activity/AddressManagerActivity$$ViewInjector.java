/*
 * Binds AddressManagerActivity's four annotated views from its inflated layout and wires the
 * return button and the add-address row to the activity's onClick. inject looks up each view by id
 * through the Finder, which reports the given description text if a required view is missing.
 * reset clears the same four fields so the activity no longer references the views.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AddressManagerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddressManagerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    // Clicks are forwarded to the target along with the clicked view, and the target's switch on
    // the view id tells the two buttons apart.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    view = finder.findRequiredView(source, R.id.ll_address_manager_add, "field 'll_address_manager_add' and method 'onClick'");
    target.ll_address_manager_add = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.ptlv_address_manager = (PullToRefreshListView) finder.findRequiredView(source, R.id.ptlv_address_manager, "field 'ptlv_address_manager'");
  }

  public static void reset(AddressManagerActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.ll_address_manager_add = null;
    target.ptlv_address_manager = null;
  }
}
