/*
 * Resizes the popup just before a drop-down show, then hands off to the platform's own placement.
 */
package com.pelterel.yueyou.tongxing.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow whose drop-down stays below the anchor on Android 7.0 and later, where a
 * MATCH_PARENT height would otherwise cover the whole screen.
 */
public class SupportPopupWindow extends PopupWindow {

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // This is the screen height less the anchor's visible bottom: a 1920-pixel screen with
            // the anchor ending at 300 gives 1620. After this the height is no longer
            // MATCH_PARENT, so later shows keep the size.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
