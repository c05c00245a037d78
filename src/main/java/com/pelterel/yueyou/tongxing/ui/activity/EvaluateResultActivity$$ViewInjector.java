/*
 * Binds the result screen's return icon, title and result text to the given activity's fields and
 * forwards return-icon clicks to its onClick; reset nulls the three fields again.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class EvaluateResultActivity$$ViewInjector {
  /**
   * Each lookup throws with its description if the layout lacks the id, so the result layout must
   * contain all three.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.ui.activity.EvaluateResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'iv_top_common_return' and method 'onClick'");
    target.iv_top_common_return = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.tv_top_common_title = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tv_top_common_title'");
    view = finder.findRequiredView(source, R.id.tv_evaluate_details_result, "field 'tv_evaluate_details_result'");
    target.tv_evaluate_details_result = (TextView) view;
  }

  /**
   * Only the field references are cleared; the click listener stays on the return icon.
   */
  public static void reset(com.pelterel.yueyou.tongxing.ui.activity.EvaluateResultActivity target) {
    target.iv_top_common_return = null;
    target.tv_top_common_title = null;
    target.tv_evaluate_details_result = null;
  }
}
