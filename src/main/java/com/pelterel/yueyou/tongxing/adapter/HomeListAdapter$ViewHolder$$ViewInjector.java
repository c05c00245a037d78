/*
 * Binds each view that HomeListAdapter.ViewHolder declares to the matching view found by id in a
 * row layout, and clears those bindings again. inject looks up each required view through the
 * finder, casts it and stores it in the holder field. reset sets every one of the same fields back
 * to null.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.view.RoundImageView;

public class HomeListAdapter$ViewHolder$$ViewInjector {
  /**
   * The order of lookups does not matter. Each findRequiredView call fails when the id is absent
   * from source, and its description string names the holder field that could not be bound. The
   * casts assume each id belongs to a TextView, or to a RoundImageView for riv_home_head.
   */
  public static void inject(ButterKnife.Finder finder, final HomeListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_home_address, "field 'tv_home_address'");
    target.tv_home_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_home_time, "field 'tv_home_time'");
    target.tv_home_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_home_price, "field 'tv_home_price'");
    target.tv_home_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_home_remarks, "field 'tv_home_remarks'");
    target.tv_home_remarks = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_home_seat, "field 'tv_home_seat'");
    target.tv_home_seat = (TextView) view;
    view = finder.findRequiredView(source, R.id.riv_home_head, "field 'riv_home_head'");
    target.riv_home_head = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.tv_home_name, "field 'tv_home_name'");
    target.tv_home_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_home_reserve, "field 'tv_home_reserve'");
    target.tv_home_reserve = (TextView) view;
  }

  /**
   * Nulls exactly the eight fields that inject sets, so the holder no longer refers to the row's
   * views.
   */
  public static void reset(HomeListAdapter.ViewHolder target) {
    target.tv_home_address = null;
    target.tv_home_time = null;
    target.tv_home_price = null;
    target.tv_home_remarks = null;
    target.tv_home_seat = null;
    target.riv_home_head = null;
    target.tv_home_name = null;
    target.tv_home_reserve = null;
  }
}
