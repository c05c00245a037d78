/*
 * Binds the two views of one schedule row into a MyScheduleAdapter.ViewHolder. inject looks up
 * each id in the inflated row and casts it into the matching field. reset clears both fields so
 * the holder stops pointing at the row's views.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.view.MyListView;

/**
 * 我的日程
 */
public class MyScheduleAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyScheduleAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_my_schedule_title, "field 'tv_my_schedule_title'");
    target.tv_my_schedule_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.mlv_my_schedule_item, "field 'mlv_my_schedule_item'");
    target.mlv_my_schedule_item = (MyListView) view;
  }

  public static void reset(MyScheduleAdapter.ViewHolder target) {
    target.tv_my_schedule_title = null;
    target.mlv_my_schedule_item = null;
  }
}
