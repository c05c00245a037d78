/*
 * Lets subclasses supply their request through getApiService, which getObservable simply forwards
 * to.
 */
package com.pelterel.yueyou.tongxing.bean.api;

import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Observable;

public abstract class SimpleApi<T> extends BaseApi<T> {

    /**
     * This constructor does not call init.
     */
    public SimpleApi() {
    }

    public SimpleApi(HttpOnNextListener listener, RxAppCompatActivity rxAppCompatActivity) {
        super(listener, rxAppCompatActivity);
        // Called from this constructor, so init runs before any subclass field initializers or
        // constructor body.
        init();
    }

    protected abstract Observable<?> getApiService(HttpService service);

    @Override
    public Observable<?> getObservable(HttpService service) {
        return getApiService(service);
    }

    protected abstract void init();

}
