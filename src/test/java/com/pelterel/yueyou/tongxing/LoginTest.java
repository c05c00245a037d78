/*
 * Drives the login dialogs from the Mine head, a trip row and the Orders empty state. next() types
 * a phone, taps Next, and waits in codeDialog for the code dialog and the sent toast. The code is
 * then read from the backend with lastCode and typed in, and the Mine tab shows the outcome once
 * the answer lands.
 */
package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.server.MockBackend;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

/** J4-J7: log in by phone + SMS code, by WeChat with a phone to bind, the new user's red envelope, session expiry. */
public class LoginTest extends AppTestBase {

    @Test
    public void phoneLoginFromMineShowsTheUser() {
        HomeActivity home = mineTab();
        assertEquals("请登录", text(home, R.id.tv_mine_username));
        tap(home.findViewById(R.id.ll_mine_head));
        Dialog first = next(ShadowDialog.getLatestDialog(), USER_PHONE);
        // Right after sending, the button shows a countdown.
        assertTrue(text(first, R.id.tv_code_dialog_get).endsWith("秒后重发"));
        // closed during the countdown and opened again: one countdown, from the new code
        tap(first.findViewById(R.id.iv_code_dialog_close));
        // Ten seconds pass with the dialog closed before it is opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        tap(home.findViewById(R.id.ll_mine_head));
        // Without this reset, codeDialog would match the first code's toast at once.
        ShadowToast.reset(); // the next code's toast, not the first one's
        Dialog code = next(ShadowDialog.getLatestDialog(), USER_PHONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after the new send, the button reads 58. A countdown still running from the
        // first code would be more than ten seconds further down.
        assertEquals("58秒后重发", text(code, R.id.tv_code_dialog_get));
        type(code, MockBackend.lastCode(USER_PHONE));
        waitFor(() -> "小悦".equals(text(home, R.id.tv_mine_username)));
        assertFalse(code.isShowing());
        assertEquals(USER_PHONE, MyApplication.userInfoSp.getString("phone", ""));
        assertFalse(MyApplication.userInfoSp.getString("token", "").isEmpty());
    }

    @Test
    public void tripRowAndOrdersOpenLoginWhichChecksPhoneAgreementAndCode() {
        HomeActivity home = home();
        located(home, "长沙市", "岳麓区", "长沙南站", 28.15, 113.06);
        ListView trips = home.findViewById(R.id.mlv_home_list);
        waitFor(() -> trips.getAdapter() != null);
        // A trip row tapped while logged out opens the login dialog.
        tap(trips.getAdapter().getView(0, null, trips));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_login_dialog_phone));

        tap(home.findViewById(R.id.ll_home_order));
        tap(home.findViewById(R.id.tv_empty_bt));
        Dialog login = ShadowDialog.getLatestDialog();
        tap(login.findViewById(R.id.tv_login_dialog_next));
        assertEquals("请输入手机号码", toast());
        ((EditText) login.findViewById(R.id.et_login_dialog_phone)).setText("1380013800");
        tap(login.findViewById(R.id.tv_login_dialog_next));
        assertEquals("请输入正确的手机号码", toast());
        ((EditText) login.findViewById(R.id.et_login_dialog_phone)).setText(USER_PHONE);
        // This tap unticks the agreement, so Next is refused and no code is sent: lastCode stays
        // empty. The second tap ticks it again.
        tap(login.findViewById(R.id.ll_register_agreement));
        tap(login.findViewById(R.id.tv_login_dialog_next));
        assertEquals("请先阅读并同意《用户注册协议》", toast());
        assertTrue(login.isShowing());
        assertEquals("", MockBackend.lastCode(USER_PHONE));
        tap(login.findViewById(R.id.ll_register_agreement));

        Dialog code = next(login, USER_PHONE);
        // This picks whichever of the two codes was not sent, so the code is surely wrong.
        type(code, MockBackend.lastCode(USER_PHONE).equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码错误".equals(toast()));
        // A wrong code clears the input and leaves the user logged out.
        assertEquals("", text(code, R.id.niv_code_dialog_code));
        assertFalse(MyApplication.instance.isLogin());
    }

