/*
 * Binds the views of ReleaseItineraryActivity's layout to its fields and sends their clicks to its
 * single onClick method. inject looks up each id in source through the finder, casts the view to
 * the field's type and stores it on target. Ten of the views also get a listener that forwards to
 * target.onClick, while the title and the three start-date texts are bound without one. reset
 * clears the same fourteen fields, so it belongs after inject and before the fields are used
 * again.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class ReleaseItineraryActivity$$ViewInjector {
  /**
   * target is final because each anonymous listener below captures it. The fields written here are
   * package-private in the activity, which this class can reach because it sits in the same
   * package.
   */
  public static void inject(ButterKnife.Finder finder, final ReleaseItineraryActivity target, Object source) {
    // Reused across the bindings that need a click listener: the uncast View is kept so the
    // listener can be set on it after the field is assigned.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so a
    // layout without this id stops injection here instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    // Every listener here passes the clicked view on unchanged, so target.onClick must tell the
    // sources apart by v.getId().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title takes no listener, so the cast result is assigned directly without going through
    // view.
    target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    view = finder.findRequiredView(source, R.id.tv_release_start_place, "field 'tv_release_start_place' and method 'onClick'");
    target.tv_release_start_place = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_release_target_place, "field 'tv_release_target_place' and method 'onClick'");
    target.tv_release_target_place = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_release_have_children, "field 'tv_release_have_children' and method 'onClick'");
    target.tv_release_have_children = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_release_no_have_children, "field 'tv_release_no_have_children' and method 'onClick'");
    target.tv_release_no_have_children = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_release_not_luggage, "field 'tv_release_not_luggage' and method 'onClick'");
    target.tv_release_not_luggage = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_release_less_luggage, "field 'tv_release_less_luggage' and method 'onClick'");
    target.tv_release_less_luggage = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_release_commonly_luggage, "field 'tv_release_commonly_luggage' and method 'onClick'");
    target.tv_release_commonly_luggage = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_release_more_luggage, "field 'tv_release_more_luggage' and method 'onClick'");
    target.tv_release_more_luggage = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The year, month and day texts are only displayed. Taps for picking a date go to
    // ll_release_start_date instead.
    target.tv_release_start_year = (TextView) finder.findRequiredView(source, R.id.tv_release_start_year, "field 'tv_release_start_year'");
    target.tv_release_start_month = (TextView) finder.findRequiredView(source, R.id.tv_release_start_month, "field 'tv_release_start_month'");
    target.tv_release_start_day = (TextView) finder.findRequiredView(source, R.id.tv_release_start_day, "field 'tv_release_start_day'");
    // The date row is cast to LinearLayout, so a different view type at this id in the layout
    // throws ClassCastException here.
    view = finder.findRequiredView(source, R.id.ll_release_start_date, "field 'll_release_start_date' and method 'onClick'");
    target.ll_release_start_date = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears every field that inject set so the activity no longer holds its views. The listeners
   * stay on the views, and each still references target.
   */
  public static void reset(ReleaseItineraryActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.tv_release_start_place = null;
    target.tv_release_target_place = null;
    target.tv_release_have_children = null;
    target.tv_release_no_have_children = null;
    target.tv_release_not_luggage = null;
    target.tv_release_less_luggage = null;
    target.tv_release_commonly_luggage = null;
    target.tv_release_more_luggage = null;
    target.tv_release_start_year = null;
    target.tv_release_start_month = null;
    target.tv_release_start_day = null;
    target.ll_release_start_date = null;
  }
}
