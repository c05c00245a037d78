/*
 * Wrap-content hint popup shown as a drop-down from an anchor view; it does not take focus, and it
 * closes on an outside touch or a tap on its ll_user_pop layout. Every close goes through the
 * overridden dismiss, which saves the "userPrompt" config as false before closing. showPopupWindow
 * toggles between showing and closing.
 */
package com.pelterel.yueyou.tongxing.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.config.MyApplication;

/**
 * 首页用户选择界面弹框
 *
 */
public class HomeUserPopupWindows extends SupportPopupWindow {

    @InjectView(R.id.ll_user_pop)
    LinearLayout ll_user_pop;

    private Context context;

    private int personSize = 5;

    public HomeUserPopupWindows(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View conentView = inflater.inflate(
                R.layout.activity_home_user_popupwindow, null);
        ButterKnife.inject(this, conentView);
        this.context = context;

        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹窗的View
        this.setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 弹出窗体不获取焦点
        this.setFocusable(false);
        this.setOutsideTouchable(true);
        this.update();

        // 透明背景
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.total_transparent));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);

        initView();
    }

    private void initView() {


    }

    @OnClick({R.id.ll_user_pop})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_user_pop:{
                // dismiss saves the same flag again, so this tap writes it twice.
                MyApplication.instance.saveConfig("userPrompt",false);
                dismiss();
                break;
            }

        }
    }



    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, (parent.getLayoutParams().width / 2 + 4), 2);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Saved before super.dismiss so that every close path stores the flag, including the
        // outside-touch close that PopupWindow sends through dismiss.
        MyApplication.instance.saveConfig("userPrompt",false);
        super.dismiss();
    }


}
