/*
 * Binds the five text views of one detail row (status, time, amount, type and remark) into a
 * PresentationDetailsAdapter.ViewHolder.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

/**
 * 提现明细
 */
public class PresentationDetailsAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup is required, so a row layout that lacks any of these ids stops the binding, with
   * the field description as the message. Each view found is cast straight to TextView before it
   * is stored in the holder.
   */
  public static void inject(ButterKnife.Finder finder, final PresentationDetailsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_presentation_item_status, "field 'tv_presentation_item_status'");
    target.tv_presentation_item_status = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_presentation_item_time, "field 'tv_presentation_item_time'");
    target.tv_presentation_item_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_presentation_item_money, "field 'tv_presentation_item_money'");
    target.tv_presentation_item_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_presentation_item_type, "field 'tv_presentation_item_type'");
    target.tv_presentation_item_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_presentation_item_remark, "field 'tv_presentation_item_remark'");
    target.tv_presentation_item_remark = (TextView) view;
  }

  /**
   * Sets all five fields back to null, dropping the holder's references to the row's views so they
   * are not kept after the row is gone.
   */
  public static void reset(PresentationDetailsAdapter.ViewHolder target) {
    target.tv_presentation_item_status = null;
    target.tv_presentation_item_time = null;
    target.tv_presentation_item_money = null;
    target.tv_presentation_item_type = null;
    target.tv_presentation_item_remark = null;
  }
}
