/*
 * Binds BindPhoneActivity's four views by resource id and sends clicks on the back icon and the
 * next button to its one onClick handler. inject has to run after the layout is set. reset clears
 * the same fields so the activity no longer holds the views.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class BindPhoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BindPhoneActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source; the quoted text names the
    // field and method for that failure message.
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    // Both clickable views forward the clicked view itself to target.onClick, which tells them
    // apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    target.et_bind_phone = (EditText) finder.findRequiredView(source, R.id.et_bind_phone, "field 'et_bind_phone'");
    view = finder.findRequiredView(source, R.id.tv_bind_phone_next, "field 'tv_bind_phone_next' and method 'onClick'");
    target.tv_bind_phone_next = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are nulled; the listeners set on the views by inject are left in
   * place.
   */
  public static void reset(BindPhoneActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.et_bind_phone = null;
    target.tv_bind_phone_next = null;
  }
}
