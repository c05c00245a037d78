package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.server.MockBackend;
import com.pelterel.yueyou.tongxing.subscribers.VerifyProgressSubscriber;
import com.pelterel.yueyou.tongxing.tools.AESUtil;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import okio.Buffer;
import rx.Observable;

/** The app's request and answer path: the signed, encrypted body and the verifying subscriber's rules. */
public class HttpTest extends AppTestBase {

    @Test
    public void requestDecryptsToSignedParamsWithTokenAndServerTime() throws Exception {
        MyApplication.instance.saveToken("token-1");
        MyApplication.instance.saveServiceTime("1000", "" + System.currentTimeMillis());
        HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
        build.addParam("mobile", USER_PHONE);
        Buffer body = new Buffer();
        build.getParmsRequestBody(true).writeTo(body);

        TreeMap<String, String> params = new Gson().fromJson(AESUtil.DecryptHex(body.readUtf8(), "YOUR_AES_KEY_16B"),
                new TypeToken<TreeMap<String, String>>() {}.getType());
        String sign = params.remove("sign");
        assertEquals(Arrays.asList("k", "mobile", "token", "ts"), new ArrayList<>(params.keySet()));
        assertEquals(USER_PHONE, params.get("mobile"));
        assertEquals("token-1", params.get("token"));
        assertEquals(Tools.getkPrarms(), params.get("k"));
        long ts = Long.parseLong(params.get("ts"));
        assertTrue("server time + elapsed: " + ts, ts >= 1000 && ts < 61000);
        assertEquals(Tools.getEncodeSign(params), sign);
    }

    /** Code "0" reaching onNext is LaunchTest's getTime. */
    @Test
    public void verifyingSubscriberReportsOtherCodesWithServerOrNetworkText() {
        List<String> next = new ArrayList<>();
        List<ErrorInfo> errors = new ArrayList<>();
        SimpleApi<String> wrongCode = new SimpleApi<String>(new HttpOnNextListener<String>() {
            @Override
            public void onNext(String t) {
                next.add(t);
            }

            @Override
            public void onError(ErrorInfo e) {
                errors.add(e);
            }
        }, null) {
            @Override
            protected void init() {
                setShowProgress(false);
                setBaseUrl("http://www.api-server.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build params = HttpPrarmsUtils.create();
                params.addParam("mobile", USER_PHONE);
                params.addParam("code", "000000");
                return methods.loginByCode(params.getParmsRequestBody(false));
            }
        };
        HttpManager.getInstance().doHttpDeal(wrongCode, MyApplication.instance);
        waitFor(() -> !errors.isEmpty());
        assertEquals("验证码错误", errors.get(0).getError());
        assertEquals(1, errors.get(0).getCode());

        VerifyProgressSubscriber<String> subscriber = new VerifyProgressSubscriber<>(wrongCode, MyApplication.instance);
        subscriber.onNext("{\"code\":\"7\",\"msg\":\"\"}");
        assertEquals("网络连接失败,请检查网络设置", errors.get(1).getError());
        assertEquals(7, errors.get(1).getCode());
        assertTrue(next.isEmpty());
    }

    /** The user logged in elsewhere (the server gave out a new token): the next token call logs the app out. */
    @Test
    public void expiredTokenOnTokenCallLogsOut() {
        login(USER_PHONE);
        MockBackend.login(USER_PHONE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_home_mine).performClick();
        waitFor(() -> !MyApplication.instance.isLogin());
        assertEquals("", MyApplication.userInfoSp.getString("token", ""));
        assertFalse(MyApplication.userInfoSp.contains("userId"));
    }
}
