/*
 * Checks the logged-in Mine tab, logging out through its confirm dialog, and editing the profile
 * in PersonInfoActivity. Each test logs the preset user in by stored state. It then waits in
 * loggedInMine until the nickname from the server appears, so the account data has loaded.
 */
package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;
import com.pelterel.yueyou.tongxing.ui.activity.PersonInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J8-J10: log out, my account on the Mine tab, edit nickname and avatar. */
public class MyAccountTest extends AppTestBase {

    @Test
    public void mineShowsMyAccount() {
        login(USER_PHONE);
        HomeActivity home = loggedInMine();
        // Shows the preset account's balance, with the withdraw and log-out actions visible and
        // the prompt hidden.
        assertEquals("200.00", text(home, R.id.tv_mine_price));
        assertEquals(View.GONE, home.findViewById(R.id.tv_mine_prompt).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_mine_withdrawals).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_mine_login_out).getVisibility());
    }

    @Test
    public void logOutFromMine() {
        login(USER_PHONE);
        HomeActivity home = loggedInMine();
        tap(home.findViewById(R.id.tv_mine_login_out));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗?", text(confirm, R.id.tv_common_dialog2_prompt));
        // The right button confirms.
        tap(confirm.findViewById(R.id.tv_common_dialog2_right));
        waitFor(() -> "请登录".equals(text(home, R.id.tv_mine_username)));
        assertEquals("请登录后查看", text(home, R.id.tv_mine_price));
        assertEquals(View.GONE, home.findViewById(R.id.tv_mine_login_out).getVisibility());
        assertFalse(MyApplication.instance.isLogin());
        // Logging out removes the token entirely, so the default null comes back rather than an
        // empty string.
        assertNull(MyApplication.userInfoSp.getString("token", null));
    }

    @Test
    public void editNicknameAndAvatar() {
        login(USER_PHONE);
        HomeActivity home = loggedInMine();
        tap(home.findViewById(R.id.ll_mine_head));
        ActivityController<PersonInfoActivity> controller =
                Robolectric.buildActivity(PersonInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        PersonInfoActivity info = controller.get();
        EditText nickname = info.findViewById(R.id.et_person_nickname);
        waitFor(() -> "小悦".equals(nickname.getText().toString()));

        // the avatar row's first item, "拍照", and the camera's picture
        tap(info.findViewById(R.id.rl_person_head));
        tap(((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0));
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera's answer carries an 80 x 60 bitmap in the data extra, the form an
        // image-capture result takes without an output file; the app uploads it.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "上传成功".equals(toast()));

        nickname.setText("新昵称");
        tap(info.findViewById(R.id.tv_top_common_right));
        // Saving the nickname finishes the screen, which is then taken down fully before Home is
        // checked.
        waitFor(info::isFinishing);
        controller.pause().stop().destroy();
        waitFor(() -> "新昵称".equals(text(home, R.id.tv_mine_username)));
        // The avatar request's model must be a URL under the backend's avatar download path.
        assertTrue(String.valueOf(field(home.findViewById(R.id.iv_mine_img).getTag(), "model")).startsWith("https://download.example/avatar/"));
    }

    // ---------------------------------------------------------------- helpers

    private static HomeActivity loggedInMine() {
        HomeActivity home = mineTab();
        // The nickname appears only once the account answer has landed.
        waitFor(() -> "小悦".equals(text(home, R.id.tv_mine_username)));
        return home;
    }
}
