/*
 * Binds CashCommitResultActivity's back icon, title and right-hand text by id. The back icon and
 * the right-hand text both forward clicks to the activity's onClick, which branches on view id.
 * reset nulls the three fields but leaves the listeners on the views.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class CashCommitResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CashCommitResultActivity target, Object source) {
    View view;
    // A missing id makes findRequiredView fail during inject rather than on first use of the
    // field.
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    view = finder.findRequiredView(source, R.id.tv_top_common_right, "field 'tv_top_common_right' and method 'onClick'");
    target.tv_top_common_right = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(CashCommitResultActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.tv_top_common_right = null;
  }
}
