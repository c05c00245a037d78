package com.pelterel.yueyou.tongxing.listener;

/**
 * onNext, onStart, onComplete and updateProgress must be implemented. onError, onPuase and onStop
 * are optional and do nothing by default.
 */
public abstract class HttpProgressOnNextListener<T> {
    /**
     * 成功后回调方法
     * @param resulte
     */
    public abstract void onNext(T resulte);


    public abstract void onStart();

    public abstract void onComplete();

    /**
     * 失败或者错误方法
     * 主动调用，更加灵活
     * @param e
     */
    public void onError(Throwable e){

    }

    public void onPuase() {

    }

    public void onStop() {

    }

    /**
     * 进度更新
     *
     * @param read
     * @param count
     */
    public abstract void updateProgress(long read, long count);


}
