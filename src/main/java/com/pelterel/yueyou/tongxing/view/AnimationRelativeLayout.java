/*
 * RelativeLayout that shrinks to 96% about its centre while pressed and grows back on release. The
 * click listener fires only after the release animation ends, and only if the finger was lifted
 * inside the view. A single TextView is created along with the layout and added as a child the
 * first time a setText overload runs; the size and colour setters only style it. The down flag
 * links onTouchEvent and clearAnimation, so each press starts one shrink and at most one restore.
 */
package com.pelterel.yueyou.tongxing.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 点击有缩放效果的RelativeLayout控件
 */
public class AnimationRelativeLayout extends RelativeLayout {
	/**
	 * Read only by getF.
	 */
	private float offsetDp = 10;// 单边减少
	/**
	 * Stored here instead of being passed to super; onTouchEvent never calls super, so the
	 * standard click path never runs and this listener is reached only through clearAnimation.
	 */
	private OnClickListener clickListener;
	/**
	 * True from a handled ACTION_DOWN until clearAnimation resets it; it blocks a second shrink
	 * while a press is active.
	 */
	private boolean down = false;
	private TextView textView;

	public AnimationRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		textView = new TextView(context);
	}
	public AnimationRelativeLayout(Context context) {
		super(context);
		textView = new TextView(context);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}

	public void setTextSize(float size) {
		textView.setTextSize(size);
	}

	public void setTextSize(int unit, float size) {
		textView.setTextSize(unit, size);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	public void setTextColor(ColorStateList colors) {
		textView.setTextColor(colors);
	}

	final public void setText(int resid) {
		textView.setText(resid);
		addTextView();
	}

	final public void setText(int resid, TextView.BufferType type) {
		textView.setText(resid, type);
		addTextView();
	}

	final public void setText(CharSequence text) {
		textView.setText(text);
		addTextView();
	}

	public void setText(CharSequence text, TextView.BufferType type) {
		textView.setText(text, type);
		addTextView();
	}

	/** 文字控件只加入一次, 再次设置文字时不重复添加 */
	private void addTextView() {
		if (textView.getParent() == null) {
			// The text is added with wrap-content size and no RelativeLayout rules.
			addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect rect = new Rect();
		boolean isInside = false;
		ScaleAnimation animation = null;
		// getLocalVisibleRect gives the visible area in this view's own coordinates, the same
		// space as event.getX and getY; the strict comparisons count a point exactly on an edge as
		// outside.
		this.getLocalVisibleRect(rect);
		if (event.getX() < rect.right && event.getX() > rect.left && event.getY() < rect.bottom
				&& event.getY() > rect.top) {
			isInside = true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// If a press is already active, the event is declined and no new shrink starts.
				if (!down) {
					animation = new ScaleAnimation(1.0f, 0.96f, 1.0f, 0.96f,
							ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
					animation.setDuration(100);
					// Fill-after holds the 0.96 scale once the 100 ms animation ends, until the
					// restore animation replaces it.
					animation.setFillAfter(true);
					startAnimation(animation);
					down = true;
				} else {
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				// On UP, MOVE and CANCEL the local animation is still null; clearAnimation builds
				// its own restore animation.
				clearAnimation(animation, isInside, true);
				break;
			case MotionEvent.ACTION_MOVE:
				// Leaving the view ends the press without a click; a later UP then finds down
				// false and does nothing. A move inside returns false with no change.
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

	public float getF() {
        return 1.0f - Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetDp,
                        getResources().getDisplayMetrics())) / getWidth();
	}

	private void clearAnimation(ScaleAnimation animation, final boolean isInside, boolean isClick) {
		// down is cleared before the restore starts, so only the first ending event of a press
		// does anything.
		if (down) {
			down = false;
			animation = new ScaleAnimation(0.96f, 1.0f, 0.96f, 1.0f,
					ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
			animation.setFillAfter(true);
			animation.setDuration(100);
			// Only a release from ACTION_UP attaches the listener, so the click is delivered once
			// the 100 ms restore finishes, and only when that UP was inside the view.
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
								clickListener.onClick(AnimationRelativeLayout.this);
							}
						}
					}
				});
			}
			startAnimation(animation);
		}
	}
}
