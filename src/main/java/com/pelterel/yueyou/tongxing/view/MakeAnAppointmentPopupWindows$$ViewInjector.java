/*
 * Wires the nine views of MakeAnAppointmentPopupWindows: inject looks each id up in the source
 * through the ButterKnife finder, casts the view to ImageView or TextView, stores it in the
 * target's package-private field of the same name, and attaches a listener that forwards every
 * click to the target's single onClick, which then branches on the view id. reset clears the same
 * nine fields, so the target holds no view references until inject runs again.
 */
package com.pelterel.yueyou.tongxing.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

/**
 * Every field name written here must exist on the target, and each cast must match the view type
 * in the inflated layout, or the cast throws ClassCastException.
 */
public class MakeAnAppointmentPopupWindows$$ViewInjector {

  /**
   * Injects the views of the target and binds their clicks to its onClick method.
   */
  public static void inject(final ButterKnife.Finder finder, final MakeAnAppointmentPopupWindows target, Object source) {
      // findRequiredView fails with the quoted description when the id is missing from the source
      // hierarchy, so a layout lacking any of these ids stops injection before the later fields
      // are set.
      View view = finder.findRequiredView(source, R.id.iv_appointment_cancel,"field 'iv_appointment_cancel' and method 'onClick'");
      target.iv_appointment_cancel = (ImageView) view;
      // All nine listeners share one click path on the target; the view passed in is what lets
      // onClick tell them apart.
      view.setOnClickListener (new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onClick(p0);
          }
        });
      // The same local is reused for each lookup; the previous view keeps its listener because it
      // was attached before the reassignment.
      view = finder.findRequiredView(source, R.id.tv_appointment_start,"field 'tv_appointment_start' and method 'onClick'");
      target.tv_appointment_start = (TextView) view;
      view.setOnClickListener (new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.tv_appointment_target,"field 'tv_appointment_target' and method 'onClick'");
      target.tv_appointment_target = (TextView) view;
      view.setOnClickListener (new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.tv_appointment_time,"field 'tv_appointment_time' and method 'onClick'");
      target.tv_appointment_time = (TextView) view;
      view.setOnClickListener (new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.tv_appointment_person,"field 'tv_appointment_person' and method 'onClick'");
      target.tv_appointment_person = (TextView) view;
      view.setOnClickListener (new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.tv_appointment_query,"field 'tv_appointment_query' and method 'onClick'");
      target.tv_appointment_query = (TextView) view;
      view.setOnClickListener (new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.tv_appointment_start_address,"field 'tv_appointment_start_address' and method 'onClick'");
      target.tv_appointment_start_address = (TextView) view;
      view.setOnClickListener (new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.tv_appointment_target_address,"field 'tv_appointment_target_address' and method 'onClick'");
      target.tv_appointment_target_address = (TextView) view;
      view.setOnClickListener (new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.iv_appointment_exchange,"field 'iv_appointment_exchange' and method 'onClick'");
      target.iv_appointment_exchange = (ImageView) view;
      view.setOnClickListener (new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onClick(p0);
          }
        });
  }

  /**
   * Nulls exactly the fields inject assigned; the listeners already attached to those views stay
   * on them.
   */
  public static void reset(MakeAnAppointmentPopupWindows target) {
    target.iv_appointment_cancel = null;
    target.tv_appointment_start = null;
    target.tv_appointment_target = null;
    target.tv_appointment_time = null;
    target.tv_appointment_person = null;
    target.tv_appointment_query = null;
    target.tv_appointment_start_address = null;
    target.tv_appointment_target_address = null;
    target.iv_appointment_exchange = null;
  }
}
