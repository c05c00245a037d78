/*
 * Runs one request described by a BaseApi. Each call builds an OkHttp client and a Retrofit
 * instance for the API's base URL, then lets the BaseApi choose its call on the HttpService
 * interface. The result is delivered to a subscriber that verifies and decrypts it, or to one that
 * does not. Work runs on an IO thread and results come back on the main thread, tied to the
 * activity's lifecycle when there is one.
 */
package com.pelterel.yueyou.tongxing.http;

import android.content.Context;

import com.pelterel.yueyou.tongxing.bean.api.BaseApi;
import com.pelterel.yueyou.tongxing.subscribers.NotVerifyProgressSubscriber;
import com.pelterel.yueyou.tongxing.subscribers.VerifyProgressSubscriber;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * http交互处理类
 */
public class HttpManager {
    /* 超时时间(秒) */
    private static final int CONNECTION_TIME = 10;
    private static HttpManager instance;

    /**
     * Created on first use. The instance holds no state, so every request builds its own client.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * 处理http请求: 返回数据解密并统一验证
     */
    public void doHttpDeal(BaseApi basePar, Context context) {
        // Defaults to the verifying subscriber.
        doHttpDeal(basePar, context, true);
    }

    /**
     * 处理http请求
     *
     * @param isVerify true 用VerifyProgressSubscriber(解密), false 用NotVerifyProgressSubscriber(不解密)
     */
    public void doHttpDeal(BaseApi basePar, Context context, boolean isVerify) {
        // Connect and read timeouts are each 10 seconds. A slow connection can therefore take up
        // to 10 s to connect and then up to another 10 s between reads.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME, TimeUnit.SECONDS)
                .readTimeout(CONNECTION_TIME, TimeUnit.SECONDS)
                .build();
        // String结果用Scalars, 其余用Gson
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(basePar.getBaseUrl())
                .build();
        // Scalars is registered before Gson, so a call declared to return String gets the raw body
        // text. Retrofit uses the first converter that accepts the type.
        HttpService httpService = retrofit.create(HttpService.class);

        // Both subscribers receive the same BaseApi and context, and the flag is the only thing
        // that chooses between them.
        Subscriber subscriber = isVerify ? new VerifyProgressSubscriber(basePar, context)
                : new NotVerifyProgressSubscriber(basePar, context);
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(main) lets the
        // subscriber touch views. Unsubscribing on IO keeps cancelling the call off the main
        // thread.
        Observable observable = basePar.getObservable(httpService)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // 界面结束时取消请求
        if (basePar.getRxAppCompatActivity() != null) {
            // bindToLifecycle ends the subscription at the matching lifecycle event, so a result
            // never reaches a destroyed screen.
            observable = observable.compose(basePar.getRxAppCompatActivity().bindToLifecycle());
        }
        // Nothing is sent until this subscribe, because the Retrofit observable only starts the
        // request when subscribed.
        observable.subscribe(subscriber);
    }
}
