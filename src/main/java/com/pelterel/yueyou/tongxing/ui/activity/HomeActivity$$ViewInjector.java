/*
 * Binds the home screen's bottom bar into a HomeActivity: three clickable tab containers, each
 * with its own icon and label. Clicks on any container go to the activity's single onClick, and
 * reset sets all nine fields back to null.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class HomeActivity$$ViewInjector {
  /**
   * Views are found in source in a fixed order and cast to their field types; a view of another
   * type makes the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final HomeActivity target, Object source) {
    View view;
    // Only the three LinearLayout containers get listeners; the icons and labels inside them are
    // bound as fields so setSelect can recolour them.
    view = finder.findRequiredView(source, R.id.ll_home, "field 'll_home' and method 'onClick'");
    target.ll_home = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_home_img, "field 'iv_home_img'");
    target.iv_home_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tv_home'");
    target.tv_home = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_home_order, "field 'll_home_order' and method 'onClick'");
    target.ll_home_order = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_home_order_img, "field 'iv_home_order_img'");
    target.iv_home_order_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_home_order, "field 'tv_home_order'");
    target.tv_home_order = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_home_mine, "field 'll_home_mine' and method 'onClick'");
    target.ll_home_mine = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_home_mine_img, "field 'iv_home_mine_img'");
    target.iv_home_mine_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_home_mine, "field 'tv_home_mine'");
    target.tv_home_mine = (TextView) view;
  }

  /**
   * Clears only the field references; the listeners set in inject stay on the views.
   */
  public static void reset(HomeActivity target) {
    target.ll_home = null;
    target.iv_home_img = null;
    target.tv_home = null;
    target.ll_home_order = null;
    target.iv_home_order_img = null;
    target.tv_home_order = null;
    target.ll_home_mine = null;
    target.iv_home_mine_img = null;
    target.tv_home_mine = null;
  }
}
