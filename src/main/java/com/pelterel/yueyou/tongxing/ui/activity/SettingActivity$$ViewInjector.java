/*
 * Binds the views of a SettingActivity's layout to its fields and wires their click handling, with
 * reset undoing the field binding. inject looks up each view by id through the ButterKnife Finder,
 * casts it to the field's declared type and stores it on target. The five clickable views also get
 * a listener that passes the clicked view to target.onClick, which then dispatches on the view id.
 * inject must run after the layout is set so the lookups can succeed.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.view.RoundImageView;

public class SettingActivity$$ViewInjector {
  /**
   * source is whatever the Finder searches, so the same code serves an activity or a view.
   * findRequiredView throws an exception that quotes the description string when an id is missing
   * from source. A view of a different type than the field makes the cast throw
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.ui.activity.SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    // The listener forwards the view itself, so the shared onClick can tell the five sources apart
    // by getId.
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
    view = finder.findRequiredView(source, R.id.riv_setting_img, "field 'riv_setting_img'");
    target.riv_setting_img = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.tv_setting_name, "field 'tv_setting_name'");
    target.tv_setting_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_setting_version, "field 'rl_setting_version' and method 'onClick'");
    target.rl_setting_version = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_setting_version, "field 'tv_setting_version'");
    target.tv_setting_version = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_setting_user, "field 'rl_setting_user' and method 'onClick'");
    target.rl_setting_user = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_setting_about, "field 'rl_setting_about' and method 'onClick'");
    target.rl_setting_about = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_setting_loginout, "field 'tv_setting_loginout' and method 'onClick'");
    target.tv_setting_loginout = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clearing the fields drops the references to the views, but the listeners set in inject stay
   * attached and still point at target.
   */
  public static void reset(com.pelterel.yueyou.tongxing.ui.activity.SettingActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.riv_setting_img = null;
    target.tv_setting_name = null;
    target.rl_setting_version = null;
    target.tv_setting_version = null;
    target.rl_setting_user = null;
    target.rl_setting_about = null;
    target.tv_setting_loginout = null;
  }
}
