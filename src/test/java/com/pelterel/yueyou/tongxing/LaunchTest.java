/*
 * Drives the launch path. Splash fetches and stores the server time, then after three seconds
 * opens Home, or on a first launch the Guide, which pages itself and returns to Splash. The Home
 * test switches tabs, reloads them by reselecting, and leaves with a double back press. assertTab
 * checks which fragment shows and which label is green.
 */
package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.adapter.HomeListAdapter;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.server.MockBackend;
import com.pelterel.yueyou.tongxing.ui.activity.GuideActivity;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;
import com.pelterel.yueyou.tongxing.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.time.Duration;
import java.util.Calendar;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashStoresServerTimeAndOpensHome() {
        // A stored false skips the Guide; on a fresh install the flag is true, which the guide
        // test relies on.
        MyApplication.instance.saveConfig("isguide", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("V1.0.0", text(splash, R.id.tv_splash_version));
        assertTrue(text(splash, R.id.tv_splash_prompt).contains("" + Calendar.getInstance().get(Calendar.YEAR)));
        // Waiting for the stored server time first shows that the answer itself starts nothing;
        // Home comes only from the three-second delay.
        waitFor(() -> !MyApplication.configSp.getString("serviceTime", "").isEmpty());
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(null, shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Left within the three seconds, the splash opens nothing. */
    @Test
    public void splashLeftBeforeHomeOpensNothing() {
        MyApplication.instance.saveConfig("isguide", false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> !MyApplication.configSp.getString("serviceTime", "").isEmpty());
        // Splash is destroyed before the delay runs out, so its pending start must be dropped with
        // it.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** The server can't be reached (every connection goes to a closed port): Home opens at once. */
    @Test
    public void splashOpensHomeAtOnceWithoutServer() {
        MyApplication.instance.saveConfig("isguide", false);
        ProxySelector saved = ProxySelector.getDefault();
        // Every connection goes through a proxy on port 1 of the local host, which refuses it. The
        // old selector is restored in finally so later tests reach the backend.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        SplashActivity splash;
        try {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(splash::isFinishing);
        } finally {
            ProxySelector.setDefault(saved);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // With no answer, no server time is stored and the network-failure toast is shown.
        assertEquals("", MyApplication.configSp.getString("serviceTime", ""));
        assertEquals("网络连接失败,请检查网络设置", toast());
    }

    @Test
    public void firstLaunchGuideTurnsPagesAndGoesOnToSplash() {
        assertTrue(MyApplication.instance.isGuide());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<GuideActivity> guideRun = Robolectric.buildActivity(GuideActivity.class, next).setup();
        GuideActivity guide = guideRun.get();
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.mvp_guide);
        TextView experience = guide.findViewById(R.id.tv_guide_immediate_experience);
        assertEquals(0, pager.getCurrentItem());
        // The pager advances one page every 2000 ms; the experience button stays hidden until the
        // last page, index 2.
        for (int page = 1; page < 3; page++) {
            assertFalse(experience.isShown());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(page, pager.getCurrentItem());
        }
        assertTrue(experience.isShown());
        experience.performClick();
        assertFalse(MyApplication.instance.isGuide());
        assertTrue(guide.isFinishing());
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        guideRun.pause().stop().destroy();
        assertFalse(((Handler) field(guide, "mHandler")).hasMessages(0)); // the auto-advance ends with the guide
    }

    @Test
    public void homeTabsSwitchReloadAndDoubleBackLeaves() {
        // The controller is kept so Home can be destroyed at the end.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertTab(home, "homeMainFragment", R.id.tv_home);
        // A fix is needed before the trip list loads.
        located(home, "长沙市", "岳麓区", "梅溪湖", 28.19, 112.88);
        ListView trips = home.findViewById(R.id.mlv_home_list);
        waitFor(() -> trips.getAdapter() != null && trips.getAdapter().getCount() > 0);
        // The count is kept to check that the reload drops exactly the trip that departs.
        int count = trips.getAdapter().getCount();

        tap(home.findViewById(R.id.ll_home_order));
        assertTab(home, "orderFragment", R.id.tv_home_order);
        // While logged out, Orders shows its empty state.
        assertTrue(home.findViewById(R.id.ll_my_schedule_empty).isShown());
        tap(home.findViewById(R.id.ll_home_mine));
        assertTab(home, "mineFragment", R.id.tv_home_mine);
        assertEquals("请登录", text(home, R.id.tv_mine_username));

        // Reselecting a tab reloads it: Mine and Orders now for the logged-in user, Home the trips.
        login(USER_PHONE);
        home.findViewById(R.id.ll_home_mine).performClick();
        waitFor(() -> text(home, R.id.tv_mine_username).equals("小悦"));
        home.findViewById(R.id.ll_home_order).performClick();
        ListView orders = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                home.findViewById(R.id.ptlv_my_schedule)).getRefreshableView();
        waitFor(() -> orders.getAdapter() != null && orders.isShown());
        // The first trip departs on the server, so a reload should show one trip fewer.
        MockBackend.depart(((HomeListAdapter) trips.getAdapter()).getPage().get(0).getId());
        home.findViewById(R.id.ll_home).performClick();
        waitFor(() -> trips.getAdapter().getCount() == count - 1);
        assertTab(home, "homeMainFragment", R.id.tv_home);

        // The first back press only warns and keeps Home. The second, 1500 ms later, finishes Home
        // and starts the launcher's home screen.
        home.onBackPressed();
        assertEquals(home.getString(R.string.quit_remind), toast());
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        controller.destroy(); // the tabs no longer hear the app-wide user info
        assertEquals(0, MyApplication.instance.userInfo.countObservers());
    }

    private static Fragment fragment(HomeActivity home, String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Only the tab's fragment is visible, and only its text is green. */
    private static void assertTab(HomeActivity home, String tag, int textId) {
        // The tag serves as the assertion message. Each of the three fragments must be visible
        // exactly when it is the chosen one, and one not yet added counts as hidden.
        for (String t : new String[]{"homeMainFragment", "orderFragment", "mineFragment"}) {
            Fragment f = fragment(home, t);
            assertEquals(t, t.equals(tag), f != null && f.isVisible());
        }
        int green = home.getResources().getColor(R.color.main_green);
        // Only the chosen tab's label has the main green color.
        for (int id : new int[]{R.id.tv_home, R.id.tv_home_order, R.id.tv_home_mine}) {
            assertEquals(id == textId, ((TextView) home.findViewById(id)).getCurrentTextColor() == green);
        }
    }

}
