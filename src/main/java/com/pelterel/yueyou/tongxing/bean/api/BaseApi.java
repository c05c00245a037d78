/*
 * Describes one HTTP request: a subclass builds the Rx Observable from the HttpService, and the
 * base holds the result listener, the lifecycle-bound activity, a base URL and two switches, one
 * for the progress dialog and one for uniform checking of the response. The progress dialog is
 * shown by default, cannot be cancelled, and uses a fixed text unless a subclass overrides those
 * methods.
 */
package com.pelterel.yueyou.tongxing.bean.api;

import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Observable;

/**
 * 请求数据统一封装类, HttpManager在doHttpDeal时读取这些设置
 */
public abstract class BaseApi<T> {
    /* 回调 */
    private HttpOnNextListener<T> listener;
    /* 绑定生命周期的界面 */
    private RxAppCompatActivity rxAppCompatActivity;
    /* 基础url */
    private String baseUrl;
    /* 是否显示加载框 */
    private boolean showProgress = true;
    /* 是否对返回数据统一验证 */
    private boolean isverify = true;

    /**
     * Leaves the listener and the activity null; neither has a setter, so only the two-argument
     * constructor fills them.
     */
    public BaseApi() {
    }

    public BaseApi(HttpOnNextListener<T> listener, RxAppCompatActivity rxAppCompatActivity) {
        this.listener = listener;
        this.rxAppCompatActivity = rxAppCompatActivity;
    }

    /**
     * 设置参数
     */
    public abstract Observable getObservable(HttpService service);

    public HttpOnNextListener<T> getListener() {
        return listener;
    }

    public RxAppCompatActivity getRxAppCompatActivity() {
        return rxAppCompatActivity;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /* 加载框不可取消 */
    public boolean isCancel() {
        // Always false in the base; a subclass overrides it to allow cancelling.
        return false;
    }

    /* 加载框文字 */
    public String getProgressText() {
        return "加载中...";
    }

    public boolean isverify() {
        return isverify;
    }

    public void setIsverify(boolean isverify) {
        this.isverify = isverify;
    }
}
