package com.pelterel.yueyou.tongxing.listener;

import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;

/**
 * 回调监听函数
 * @param <T>
 */
public abstract class HttpOnNextListener<T> {
    /**
     * 成功后回调方法
     * @param resulte
     */
    public abstract void onNext(T resulte);
    /**
     * This does nothing by default, so cached results are ignored unless a subclass overrides it.
     */
    public void onCacheNext(T resulte){}

    /**
     * 失败或者错误方法
     * 主动调用，更加灵活
     * @param e
     */
    public void onError(ErrorInfo e){

    }


    /**
     * 取消回调
     */
    public void onCancel(){

    }
}
