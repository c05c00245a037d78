/*
 * Supplies image views to a pager, optionally looping. With looping on and more than one image the
 * count is Integer.MAX_VALUE, and a position maps to an image by its remainder, switching between
 * the original list and a copy list on each full cycle so that a position and the one a cycle
 * later use different view objects. With a single image, the original view is always the one used.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * ViewPager图片Adapter
 */
public class ImageViewPagerAdapter extends PagerAdapter {

    private Context context;

    private ArrayList<ImageView> mImageViews;

    private ArrayList<ImageView> mImageCopy;

    private boolean isLoop;//是否循环


    public ImageViewPagerAdapter(Context context, ArrayList<ImageView> Images, ArrayList<ImageView> ImageCopy, boolean isLoop) {
        this.context = context;
        this.mImageViews = Images;
        this.mImageCopy = ImageCopy;
        this.isLoop = isLoop;
    }

    @Override
    public int getCount() {
        if (isLoop) {
            return (mImageViews.size() <= 1 ? mImageViews.size() : Integer.MAX_VALUE);
        } else {
            return mImageViews.size();
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View child;
        if (mImageViews.size() == 1) {
            child = mImageViews.get(0);
            view.addView(child);
            return child;
        }
        // With three images, position 4 gives 4/3=1, odd, so the copy list at index 4%3=1;
        // position 7 gives 7/3=2, even, so the original list at index 1.
        if (position / mImageViews.size() % 2 == 0) {
            int index = position % mImageViews.size();
            child = mImageViews.get(index);
        } else {
            int index = position % mImageViews.size();
            child = mImageCopy.get(index);
        }
        view.addView(child);
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Mirrors the mapping in instantiateItem so it removes the same view object that was added
        // for this position.
        if (mImageViews.size() == 1) {
            container.removeView(mImageViews.get(0));
            return;
        }
        if (position / mImageViews.size() % 2 == 0) {
            int index = position % mImageViews.size();
            container.removeView(mImageViews.get(index));
        } else {
            int index = position % mImageViews.size();
            container.removeView(mImageCopy.get(index));
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

}
