/*
 * Binds the six views of the personal info screen to PersonInfoActivity's fields, and clears them
 * again. inject fetches each required id from source and casts it to the field's type. It gives
 * the return icon, the right-hand title text and the avatar row a listener that forwards to
 * target.onClick, which tells them apart by id. reset sets the same six fields back to null.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.view.RoundImageView;

public class PersonInfoActivity$$ViewInjector {
  /**
   * Any id missing from source makes findRequiredView fail with the quoted description. Each cast
   * assumes the layout uses the matching widget class, including RoundImageView for the avatar.
   */
  public static void inject(ButterKnife.Finder finder, final PersonInfoActivity target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    target.tv_top_common_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_top_common_right, "field 'tv_top_common_right' and method 'onClick'");
    target.tv_top_common_right = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.riv_person_head, "field 'riv_person_head'");
    target.riv_person_head = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.et_person_nickname, "field 'et_person_nickname'");
    target.et_person_nickname = (EditText) view;
    view = finder.findRequiredView(source, R.id.rl_person_head, "field 'rl_person_head' and method 'onClick'");
    target.rl_person_head = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; listeners installed by inject remain on the views.
   */
  public static void reset(PersonInfoActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.tv_top_common_right = null;
    target.riv_person_head = null;
    target.et_person_nickname = null;
    target.rl_person_head = null;
  }
}
