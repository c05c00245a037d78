/*
 * Shows the installed version and whether a newer one exists. On creation it binds views and sets
 * the header, then posts a checkUpdate request. onNext parses the JSON reply into a VersionResult,
 * caches it and compares its newVersion with the package versionCode to show or hide the update
 * button. Tapping that button rechecks the cached result and, once the user confirms in a dialog,
 * starts a download from the result's URL. A failed request shows the current version and keeps
 * the button hidden.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.VersionResult;
import com.pelterel.yueyou.tongxing.dialog.CommonCenterDialog;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.tools.UpdateManager;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;

import rx.Observable;

/**
 * 版本更新
 */
public class VersionUpdateActivity extends BaseActivity {

    /**
     * 返回按钮
     */
    @InjectView(R.id.iv_top_common_return)
    ImageView iv_top_common_return;
    /**
     * 标题
     */
    @InjectView(R.id.tv_top_common_title)
    TextView tv_top_common_title;
    /**
     * 更新提示
     */
    @InjectView(R.id.tv_update_prompt)
    TextView tv_update_prompt;
    /**
     * 版本
     */
    @InjectView(R.id.tv_update_version)
    TextView tv_update_version;
    /**
     * 更新按钮
     */
    @InjectView(R.id.tv_update)
    TextView tv_update;

    /**
     * Latest parsed reply; it stays null until onNext runs, and the update click does nothing
     * while it is null.
     */
    private VersionResult versionResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 4.4 以上设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_version_update);
        // Must come after setContentView so the annotated fields find their views, and before
        // initView, which dereferences them.
        ButterKnife.inject(this);
        // 初始化头部按钮
        initView();
        getVersionInfo();
    }

    private void getVersionInfo() {
        HttpManager manager = HttpManager.getInstance();
        // The anonymous SimpleApi carries versionListener and this activity; its init turns on the
        // progress indicator and gives this request its own base URL.
        SimpleApi<String> api = new SimpleApi<String>(versionListener, this) {

            @Override
            protected void init() {
                this.setShowProgress(true);
                this.setBaseUrl("https://comm.example:8080/p/comm/");
            }

            // HttpManager calls this to learn which HttpService request to run; here it is
            // checkUpdate with a body built by HttpPrarmsUtils.
            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.checkUpdate(HttpPrarmsUtils.create().getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * Receives the raw reply string: onNext parses it and branches on the version, and onError
     * falls back to the up-to-date text.
     */
    HttpOnNextListener<String> versionListener = new HttpOnNextListener<String>() {

        @Override
        public void onNext(String result) {
            VersionResult versionResult = new Gson().fromJson(result, VersionResult.class);
            int code = Tools.getPackageInfo(VersionUpdateActivity.this).versionCode;
            // 将最新版本信息缓存起来
            VersionUpdateActivity.this.versionResult = versionResult;
            // Example: installed versionCode 12 and newVersion 13 gives 12 < 13, so the prompt
            // reports a new version and the button shows; 13 against 13 hides it.
            if (code < versionResult.getNewVersion()) {
                tv_update_prompt.setText("发现新版本");
                tv_update.setVisibility(View.VISIBLE);
            } else {
                tv_update_prompt.setText("已是最新版本");
                tv_update.setVisibility(View.GONE);
            }
            tv_update_version.setText("当前版本: " + Tools.getPackageInfo(VersionUpdateActivity.this).versionName);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            // After the base handling, the button is hidden, so an update can never start without
            // a successful reply.
            super.onError(errorInfo);
            tv_update.setVisibility(View.GONE);
            tv_update_prompt.setText("已是最新版本");
            tv_update_version.setText("当前版本: " + Tools.getPackageInfo(VersionUpdateActivity.this).versionName);
        }
    };


    /**
     * 初始化头部按钮
     */
    private void initView() {
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_title.setText(R.string.version_update);
    }

    @OnClick({R.id.iv_top_common_return, R.id.tv_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.tv_update:
                if (Tools.isFastClick()) {
                    return;
                }
                // The null check covers a tap before any reply has arrived, and the version
                // comparison is repeated rather than relying on the button being visible.
                if (versionResult != null) {
                    int code = Tools.getPackageInfo(VersionUpdateActivity.this).versionCode;
                    if (code < versionResult.getNewVersion()) {
                        CommonCenterDialog.showSheet(this, new CommonCenterDialog.OnActionSheetSelected() {
                            @Override
                            public void onClick(int whichButton) {
                                // Only whichButton 1 acts, opening UpdateManager's download dialog
                                // with the cached URL; every other value does nothing.
                                switch (whichButton) {
                                    case 1://确认更新操作
                                        // 更新版本
                                        new UpdateManager(VersionUpdateActivity.this, versionResult.getUrl()).showDownloadDialog();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, null, false, Tools.getTextData(versionResult.getRemark()), "", getResources().getString(R.string.not_updated), getResources().getString(R.string.immediate_updates));
                    }
                }
                break;
            default:
                break;
        }
    }

}
