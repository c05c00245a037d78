/*
 * Binds the five views of VersionUpdateActivity from a ButterKnife finder source and sends clicks
 * on the return icon and on the update text to the activity's onClick. reset clears those same
 * fields so the activity no longer holds its view references.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class VersionUpdateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.ui.activity.VersionUpdateActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so every listed
    // view must exist in the source layout, and a failure names the field involved.
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    view = finder.findRequiredView(source, R.id.tv_update_prompt, "field 'tv_update_prompt'");
    target.tv_update_prompt = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_update_version, "field 'tv_update_version'");
    target.tv_update_version = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tv_update' and method 'onClick'");
    target.tv_update = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the fields that inject assigned; the click listeners set on the views are left
   * in place.
   */
  public static void reset(com.pelterel.yueyou.tongxing.ui.activity.VersionUpdateActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.tv_update_prompt = null;
    target.tv_update_version = null;
    target.tv_update = null;
  }
}
