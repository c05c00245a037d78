/*
 * Shows a centred modal dialog with an HTML prompt, drawn in a WebView from the result of
 * Tools.getTextData, and one or two buttons. The caller's OnActionSheetSelected gets 0 for cancel
 * and 1 for confirm, then the dialog closes. The last dialog shown is kept in a static field so
 * that dismissDialog can close it from elsewhere, and the context must be an Activity for the cast
 * in showSheet.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.tools.Tools;

public class VersionDialog {
    private static Dialog dlg;
    private static WebSettings settings;

    public interface OnActionSheetSelected{
        /**
         * type is 0 from the cancel button and 1 from the confirm button.
         */
        void onClick(int type);
    }

    private VersionDialog() {}

    public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
            DialogInterface.OnCancelListener cancelListener,final String version_prompt,boolean isHaveCancel) {
        dlg = new Dialog(context, R.style.dialog);
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_version_dialog, null);
        WindowManager m = ((Activity) context).getWindowManager();
        Window win = dlg.getWindow();
        m.getDefaultDisplay();
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WebView wv_version_prompt = (WebView) layout.findViewById(R.id.wv_version_prompt);
        // With no base URL and an explicit text/html type in utf-8, the string from
        // Tools.getTextData is shown as an HTML page.
        wv_version_prompt.loadDataWithBaseURL(null,Tools.getTextData(version_prompt),
                "text/html", "utf-8", null);
        TextView tv_version_cancel = (TextView) layout.findViewById(R.id.tv_version_cancel);
        // When isHaveCancel is false, the cancel button is set to GONE, so it takes no space and
        // confirm is the only choice.
        if(isHaveCancel){
            tv_version_cancel.setVisibility(View.VISIBLE);
        }else{
            tv_version_cancel.setVisibility(View.GONE);
        }
        TextView tv_version_sure = (TextView) layout
                .findViewById(R.id.tv_version_sure);
        tv_version_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the dialog is still showing while it runs.
                actionSheetSelected.onClick(0);
                dlg.dismiss();
            }
        });
        tv_version_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetSelected.onClick(1);
                dlg.dismiss();
            }
        });
        //获取对话框所在的窗体
        Window w = dlg.getWindow();
        //设置对话框的位置
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER; //此处可以设置dialog显示的位置
        dlg.onWindowAttributesChanged(lp);
        // Tapping outside never closes the dialog. A back press still cancels it and reaches
        // cancelListener if one was given, without calling actionSheetSelected.
        dlg.setCanceledOnTouchOutside(false);
        if(cancelListener != null){
            dlg.setOnCancelListener(cancelListener);
        }
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    public static void dismissDialog() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }
}
