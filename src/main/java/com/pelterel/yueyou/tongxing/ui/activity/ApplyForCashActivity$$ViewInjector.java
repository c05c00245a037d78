/*
 * Binds ApplyForCashActivity's views to its fields and routes their taps. inject looks up each
 * required view by id in the source and casts it into the matching target field. For the tappable
 * views it also attaches a listener that forwards every click to the single target.onClick, which
 * then dispatches on the view id. reset nulls the same sixteen fields so the activity no longer
 * holds the views. The field lists in inject and reset must stay in step whenever a view is added
 * or removed.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class ApplyForCashActivity$$ViewInjector {
    /**
     * Each findRequiredView call carries a description naming the field, and the method when there
     * is one, so a missing id is reported against the right member. The casts assume that each
     * layout element has the same type as its declared field.
     */
    public static void inject(ButterKnife.Finder finder, final ApplyForCashActivity target, Object source) {
        // This one local is reused for every binding that also needs a listener, because the
        // listener is set on the found view after the field is assigned.
        View view;
        view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
        target.iv_top_common_return = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(

                            View p0
                    ) {
                        // The clicked view itself is passed on, so onClick can tell the nine
                        // clickable views apart by their ids.
                        target.onClick(p0);
                    }
                });
        // Only views whose description mentions method 'onClick' get a listener; the title is
        // bound for display only.
        target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
        view = finder.findRequiredView(source, R.id.tv_top_common_right, "field 'tv_top_common_right' and method 'onClick'");
        target.tv_top_common_right = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(

                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.et_cash_real_name = (EditText) finder.findRequiredView(source, R.id.et_cash_real_name, "field 'et_cash_real_name'");
        view = finder.findRequiredView(source, R.id.tv_cash_account_type, "field 'tv_cash_account_type' and method 'onClick'");
        target.tv_cash_account_type = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(

                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The account type text and its surrounding layout both route to onClick, so tapping
        // either opens the same bank chooser.
        view = finder.findRequiredView(source, R.id.ll_cash_account_type, "field 'll_cash_account_type' and method 'onClick'");
        target.ll_cash_account_type = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(

                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.iv_cash_account_logo = (ImageView) finder.findRequiredView(source, R.id.iv_cash_account_logo, "field 'iv_cash_account_logo'");
        target.tv_cash_account_bank = (TextView) finder.findRequiredView(source, R.id.tv_cash_account_bank, "field 'tv_cash_account_bank'");
        view = finder.findRequiredView(source, R.id.tv_cash_select_province, "field 'tv_cash_select_province' and method 'onClick'");
        target.tv_cash_select_province = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(

                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_cash_select_city, "field 'tv_cash_select_city' and method 'onClick'");
        target.tv_cash_select_city = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(

                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.et_cash_branch_name = (EditText) finder.findRequiredView(source, R.id.et_cash_branch_name, "field 'et_cash_branch_name'");
        target.et_cash_account = (EditText) finder.findRequiredView(source, R.id.et_cash_account, "field 'et_cash_account'");
        // The money EditText also gets a click listener, which onClick uses to warn when the
        // balance is zero.
        view = finder.findRequiredView(source, R.id.et_cash_money, "field 'et_cash_money' and method 'onClick'");
        target.et_cash_money = (EditText) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(

                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_cash_commit, "field 'tv_cash_commit' and method 'onClick'");
        target.tv_cash_commit = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(

                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_cash_detail, "field 'tv_cash_detail' and method 'onClick'");
        target.tv_cash_detail = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(

                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The balance TextView is bound last and only displays the value set after the user info
        // request returns.
        target.tv_cash_balance = (TextView) finder.findRequiredView(source, R.id.tv_cash_balance, "field 'tv_cash_balance'");
    }

    /**
     * Clears every field set by inject, in the same order. The click listeners stay on the views
     * themselves, because only the references held by the target are dropped.
     */
    public static void reset(ApplyForCashActivity target) {
        target.iv_top_common_return = null;
        target.tv_top_common_title = null;
        target.tv_top_common_right = null;
        target.et_cash_real_name = null;
        target.tv_cash_account_type = null;
        target.ll_cash_account_type = null;
        target.iv_cash_account_logo = null;
        target.tv_cash_account_bank = null;
        target.tv_cash_select_province = null;
        target.tv_cash_select_city = null;
        target.et_cash_branch_name = null;
        target.et_cash_account = null;
        target.et_cash_money = null;
        target.tv_cash_commit = null;
        target.tv_cash_detail = null;
        target.tv_cash_balance = null;
    }
}
