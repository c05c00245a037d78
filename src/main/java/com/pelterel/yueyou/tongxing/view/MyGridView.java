/*
 * Makes the grid report its full content height by measuring with AT_MOST and Integer.MAX_VALUE >>
 * 2, the largest size that fits in a MeasureSpec beside its two mode bits.
 */
package com.pelterel.yueyou.tongxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌套在ScrollView或列表头部中的GridView，高度展开到全部行
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
