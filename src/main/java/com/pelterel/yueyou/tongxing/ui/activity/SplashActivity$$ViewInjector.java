/*
 * Binds the splash screen's two required text views from the source into the activity's fields.
 * inject must run before the activity reads those fields, and reset undoes it.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SplashActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_splash_version, "field 'tv_splash_version'");
    target.tv_splash_version = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_splash_prompt, "field 'tv_splash_prompt'");
    target.tv_splash_prompt = (TextView) view;
  }

  /**
   * Nulls both fields so the activity no longer holds the bound views.
   */
  public static void reset(SplashActivity target) {
    target.tv_splash_version = null;
    target.tv_splash_prompt = null;
  }
}
