/*
 * Binds BindPhoneNextActivity's six views by id and sends clicks on the back icon, the get-code
 * button and the confirm button to the activity's one onClick, which branches on view id. The
 * prompt text and the code input are bound without listeners. inject has to run after
 * setContentView, and reset nulls the same six fields.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class BindPhoneNextActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BindPhoneNextActivity target, Object source) {
    View view;
    // Each lookup fails if the id is missing from the layout; the description string is used for
    // that failure message.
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
    target.tv_bind_phone_next_prompt = (TextView) finder.findRequiredView(source, R.id.tv_bind_phone_next_prompt, "field 'tv_bind_phone_next_prompt'");
    target.et_bind_phone_next_code = (EditText) finder.findRequiredView(source, R.id.et_bind_phone_next_code, "field 'et_bind_phone_next_code'");
    // All three listeners forward the clicked view itself, so the activity's switch on getId alone
    // decides the action.
    view = finder.findRequiredView(source, R.id.tv_bind_phone_next_get, "field 'tv_bind_phone_next_get' and method 'onClick'");
    target.tv_bind_phone_next_get = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_bind_phone_next_sure, "field 'tv_bind_phone_next_sure' and method 'onClick'");
    target.tv_bind_phone_next_sure = (TextView) view;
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
   * Only the field references are cleared; the listeners already attached to the views stay.
   */
  public static void reset(BindPhoneNextActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.tv_bind_phone_next_prompt = null;
    target.et_bind_phone_next_code = null;
    target.tv_bind_phone_next_get = null;
    target.tv_bind_phone_next_sure = null;
  }
}
