/*
 * Binds the single text view of an evaluation row holder by resource id, failing if the layout
 * lacks that id, and reset clears the field so the view is no longer referenced.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class EvaluateAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.adapter.EvaluateAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_evaluate_item_content, "field 'tv_evaluate_item_content'");
    target.tv_evaluate_item_content = (TextView) view;
  }

  public static void reset(com.pelterel.yueyou.tongxing.adapter.EvaluateAdapter.ViewHolder target) {
    target.tv_evaluate_item_content = null;
  }
}
