/*
 * Binds ShareActivity's return arrow, title and share text to its fields. Clicks on the arrow and
 * on the share text are routed to target.onClick, which switches on the view id. reset nulls the
 * three fields but leaves the listeners attached.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class ShareActivity$$ViewInjector {
  /**
   * findRequiredView throws an exception quoting the description when an id is absent from the
   * searched source. A mismatched view type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.ui.activity.ShareActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    target.tv_top_common_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onClick'");
    target.tv_share = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.pelterel.yueyou.tongxing.ui.activity.ShareActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.tv_share = null;
  }
}
