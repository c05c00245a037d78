/*
 * Sends JPush broadcasts to the app under Robolectric and checks what the receiver does: a
 * notification of type 1 stores a message and puts a latest-order banner on Home that hides after
 * ten seconds, an opened notification restarts HomeActivity, and a registration broadcast saves
 * the id in configSp. Banners are counted by walking Home's view tree, and the main looper's clock
 * is advanced by hand to let their timers run.
 */
package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

public class PushTest extends AppTestBase {

    @Test
    public void pushesReachTheReceiver() throws Exception {
        login(USER_PHONE);
        payFromBalance(book("107", 1));
        HomeActivity home = home();
        idle();
        // No banner is on screen before any push.
        assertEquals(0, banners(home.getWindow().getDecorView()));

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"extrasparam\":{\"type\":\"1\"}}");
        assertEquals("您订购的车次已经发车，请做好上车准备", latestMessage());
        waitFor(() -> banners(home.getWindow().getDecorView()) > 0);
        Thread.sleep(500); // C8: a second lastOrder would have come in by now
        idle();
        // Still one banner after the wait, so the push put up a single one.
        assertEquals(1, banners(home.getWindow().getDecorView()));
        assertEquals("司机已经接单啦!", text(home, R.id.tv_home_order_prompt));
        View first = home.findViewById(R.id.ll_home_head);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12)); // its ten seconds pass
        // The first banner hid itself once its time ran out.
        assertEquals(View.GONE, first.getVisibility());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"extrasparam\":{\"type\":\"1\"}}");
        // Waits for a new banner, seen as a different view under that id, to take the old one's
        // place.
        waitFor(() -> banners(home.getWindow().getDecorView()) != 1 || home.findViewById(R.id.ll_home_head) != first);
        assertEquals(1, banners(home.getWindow().getDecorView())); // the new banner replaces the old one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View second = home.findViewById(R.id.ll_home_head);
        assertEquals(View.VISIBLE, second.getVisibility()); // and counts its own ten seconds
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"extrasparam\":{\"type\":\"1\"}}");
        waitFor(() -> home.findViewById(R.id.ll_home_head) != second);
        // By now 3 + 8 = 11 s have passed since the second banner, past its ten, yet a banner
        // still shows, because the third restarted the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home_head).getVisibility()); // a third one, come during that count, too

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"extrasparam\":{\"type\":\"1\"}}");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        // The opened notification starts Home as a new task, clearing what sits above it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());

        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a8b2c3d");
        assertEquals("1a0018970a8b2c3d", MyApplication.configSp.getString("registrationId", ""));
    }

    /** The broadcast JPush sends to the app's package. */
    private static void push(String action, String key, String value) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Both the category and the package are the app's own, so only its receiver gets the
        // broadcast; idle() then runs the receiver on the main looper.
        Intent intent = new Intent(action).addCategory(pkg).setPackage(pkg).putExtra(key, value);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /** How many latest-order banners have been put on the screen. */
    private static int banners(View v) {
        // Counts every view with the banner id, hidden ones too, so banners replaced but left in
        // the tree would add up.
        int n = v.getId() == R.id.ll_home_head ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += banners(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }
}
