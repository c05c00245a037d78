/*
 * Checks the request path by serialising a signed body and decrypting it back into a sorted map.
 * Checks the answer path by feeding a raw answer straight into VerifyProgressSubscriber, with an
 * api that never sends anything.
 */
package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.subscribers.VerifyProgressSubscriber;
import com.pelterel.yueyou.tongxing.tools.AESUtil;
import com.pelterel.yueyou.tongxing.tools.Tools;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.TreeMap;

import okio.Buffer;
import rx.Observable;

/** The rules of the app's request and answer path that no job test reaches. */
public class HttpTest extends AppTestBase {

    /** The body decrypts to the params, the saved token, the server time, k and the sign of the other entries. */
    @Test
    public void requestDecryptsToSignedParamsWithTokenAndServerTime() throws Exception {
        MyApplication.instance.saveToken("token-1");
        // The server time 1000 is paired with the local time now, so the stamp should be 1000 plus
        // the time elapsed since. For example, 15 ms later gives 1015, and the bound allows up to
        // 60 s.
        MyApplication.instance.saveServiceTime("1000", "" + System.currentTimeMillis());
        HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
        build.addParam("mobile", USER_PHONE);
        Buffer body = new Buffer();
        build.getParmsRequestBody(true).writeTo(body);
        // A TreeMap keeps the keys sorted, so the key list can be compared exactly and no extra
        // entry slips by.
        TreeMap<String, String> params = new Gson().fromJson(AESUtil.DecryptHex(body.readUtf8(), "YOUR_AES_KEY_16B"),
                new TypeToken<TreeMap<String, String>>() {}.getType());
        // The sign is taken out first because it is computed over the other entries only.
        String sign = params.remove("sign");
        assertEquals(Arrays.asList("k", "mobile", "token", "ts"), new ArrayList<>(params.keySet()));
        assertEquals(USER_PHONE, params.get("mobile"));
        assertEquals("token-1", params.get("token"));
        assertEquals(Tools.getkPrarms(), params.get("k"));
        long ts = Long.parseLong(params.get("ts"));
        assertTrue("server time + elapsed: " + ts, ts >= 1000 && ts < 61000);
        assertEquals(Tools.getEncodeSign(params), sign);
    }

    /** A server's message reaching the caller is LoginTest's wrong code; an answer without one reads as a network failure. */
    @Test
    public void answerWithoutMessageReadsAsNetworkFailure() {
        List<String> next = new ArrayList<>();
        List<ErrorInfo> errors = new ArrayList<>();
        // init and getApiService are emptied so nothing is sent; the listener only records what
        // reaches it.
        SimpleApi<String> api = new SimpleApi<String>(new HttpOnNextListener<String>() {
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
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return null;
            }
        };
        // This answer has code 7 and an empty msg. The empty message is replaced by the
        // network-failure text, the code is kept as the int 7, and onNext never runs.
        new VerifyProgressSubscriber<>(api, MyApplication.instance).onNext("{\"code\":\"7\",\"msg\":\"\"}");
        assertEquals("网络连接失败,请检查网络设置", errors.get(0).getError());
        assertEquals(7, errors.get(0).getCode());
        assertTrue(next.isEmpty());
    }
}
