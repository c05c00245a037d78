// Stand-in for the wheel view library, which no registry serves: the listener the app's wheel dialogs register.
package com.wheelview;

/**
 * Told when a drag (or a tap on a neighbour item) starts moving the wheel and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
