/*
 * ViewPager that intercepts every touch meant for its children and reports gestures to an optional
 * OnSingleTouchListener: down, up or cancel, and single taps on the current page. A tap is an
 * ACTION_UP less than 5 pixels from the ACTION_DOWN point kept in downPoint. While it has more
 * than one child view, it asks its parent not to intercept, so the parent does not take the drag
 * away from the pager.
 */
package com.pelterel.yueyou.tongxing.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyViewPager extends ViewPager {

	OnSingleTouchListener onSingleTouchListener;
	
	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent evt) {
		// Always true, so child views never get touch events; every gesture comes to onTouchEvent,
		// where taps are detected.
		return true;
	}

	PointF downPoint = new PointF();
	
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		boolean flag = true;
		switch (evt.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint.x = evt.getX();
            downPoint.y = evt.getY();
			// Only with more than one child view is the parent told to keep out of this gesture.
			if (getChildCount() > 1) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			onTouchDown();
			break;
		case MotionEvent.ACTION_CANCEL:
			onTouchUp();
			break;
		case MotionEvent.ACTION_MOVE:
			if (getChildCount() > 1) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			onTouchUp();
			// 移动距离很小时视为单击
			 if (PointF.length(evt.getX() - downPoint.x, evt.getY() - downPoint.y) < 5) {
				 onSingleTouch(this, getCurrentItem());
	                // Returning here skips super.onTouchEvent, so the pager itself does not handle
	                // this release.
	                return flag;
	            }
			 break;
		default:
			break;
		}
		flag = super.onTouchEvent(evt);
		return flag;
	}
	
	/**
	 * The listener is optional; each callback is skipped when none is set.
	 */
	private void onTouchUp() {
		if(onSingleTouchListener != null){
			onSingleTouchListener.onTouchUp();
		}
	}
	
	private void onTouchDown() {
		if(onSingleTouchListener != null){
			onSingleTouchListener.onTouchDown();
		}
		
	}

	public void onSingleTouch(View v, int postion) {
		if(onSingleTouchListener != null){
			onSingleTouchListener.onSingleTouch(v, postion);
		}
	}
	
	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		void onSingleTouch(View v, int postion);
		void onTouchDown();
		void onTouchUp();
	}
}
