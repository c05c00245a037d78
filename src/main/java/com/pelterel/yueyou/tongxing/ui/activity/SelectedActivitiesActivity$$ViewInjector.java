/*
 * Binds the return arrow, title and pull-to-refresh list of the selected-activities screen into
 * the activity, and sends taps on the arrow to its onClick. reset clears those three fields.
 * findRequiredView raises an error naming the field, using the description string, if an id is
 * missing from the layout.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SelectedActivitiesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.ui.activity.SelectedActivitiesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    // The listener passes the tapped view to target.onClick, which finishes the activity for the
    // return arrow's id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    view = finder.findRequiredView(source, R.id.ptlv_selected_activities, "field 'ptlv_selected_activities'");
    target.ptlv_selected_activities = (PullToRefreshListView) view;
  }

  /**
   * Only the field references are nulled. The click listener stays on the arrow view.
   */
  public static void reset(com.pelterel.yueyou.tongxing.ui.activity.SelectedActivitiesActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.ptlv_selected_activities = null;
  }
}
