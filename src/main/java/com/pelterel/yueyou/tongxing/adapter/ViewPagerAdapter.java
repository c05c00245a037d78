/*
 * Supplies ImageView pages to a ViewPager, looping without end when there are at least two images.
 * Each position maps to index position % size, and the block number position / size picks the
 * original list on even blocks and the copy list on odd ones. destroyItem repeats the same
 * mapping, so it removes exactly the view that instantiateItem added for that position.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<ImageView> mImageViews;
    /**
     * Indexed with the same position % size as mImageViews, so it must hold at least as many
     * views.
     */
    private ArrayList<ImageView> mImageCopy;

    public ViewPagerAdapter(Context context, ArrayList<ImageView> mImageViews, ArrayList<ImageView> mImageCopy) {
        this.context = context;
        this.mImageViews = mImageViews;
        this.mImageCopy = mImageCopy;
    }

    @Override
    public int getCount() {
        // More than one image gives Integer.MAX_VALUE pages so the pager keeps scrolling; a single
        // image gives exactly one page, and no image none.
        return mImageViews.size() > 1 ? Integer.MAX_VALUE : mImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison is enough because instantiateItem returns the added ImageView itself
        // as the page key.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mImageViews.size() == 1) {
            container.addView(mImageViews.get(0));
            return mImageViews.get(0);
        } else {
            // With three images, position 4 is block 1, which is odd, so it gets copy 1; position
            // 7 is block 2, so it gets original 1. Pages on either side of a block edge therefore
            // use different ImageView objects.
            if (position / mImageViews.size() % 2 == 0) {

                position = position % mImageViews.size();
                container.addView(mImageViews.get(position));
                return mImageViews.get(position);
            } else {
                position = position % mImageViews.size();
                container.addView(mImageCopy.get(position));
                return mImageCopy.get(position);

            }
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mImageViews.size() == 1) {
            container.removeView(mImageViews.get(0));
        } else {
            if (position / mImageViews.size() % 2 == 0) {
                position = position % mImageViews.size();
                container.removeView(mImageViews.get(position));
            } else {
                position = position % mImageViews.size();
                container.removeView(mImageCopy.get(position));
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so after notifyDataSetChanged the pager rebuilds all
        // pages.
        return POSITION_NONE;
    }
}
