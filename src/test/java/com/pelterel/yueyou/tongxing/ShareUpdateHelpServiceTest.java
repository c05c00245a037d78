/*
 * Checks the Mine tab's rows under Robolectric: each test taps a row on Home, builds the screen
 * from the intent Home started and checks it against MockBackend, the shadow package manager or
 * the WebView shadow. The share test retries until the sharing list has arrived, the update test
 * downloads from the server and compares the installed file's bytes, and the web test checks which
 * links stay inside the page.
 */
package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.pelterel.yueyou.tongxing.server.MockBackend;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;
import com.pelterel.yueyou.tongxing.ui.activity.ShareActivity;
import com.pelterel.yueyou.tongxing.ui.activity.VersionUpdateActivity;
import com.pelterel.yueyou.tongxing.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

/** The rows of the Mine tab: share the app, check for an update, help / agreement pages, customer service. */
public class ShareUpdateHelpServiceTest extends AppTestBase {
    /**
     * Home with the Mine tab open, made on first use by open() and kept for the test's later rows;
     * JUnit gives each test a new instance, so each starts null.
     */
    private HomeActivity home;

    @Test
    public void shareAppWarnsWithoutWechatAndSharesWithIt() throws Exception {
        DebugUtility.isDebugEnable = true; // the share callback only logs
        ShareActivity share = open(ShareActivity.class, R.id.rl_mine_share);
        shareToWechat(share);
        // Without the package installed, sharing only shows the warning toast.
        assertEquals(share.getString(R.string.wechat_warn), toast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(share.getPackageManager()).installPackage(wechat);
        // Sets the Wechat platform's next completion so a later share succeeds.
        Platform.completeNextWith(Wechat.NAME, "wx-1", "小悦", "");
        // shareList answers on the IO thread; until then a tap shares nothing
        waitFor(() -> {
            shareToWechat(share);
            idle();
            // The share callback logs under DEBUG only while the flag is on; success is read from
            // that log.
            return ShadowLog.getLogsForTag("DEBUG").stream().anyMatch(l -> l.msg.endsWith("分享成功"));
        });
        DebugUtility.isDebugEnable = false;
    }

    @Test
    public void sameVersionIsNewestAndNewerOneIsDownloadedAndInstalled() throws Exception {
        VersionUpdateActivity same = open(VersionUpdateActivity.class, R.id.rl_mine_version);
        waitFor(() -> text(same, R.id.tv_update_prompt).equals("已是最新版本"));
        // With the same version there is no update button.
        assertEquals(View.GONE, same.findViewById(R.id.tv_update).getVisibility());

        // Makes the server report a newer version.
        MockBackend.setVersion(2, "0");
        VersionUpdateActivity update = open(VersionUpdateActivity.class, R.id.rl_mine_version);
        waitFor(() -> text(update, R.id.tv_update_prompt).equals("发现新版本"));
        tap(update, R.id.tv_update);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_right).performClick();
        // The download runs off the main thread, so it waits for the install intent.
        waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file handed to the installer must match the server's stub file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/update.apk")),
                Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    @Test
    public void helpAndAgreementPagesLoadTheirUrl() {
        WebViewActivity help = open(WebViewActivity.class, R.id.rl_mine_guidebook);
        page(help, "常见问题", "https://download.example/app/uploadImgs/help.html");
        // a tapped link: the site's own page loads in place, another site's opens outside
        WebView web = help.findViewById(R.id.wb_article_detail);
        // Calls the WebView client directly as a tapped link would: the same host loads in the
        // WebView, the other host goes out as a view intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://download.example/app/uploadImgs/agreement.html");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.other.example/");
        assertEquals("https://download.example/app/uploadImgs/agreement.html", shadowOf(web).getLastLoadedUrl());
        Intent outside = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.other.example/", outside.getDataString());
        // A key other than back leaves the page open.
        help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(help.isFinishing());
        tap(home, R.id.ll_mine_head); // logged out: the login dialog
        // The consent link in the login dialog opens the agreement page, on a different host from
        // the help pages.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login_dialog_consent).performClick();
        page(start(shadowOf(home).getNextStartedActivity()), "用户注册协议", "https://download.carpool.example/uploadImgs/agreement.html");
    }

    @Test
    public void serviceRowStartsTheDialer() {
        home = mineTab();
        tap(home, R.id.rl_mine_service);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-0000-0000", dial.getDataString());
    }

    /** Taps a row of the Mine tab and builds the screen it starts. */
    private <T extends Activity> T open(Class<T> screen, int row) {
        // Home is built once per test so several rows can be opened from the same screen.
        if (home == null) {
            home = mineTab();
        }
        tap(home, row);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Fails early when the row starts a different screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(next);
    }

    private static void page(WebViewActivity page, String title, String url) {
        assertEquals(title, text(page, R.id.tv_top_common_title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wb_article_detail)).getLastLoadedUrl());
    }

    private static void shareToWechat(ShareActivity share) {
        tap(share, R.id.tv_share);
        // The share dialog's wechat entry does the sharing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat).performClick();
    }

}
