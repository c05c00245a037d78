/*
 * Binds the home fragment's views from a source by resource id, wires their click listeners, and
 * clears the references again. inject looks up each id with findRequiredView, casts the result to
 * the field's declared type and stores it on the target. For the five clickable views it also
 * installs a listener that forwards every click to the target's single onClick, which branches on
 * the view id. reset nulls exactly the fields inject assigns, so a binding added to or removed
 * from one method must be matched in the other.
 */
package com.pelterel.yueyou.tongxing.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.view.MyListView;
import com.pelterel.yueyou.tongxing.view.MyViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class HomeMainFragment$$ViewInjector {
  /**
   * Each lookup passes a description naming the field, and the method if there is one, so a failed
   * lookup reports which binding it was. If a view's real type differs from its field's declared
   * type, the cast throws a ClassCastException at this point.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.ui.fragment.HomeMainFragment target, Object source) {
    // One local is reused for every lookup; each view is kept only through the assignment to its
    // target field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_appointment_start, "field 'tv_appointment_start' and method 'onClick'");
    target.tv_appointment_start = (TextView) view;
    // All five listeners call the same target.onClick. Adding another clickable view therefore
    // also needs a matching case in that method's switch.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_appointment_exchange, "field 'iv_appointment_exchange' and method 'onClick'");
    target.iv_appointment_exchange = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_appointment_target, "field 'tv_appointment_target' and method 'onClick'");
    target.tv_appointment_target = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // The pager, dot row and the remaining views have no click handler; they are only stored on
    // the target.
    view = finder.findRequiredView(source, R.id.mvp_home, "field 'mvp_home'");
    target.mvp_home = (MyViewPager) view;
    view = finder.findRequiredView(source, R.id.ll_dot, "field 'll_dot'");
    target.ll_dot = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_home_top_msg, "field 'rl_home_top_msg' and method 'onClick'");
    target.rl_home_top_msg = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_home_top_prompt, "field 'iv_home_top_prompt'");
    target.iv_home_top_prompt = (ImageView) view;
    view = finder.findRequiredView(source, R.id.mlv_home_list, "field 'mlv_home_list'");
    target.mlv_home_list = (MyListView) view;
    view = finder.findRequiredView(source, R.id.tv_home_search_destination, "field 'tv_home_search_destination' and method 'onClick'");
    target.tv_home_search_destination = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ptsv_home, "field 'ptsv_home'");
    target.ptsv_home = (PullToRefreshScrollView) view;
    view = finder.findRequiredView(source, R.id.ll_error, "field 'll_error'");
    target.ll_error = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_home_head_content, "field 'll_home_head_content'");
    target.ll_home_head_content = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_empty_img, "field 'iv_empty_img'");
    target.iv_empty_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_empty_error, "field 'tv_empty_error'");
    target.tv_empty_error = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_empty_prompt, "field 'tv_empty_prompt'");
    target.tv_empty_prompt = (TextView) view;
  }

  /**
   * Nulls only the fifteen field references that inject set. The listeners already attached to the
   * views themselves are left in place.
   */
  public static void reset(com.pelterel.yueyou.tongxing.ui.fragment.HomeMainFragment target) {
    target.tv_appointment_start = null;
    target.iv_appointment_exchange = null;
    target.tv_appointment_target = null;
    target.mvp_home = null;
    target.ll_dot = null;
    target.rl_home_top_msg = null;
    target.iv_home_top_prompt = null;
    target.mlv_home_list = null;
    target.tv_home_search_destination = null;
    target.ptsv_home = null;
    target.ll_error = null;
    target.ll_home_head_content = null;
    target.iv_empty_img = null;
    target.tv_empty_error = null;
    target.tv_empty_prompt = null;
  }
}
