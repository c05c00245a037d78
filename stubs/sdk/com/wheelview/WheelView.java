// Stand-in for the wheel view library, which no registry serves: a vertical wheel showing its adapter's items.
package com.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.wheelview.adapter.AbstractWheelTextAdapter;
import com.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the current item in the middle between two divider lines, with visibleItems rows in all. Dragging moves the
 * items and the wheel snaps to the item nearest the middle when the finger lifts; tapping a row above or below the
 * middle moves that item to the middle. Both tell the OnWheelScrollListeners started / finished.
 */
public class WheelView extends View {
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private int dividerColor = 0xFFDDDDDD;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<View> rowViews = new ArrayList<>();
    private final Paint dividerPaint = new Paint();
    private final int touchSlop;
    private float downY;
    private float lastY;
    private float scrollOffset;
    private boolean scrolling;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        rowViews.clear();
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /** Moves the given item (kept inside the adapter's range) to the middle, without telling the scroll listeners. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // An out-of-range index is clamped to the first or last item in this stub, whereas the
        // library's non-cyclic WheelView ignores such an index and keeps its current item.
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        scrollOffset = 0;
        if (viewAdapter instanceof AbstractWheelTextAdapter) {
            ((AbstractWheelTextAdapter) viewAdapter).setCurrentIndex(currentItem);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** The item view for the given row of the wheel (0 = top row), measured to the given width. */
    private View getRowView(int row, int index, int width) {
        while (rowViews.size() <= row) {
            rowViews.add(null);
        }
        View view = viewAdapter.getItem(index, rowViews.get(row), null);
        rowViews.set(row, view);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view;
    }

    private int getItemHeight() {
        if (getItemsCount() > 0) {
            int height = getRowView(0, currentItem, Math.max(getWidth(), 1)).getMeasuredHeight();
            if (height > 0) {
                return height;
            }
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int itemHeight = getItemHeight();
        int centerTop = (getHeight() - itemHeight) / 2;
        int count = getItemsCount();
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            View view = getRowView(i + half, index, width);
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            canvas.translate(0, centerTop + i * itemHeight + scrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
        dividerPaint.setColor(dividerColor);
        canvas.drawLine(0, centerTop, width, centerTop, dividerPaint);
        canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    startScrolling();
                }
                if (scrolling) {
                    scrollOffset += event.getY() - lastY;
                    while (scrollOffset > itemHeight / 2f && currentItem > 0) {
                        currentItem--;
                        scrollOffset -= itemHeight;
                    }
                    while (scrollOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
                        currentItem++;
                        scrollOffset += itemHeight;
                    }
                    scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
                    invalidate();
                }
                lastY = event.getY();
                break;
            // When the finger lifts, this stub snaps straight to the item nearest the middle, with
            // no fling; the library's WheelView first keeps scrolling with the fling's velocity
            // and only then settles on an item and reports that scrolling has finished.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    setCurrentItem(currentItem);
                    finishScrolling();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    if (rows != 0) {
                        startScrolling();
                        setCurrentItem(currentItem + rows);
                        finishScrolling();
                    }
                }
                break;
        }
        return true;
    }

    private void startScrolling() {
        scrolling = true;
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void finishScrolling() {
        scrolling = false;
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }
}
