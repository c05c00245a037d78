/*
 * Generated ButterKnife binder for HomeUserPopupWindows: inject finds R.id.ll_user_pop in source,
 * stores it in the LinearLayout field and sets a click listener on it that forwards each click to
 * target.onClick; reset clears the field.
 */
package com.pelterel.yueyou.tongxing.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelterel.yueyou.tongxing.R;

/**
 * Don't modify !!!
 *
 */
public class HomeUserPopupWindows$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.pelterel.yueyou.tongxing.view.HomeUserPopupWindows target, Object source) {
        View view;
        // findRequiredView fails if the layout has no such id, and the description names both the
        // field and the method that depend on it.
        view = finder.findRequiredView(source, R.id.ll_user_pop, "field 'll_user_pop' and method 'onClick'");
        target.ll_user_pop = (LinearLayout)view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0) {
                        target.onClick(p0);
                    }
                });
    }

    public static void reset(com.pelterel.yueyou.tongxing.view.HomeUserPopupWindows target) {
        target.ll_user_pop = null;
    }
}
