/*
 * Binds the nine views of the payment result screen to PaymentResultActivity's fields, and clears
 * them again. inject looks up each id in source through the finder and casts it to the field's
 * widget type. For the return icon and the action button it also installs a click listener that
 * forwards to target.onClick. reset nulls the same fields. inject has to run after the activity's
 * layout is set, because every lookup is required.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class PaymentResultActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted field description if the id is absent from
   * source, so binding stops at the first missing id. Each cast assumes the layout declares the
   * matching widget class.
   */
  public static void inject(ButterKnife.Finder finder, final PaymentResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    // Both clickable views share target.onClick, which tells them apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    target.tv_top_common_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_payment_result, "field 'iv_payment_result'");
    target.iv_payment_result = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_payment_result_prompt, "field 'tv_payment_result_prompt'");
    target.tv_payment_result_prompt = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_payment_result_bt, "field 'tv_payment_result_bt' and method 'onClick'");
    target.tv_payment_result_bt = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_payment_result_start, "field 'tv_payment_result_start'");
    target.tv_payment_result_start = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_payment_result_target, "field 'tv_payment_result_target'");
    target.tv_payment_result_target = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_payment_result_time, "field 'tv_payment_result_time'");
    target.tv_payment_result_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_payment_result_number, "field 'tv_payment_result_number'");
    target.tv_payment_result_number = (TextView) view;
  }

  /**
   * Only the fields are nulled; the click listeners that inject installed stay on the views
   * themselves.
   */
  public static void reset(PaymentResultActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.iv_payment_result = null;
    target.tv_payment_result_prompt = null;
    target.tv_payment_result_bt = null;
    target.tv_payment_result_start = null;
    target.tv_payment_result_target = null;
    target.tv_payment_result_time = null;
    target.tv_payment_result_number = null;
  }
}
