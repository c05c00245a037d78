/*
 * Binds the message screen's header and two entry rows into a MessageActivity, and sends clicks on
 * the back icon and on both rows to its onClick; reset nulls the six fields.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class MessageActivity$$ViewInjector {
  /**
   * Listeners capture target, so every click reaches the injected activity, and its onClick tells
   * the views apart by ID.
   */
  public static void inject(ButterKnife.Finder finder, final MessageActivity target, Object source) {
    View view;
    // Each findRequiredView call fails with its quoted description if source lacks that ID, so the
    // layout must contain all six views, header ones included.
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title, time and count views are bound without listeners, and MessageActivity fills in
    // their text itself.
    view = finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    target.tv_top_common_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_msg_selected_activities, "field 'll_msg_selected_activities' and method 'onClick'");
    target.ll_msg_selected_activities = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_msg_system_message, "field 'll_msg_system_message' and method 'onClick'");
    target.ll_msg_system_message = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_msg_curr_time, "field 'tv_msg_curr_time'");
    target.tv_msg_curr_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_message_number, "field 'tv_message_number'");
    target.tv_message_number = (TextView) view;
  }

  /**
   * Drops the field references only; the listeners set in inject stay on the views.
   */
  public static void reset(MessageActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.ll_msg_selected_activities = null;
    target.ll_msg_system_message = null;
    target.tv_msg_curr_time = null;
    target.tv_message_number = null;
  }
}
