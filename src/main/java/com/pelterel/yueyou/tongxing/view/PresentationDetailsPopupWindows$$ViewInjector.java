/*
 * Binds the four view fields of PresentationDetailsPopupWindows from a source view and sends
 * clicks on each of them to the target's single onClick, which tells them apart by view id. inject
 * must run before the popup reads those fields. reset only clears the field references again.
 */
package com.pelterel.yueyou.tongxing.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class PresentationDetailsPopupWindows$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PresentationDetailsPopupWindows target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source; the description string names the
    // field and method for that failure message. Each view found is cast to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.tv_presentation_pop_start, "field 'tv_presentation_pop_start' and method 'onClick'");
    target.tv_presentation_pop_start = (TextView) view;
    // Every listener closes over the final target, so a click calls target.onClick with the
    // clicked view as p0.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_presentation_pop_end, "field 'tv_presentation_pop_end' and method 'onClick'");
    target.tv_presentation_pop_end = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_presentation_pop_query, "field 'tv_presentation_pop_query' and method 'onClick'");
    target.tv_presentation_pop_query = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_presentation_details, "field 'll_presentation_details' and method 'onClick'");
    target.ll_presentation_details = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the four fields are nulled. The click listeners stay attached to the views and still hold
   * target.
   */
  public static void reset(PresentationDetailsPopupWindows target) {
    target.tv_presentation_pop_start = null;
    target.tv_presentation_pop_end = null;
    target.tv_presentation_pop_query = null;
    target.ll_presentation_details = null;
  }
}
