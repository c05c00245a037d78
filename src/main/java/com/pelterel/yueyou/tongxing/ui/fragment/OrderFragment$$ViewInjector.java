/*
 * ButterKnife binder that fills the five view fields of OrderFragment from an inflated layout and
 * clears them again. inject must run after the layout exists, because each lookup is by id inside
 * source. The quoted description strings only label the field when a lookup fails.
 */
package com.pelterel.yueyou.tongxing.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class OrderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    target.tv_top_common_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.ptlv_my_schedule, "field 'ptlv_my_schedule'");
    target.ptlv_my_schedule = (PullToRefreshListView) view;
    // i_my_schedule is stored without a cast because the target field is a plain View.
    view = finder.findRequiredView(source, R.id.i_my_schedule, "field 'i_my_schedule'");
    target.i_my_schedule = view;
    view = finder.findRequiredView(source, R.id.ll_my_schedule_empty, "field 'll_my_schedule_empty'");
    target.ll_my_schedule_empty = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_empty_bt, "field 'tv_empty_bt' and method 'onClick'");
    target.tv_empty_bt = (TextView) view;
    // Clicks on the empty-state button are forwarded to OrderFragment.onClick, which switches on
    // the view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field set by inject, so the fragment stops holding views after its view is torn
   * down.
   */
  public static void reset(OrderFragment target) {
    target.tv_top_common_title = null;
    target.ptlv_my_schedule = null;
    target.i_my_schedule = null;
    target.ll_my_schedule_empty = null;
    target.tv_empty_bt = null;
  }
}
