/*
 * Binds the nine views of one route-list row to a ViewLineAdapter.ViewHolder and later clears
 * them. inject looks each view up by its layout id through the ButterKnife finder and casts it
 * into the matching holder field. reset nulls the same fields so the holder no longer holds the
 * row's views.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class ViewLineAdapter$ViewHolder$$ViewInjector {
    /**
     * Every lookup uses findRequiredView, so a row layout missing any of these ids makes binding
     * fail instead of leaving a null field; the string names the field for that failure. Each cast
     * assumes the id's view is the declared ImageView or TextView, otherwise it throws
     * ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final ViewLineAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_view_line_img, "field 'iv_view_line_img'");
        target.iv_view_line_img = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_view_line_item_type, "field 'tv_view_line_item_type'");
        target.tv_view_line_item_type = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_view_line_item_car, "field 'tv_view_line_item_car'");
        target.tv_view_line_item_car = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_view_line_item_price, "field 'tv_view_line_item_price'");
        target.tv_view_line_item_price = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_view_line_item_discount, "field 'tv_view_line_item_discount'");
        target.tv_view_line_item_discount = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_view_line_item_seat, "field 'tv_view_line_item_seat'");
        target.tv_view_line_item_seat = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_view_line_item_time, "field 'tv_view_line_item_time'");
        target.tv_view_line_item_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_view_line_item_reserve, "field 'iv_view_line_item_reserve'");
        target.iv_view_line_item_reserve = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_view_line_item_through, "field 'tv_view_line_item_through'");
        target.tv_view_line_item_through = (TextView) view;
    }

    /**
     * Clears exactly the fields inject sets; the holder has to be injected again before its views
     * are used.
     */
    public static void reset(ViewLineAdapter.ViewHolder target) {
        target.iv_view_line_img = null;
        target.tv_view_line_item_type = null;
        target.tv_view_line_item_car = null;
        target.tv_view_line_item_price = null;
        target.tv_view_line_item_discount = null;
        target.tv_view_line_item_seat = null;
        target.tv_view_line_item_time = null;
        target.iv_view_line_item_reserve = null;
        target.tv_view_line_item_through = null;
    }
}
