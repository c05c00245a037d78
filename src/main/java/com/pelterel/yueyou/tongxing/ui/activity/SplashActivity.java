/*
 * Shows the splash screen, or forwards straight to the guide screen when the application reports
 * the guide is due. On the normal path onCreate binds the views, fills the version and year
 * labels, then requests the server time. The response listener stores the server timestamp next to
 * the local clock and posts a delayed message to the handler. The handler then closes this screen
 * and opens the home screen. A failed request opens the home screen at once, and onDestroy drops
 * pending handler messages so the delayed switch cannot fire after the activity is gone.
 */
package com.pelterel.yueyou.tongxing.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.bean.result.ServiceTimeResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.bean.BaseActivity;

import java.util.Calendar;

import rx.Observable;

public class SplashActivity extends BaseActivity {
    @InjectView(R.id.tv_splash_version)
    TextView tv_splash_version;
    @InjectView(R.id.tv_splash_prompt)
    TextView tv_splash_prompt;
    /**
     * Only message code the handler acts on; any other what value is ignored.
     */
    private static final int SPLASH_TIME=0;
    /**
     * Milliseconds: 3000 means the home screen opens three seconds after the server answers, not
     * three seconds after launch.
     */
    private static final int DELAY=3000;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SPLASH_TIME:
                    finish();
                    startActivity(HomeActivity.class);
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        首次启动显示向导页面
        if(MyApplication.instance.isGuide()){
            // Finishes before any layout is set, so the views stay unbound on this path and none
            // of the later setup runs.
            finish();
            startActivity(GuideActivity.class);
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            setContentView(R.layout.activity_splash);
            // Must follow setContentView because the views are looked up in the inflated layout;
            // initView depends on them being bound.
            ButterKnife.inject(this);
            initView();
            getServiceTime();
        }
    }
    private void initView(){
        // A versionName of "1.2" shows as "V1.2".
        tv_splash_version.setText("V"+ Tools.getPackageInfo(this).versionName);
        Calendar c = Calendar.getInstance();
        // The year comes from the device clock, not from the server time requested below.
        tv_splash_prompt.setText("同行@"+c.get(Calendar.YEAR)+" TONGXING");

    }

    private void getServiceTime(){
        HttpManager httpManager=HttpManager.getInstance();
        SimpleApi<String> api=new SimpleApi<String>(serviceListener,this){
            @Override
            protected void init() {
                // Shows a progress indicator while the request runs.
                setShowProgress(true);
                setBaseUrl("https://app.example:8080/p/comm/");
            }
            @Override
            protected Observable<?> getApiService(HttpService methods) {
              return   methods.getServiceTime(HttpPrarmsUtils.create().getParmsRequestBody(false));
            }

        };
//        请求数据
        httpManager.doHttpDeal(api,this);
    }

    HttpOnNextListener<String> serviceListener=new HttpOnNextListener<String>() {
        @Override
        public void onNext(String t) {
            ServiceTimeResult serviceTimeResult=new Gson().fromJson(t,ServiceTimeResult.class);
            // Pairs the server timestamp with the local time in milliseconds at receipt, stored as
            // a string.
            MyApplication.instance.saveServiceTime(serviceTimeResult.getTs(),System.currentTimeMillis()+"");
            // The delay counts from the response, so a slow server lengthens the splash.
            handler.sendEmptyMessageDelayed(SPLASH_TIME,DELAY);
        }

        @Override
        public void onError(ErrorInfo info) {
            super.onError(info);
            // The error path skips the delay entirely.
            finish();
            startActivity(HomeActivity.class);
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including the delayed
        // SPLASH_TIME.
        handler.removeCallbacksAndMessages(null);
    }
}
