/*
 * Hosts a WebView that loads the url extra and shows the title extra as its header text. Callers
 * start it through create or getNewIntent, which put both extras. onCreate builds a loading dialog
 * and wires views and listeners, then initData configures scripts and DOM storage, installs the
 * JavaScript bridge and the page client, and loads the URL. MyWebViewClient and the
 * mIsLoadResource flag decide when the reload text appears, and tapping that text reruns initData.
 * Back steps through WebView history before finishing, and pause, resume and destroy are passed on
 * to the WebView.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.dialog.ServiceErrorDialog;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.tools.UIManager;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;

import java.lang.reflect.InvocationTargetException;

/**
 * 进入webview界面
 *
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by getNewIntent and initData; both sides must use the same strings
     * or the page opens without a title or URL.
     */
    private static final String WEB_TITLE = "title";

    private static final String WEB_URL = "url";
    /**
     * 返回
     */
    private ImageView iv_top_common_return;
    /**
     * 标题
     */
    private TextView tv_top_common_title;
    /**
     * 网页加载
     */
    private WebView wb_article_detail;

    private WebSettings settings;

    private String title;

    private String viewUrl;

    private Dialog loadingDialog;
    /**
     * 是否加载资源,主要控制网络错误的显示
     */
    private boolean mIsLoadResource = false;

    private String headUrl = "http://";

    private TextView tv_webview_reload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_webview);
        // Created before any page loads; onPageFinished hands it to UIManager.toggleDialog once
        // the page ends.
        loadingDialog = UIManager.getLoadingDialog(this);
        // Order matters: findView assigns the views that initView and initData dereference.
        findView();
        initView();
        initData();
    }

    private void findView() {
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        wb_article_detail = (WebView) findViewById(R.id.wb_article_detail);
        tv_webview_reload = (TextView) findViewById(R.id.tv_webview_reload);

        iv_top_common_return.setVisibility(View.VISIBLE);
    }

    private void initView() {
        iv_top_common_return.setOnClickListener(this);
        tv_webview_reload.setOnClickListener(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initData() {
        // When the extras are absent, title and viewUrl are null; viewUrl also serves as the host
        // reference in shouldOverrideUrlLoading.
        title = getIntent().getStringExtra(WEB_TITLE);
        viewUrl = getIntent().getStringExtra(WEB_URL);
        tv_top_common_title.setText(title);
        settings = wb_article_detail.getSettings();
        // 设置html页面全屏显示
        settings.setLoadWithOverviewMode(true);
        // 开启js
        settings.setJavaScriptEnabled(true);
        // 设置插件加载
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        wb_article_detail.setWebChromeClient(new WebChromeClient());
        // Page scripts reach JSaltWindowInterface under the name WebView, for example by calling
        // WebView.finishActivity().
        wb_article_detail.addJavascriptInterface(new JSaltWindowInterface(), "WebView");

        wb_article_detail.setWebViewClient(new MyWebViewClient());

        // Loading comes last, after the client and bridge are in place, so the first page's
        // callbacks already reach MyWebViewClient.
        wb_article_detail.loadUrl(viewUrl);
        DebugUtility.showLog("加载的url:" + viewUrl);
    }


    public class JSaltWindowInterface {
        /**
         * 弹窗显示网页传来的消息
         *
         * @param msg
         */
        @JavascriptInterface
        public void showMessage(final String msg) {
            DebugUtility.showLog("JSaltWindowInterface-showMessage" + msg);
            // Shows the page's message in a ServiceErrorDialog whose button callback does nothing,
            // so it only closes.
            ServiceErrorDialog.showSheet(WebViewActivity.this, new ServiceErrorDialog.OnActionSheetSelected() {
                @Override
                public void onClick(int whichButton) {

                }
            }, null, msg);

        }

        /**
         * 跳转Activity
         *
         * @param url
         * @param title
         */
        @JavascriptInterface
        public void skipIntentActivity(String url, String title) {
            DebugUtility.showLog("url:" + url + "title:" + title);
            // Opens another WebViewActivity on top of this one with the page-supplied title and
            // URL, passing through create.
            create(WebViewActivity.this, title, url);
        }

        /**
         * 结束Activity
         */
        @JavascriptInterface
        public void finishActivity() {
            finish();
        }

        /**
         * 拨打电话
         *
         * @param number 电话号码
         */
        @JavascriptInterface
        public void playPhone(String number) {
            DebugUtility.showLog("phone:" + number);
            try {
                //Android调用系统拨号程序拨打电话
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + number));
                //启动
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause is called through reflection; a failed lookup or call only prints a
        // stack trace and the activity still pauses.
        try {
            wb_article_detail.getClass()
                    .getMethod("onPause")
                    .invoke(wb_article_detail, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same reflective call for onResume, with failures only printed.
        try {
            wb_article_detail.getClass()
                    .getMethod("onResume")
                    .invoke(wb_article_detail, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_common_return:
                if (Tools.isFastClick())
                    return;
                // The back icon first walks the WebView's history and finishes only when no
                // earlier page remains.
                if (wb_article_detail.canGoBack()) {
                    wb_article_detail.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_webview_reload:
                // Reload reads the extras again, reapplies every setting and client, and loads
                // viewUrl from scratch.
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent and emptied before destroy, so it is out of the
        // view tree when destroyed.
        if (wb_article_detail != null) {
            ViewParent vp = wb_article_detail.getParent();
            if (null != vp) {
                ViewGroup vg = (ViewGroup) vp;
                vg.removeView(wb_article_detail);
            }
            wb_article_detail.removeAllViews();
            wb_article_detail.destroy();
        }
    }

    /**
     * 启动Activity
     *
     * @param context
     * @param title
     * @param url
     */
    public static void create(Context context, String title, String url) {
        // The context must be an Activity, since the cast for the fade transition throws
        // ClassCastException otherwise.
        context.startActivity(getNewIntent(context, title, url));
        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static Intent getNewIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_TITLE, title);
        intent.putExtra(WEB_URL, url);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With history, the back key goes back a page and is consumed; at the first page the
        // activity finishes and false is returned.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (wb_article_detail.canGoBack()) {
                wb_article_detail.goBack();
                return true;
            }
            finish();
        }

        return false;
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page clears the flag and hides the reload text; onLoadResource sets the
            // flag as soon as any resource loads.
            mIsLoadResource = false;
            wb_article_detail.setVisibility(View.VISIBLE);
            tv_webview_reload.setVisibility(View.GONE);
            DebugUtility.showLog("onPageStarted" + mIsLoadResource);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            UIManager.toggleDialog(loadingDialog);
            wb_article_detail.setVisibility(View.VISIBLE);
            // Example: a page that fails before requesting any resource arrives here with the flag
            // false, so the reload text shows; a page that loaded anything keeps it hidden.
            if (!mIsLoadResource) {
                tv_webview_reload.setVisibility(View.VISIBLE);
            }
            DebugUtility.showLog("onPageFinished" + mIsLoadResource);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same-host URLs load in this WebView, other hosts go to an external ACTION_VIEW
            // handler, and URLs containing tel: take neither branch.
            if (url.indexOf("tel:") < 0) {
                // 只有与打开的网址同一主机的页面在此加载(可调用JS接口),别的网站交给浏览器打开
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(viewUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                    }
                }
            }
            // Returning true for every URL means the WebView never navigates by itself; all
            // navigation happens through the explicit loadUrl above.
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Any resource load marks the page as having content, which suppresses the reload text
            // in onPageFinished and onReceivedError.
            mIsLoadResource = true;
            super.onLoadResource(view, url);
            DebugUtility.showLog("onLoadResource" + mIsLoadResource);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // An error shows the reload text only if nothing has loaded since the page started.
            if (!mIsLoadResource) {
                tv_webview_reload.setVisibility(View.VISIBLE);

            }
            DebugUtility.showLog("onReceivedError" + mIsLoadResource);
        }

    }

}
