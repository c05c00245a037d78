/*
 * Binds the search-results screen's views to fields of the activity and routes three of them to
 * its click handler. inject looks up each id through the Finder, casts the view to the field's
 * type and stores it on the target. reset sets the same eight fields back to null. inject needs
 * the layout already in place, because every lookup is a required one.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ViewLineActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description when the id is not in source, so a layout
   * without one of these ids stops injection at that lookup.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.ui.activity.ViewLineActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    // The return button, the time label and the person label all call the one target.onClick,
    // which tells them apart by view id.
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
    view = finder.findRequiredView(source, R.id.tv_view_line_start, "field 'tv_view_line_start'");
    target.tv_view_line_start = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_view_line_target, "field 'tv_view_line_target'");
    target.tv_view_line_target = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_view_line_time, "field 'tv_view_line_time' and method 'onClick'");
    target.tv_view_line_time = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_view_line_person, "field 'tv_view_line_person' and method 'onClick'");
    target.tv_view_line_person = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.iv_view_line_exchange = (ImageView) finder.findRequiredView(source, R.id.iv_view_line_exchange, "field 'iv_view_line_exchange'");
    view = finder.findRequiredView(source, R.id.ptlv_view_line_list, "field 'ptlv_view_line_list'");
    target.ptlv_view_line_list = (PullToRefreshListView) view;
  }

  /**
   * Nulls exactly the fields that inject set. Listeners attached to those views are not touched.
   */
  public static void reset(com.pelterel.yueyou.tongxing.ui.activity.ViewLineActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.tv_view_line_start = null;
    target.tv_view_line_target = null;
    target.tv_view_line_time = null;
    target.tv_view_line_person = null;
    target.iv_view_line_exchange = null;
    target.ptlv_view_line_list = null;
  }
}
