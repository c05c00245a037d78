/*
 * Binds the activity's return image, title text and pull-to-refresh list from the given source
 * through the finder, failing if any of them is missing. A click on the return image is forwarded
 * to the activity's onClick. reset clears the same three fields, so it pairs with inject.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyScheduleActivity$$ViewInjector {
  /**
   * Each findRequiredView call passes a description naming the field, and the return view also
   * names the method.
   */
  public static void inject(ButterKnife.Finder finder, final MyScheduleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    view = finder.findRequiredView(source, R.id.ptlv_my_schedule, "field 'ptlv_my_schedule'");
    target.ptlv_my_schedule = (PullToRefreshListView) view;
  }

  public static void reset(MyScheduleActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.ptlv_my_schedule = null;
  }
}
