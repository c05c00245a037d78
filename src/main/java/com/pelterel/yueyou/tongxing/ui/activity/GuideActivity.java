/*
 * Shows a swipeable onboarding pager of images from AppConfig.GUIDE_IMAGES, with one dot per page
 * and a button that appears only on the last page. onCreate measures the screen and scales dot
 * size and margins from it, then builds the dots and pages. Page changes update the dots and
 * button through setCurrentDot. A main-looper Handler posts itself an AUTO message every DELAY ms
 * to move forward, and onDestroy removes its messages. Tapping the button stores isguide as false,
 * closes this screen and opens the splash screen.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.ImageViewPagerAdapter;
import com.pelterel.yueyou.tongxing.config.AppConfig;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;
import com.pelterel.yueyou.tongxing.view.MyViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    private static final int AUTO = 0;
    private final long DELAY = 2000;
    @InjectView(R.id.mvp_guide)
    MyViewPager mvp_guide;
    @InjectView(R.id.ll_guide_dot)
    LinearLayout ll_guide_dot;
    @InjectView(R.id.tv_guide_immediate_experience)
    TextView tv_guide_immediate_experience;

    /**
     * mImageViews and mImageCopy hold separate ImageView instances built from the same resources,
     * and both go to the adapter; they are cleared and refilled in place, so the adapter keeps
     * seeing the same lists.
     */
    private ArrayList<ImageView> mImageViews;
    private ArrayList<ImageView> mImageCopy;
    private ArrayList<ImageView> mDots;

    // 获取最新viewpager适配器
    private ImageViewPagerAdapter mViewPagerAdp;


    private int[] images;
    /**
     * Set to the array last passed to initViewPager; its length bounds the auto-advance and the
     * dot wrapping, and the handler checks it for null first.
     */
    private int[] ads;
    private int width;
    private int newWidth;
    private int padding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_guide);
        ButterKnife.inject(this);
        width = getResources().getDisplayMetrics().widthPixels;
        // Dot size and margin are 17 and 9 pixels on a 1080-pixel-wide screen, scaled linearly: at
        // 720 pixels the ratio is 0.666667, so the int casts give 11 and 6.
        newWidth = (int) (17 * divideWidth(width, 1080, 6));
        padding = (int) (9 * divideWidth(width, 1080, 6));
        images = AppConfig.GUIDE_IMAGES;
        initView();
        getData();
    }

    private void initView() {
        mvp_guide.setOnPageChangeListener(this);
    }

    private void getData() {
        // Dots are built from the same count as the images, so each page has a matching dot.
        initDots(images.length);
        initViewPager(images);
    }

    @OnClick({R.id.tv_guide_immediate_experience})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guide_immediate_experience:
                // The body runs only when Tools.isFastClick reports false; the flag is saved
                // before this screen finishes and SplashActivity starts.
                if (!Tools.isFastClick()) {
                    MyApplication.instance.saveConfig("isguide", false);
                    finish();
                    startActivity(SplashActivity.class);
                }
                break;
        }
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager(final int[] map) {
        ads = map;
        // 保存viewPager里面的数据
        if (mImageViews == null) {
            mImageViews = new ArrayList<>();
        } else {
            mImageViews.clear();
        }
        for (int i = 0; i < map.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ScaleType.FIT_XY);
            iv.setBackgroundColor(getResources().getColor(R.color.main_color));
            iv.setImageResource(map[i]);
            mImageViews.add(iv);
        }

        if (mImageCopy == null) {
            mImageCopy = new ArrayList<>();
        } else {
            mImageCopy.clear();
        }
        for (int i = 0; i < map.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ScaleType.FIT_XY);
            iv.setBackgroundColor(getResources().getColor(R.color.main_color));
            iv.setImageResource(map[i]);
            mImageCopy.add(iv);
        }

        // The adapter is created and attached only once; later calls refill the shared lists and
        // notify it. An offscreen limit of 1 keeps one page on each side of the current one alive.
        if (mViewPagerAdp == null) {// false:不循环，true:循环
            mViewPagerAdp = new ImageViewPagerAdapter(this, mImageViews, mImageCopy, false);
            mvp_guide.setAdapter(mViewPagerAdp);
            mvp_guide.setOffscreenPageLimit(1);
        } else {
            mViewPagerAdp.notifyDataSetChanged();
        }
        // Clearing any pending AUTO message first keeps repeated calls from running two advancing
        // loops at once.
        mHandler.removeMessages(AUTO);
        mHandler.sendEmptyMessageDelayed(AUTO, DELAY);
    }


    private void initDots(int size) {
        // 保存小圆点
        if (mDots == null) {
            mDots = new ArrayList<>();
        } else {
            mDots.clear();
        }

        ll_guide_dot.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(this);
            // Each dot is a newWidth square with padding on all four sides, so at 1080 pixels a
            // dot is 17 pixels wide and dot centres sit 35 pixels apart.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(newWidth, newWidth);
            lp.leftMargin = padding;
            lp.rightMargin = padding;
            lp.topMargin = padding;
            lp.bottomMargin = padding;
            iv.setLayoutParams(lp);
            if (i == 0) {
                iv.setImageResource(R.mipmap.guide_dot_select);
            } else {
                iv.setImageResource(R.mipmap.guide_dot_normal);
            }
            ll_guide_dot.addView(iv);
            mDots.add(iv);
        }
    }

    /**
     * Returns screenWidth over picWidth, rounded half-up to retainValue decimal places; each int
     * goes through its double string form into a BigDecimal, so 1080 over 1080 gives exactly 1.0.
     * A picWidth of zero makes divide throw ArithmeticException.
     */
    public double divideWidth(int screenWidth, int picWidth, int retainValue) {
        BigDecimal screenBD = new BigDecimal(Double.toString(screenWidth));
        BigDecimal picBD = new BigDecimal(Double.toString(picWidth));
        return screenBD.divide(picBD, retainValue, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The modulo keeps the dot index within the image count: with three images, position 4
        // would select dot 1.
        setCurrentDot(position % ads.length);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setCurrentDot(int currentPosition) {
        for (int i = 0; i < mDots.size(); i++) {
            if (i == currentPosition) {
                mDots.get(i).setImageResource(R.mipmap.guide_dot_select);
            } else {
                mDots.get(i).setImageResource(R.mipmap.guide_dot_normal);
            }
        }
        // The button shows only for the final dot, and swiping back from the last page hides it
        // again.
        if (currentPosition == mDots.size() - 1) {
            tv_guide_immediate_experience.setVisibility(View.VISIBLE);
        } else {
            tv_guide_immediate_experience.setVisibility(View.GONE);
        }
    }

    /**
     * Messages are handled directly in dispatchMessage on the main thread. The null and length
     * checks stop the rescheduling once the pager or images are missing, or when there is only one
     * image.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case AUTO:
                    if (mvp_guide != null && ads != null && ads.length > 1) {
                        int index = mvp_guide.getCurrentItem();
                        // On the last page it stays put but still reschedules, so the loop keeps
                        // ticking every DELAY ms until the guide is destroyed.
                        if (index != ads.length - 1) {
                            mvp_guide.setCurrentItem((index + 1));
                            mHandler.sendEmptyMessageDelayed(AUTO, DELAY);
                        } else {
                            mHandler.sendEmptyMessageDelayed(AUTO, DELAY);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback and message ends the self-rescheduling AUTO loop, which would
        // otherwise keep posting after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
