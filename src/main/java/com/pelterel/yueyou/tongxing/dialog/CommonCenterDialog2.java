/*
 * Builds and shows a centered modal prompt with a main message, an optional second line, an
 * optional image and two buttons, and returns the Dialog already showing. Clicking either button
 * reports its index through OnActionSheetSelected (0 for left, 1 for right) and then dismisses.
 * Touches outside do not close it, and a cancel goes to the optional cancel listener.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;

public class CommonCenterDialog2 {
	/**
	 * The private constructor leaves showSheet as the only way in, called statically.
	 */
	private CommonCenterDialog2() {
		
	}
	/**
	 * 显示提示框
	 */
	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected, DialogInterface.OnCancelListener cancelListener, boolean isShowPromptImg, String propmt, String miniPropmt, String leftBt, String rightBt) {
		// actionSheetSelected is called without a null check on either click, so callers must
		// always pass one.
		final Dialog dlg = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_common2, null);

		// The context is cast to Activity here, so passing any other Context throws
		// ClassCastException.
		WindowManager m = ((Activity) context).getWindowManager();
		Window win = dlg.getWindow();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
		WindowManager.LayoutParams p = dlg.getWindow().getAttributes(); // 获取对话框当前的参数值
		// The width is 90% of the display width, so a 1080-pixel-wide display gives a 972-pixel
		// dialog.
		p.width = (int) (d.getWidth() * 0.9);
		dlg.getWindow().setAttributes(p); 
		
		TextView tv_common_dialog2_prompt = (TextView) layout.findViewById(R.id.tv_common_dialog2_prompt);
		TextView tv_common_dialog2_prompt2 = (TextView) layout.findViewById(R.id.tv_common_dialog2_prompt2);
		ImageView iv_common_dialog2_img = (ImageView) layout.findViewById(R.id.iv_common_dialog2_img);
		if(isShowPromptImg) {
			iv_common_dialog2_img.setVisibility(View.VISIBLE);
		} else {
			iv_common_dialog2_img.setVisibility(View.GONE);
		}if(TextUtils.isEmpty(miniPropmt)) {
			tv_common_dialog2_prompt2.setVisibility(View.GONE);
		} else {
			tv_common_dialog2_prompt2.setVisibility(View.VISIBLE);
			tv_common_dialog2_prompt2.setText(miniPropmt);
		}
		
		TextView tv_common_dialog2_left = (TextView) layout.findViewById(R.id.tv_common_dialog2_left);
		TextView tv_common_dialog2_right = (TextView) layout.findViewById(R.id.tv_common_dialog2_right);
		tv_common_dialog2_prompt.setText(propmt);
		tv_common_dialog2_left.setText(leftBt);
		tv_common_dialog2_right.setText(rightBt);
		// The callback runs before dismiss, so it still sees the dialog showing.
		tv_common_dialog2_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				actionSheetSelected.onClick(0);
				dlg.dismiss();
				
			}
		});
		tv_common_dialog2_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				actionSheetSelected.onClick(1);
				dlg.dismiss();
				
			}
		});

		// Gravity.CENTER with a zero x offset keeps the dialog centered on both axes.
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.gravity = Gravity.CENTER;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		// Dismissing through the buttons does not count as a cancel, so this listener only hears
		// cancels such as the back key.
		if (cancelListener != null) {
			dlg.setOnCancelListener(cancelListener);
		}
		dlg.dismiss();

		// The layout must be set as content before show so that the dialog appears with its views.
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}

	/**
	 * whichButton is 0 for the left button and 1 for the right one.
	 */
	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

}
