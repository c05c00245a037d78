/*
 * Draws an ImageView's content through a circular clip: each onDraw rebuilds one reused Path and
 * wraps the normal drawing in save, clip and restore.
 */
package com.pelterel.yueyou.tongxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像ImageView；裁剪在绘制时进行，所以之后由Glide设置的图片也是圆的
 */
public class RoundImageView extends ImageView {

    private Path path = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 调用方都传 0(圆形)，也只有这一种画法
     */
    public void setType(int type) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The radius is half the shorter side, so a 200 x 100 view gets a circle of radius 50
        // centred at (100, 50).
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
