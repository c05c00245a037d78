/*
 * Binds the eight row widgets of TravelListAdapter.ViewHolder to the views of an inflated item
 * layout, and later clears those references again.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class TravelListAdapter$ViewHolder$$ViewInjector {
  /**
   * Each widget is looked up with findRequiredView, so a layout that lacks one of these ids fails
   * here, and the quoted field name goes into the error message. Each result is then cast to its
   * field's declared type, so a view of a different class in the layout throws ClassCastException
   * instead of binding. The source object is passed straight to the finder, which decides how the
   * lookup is done.
   */
  public static void inject(ButterKnife.Finder finder, final TravelListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_travel_list_item_time, "field 'tv_travel_list_item_time'");
    target.tv_travel_list_item_time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_travel_list_item_price, "field 'tv_travel_list_item_price'");
    target.tv_travel_list_item_price = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_travel_list_item_remarks, "field 'tv_travel_list_item_remarks'");
    target.tv_travel_list_item_remarks = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_travel_list_item_seat, "field 'tv_travel_list_item_seat'");
    target.tv_travel_list_item_seat = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_travel_list_item_through, "field 'tv_travel_list_item_through'");
    target.tv_travel_list_item_through = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.riv_travel_list_item_head, "field 'riv_travel_list_item_head'");
    target.riv_travel_list_item_head = (com.pelterel.yueyou.tongxing.view.RoundImageView) view;
    view = finder.findRequiredView(source, R.id.tv_travel_list_item_name, "field 'tv_travel_list_item_name'");
    target.tv_travel_list_item_name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_travel_list_item_reserve, "field 'tv_travel_list_item_reserve'");
    target.tv_travel_list_item_reserve = (android.widget.TextView) view;
  }

  /**
   * Nulls exactly the fields that inject set, in the same order, so the holder keeps no references
   * to the row's views after a reset.
   */
  public static void reset(TravelListAdapter.ViewHolder target) {
    target.tv_travel_list_item_time = null;
    target.tv_travel_list_item_price = null;
    target.tv_travel_list_item_remarks = null;
    target.tv_travel_list_item_seat = null;
    target.tv_travel_list_item_through = null;
    target.riv_travel_list_item_head = null;
    target.tv_travel_list_item_name = null;
    target.tv_travel_list_item_reserve = null;
  }
}
