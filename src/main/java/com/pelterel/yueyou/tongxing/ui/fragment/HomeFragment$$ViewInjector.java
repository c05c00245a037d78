/*
 * Binds the home screen's views into the fields of HomeFragment and clears those fields again.
 * inject looks up each id in the source, casts the view to the field's type and stores it on the
 * target. Eleven of the views get a click listener that forwards to the one HomeFragment.onClick,
 * which tells them apart by view id. reset nulls exactly the fields inject assigned, in the same
 * order.
 */
package com.pelterel.yueyou.tongxing.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.view.RoundImageView;

public class HomeFragment$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids stops injection at
   * the first absent one. The description string names the field and, where present, the click
   * method, so that failure can say which binding broke. A view whose real type differs from the
   * field's type fails at the cast with a ClassCastException. target is final because the
   * anonymous listeners capture it. The local view is reused for every lookup, and the lookups do
   * not depend on each other's order.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.ui.fragment.HomeFragment target, Object source) {
    View view;
    // The listener below only passes the clicked view on to target.onClick, so all click logic
    // stays in the fragment. A new clickable id needs both a listener here and a case in that
    // method's switch.
    view = finder.findRequiredView(source, R.id.iv_home_top_msg, "field 'iv_home_top_msg' and method 'onClick'");
    target.iv_home_top_msg = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Views bound without a listener, like this one, are only read or updated by the fragment and
    // never route clicks through it.
    view = finder.findRequiredView(source, R.id.tv_home_top_left, "field 'tv_home_top_left'");
    target.tv_home_top_left = (TextView) view;
    view = finder.findRequiredView(source, R.id.mv_home_map, "field 'mv_home_map'");
    target.mv_home_map = (MapView) view;
    view = finder.findRequiredView(source, R.id.iv_home_top_left_img, "field 'iv_home_top_left_img'");
    target.iv_home_top_left_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_home_top_left, "field 'll_home_top_left' and method 'onClick'");
    target.ll_home_top_left = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_home_top_prompt, "field 'iv_home_top_prompt'");
    target.iv_home_top_prompt = (ImageView) view;
    // i_home_top is stored as a plain View with no cast, so any widget type in the layout is
    // accepted for this id.
    view = finder.findRequiredView(source, R.id.i_home_top, "field 'i_home_top'");
    target.i_home_top = view;
    view = finder.findRequiredView(source, R.id.ll_home_head, "field 'll_home_head' and method 'onClick'");
    target.ll_home_head = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.riv_home_head, "field 'riv_home_head'");
    target.riv_home_head = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.tv_home_name, "field 'tv_home_name'");
    target.tv_home_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_home_plate, "field 'tv_home_plate'");
    target.tv_home_plate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_home_color, "field 'tv_home_color'");
    target.tv_home_color = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_home_car, "field 'tv_home_car'");
    target.tv_home_car = (TextView) view;
    view = finder.findRequiredView(source, R.id.rb_home_evaluate, "field 'rb_home_evaluate'");
    target.rb_home_evaluate = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_home_star, "field 'tv_home_star'");
    target.tv_home_star = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_home_list, "field 'tv_home_list'");
    target.tv_home_list = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_home_phone, "field 'tv_home_phone' and method 'onClick'");
    target.tv_home_phone = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_home_order_prompt, "field 'tv_home_order_prompt'");
    target.tv_home_order_prompt = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_home_order_content, "field 'tv_home_order_content'");
    target.tv_home_order_content = (TextView) view;
    // This button and the next two are the floating map buttons that the fragment hides and shows
    // together around the appointment panel.
    view = finder.findRequiredView(source, R.id.iv_home_appointment_car, "field 'iv_home_appointment_car' and method 'onClick'");
    target.iv_home_appointment_car = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_home_current, "field 'iv_home_current' and method 'onClick'");
    target.iv_home_current = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_home_common_service, "field 'iv_home_common_service' and method 'onClick'");
    target.iv_home_common_service = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // rl_main and ll_home_appointment_info are bound for visibility and animation only and get no
    // listener.
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
    target.rl_main = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_home_appointment_info, "field 'll_home_appointment_info'");
    target.ll_home_appointment_info = (LinearLayout) view;
    // The four appointment-panel views from here on all route to onClick. Their cases cancel the
    // panel, pick a start, swap start and target, or pick a target.
    view = finder.findRequiredView(source, R.id.iv_appointment_cancel, "field 'iv_appointment_cancel' and method 'onClick'");
    target.iv_appointment_cancel = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_appointment_start, "field 'tv_appointment_start' and method 'onClick'");
    target.tv_appointment_start = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_appointment_exchange, "field 'iv_appointment_exchange' and method 'onClick'");
    target.iv_appointment_exchange = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_appointment_target, "field 'tv_appointment_target' and method 'onClick'");
    target.tv_appointment_target = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field that inject set, so the fragment no longer holds any of these views once
   * this runs. The listeners already attached to the views are not removed here. They stay on the
   * views until the views themselves are discarded.
   */
  public static void reset(com.pelterel.yueyou.tongxing.ui.fragment.HomeFragment target) {
    target.iv_home_top_msg = null;
    target.tv_home_top_left = null;
    target.mv_home_map = null;
    target.iv_home_top_left_img = null;
    target.ll_home_top_left = null;
    target.iv_home_top_prompt = null;
    target.i_home_top = null;
    target.ll_home_head = null;
    target.riv_home_head = null;
    target.tv_home_name = null;
    target.tv_home_plate = null;
    target.tv_home_color = null;
    target.tv_home_car = null;
    target.rb_home_evaluate = null;
    target.tv_home_star = null;
    target.tv_home_list = null;
    target.tv_home_phone = null;
    target.tv_home_order_prompt = null;
    target.tv_home_order_content = null;
    target.iv_home_appointment_car = null;
    target.iv_home_current = null;
    target.iv_home_common_service = null;
    target.rl_main = null;
    target.ll_home_appointment_info = null;
    target.iv_appointment_cancel = null;
    target.tv_appointment_start = null;
    target.iv_appointment_exchange = null;
    target.tv_appointment_target = null;
  }
}