    @Test
    public void weChatLoginOfUnknownAccountBindsAPhone() {
        HomeActivity home = mineTab();
        tap(home.findViewById(R.id.ll_mine_head));
        // The next WeChat authorisation completes with this account; its name and avatar URL show
        // up on Mine once a phone is bound.
        Platform.completeNextWith(Wechat.NAME, "wx-openid-1", "微信用户", "https://download.example/wx.jpg");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_login_dialog_wechat));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_bind_dialog_phone) != null);
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.et_bind_dialog_phone)).setText("13900000001");
        tap(bind.findViewById(R.id.tv_bind_dialog_next));
        Dialog code = codeDialog();
        type(code, MockBackend.lastCode("13900000001"));
        waitFor(() -> "微信用户".equals(text(home, R.id.tv_mine_username)));
        // The avatar view's tag holds the image request, whose model is the URL it loads.
        assertEquals("https://download.example/wx.jpg", field(home.findViewById(R.id.iv_mine_img).getTag(), "model"));
        assertEquals("13900000001", MyApplication.userInfoSp.getString("phone", ""));
    }

    @Test
    public void newUserGetsRedEnvelopeAndShareSheet() {
        HomeActivity home = mineTab();
        tap(home.findViewById(R.id.ll_mine_head));
        // An unknown phone makes a new account, which is offered the red envelope.
        Dialog code = next(ShadowDialog.getLatestDialog(), "13900000002");
        type(code, MockBackend.lastCode("13900000002"));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_receive_red_envelopes) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_receive_red_envelopes));
        Dialog red = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您~\n成功抢走5.00元红包", text(red, R.id.tv_red_envelopes_prompt));
        tap(red.findViewById(R.id.iv_red_envelopes_invite));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat) != null);
        // The envelope's 5.00 also becomes the Mine balance.
        waitFor(() -> "5.00".equals(text(home, R.id.tv_mine_price)));
    }

    @Test
    public void expiredSessionLogsOutAndOffersLogin() {
        login(USER_PHONE);
        MockBackend.login(USER_PHONE); // a login elsewhere voids the app's token
        HomeActivity home = mineTab();
        // Opening Mine uses the voided token; the server's refusal logs the app out and shows its
        // error dialog.
        waitFor(() -> !MyApplication.instance.isLogin());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("你的账号登录已过期/已在其它终端登录", text(error, R.id.tv_service_error));
        tap(error.findViewById(R.id.tv_service_error_sure));
        // Confirming the error opens the login dialog, and by then the token has been cleared to
        // empty.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_login_dialog_phone));
        assertEquals("", MyApplication.userInfoSp.getString("token", ""));
        // a new account logs in there: its red envelope is shown on a screen that stays
        Dialog code = next(ShadowDialog.getLatestDialog(), "13900000003");
        type(code, MockBackend.lastCode("13900000003"));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_receive_red_envelopes) != null);
        assertFalse(home.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Types the phone into the login dialog, taps Next and waits for the code to be sent. */
    private static Dialog next(Dialog login, String phone) {
        ((EditText) login.findViewById(R.id.et_login_dialog_phone)).setText(phone);
        tap(login.findViewById(R.id.tv_login_dialog_next));
        return codeDialog();
    }

    private static Dialog codeDialog() {
        Dialog code = ShadowDialog.getLatestDialog();
        // The latest dialog must be the code dialog, recognised by its code input.
        assertNotNull(code.findViewById(R.id.niv_code_dialog_code));
        // The send has succeeded only once this toast shows, so lastCode is filled from then on.
        waitFor(() -> "验证码发送成功".equals(toast()));
        return code;
    }

    private static void type(Dialog code, String digits) {
        ((EditText) code.findViewById(R.id.niv_code_dialog_code)).setText(digits);
        // No tap follows: setting the full code is enough for the app to submit it, and idling
        // runs that.
        idle();
    }
}
