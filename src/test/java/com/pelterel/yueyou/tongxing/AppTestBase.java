/*
 * Shared Robolectric base for the app's tests. The backend runs for the whole class and is reset
 * before each test. The helpers drive the paused main looper, since answers from IO threads land
 * only when it is idled. Taps first move the looper clock past the fast-click gap, and waitFor
 * polls in real time while idling. login writes the stored state the app reads instead of going
 * through its dialogs. Started activities are read from the application's shadow and rebuilt with
 * their Intents, and post/postAs sign requests with the app's own builder.
 */
package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonParser;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.server.MockBackend;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;
import com.pelterel.yueyou.tongxing.ui.fragment.HomeMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs each test against the backend replacement, started once and reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Phone of the preset account, used by login() and typed into the dialogs' phone fields.
     */
    protected static final String USER_PHONE = "13800138000";

    @BeforeClass
    public static void startBackend() {
        MockBackend.start();
    }

    @Before
    public void resetBackend() {
        MockBackend.reset();
        // Tools keeps its last click time across tests while the clock starts again: let its gap pass
        while (Tools.isFastClick()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Answers still on their way land while the app is set up, not in the next test's start. */
    @After
    public void settle() throws InterruptedException {
        // Five rounds of a 40 ms real sleep and an idle, about 200 ms in all, give IO threads time
        // to post and the looper time to run what they post.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(40);
            idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view as a user would, after the app's fast-click gap. */
    protected static void tap(View v) {
        // performClick returns true only when a click listener is set, so tapping a view with none
        // fails the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(v.performClick());
        idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the latest ToastUtils toast (its own view). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // This is null when no toast has been shown since the last ShadowToast reset. The text is
        // read from the toast's tv_toast_error view.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_toast_error)).getText().toString();
    }

    /** Idles the main looper until the answer of the IO thread has arrived and cond holds. */
    protected static void waitFor(BooleanSupplier cond) {
        // The deadline is ten seconds of wall-clock time, because IO threads run in real time
        // while the looper's clock moves only when idled. The condition is checked after each
        // idle, so one that is already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The rows of a pull-to-refresh list, whose first item is its loading header. */
    protected static int rows(ListView list) {
        // getCount includes header views: three rows under one header give 4 - 1 = 3. A list with
        // no adapter yet counts as 0.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount();
    }

    protected static View row(ListView list, int row) {
        // The position is shifted past the headers, and a null convertView makes the adapter build
        // a fresh view on each call.
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    /** Logs the preset user in the way the app's login answer does. */
    protected static void login(String phone) {
        // The backend's answer is indexed as user id at 0 and token at 1; an activity built
        // afterwards reads this stored state.
        String[] user = MockBackend.login(phone);
        MyApplication.instance.saveToken(user[1]);
        MyApplication.instance.saveUser("isLogin", true);
        MyApplication.instance.saveUserInfo("userId", user[0]);
        MyApplication.instance.saveUserInfo("phone", phone);
    }

    protected static HomeActivity home() {
        // setup() runs create, start and resume, so the tabs are laid out before a test looks at
        // them.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Home with its Mine tab chosen. */
    protected static HomeActivity mineTab() {
        HomeActivity home = home();
        tap(home.findViewById(R.id.ll_home_mine));
        return home;
    }

    /** The fix AMap would give. */
    protected static AMapLocation fix(String city, String district, String poi, double lat, double lng) {
        AMapLocation l = new AMapLocation("gps");
        l.setErrorCode(0);
        l.setCity(city);
        l.setDistrict(district);
        l.setPoiName(poi);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    /** Hands Home's trip tab the fix AMap would give, once province.json is in. */
    protected static void located(HomeActivity home, String city, String district, String poi, double lat, double lng) {
        HomeMainFragment main = (HomeMainFragment) home.getSupportFragmentManager().findFragmentByTag("homeMainFragment");
        // The fix is handed over only once the fragment's private province list has been filled.
        waitFor(() -> field(main, "provinceList") != null);
        main.mLocationListener.onLocationChanged(fix(city, district, poi, lat, lng));
        idle();
    }

    /** Builds and starts the activity the Intent names, with its extras. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the Intent's component name, so the cast is unchecked; an
            // unknown name becomes an AssertionError.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app has started an activity of that class: the newest such start (earlier starts are dropped). */
    protected static Intent started(Class<?> cls) {
        // A one-element array lets the lambda pass what it finds out of waitFor.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll drains every queued start, so starts of other classes are consumed here,
            // and later matches overwrite earlier ones.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static <T extends Activity> T launched(Class<T> cls) {
        // Waits for the app's start of cls and builds that activity with the very same Intent,
        // extras included.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** A request to the backend, signed as the app signs it, with the logged-in user's token. */
    protected static String post(String path, String... kv) {
        return postAs(null, path, kv);
    }

    /** The same with the given token (null: the logged-in user's). */
    protected static String postAs(String token, String path, String... kv) {
        HttpPrarmsUtils.Build b = HttpPrarmsUtils.create();
        // kv holds key, value pairs; an odd count runs past the array on its last key.
        for (int i = 0; i < kv.length; i += 2) {
            b.addParam(kv[i], kv[i + 1]);
        }
        if (token != null) {
            b.addParam("token", token);
        }
        // With no explicit token, the body builder is passed true, and HttpTest shows that true
        // makes the body carry the saved token. An explicit token goes in as a plain param. The
        // request goes to the local backend under /p/.
        Request r = new Request.Builder().url("https://127.0.0.1:8080/p/" + path).post(b.getParmsRequestBody(token == null)).build();
        // try-with-resources closes the response after its body is read; any I/O failure fails the
        // test.
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            return resp.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Books seats on a trip through the server; the new order's id. */
    protected static String book(String tripId, int count) {
        String answer = post("user/order/orderIn", "scheduleId", tripId, "passagerCount", "" + count);
        // Reads data.id from the JSON answer; an answer without data throws.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }

    /** Pays an order from the balance through the server. */
    protected static void payFromBalance(String orderId) {
        // Success is recognised by the string code "0" in the raw answer.
        assertTrue(post("order/pay/heetoPay", "orderId", orderId, "userIp", "", "payType", "0").contains("\"code\":\"0\""));
    }

    /** The newest message in the app's local store. */
    protected static String latestMessage() {
        // An empty store throws IndexOutOfBoundsException.
        return MyApplication.instance.dao.getAllMessage().get(0).getContent();
    }

    /** A private field of the app's object (a listener AMap would call, a Glide request's model). */
    protected static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field declared in a
            // superclass is not found and the test fails.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
