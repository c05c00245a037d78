/*
 * Binds the four view fields of ChooseAccountBankActivity from the layout reached through the
 * given source, and sends clicks on the return icon and on the right-hand title text to the
 * activity's onClick. reset sets the same fields back to null. inject must run before the activity
 * touches these fields.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class ChooseAccountBankActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.ui.activity.ChooseAccountBankActivity target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is missing, so a layout without the
    // view breaks at inject time rather than at first use.
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (android.widget.ImageView) view;
    // Both click listeners pass the clicked View through unchanged, so onClick has to tell the two
    // views apart by id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
              android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_top_common_title = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    view = finder.findRequiredView(source, R.id.tv_top_common_right, "field 'tv_top_common_right' and method 'onClick'");
    target.tv_top_common_right = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
              android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.ptlv_choose_account_bank = (com.handmark.pulltorefresh.library.PullToRefreshListView) finder.findRequiredView(source, R.id.ptlv_choose_account_bank, "field 'ptlv_choose_account_bank'");
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(com.pelterel.yueyou.tongxing.ui.activity.ChooseAccountBankActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.tv_top_common_right = null;
    target.ptlv_choose_account_bank = null;
  }
}
