package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.server.MockBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Runs each test against the backend replacement, started once and reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String USER_PHONE = "13800138000";

    @BeforeClass
    public static void startBackend() {
        MockBackend.start();
    }

    @Before
    public void resetBackend() {
        MockBackend.reset();
    }

    /** Idles the main looper until the answer of the IO thread has arrived and cond holds. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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

    /** Logs the preset user in the way the app's login answer does. */
    protected static void login(String phone) {
        String[] user = MockBackend.login(phone);
        MyApplication.instance.saveToken(user[1]);
        MyApplication.instance.saveUser("isLogin", true);
        MyApplication.instance.saveUserInfo("userId", user[0]);
        MyApplication.instance.saveUserInfo("phone", phone);
    }
}
