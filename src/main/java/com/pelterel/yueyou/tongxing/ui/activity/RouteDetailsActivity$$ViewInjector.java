/*
 * Binds every view the route booking screen uses from a view source into the activity's
 * package-visible fields, and sends the clicks of selected views to that activity's single onClick
 * method. inject must run once the layout exists; the activity calls ButterKnife.inject right
 * after setContentView. reset later clears the same fields. Both methods must stay in step with
 * the fields declared on RouteDetailsActivity: a new field needs a lookup in inject and a matching
 * null assignment in reset.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class RouteDetailsActivity$$ViewInjector {
    /**
     * Looks up each id through the finder on source, casts the view to the field's declared type
     * and stores it in target. For ids that also take a click, one anonymous listener per view
     * passes the clicked view to target.onClick, which switches on the view id. target is final so
     * the anonymous listeners can capture it.
     */
    public static void inject(ButterKnife.Finder finder, final RouteDetailsActivity target, Object source) {
        View view;
        // findRequiredView fails when the id isn't found in source. The quoted text names the
        // field and the method, so the error points to what was being bound.
        view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
        target.iv_top_common_return = (ImageView) view;
        // Every listener here calls the same target.onClick with the clicked view, so the branch
        // that runs depends only on that view's id, not on which listener fired.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                }
        );
        // Lookups without a click are assigned directly instead of through the shared view
        // variable; the stored result is the same.
        target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
        view = finder.findRequiredView(source, R.id.tv_route_details_start, "field 'tv_route_details_start'");
        target.tv_route_details_start = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_route_details_target, "field 'tv_route_details_target'");
        target.tv_route_details_target = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_route_details_time, "field 'tv_route_details_time'");
        target.tv_route_details_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_route_details_car_type, "field 'tv_route_details_car_type'");
        target.tv_route_details_car_type = (TextView) view;
        // The passenger count label gets both a field and a listener because tapping it opens the
        // count picker in onClick.
        view = finder.findRequiredView(source, R.id.tv_route_details_person, "field 'tv_route_details_person' and method 'onClick'");
        target.tv_route_details_person = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                }
        );
        // The four children and luggage toggles all go to onClick, which resets the pair and
        // highlights the tapped side.
        view = finder.findRequiredView(source, R.id.tv_route_details_no_have_children, "field 'tv_route_details_no_have_children' and method 'onClick'");
        target.tv_route_details_no_have_children = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_route_details_have_children, "field 'tv_route_details_have_children' and method 'onClick'");
        target.tv_route_details_have_children = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_route_details_no_have_luggage, "field 'tv_route_details_no_have_luggage' and method 'onClick'");
        target.tv_route_details_no_have_luggage = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_route_details_have_luggage, "field 'tv_route_details_have_luggage' and method 'onClick'");
        target.tv_route_details_have_luggage = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                }
        );
        target.tv_route_details_discount = (TextView) finder.findRequiredView(source, R.id.tv_route_details_discount, "field 'tv_route_details_discount'");
        // The whole row, not only its icon, takes the click that shows or hides the
        // other-passenger inputs.
        view = finder.findRequiredView(source, R.id.ll_route_details_other_select, "field 'll_route_details_other_select' and method 'onClick'");
        target.ll_route_details_other_select = (LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                }
        );
        // onClick swaps this icon between two mipmaps to show whether the other-passenger section
        // is open, so it needs a field but no listener.
        target.iv_route_details_other = (ImageView) finder.findRequiredView(source, R.id.iv_route_details_other, "field 'iv_route_details_other'");
        view = finder.findRequiredView(source, R.id.tv_route_details_others, "field 'tv_route_details_others'");
        target.tv_route_details_others = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_route_details_others, "field 'll_route_details_others'");
        target.ll_route_details_others = (LinearLayout) view;
        // The three text inputs are bound without listeners; onClick reads and trims all of them
        // on every click.
        view = finder.findRequiredView(source, R.id.et_route_details_name, "field 'et_route_details_name'");
        target.et_route_details_name = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_route_details_phone, "field 'et_route_details_phone'");
        target.et_route_details_phone = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_route_details_remarks, "field 'et_route_details_remarks'");
        target.et_route_details_remarks = (EditText) view;
        view = finder.findRequiredView(source, R.id.tv_route_details_actual_price, "field 'tv_route_details_actual_price'");
        target.tv_route_details_actual_price = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_route_details_through, "field 'll_route_details_through'");
        target.ll_route_details_through = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_route_details_through, "field 'tv_route_details_through'");
        target.tv_route_details_through = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_route_details_address, "field 'll_route_details_address'");
        target.ll_route_details_address = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_route_details_required, "field 'll_route_details_required'");
        target.ll_route_details_required = (LinearLayout) view;
        // The boarding point label and the locate button both go to onClick, which opens address
        // selection or starts a one-shot location request.
        view = finder.findRequiredView(source, R.id.tv_route_details_train, "field 'tv_route_details_train' and method 'onClick'");
        target.tv_route_details_train = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_route_details_location, "field 'tv_route_details_location' and method 'onClick'");
        target.tv_route_details_location = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                }
        );
        // The reserve price and passenger count labels are written by the details response and by
        // the count picker, and they take no clicks.
        target.tv_route_details_reserve_price = (TextView) finder.findRequiredView(source, R.id.tv_route_details_reserve_price, "field 'tv_route_details_reserve_price'");
        view = finder.findRequiredView(source, R.id.tv_route_details_number, "field 'tv_route_details_number'");
        target.tv_route_details_number = (TextView) view;
        // The confirm view has only a click binding and no field, so reset has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.tv_route_details_sure, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                }
        );
    }

    /**
     * Sets each bound field to null so the activity no longer refers to its views. The click
     * listeners set in inject stay on the views. The fields cleared here must match the ones
     * assigned in inject.
     */
    public static void reset(RouteDetailsActivity target) {
        target.iv_top_common_return = null;
        target.tv_top_common_title = null;
        target.tv_route_details_start = null;
        target.tv_route_details_target = null;
        target.tv_route_details_time = null;
        target.tv_route_details_car_type = null;
        target.tv_route_details_person = null;
        target.tv_route_details_no_have_children = null;
        target.tv_route_details_have_children = null;
        target.tv_route_details_no_have_luggage = null;
        target.tv_route_details_have_luggage = null;
        target.tv_route_details_discount = null;
        target.ll_route_details_other_select = null;
        target.iv_route_details_other = null;
        target.tv_route_details_others = null;
        target.ll_route_details_others = null;
        target.et_route_details_name = null;
        target.et_route_details_phone = null;
        target.et_route_details_remarks = null;
        target.tv_route_details_actual_price = null;
        target.ll_route_details_through = null;
        target.tv_route_details_through = null;
        target.ll_route_details_address = null;
        target.ll_route_details_required = null;
        target.tv_route_details_train = null;
        target.tv_route_details_location = null;
        target.tv_route_details_reserve_price = null;
        target.tv_route_details_number = null;
    }
}
