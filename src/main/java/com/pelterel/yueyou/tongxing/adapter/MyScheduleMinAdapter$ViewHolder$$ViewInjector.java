/*
 * Binds the nine views of one schedule list row to the matching fields of
 * MyScheduleMinAdapter.ViewHolder, and clears them again. The ButterKnife.inject call in the
 * ViewHolder constructor resolves to inject here.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class MyScheduleMinAdapter$ViewHolder$$ViewInjector {
    /**
     * Looks up each id in source through finder and casts the view to the field's type.
     * findRequiredView fails instead of returning null when an id is missing from the inflated
     * layout, and the quoted text names the field in that failure. So once inject returns, every
     * field is set.
     */
    public static void inject(ButterKnife.Finder finder, final MyScheduleMinAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_my_schedule_item_time, "field 'tv_my_schedule_item_time'");
        target.tv_my_schedule_item_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_my_schedule_item_order, "field 'tv_my_schedule_item_order'");
        target.tv_my_schedule_item_order = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_my_schedule_item_start, "field 'tv_my_schedule_item_start'");
        target.tv_my_schedule_item_start = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_my_schedule_item_target, "field 'tv_my_schedule_item_target'");
        target.tv_my_schedule_item_target = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_my_schedule_item_status, "field 'tv_my_schedule_item_status'");
        target.tv_my_schedule_item_status = (TextView) view;
        view = finder.findRequiredView(source, R.id.v_my_schedule_item_line, "field 'v_my_schedule_item_line'");
        // The divider field is declared as a plain View, so this is the one assignment without a
        // cast.
        target.v_my_schedule_item_line = view;
        view = finder.findRequiredView(source, R.id.ll_my_schedule_item_order, "field 'll_my_schedule_item_order'");
        target.ll_my_schedule_item_order = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_my_schedule_item_order_complete, "field 'tv_my_schedule_item_order_complete'");
        target.tv_my_schedule_item_order_complete = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_my_schedule_item_order_cancel, "field 'tv_my_schedule_item_order_cancel'");
        target.tv_my_schedule_item_order_cancel = (TextView) view;
    }

    /**
     * Nulls every bound field so the holder no longer references its row views. The order mirrors
     * inject but has no effect here.
     */
    public static void reset(MyScheduleMinAdapter.ViewHolder target) {
        target.tv_my_schedule_item_time = null;
        target.tv_my_schedule_item_order = null;
        target.tv_my_schedule_item_start = null;
        target.tv_my_schedule_item_target = null;
        target.tv_my_schedule_item_status = null;
        target.v_my_schedule_item_line = null;
        target.ll_my_schedule_item_order = null;
        target.tv_my_schedule_item_order_complete = null;
        target.tv_my_schedule_item_order_cancel = null;
    }
}
