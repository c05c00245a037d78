/*
 * Builds and shows a full-width share sheet from dialog_share at the bottom of the screen. Its
 * four buttons report indexes 0 to 3 to an OnActionSheetSelected callback and then dismiss the
 * sheet. Each showSheet call creates a new Dialog and stores it in the static dlg field, which
 * disMissDialog later closes.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;

/**
 * 分享选择
 * 
 */
public class ShareDialog {
	/**
	 * Replaced on every showSheet call; the button handlers and disMissDialog read it when they
	 * run, so they act on the most recently created dialog.
	 */
	private static Dialog dlg;

	private ShareDialog() {
	}

	/**
	 * 显示
	 */
	public static Dialog showSheet(Context context,
			final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cl

	) {

		dlg = new Dialog(context, R.style.dialog);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_share, null);

		// The context must be an Activity because of this cast; any other Context throws
		// ClassCastException.
		WindowManager m = ((Activity) context).getWindowManager();
		Window win = dlg.getWindow();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		win.getDecorView().setPadding(0, 0, 0, 0);
		win.getDecorView().setBackgroundColor(Color.TRANSPARENT);

		android.view.WindowManager.LayoutParams p = dlg.getWindow()
				.getAttributes(); // 获取对话框当前的参数值

		p.width = d.getWidth();

		dlg.getWindow().setAttributes(p); // 设置生效

		// init UI

		 TextView tv_share_wechat = (TextView) layout
		 .findViewById(R.id.tv_share_wechat);
		 TextView tv_share_wx_friends = (TextView) layout
		 .findViewById(R.id.tv_share_wx_friends);
		 TextView tv_share_qq = (TextView) layout
		 .findViewById(R.id.tv_share_qq);
		 TextView tv_share_cancel = (TextView) layout.findViewById(R.id.tv_share_cancel);

		// Fixed button indexes: tv_share_wechat 0, tv_share_wx_friends 1, tv_share_qq 2,
		// tv_share_cancel 3. The callback must be non-null, since each handler calls it before
		// dismissing.
		tv_share_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheetSelected.onClick(0);

				dlg.dismiss();
			}
		});
		tv_share_wx_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheetSelected.onClick(1);
				dlg.dismiss();
			}
		});
		tv_share_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheetSelected.onClick(2);
				dlg.dismiss();
			}
		});
		tv_share_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The cancel button goes through the selection callback with index 3, not through
				// the OnCancelListener.
				actionSheetSelected.onClick(3);
				dlg.dismiss();
			}
		});

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		// Outside touches do not cancel, so cl only runs on other cancels such as the back key.
		dlg.setCanceledOnTouchOutside(false);
		if (cl != null) {
			dlg.setOnCancelListener(cl);
		}
		dlg.setContentView(layout);
		dlg.show();

		return dlg;
	}

	/**
	 * 关闭dialog
	 */
	public static void disMissDialog() {
		// Does nothing before the first showSheet call.
		if (dlg != null)
			dlg.dismiss();

	}

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

}
