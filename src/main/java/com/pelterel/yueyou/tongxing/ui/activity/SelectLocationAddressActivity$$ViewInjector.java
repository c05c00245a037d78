/*
 * Binds the six views of the address-picker screen into the activity's fields and attaches click
 * handling to two of them. inject runs once the layout is set, and reset clears the same fields
 * again. Each findRequiredView call gets a description string that ButterKnife puts in the error
 * it raises when the id is not in the layout. So a renamed or removed layout id fails right away,
 * not as a null field later.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.pelterel.yueyou.tongxing.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SelectLocationAddressActivity$$ViewInjector {
  /**
   * source is the object searched for views. When the activity calls ButterKnife.inject(this),
   * source is the activity itself. The view is kept in the local variable so the same lookup can
   * both fill the field and receive a listener.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.ui.activity.SelectLocationAddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    // Both listeners pass the tapped view to the same target.onClick, which tells the return arrow
    // and the area label apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    view = finder.findRequiredView(source, R.id.tv_location_address_area, "field 'tv_location_address_area' and method 'onClick'");
    target.tv_location_address_area = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The address input is cast to TextView because that is the type the activity declares for it.
    // Its text watcher is added later by the activity itself.
    target.et_location_address = (TextView) finder.findRequiredView(source, R.id.et_location_address, "field 'et_location_address'");
    view = finder.findRequiredView(source, R.id.ptlv_location_address_list, "field 'ptlv_location_address_list'");
    target.ptlv_location_address_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.mv_location_address_map, "field 'mv_location_address_map'");
    target.mv_location_address_map = (MapView) view;
  }

  /**
   * Only the field references are cleared. Listeners already set stay on the views, which still
   * point back to the target.
   */
  public static void reset(com.pelterel.yueyou.tongxing.ui.activity.SelectLocationAddressActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.tv_location_address_area = null;
    target.et_location_address = null;
    target.ptlv_location_address_list = null;
    target.mv_location_address_map = null;
  }
}
