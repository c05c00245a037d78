/*
 * Binds MineFragment's view fields to views found by ID under a given root, and sends clicks on
 * eight of those views to the fragment's single onClick(View) method. inject looks up each ID
 * once, casts the view to the field's declared type and assigns it. Where the description names
 * method 'onClick', it also attaches a listener that forwards the click. reset later clears the
 * same thirteen fields. inject must run on a fully inflated root before the fragment reads any of
 * these fields.
 */
package com.pelterel.yueyou.tongxing.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.view.RoundImageView;

/**
 * Holds only static methods. ButterKnife.inject finds this class from the fragment's class name
 * plus the $$ViewInjector suffix.
 */
public class MineFragment$$ViewInjector {
  /**
   * source is the inflated root and finder does the lookups. If an ID is absent, findRequiredView
   * throws with the quoted description in its message. A layout missing any of these IDs therefore
   * stops injection at that point and leaves the later fields unset.
   */
  public static void inject(ButterKnife.Finder finder, final MineFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_mine_img, "field 'iv_mine_img'");
    // The cast throws ClassCastException if the layout declares a different view class under this
    // ID, for example a plain ImageView for iv_mine_img.
    target.iv_mine_img = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_username, "field 'tv_mine_username'");
    target.tv_mine_username = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_prompt, "field 'tv_mine_prompt'");
    target.tv_mine_prompt = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_price, "field 'tv_mine_price'");
    target.tv_mine_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_withdrawals, "field 'tv_mine_withdrawals' and method 'onClick'");
    target.tv_mine_withdrawals = (TextView) view;
    // Each listener only hands the clicked view to target.onClick, which tells the sources apart
    // by view.getId(). target is final so the anonymous class can capture it.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mine_share, "field 'rl_mine_share' and method 'onClick'");
    target.rl_mine_share = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mine_service, "field 'rl_mine_service' and method 'onClick'");
    target.rl_mine_service = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mine_guidebook, "field 'rl_mine_guidebook' and method 'onClick'");
    target.rl_mine_guidebook = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mine_agreement, "field 'rl_mine_agreement' and method 'onClick'");
    target.rl_mine_agreement = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mine_version, "field 'rl_mine_version' and method 'onClick'");
    target.rl_mine_version = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mine_version, "field 'tv_mine_version'");
    target.tv_mine_version = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_login_out, "field 'tv_mine_login_out' and method 'onClick'");
    target.tv_mine_login_out = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_mine_head, "field 'll_mine_head' and method 'onClick'");
    target.ll_mine_head = (LinearLayout) view;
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
   * Drops the fragment's references to all thirteen views so they can be collected once the
   * hierarchy goes away. It removes no click listeners, so the views still point back at the
   * fragment.
   */
  public static void reset(MineFragment target) {
    target.iv_mine_img = null;
    target.tv_mine_username = null;
    target.tv_mine_prompt = null;
    target.tv_mine_price = null;
    target.tv_mine_withdrawals = null;
    target.rl_mine_share = null;
    target.rl_mine_service = null;
    target.rl_mine_guidebook = null;
    target.rl_mine_agreement = null;
    target.rl_mine_version = null;
    target.tv_mine_version = null;
    target.tv_mine_login_out = null;
    target.ll_mine_head = null;
  }
}
