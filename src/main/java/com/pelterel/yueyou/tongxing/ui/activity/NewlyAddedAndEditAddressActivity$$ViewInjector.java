/*
 * Binds the address activity's views for ButterKnife. inject looks up each view by id in the
 * source, casts it, stores it in the activity's field and, for the clickable ones, attaches a
 * listener that forwards the click to the activity's single onClick. reset later clears those
 * fields again. Seven of the eleven views get a click listener, and all of them share the one
 * handler, so that handler must tell them apart by view id.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class NewlyAddedAndEditAddressActivity$$ViewInjector {
  /**
   * Runs once per inject call, in field order. Each findRequiredView needs the id to exist in
   * source, and its description string names the field and method that need it. Every cast assumes
   * the layout declares that id with the matching widget type.
   */
  public static void inject(final ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.ui.activity.NewlyAddedAndEditAddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    // Each listener only forwards the clicked View, so the activity's onClick sees the original
    // view and can switch on getId(). A new anonymous listener is made per view, even though they
    // all do the same thing.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title and the address text view are only stored, with no click listener, because they
    // are not listed for onClick.
    target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    view = finder.findRequiredView(source, R.id.iv_top_common_right, "field 'iv_top_common_right' and method 'onClick'");
    target.iv_top_common_right = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.et_add_address_name = (EditText) finder.findRequiredView(source, R.id.et_add_address_name, "field 'et_add_address_name'");
    // Stored through the shared view variable like the clickable fields, but no listener follows.
    // The phone field is only edited, not clicked.
    view = finder.findRequiredView(source, R.id.et_add_address_phone, "field 'et_add_address_phone'");
    target.et_add_address_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_add_address_mail_list, "field 'tv_add_address_mail_list' and method 'onClick'");
    target.tv_add_address_mail_list = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_add_address = (TextView) finder.findRequiredView(source, R.id.tv_add_address, "field 'tv_add_address'");
    view = finder.findRequiredView(source, R.id.tv_add_address_sure, "field 'tv_add_address_sure' and method 'onClick'");
    target.tv_add_address_sure = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The whole address row is clickable, not only a child view. This is the row that opens the
    // location picker in the activity.
    view = finder.findRequiredView(source, R.id.ll_add_address, "field 'll_add_address' and method 'onClick'");
    target.ll_add_address = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_add_address_name_fork, "field 'iv_add_address_name_fork' and method 'onClick'");
    target.iv_add_address_name_fork = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_add_address_mail_list_fork, "field 'iv_add_address_mail_list_fork' and method 'onClick'");
    target.iv_add_address_mail_list_fork = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls all eleven bound fields in the same order inject set them. The listeners stay attached
   * to the views themselves; only the activity's references are dropped.
   */
  public static void reset(com.pelterel.yueyou.tongxing.ui.activity.NewlyAddedAndEditAddressActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.iv_top_common_right = null;
    target.et_add_address_name = null;
    target.et_add_address_phone = null;
    target.tv_add_address_mail_list = null;
    target.tv_add_address = null;
    target.tv_add_address_sure = null;
    target.ll_add_address = null;
    target.iv_add_address_name_fork = null;
    target.iv_add_address_mail_list_fork = null;
  }
}
