/*
 * Builds and shows a centered dialog from dialog_common_single at 90% of the display width. It has
 * a main prompt, an optional second line, an optional image and a single right-hand button. The
 * button reports index 0 to the OnActionSheetSelected callback and then dismisses the dialog. Each
 * call keeps its Dialog in a local final, so dialogs from separate calls share no state.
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

public class SingleCommonCenterDialog {

	private SingleCommonCenterDialog() {
	}

	/**
	 * 显示
	 */
	public static Dialog showSheet(Context context,
								   final OnActionSheetSelected actionSheetSelected,
								   DialogInterface.OnCancelListener cl,boolean isShowPrompt,String propmt,String miniPropmt,String rightBt

	) {

		final Dialog dlg = new Dialog(context, R.style.dialog);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_common_single, null);

		// Requires an Activity context because of this cast; any other Context throws
		// ClassCastException.
		WindowManager m = ((Activity) context).getWindowManager();
		Window win = dlg.getWindow();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
		android.view.WindowManager.LayoutParams p = dlg.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// The product is truncated to an int; for example, a 1080 px display gives 972 px.
		p.width = (int) (d.getWidth() *0.9);

		dlg.getWindow().setAttributes(p); // 设置生效

		// init UI
		TextView tv_common_dialog_prompt = (TextView) layout
				.findViewById(R.id.tv_common_dialog_prompt);
		TextView tv_common_dialog_prompt2 = (TextView) layout
				.findViewById(R.id.tv_common_dialog_prompt2);
		ImageView iv_common_dialog_img = (ImageView) layout
				.findViewById(R.id.iv_common_dialog_img);
		// isShowPrompt controls only the image, and GONE removes it from the layout instead of
		// leaving a gap.
		if(isShowPrompt){
			//显示
			iv_common_dialog_img.setVisibility(View.VISIBLE);
		}else{
			//隐藏
			iv_common_dialog_img.setVisibility(View.GONE);
		}

		// A null or empty miniPropmt hides the second line entirely; any other text shows it.
		if (TextUtils.isEmpty(miniPropmt)){
			//隐藏
			tv_common_dialog_prompt2.setVisibility(View.GONE);
		}else{
			//显示
			tv_common_dialog_prompt2.setVisibility(View.VISIBLE);
			tv_common_dialog_prompt2.setText(miniPropmt);
		}

		TextView tv_common_dialog_right = (TextView) layout
				.findViewById(R.id.tv_common_dialog_right);



		// propmt and rightBt are set as given, with no empty check, unlike miniPropmt.
		tv_common_dialog_prompt.setText(propmt);
		tv_common_dialog_right.setText(rightBt);

		tv_common_dialog_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback must be non-null because the button calls it before dismissing.
				actionSheetSelected.onClick(0);

				dlg.dismiss();
			}
		});


		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.gravity = Gravity.CENTER;
		dlg.onWindowAttributesChanged(lp);
		// Outside touches do not cancel, so cl, when given, only runs on other cancels such as the
		// back key.
		dlg.setCanceledOnTouchOutside(false);
		if (cl != null) {
			dlg.setOnCancelListener(cl);
		}
		dlg.dismiss();
		dlg.setContentView(layout);
		dlg.show();

		return dlg;
	}
	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

}
