/*
 * Binds the views of PresentationDetailsQueryActivity's layout to its fields through ButterKnife's
 * Finder, and sends clicks on the return icon and the right-hand title text to the activity's
 * single onClick method. reset clears the same six fields so the activity keeps no view references
 * once it is unbound.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PresentationDetailsQueryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.ui.activity.PresentationDetailsQueryActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the source, using the description string to
    // name the field and method in its message.
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    // The listener uses target, which is why the parameter is final, and forwards the clicked view
    // so the activity's onClick can tell the two sources apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        )
        {
          target.onClick(p0);
        }
      });
    target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    view = finder.findRequiredView(source, R.id.tv_top_common_right, "field 'tv_top_common_right' and method 'onClick'");
    target.tv_top_common_right = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        )
        {
          target.onClick(p0);
        }
      });
    target.tv_presentation_query_number = (TextView) finder.findRequiredView(source, R.id.tv_presentation_query_number, "field 'tv_presentation_query_number'");
    target.tv_presentation_query_money = (TextView) finder.findRequiredView(source, R.id.tv_presentation_query_money, "field 'tv_presentation_query_money'");
    target.ptlv_presentation_details_query = (PullToRefreshListView) finder.findRequiredView(source, R.id.ptlv_presentation_details_query, "field 'ptlv_presentation_details_query'");
  }

  /**
   * Must clear every field that inject assigns, so a new binding added above needs a matching null
   * here.
   */
  public static void reset(com.pelterel.yueyou.tongxing.ui.activity.PresentationDetailsQueryActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.tv_top_common_right = null;
    target.tv_presentation_query_number = null;
    target.tv_presentation_query_money = null;
    target.ptlv_presentation_details_query = null;
  }
}
