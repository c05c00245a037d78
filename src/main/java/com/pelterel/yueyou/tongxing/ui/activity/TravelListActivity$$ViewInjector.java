/*
 * Binds the twelve view fields of TravelListActivity to views found in `source` and routes clicks
 * on the return icon and on the two day-step containers to the activity's single onClick(View).
 * inject has to run after the activity's layout is set, because every lookup expects the view to
 * already exist. reset clears the same twelve fields.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TravelListActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id in `source`, and its description string names the
   * field, plus the method where a click is bound, for the error ButterKnife raises when that view
   * is absent. The result is cast to the field's declared type, so the layout must use a matching
   * widget class for each id.
   */
  public static void inject(ButterKnife.Finder finder, final TravelListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    // The listener captures the final `target` and forwards the clicked view, so onClick can tell
    // the three clickable views apart by getId().
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {

          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    target.tv_top_common_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_travel_list_start, "field 'tv_travel_list_start'");
    target.tv_travel_list_start = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_travel_list_target, "field 'tv_travel_list_target'");
    target.tv_travel_list_target = (TextView) view;
    view = finder.findRequiredView(source, R.id.ptlv_travel_list_list, "field 'ptlv_travel_list_list'");
    target.ptlv_travel_list_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.ll_travel_list_before, "field 'll_travel_list_before' and method 'onClick'");
    target.ll_travel_list_before = (LinearLayout) view;
    // Same forwarding as the return icon. This container steps the shown day back by one.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {

          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_travel_list_before, "field 'iv_travel_list_before'");
    target.iv_travel_list_before = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_travel_list_before, "field 'tv_travel_list_before'");
    target.tv_travel_list_before = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_travel_list_time, "field 'tv_travel_list_time'");
    target.tv_travel_list_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_travel_list_after, "field 'll_travel_list_after' and method 'onClick'");
    target.ll_travel_list_after = (LinearLayout) view;
    // Same forwarding again. This container steps the shown day forward by one.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {

          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_travel_list_after, "field 'tv_travel_list_after'");
    target.tv_travel_list_after = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_travel_list_after, "field 'iv_travel_list_after'");
    target.iv_travel_list_after = (ImageView) view;
  }

  /**
   * Sets every field bound by inject back to null, in the same order, so the activity no longer
   * holds those views. Click listeners set on the views are not removed here.
   */
  public static void reset(TravelListActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.tv_travel_list_start = null;
    target.tv_travel_list_target = null;
    target.ptlv_travel_list_list = null;
    target.ll_travel_list_before = null;
    target.iv_travel_list_before = null;
    target.tv_travel_list_before = null;
    target.tv_travel_list_time = null;
    target.ll_travel_list_after = null;
    target.tv_travel_list_after = null;
    target.iv_travel_list_after = null;
  }
}
