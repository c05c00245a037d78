package com.pelterel.yueyou.tongxing;

import static com.pelterel.yueyou.tongxing.LoginTest.imageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;
import com.pelterel.yueyou.tongxing.ui.activity.PersonInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** J8-J10: log out, my account on the Mine tab, edit nickname and avatar. */
public class MyAccountTest extends AppTestBase {

    @Test
    public void mineShowsMyAccount() {
        login(USER_PHONE);
        HomeActivity home = loggedInMine();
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
        tap(confirm.findViewById(R.id.tv_common_dialog2_right));
        waitFor(() -> "请登录".equals(text(home, R.id.tv_mine_username)));
        assertEquals("请登录后查看", text(home, R.id.tv_mine_price));
        assertEquals(View.GONE, home.findViewById(R.id.tv_mine_login_out).getVisibility());
        assertFalse(MyApplication.instance.isLogin());
        assertNull(MyApplication.userInfoSp.getString("token", null));
    }

    @Test
    public void editNicknameAndAvatarFromCameraAndAlbum() {
        login(USER_PHONE);
        HomeActivity home = loggedInMine();
        tap(home.findViewById(R.id.ll_mine_head));
        ActivityController<PersonInfoActivity> controller =
                Robolectric.buildActivity(PersonInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        PersonInfoActivity info = controller.get();
        EditText nickname = info.findViewById(R.id.et_person_nickname);
        waitFor(() -> "小悦".equals(nickname.getText().toString()));

        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        pickPicture(info, "拍照", MediaStore.ACTION_IMAGE_CAPTURE, photo);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(info.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        pickPicture(info, "从手机相册选择", Intent.ACTION_PICK, new Intent().setData(picture));

        nickname.setText("新昵称");
        tap(info.findViewById(R.id.tv_top_common_right));
        waitFor(info::isFinishing);
        controller.pause().stop().destroy();
        waitFor(() -> "新昵称".equals(text(home, R.id.tv_mine_username)));
        assertTrue(String.valueOf(imageOf(home.findViewById(R.id.iv_mine_img))).startsWith("http://download.example/avatar/"));
    }

    // ---------------------------------------------------------------- helpers

    private static HomeActivity loggedInMine() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.ll_home_mine));
        waitFor(() -> "小悦".equals(text(home, R.id.tv_mine_username)));
        return home;
    }

    /** Taps the avatar row and the item, answers the started app with result and waits for the upload. */
    private static void pickPicture(Activity info, String item, String action, Intent result) {
        tap(info.findViewById(R.id.rl_person_head));
        ViewGroup items = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (item.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                tap(items.getChildAt(i));
            }
        }
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        int toasts = ShadowToast.shownToastCount();
        shadowOf(info).receiveResult(started.intent, Activity.RESULT_OK, result);
        waitFor(() -> ShadowToast.shownToastCount() > toasts && "上传成功".equals(toast()));
    }
}
