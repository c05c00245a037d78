/*
 * Binds the system message screen's return button, title, message list and empty-state layout from
 * the source into the activity's fields. It also routes return-button clicks to the activity's
 * onClick, and reset clears the four fields again.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.view.MyListView;

public class SystemMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SystemMessageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    // The listener passes the clicked view through, so onClick can switch on its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    target.tv_top_common_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.mlv_system_message, "field 'mlv_system_message'");
    target.mlv_system_message = (MyListView) view;
    view = finder.findRequiredView(source, R.id.ll_system_message_empty, "field 'll_system_message_empty'");
    target.ll_system_message_empty = (LinearLayout) view;
  }

  /**
   * Nulls every bound field; the click listener set on the return view is left in place.
   */
  public static void reset(SystemMessageActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.mlv_system_message = null;
    target.ll_system_message_empty = null;
  }
}
