/*
 * Binds the views of ConfirmPaymentActivity's layout into its fields and routes clicks to its
 * onClick. inject looks up each view by resource id through the ButterKnife Finder, casts it to
 * the field's declared type and stores it on the target. The back icon, the two payment-method
 * rows and the pay button also get a listener that forwards the clicked View to target.onClick,
 * where the view id decides the action. reset nulls every field that inject sets.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class ConfirmPaymentActivity$$ViewInjector
{
	/**
	 * Must run after the layout is attached to source, because findRequiredView fails when an id
	 * is absent; the quoted text names the field and method in that failure message. A cast fails
	 * if a view's class does not match the declared field type.
	 */
	public static void inject(ButterKnife.Finder finder, final ConfirmPaymentActivity target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
		target.iv_top_common_return = (ImageView) view;
		// Each listener captures the final target and passes the clicked view through unchanged,
		// so one onClick method in the activity serves all four clickable views and tells them
		// apart by view id.
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p0)
			{
				target.onClick(p0);
			}
		});
		// Views without a click binding are assigned straight from the lookup and get no listener.
		target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
		view = finder.findRequiredView(source, R.id.rl_confirm_payment_alipay, "field 'rl_confirm_payment_alipay' and method 'onClick'");
		target.rl_confirm_payment_alipay = (RelativeLayout) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p0)
			{
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_confirm_payment_wechat, "field 'rl_confirm_payment_wechat' and method 'onClick'");
		target.rl_confirm_payment_wechat = (RelativeLayout) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p0)
			{
				target.onClick(p0);
			}
		});
		target.iv_confirm_payment_alipay = (ImageView) finder.findRequiredView(source, R.id.iv_confirm_payment_alipay, "field 'iv_confirm_payment_alipay'");
		view = finder.findRequiredView(source, R.id.iv_confirm_payment_wechat_pay, "field 'iv_confirm_payment_wechat_pay'");
		target.iv_confirm_payment_wechat_pay = (ImageView) view;
		view = finder.findRequiredView(source, R.id.tv_confirm_payment_pay, "field 'tv_confirm_payment_pay' and method 'onClick'");
		target.tv_confirm_payment_pay = (TextView) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p0)
			{
				target.onClick(p0);
			}
		});
		target.tv_confirm_payment_single = (TextView) finder.findRequiredView(source, R.id.tv_confirm_payment_single, "field 'tv_confirm_payment_single'");
		view = finder.findRequiredView(source, R.id.tv_confirm_payment_total, "field 'tv_confirm_payment_total'");
		target.tv_confirm_payment_total = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_confirm_payment_balance, "field 'tv_confirm_payment_balance'");
		target.tv_confirm_payment_balance = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_confirm_payment_balance2, "field 'tv_confirm_payment_balance2'");
		target.tv_confirm_payment_balance2 = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_confirm_payment_actual, "field 'tv_confirm_payment_actual'");
		target.tv_confirm_payment_actual = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_confirm_payment_actual_money, "field 'tv_confirm_payment_actual_money'");
		target.tv_confirm_payment_actual_money = (TextView) view;
		view = finder.findRequiredView(source, R.id.ll_confirm_payment, "field 'll_confirm_payment'");
		target.ll_confirm_payment = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.tv_confirm_payment_time, "field 'tv_confirm_payment_time'");
		target.tv_confirm_payment_time = (TextView) view;
		view = finder.findRequiredView(source, R.id.ll_confirm_payment_content, "field 'll_confirm_payment_content'");
		target.ll_confirm_payment_content = (LinearLayout) view;
	}

	/**
	 * Clears the same sixteen fields that inject sets; it does not touch the listeners attached to
	 * the views, so it only drops the target's references.
	 */
	public static void reset(ConfirmPaymentActivity target)
	{
		target.iv_top_common_return = null;
		target.tv_top_common_title = null;
		target.rl_confirm_payment_alipay = null;
		target.rl_confirm_payment_wechat = null;
		target.iv_confirm_payment_alipay = null;
		target.iv_confirm_payment_wechat_pay = null;
		target.tv_confirm_payment_pay = null;
		target.tv_confirm_payment_single = null;
		target.tv_confirm_payment_total = null;
		target.tv_confirm_payment_balance = null;
		target.tv_confirm_payment_balance2 = null;
		target.tv_confirm_payment_actual = null;
		target.tv_confirm_payment_actual_money = null;
		target.ll_confirm_payment = null;
		target.tv_confirm_payment_time = null;
		target.ll_confirm_payment_content = null;
	}
}
