/*
 * Binds each view of the order-evaluation screen to its field on the given activity and wires
 * click forwarding, then lets those fields be cleared again. inject looks up every view by
 * resource id through the finder, casts it to the field's declared type and stores it. For the
 * return icon, the phone text and the confirm text it also installs a listener that passes the
 * clicked view to the activity's single onClick, which switches on the view id. reset nulls the
 * same sixteen fields, so inject has to run after the layout is set and reset before the views are
 * dropped.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.view.MyGridView;
import com.pelterel.yueyou.tongxing.view.RoundImageView;

public class EvaluateActivity$$ViewInjector {
  /**
   * source is where the views are searched, the activity here; findRequiredView throws with the
   * given description instead of returning null when an id is missing, so a layout lacking any of
   * these ids stops injection at that view.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.ui.activity.EvaluateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    // The cast follows the declared field type; a view with this id but another class fails here
    // with a ClassCastException.
    target.iv_top_common_return = (ImageView) view;
    // The listener captures the final target, so clicks keep reaching the activity for as long as
    // the view lives; reset does not remove it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // Title and rating bar need no listener, so the lookup result is cast and stored in one step.
    target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    view = finder.findRequiredView(source, R.id.tv_evaluate_details_start, "field 'tv_evaluate_details_start'");
    target.tv_evaluate_details_start = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_evaluate_details_target, "field 'tv_evaluate_details_target'");
    target.tv_evaluate_details_target = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_evaluate_details_time, "field 'tv_evaluate_details_time'");
    target.tv_evaluate_details_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.riv_evaluate_details_head, "field 'riv_evaluate_details_head'");
    target.riv_evaluate_details_head = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.tv_evaluate_details_name, "field 'tv_evaluate_details_name'");
    target.tv_evaluate_details_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_evaluate_details_license_plate, "field 'tv_evaluate_details_license_plate'");
    target.tv_evaluate_details_license_plate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_evaluate_details_car, "field 'tv_evaluate_details_car'");
    target.tv_evaluate_details_car = (TextView) view;
    // Same pattern as the return icon: the shared onClick serves the phone text, which the
    // activity turns into a dial screen.
    view = finder.findRequiredView(source, R.id.tv_evaluate_details_phone, "field 'tv_evaluate_details_phone' and method 'onClick'");
    target.tv_evaluate_details_phone = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.rrb_evaluate_details_star = (AppCompatRatingBar) finder.findRequiredView(source, R.id.rrb_evaluate_details_star, "field 'rrb_evaluate_details_star'");
    view = finder.findRequiredView(source, R.id.tv_evaluate_details_content, "field 'tv_evaluate_details_content'");
    target.tv_evaluate_details_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.mgv_evaluate_details, "field 'mgv_evaluate_details'");
    target.mgv_evaluate_details = (MyGridView) view;
    // The confirm text also routes into onClick, where it closes this screen and opens the result
    // screen.
    view = finder.findRequiredView(source, R.id.tv_evaluate_details_sure, "field 'tv_evaluate_details_sure' and method 'onClick'");
    target.tv_evaluate_details_sure = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.ll_evaluate_details = (LinearLayout) finder.findRequiredView(source, R.id.ll_evaluate_details, "field 'll_evaluate_details'");
    view = finder.findRequiredView(source, R.id.tv_evaluate_details_person, "field 'tv_evaluate_details_person'");
    target.tv_evaluate_details_person = (TextView) view;
  }

  /**
   * Nulls every field set by inject, in the same order; listeners stay on the views, and any later
   * use of these fields throws NullPointerException until inject runs again.
   */
  public static void reset(com.pelterel.yueyou.tongxing.ui.activity.EvaluateActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.tv_evaluate_details_start = null;
    target.tv_evaluate_details_target = null;
    target.tv_evaluate_details_time = null;
    target.riv_evaluate_details_head = null;
    target.tv_evaluate_details_name = null;
    target.tv_evaluate_details_license_plate = null;
    target.tv_evaluate_details_car = null;
    target.tv_evaluate_details_phone = null;
    target.rrb_evaluate_details_star = null;
    target.tv_evaluate_details_content = null;
    target.mgv_evaluate_details = null;
    target.tv_evaluate_details_sure = null;
    target.ll_evaluate_details = null;
    target.tv_evaluate_details_person = null;
  }
}
