/*
 * Binds PresentationDetailsActivity's layout views to its fields so the activity can use them once
 * ButterKnife.inject has run. inject looks each view up by id through the given Finder and casts
 * it to the field's type. For the return icon, the right-hand title text and the query row, it
 * also installs a listener that forwards the click to target.onClick. reset nulls every field
 * again.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PresentationDetailsActivity$$ViewInjector
{
    /**
     * findRequiredView fails when an id is absent from the layout. The description string names
     * the field and method, so that failure says which binding broke.
     */
    public static void inject(ButterKnife.Finder finder, final PresentationDetailsActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
        target.iv_top_common_return = (ImageView)view;
        // All three listeners call the same target.onClick, which tells the views apart by id. A
        // registered id with no matching case there does nothing when tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        target.tv_top_common_title = (TextView)finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
        view = finder.findRequiredView(source, R.id.tv_top_common_right, "field 'tv_top_common_right' and method 'onClick'");
        target.tv_top_common_right = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        target.tv_presentation_details_number = (TextView)finder.findRequiredView(source, R.id.tv_presentation_details_number, "field 'tv_presentation_details_number'");
        view = finder.findRequiredView(source, R.id.tv_presentation_details_money, "field 'tv_presentation_details_money'");
        target.tv_presentation_details_money = (TextView)view;
        view = finder.findRequiredView(source, R.id.ll_presentation_details_query, "field 'll_presentation_details_query' and method 'onClick'");
        target.ll_presentation_details_query = (LinearLayout)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        target.ptlv_presentation_details = (PullToRefreshListView)finder.findRequiredView(source, R.id.ptlv_presentation_details, "field 'ptlv_presentation_details'");
        view = finder.findRequiredView(source, R.id.i_presentation_details, "field 'i_presentation_details'");
        // Kept as a plain View because the activity uses it only as the anchor for the query
        // popup.
        target.i_presentation_details = view;
    }

    /**
     * Nulling the fields drops the activity's references to the view hierarchy. The click
     * listeners set in inject stay on the views and still hold target.
     */
    public static void reset(PresentationDetailsActivity target)
    {
        target.iv_top_common_return = null;
        target.tv_top_common_title = null;
        target.tv_top_common_right = null;
        target.tv_presentation_details_number = null;
        target.tv_presentation_details_money = null;
        target.ll_presentation_details_query = null;
        target.ptlv_presentation_details = null;
        target.i_presentation_details = null;
    }
}
