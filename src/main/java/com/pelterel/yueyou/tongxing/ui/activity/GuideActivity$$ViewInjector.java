/*
 * Binds the guide screen's pager, dot row and experience button into a GuideActivity, and sends
 * clicks on the button to its onClick; reset clears those three fields again.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.view.MyViewPager;

public class GuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GuideActivity target, Object source) {
    View view;
    // findRequiredView fails if source lacks this ID, and the quoted text names the field in that
    // failure.
    view = finder.findRequiredView(source, R.id.mvp_guide, "field 'mvp_guide'");
    target.mvp_guide = (MyViewPager) view;
    view = finder.findRequiredView(source, R.id.ll_guide_dot, "field 'll_guide_dot'");
    target.ll_guide_dot = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_guide_immediate_experience, "field 'tv_guide_immediate_experience' and method 'onClick'");
    target.tv_guide_immediate_experience = (TextView) view;
    // The listener captures target, so each click reaches the activity that was injected.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(GuideActivity target) {
    target.mvp_guide = null;
    target.ll_guide_dot = null;
    target.tv_guide_immediate_experience = null;
  }
}
