/*
 * TextView that scales to 96% about its centre on press and back on release, and calls its stored
 * click listener only after the release animation ends with the finger lifted inside the view. The
 * constructors chain down to the three-argument form; the four-argument one is separate and needs
 * API 21. onTouchEvent and clearAnimation share the down flag, so each press makes one shrink and
 * at most one restore. A move outside the view or a cancel restores the size without a click.
 */
package com.pelterel.yueyou.tongxing.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * 点击有缩放效果的TextView控件
 */
public class AnimationTextView extends TextView {

    public AnimationTextView(Context context) {
        this(context, null);
    }

    public AnimationTextView(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 applies no default style attribute.
        this(context, attrs, 0);
    }

    public AnimationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs Lollipop (API 21) or later, where the four-argument TextView constructor exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AnimationTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    private float offsetDp = 10;// 单边减少

    /**
     * onTouchEvent never calls super, so the standard TextView click handling never runs; this
     * listener is reached only from the end of the release animation.
     */
    private OnClickListener clickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {

        clickListener = l;
    }

    public float getF() {
        return 1.0f - Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetDp,
                getResources().getDisplayMetrics())) / getWidth();
    }

    /**
     * Set on the DOWN that starts a press and cleared by clearAnimation; while set, another DOWN
     * is rejected.
     */
    private boolean down = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect rect = new Rect();
        boolean isInside = false;
        ScaleAnimation animation = null;
        this.getLocalVisibleRect(rect);
        // Example: in a 200 by 80 visible rect starting at 0,0, a touch at (199, 40) is inside,
        // but a touch at (200, 40) or (0, 40) is outside, because the bounds are strict.
        if (event.getX() < rect.right && event.getX() > rect.left && event.getY() < rect.bottom
                && event.getY() > rect.top) {
            isInside = true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A second DOWN during an active press returns false and leaves the current scale
                // alone.
                if (!down) {
                    animation = new ScaleAnimation(1.0f, 0.96f, 1.0f, 0.96f,
                            ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    startAnimation(animation);
                    down = true;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The local animation is null here; the restore animation is created inside
                // clearAnimation.
                clearAnimation(animation, isInside, true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that leaves the view restores the size without a click, so a later UP
                // finds down false and has no effect.
                if (!isInside) {
                    clearAnimation(animation, isInside, false);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearAnimation(animation, isInside, false);
                break;
            default:
                break;
        }
        return true;
    }

    private void clearAnimation(ScaleAnimation animation, final boolean isInside, boolean isClick) {
        // Clearing down first makes the restore run once per press, even if MOVE, UP and CANCEL
        // all arrive.
        if (down) {
            down = false;
            animation = new ScaleAnimation(0.96f, 1.0f, 0.96f, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
            animation.setFillAfter(true);
            animation.setDuration(100);
            // Only the UP path attaches the listener; isInside is the value from that UP event.
            if (isClick) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (clickListener != null) {
                            if (isInside) {
                                clickListener.onClick(AnimationTextView.this);
                            }
                        }
                    }
                });
            }
            startAnimation(animation);
        }
    }
}
