/*
 * Looks up each view of the order details screen in a source through ButterKnife's Finder and
 * stores it in the matching field of an OrderDetailsActivity. It also routes clicks on four of
 * those views (the back arrow, complete, cancel and phone) to the activity's single onClick
 * method. inject has to run after the layout is set and before any of the fields are read, and
 * reset clears the same fields afterwards.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.view.RoundImageView;

public class OrderDetailsActivity$$ViewInjector {
	/**
	 * findRequiredView looks up one resource id in source. Its description string names the field,
	 * and the method where one is bound, so the error raised for a missing id can say which
	 * binding failed. The order of lookups does not matter, because each one only writes its own
	 * field.
	 */
	public static void inject(ButterKnife.Finder finder, final OrderDetailsActivity target, Object source) {
		// One local is reused for every lookup, so each cast and each listener applies only to the
		// view found just above it.
		View view;
		view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
		target.iv_top_common_return = (ImageView) view;
		// The listener captures the final target, so all four clickable views end up in the same
		// target.onClick. That method tells them apart by v.getId().
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override public void onClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
		target.tv_top_common_title = (TextView) view;
		view = finder.findRequiredView(source, R.id.mv_order_details_map, "field 'mv_order_details_map'");
		target.mv_order_details_map = (MapView) view;
		view = finder.findRequiredView(source, R.id.tv_order_details_start, "field 'tv_order_details_start'");
		target.tv_order_details_start = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_order_details_target, "field 'tv_order_details_target'");
		target.tv_order_details_target = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_order_details_time, "field 'tv_order_details_time'");
		target.tv_order_details_time = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_order_details_number, "field 'tv_order_details_number'");
		target.tv_order_details_number = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_order_details_complete, "field 'tv_order_details_complete' and method 'onClick'");
		// This view is both stored in a field and given a click listener, so the activity can
		// change its visibility and text and also react to taps on it.
		target.tv_order_details_complete = (TextView) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override public void onClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.tv_order_details_empty, "field 'tv_order_details_empty'");
		target.tv_order_details_empty = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_order_details_cancel, "field 'tv_order_details_cancel' and method 'onClick'");
		target.tv_order_details_cancel = (TextView) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override public void onClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.ll_order_details_bt, "field 'll_order_details_bt'");
		target.ll_order_details_bt = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.v_order_details_line, "field 'v_order_details_line'");
		// No cast is needed because the field is typed as a plain View.
		target.v_order_details_line = view;
		view = finder.findRequiredView(source, R.id.riv_order_details_head, "field 'riv_order_details_head'");
		target.riv_order_details_head = (RoundImageView) view;
		view = finder.findRequiredView(source, R.id.tv_order_details_name, "field 'tv_order_details_name'");
		target.tv_order_details_name = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_order_details_license_plate, "field 'tv_order_details_license_plate'");
		target.tv_order_details_license_plate = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_order_details_car, "field 'tv_order_details_car'");
		target.tv_order_details_car = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_order_details_phone, "field 'tv_order_details_phone' and method 'onClick'");
		target.tv_order_details_phone = (TextView) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override public void onClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
	}

	/**
	 * Nulls the same seventeen fields that inject fills, so the activity stops holding the views.
	 * The click listeners set on the views themselves are not removed here.
	 */
	public static void reset(OrderDetailsActivity target) {
		target.iv_top_common_return = null;
		target.tv_top_common_title = null;
		target.mv_order_details_map = null;
		target.tv_order_details_start = null;
		target.tv_order_details_target = null;
		target.tv_order_details_time = null;
		target.tv_order_details_number = null;
		target.tv_order_details_complete = null;
		target.tv_order_details_empty = null;
		target.tv_order_details_cancel = null;
		target.ll_order_details_bt = null;
		target.v_order_details_line = null;
		target.riv_order_details_head = null;
		target.tv_order_details_name = null;
		target.tv_order_details_license_plate = null;
		target.tv_order_details_car = null;
		target.tv_order_details_phone = null;
	}
}
