/*
 * Robolectric tests that drive the withdraw-cash flow through real activities against MockBackend.
 * The account starts at 200.00, and the records hold three withdrawals totalling 130.00.
 * openApplyForCash logs in, opens the Mine tab and stores it in the home field before starting the
 * withdraw screen. The later helpers build on it: loaded, openRecords, pullUp and commit. Screens
 * started for a result get no result back on their own, so the test hands over the result intent
 * itself. Waits use waitFor because the balance, the card, the list rows and the server answers
 * all arrive asynchronously.
 */
package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.server.MockBackend;
import com.pelterel.yueyou.tongxing.ui.activity.ApplyForCashActivity;
import com.pelterel.yueyou.tongxing.ui.activity.CashCommitResultActivity;
import com.pelterel.yueyou.tongxing.ui.activity.ChooseAccountBankActivity;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;
import com.pelterel.yueyou.tongxing.ui.activity.PresentationDetailsActivity;
import com.pelterel.yueyou.tongxing.ui.activity.PresentationDetailsQueryActivity;
import com.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Withdraw cash (Mine → ApplyForCash → result) and the withdrawal records with their query. */
public class WithdrawCashTest extends AppTestBase {
    /**
     * Set only by openApplyForCash; the first test reads it again afterwards to watch Mine's
     * balance refresh.
     */
    private HomeActivity home;

    @Test
    public void withdrawFromMineLowersBalanceAndStoresMessage() {
        ApplyForCashActivity cash = openApplyForCash();
        // the bank from the bank list
        cash.findViewById(R.id.ll_cash_account_type).performClick();
        // Taken before building ChooseAccountBankActivity, because the same intent must be passed
        // back to receiveResult.
        Intent toBanks = shadowOf(cash).getNextStartedActivityForResult().intent;
        ChooseAccountBankActivity banks = start(toBanks);
        ListView bankList = banks.findViewById(android.R.id.list);
        // Row 2 must be laid out before performItemClick can use getChildAt(2).
        waitFor(() -> bankList.getChildCount() > 2);
        bankList.performItemClick(bankList.getChildAt(2), 2, 0);
        // Delivers the chosen bank by hand, since the two activities were built separately.
        shadowOf(cash).receiveResult(toBanks, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(cash, R.id.tv_cash_account_bank));
        // the province, then its city
        tap(cash, R.id.tv_cash_select_province);
        waitFor(() -> cash.findViewById(R.id.tv_province_sure) != null);
        ((WheelView) cash.findViewById(com.example.library.R.id.options1)).setCurrentItem(1);
        cash.findViewById(R.id.tv_province_sure).performClick();
        tap(cash, R.id.tv_cash_select_city);
        waitFor(() -> cash.findViewById(R.id.tv_city_sure) != null);
        cash.findViewById(R.id.tv_city_sure).performClick();
        assertEquals("广东省广州市", text(cash, R.id.tv_cash_select_province) + text(cash, R.id.tv_cash_select_city));

        // 200.00 minus 120.5 leaves 79.50, and the amount is echoed as 120.50 in the stored
        // message.
        commit(cash, "120.5");
        waitFor(cash::isFinishing);
        assertEquals("79.50", MockBackend.balance(USER_PHONE));
        assertEquals("您的提现申请提交成功，提现金额120.50元。提现在2个工作日到账，请您耐心等待。", latestMessage());
        Intent result = shadowOf(cash).getNextStartedActivity();
        assertEquals(CashCommitResultActivity.class.getName(), result.getComponent().getClassName());
        // closing the result screen updates Mine's balance
        Robolectric.buildActivity(CashCommitResultActivity.class, result).setup().destroy();
        waitFor(() -> text(home, R.id.tv_mine_price).equals("79.50"));
    }

    @Test
    public void mistakesShowTheirMessageAndSendNothing() {
        ApplyForCashActivity cash = openApplyForCash();
        // A second screen on the same intent, loaded while the balance is still 200.00, so its
        // check on the client side still passes later.
        ApplyForCashActivity other = loaded(cash.getIntent());
        // Baseline count, so the check below counts only the toasts of this test.
        int toasts = ShadowToast.shownToastCount();
        commit(cash, "");
        assertEquals("请输入提现金额", toast());
        commit(cash, "12.345");
        assertEquals("请输入正确的提现金额", toast());
        commit(cash, ".");
        assertEquals("请输入正确的提现金额", toast());
        // Exceeds the 200.00 balance by one cent.
        commit(cash, "200.01");
        assertEquals("可提现金额不足以提现", toast());
        ((TextView) cash.findViewById(R.id.et_cash_account)).setText("");
        commit(cash, "20");
        assertEquals("请输入银行账号", toast());
        // the other screen still shows 200.00 after this one took 150: the server refuses 100
        ((TextView) cash.findViewById(R.id.et_cash_account)).setText("6222020000000000001");
        commit(cash, "150");
        waitFor(cash::isFinishing);
        // Five invalid commits gave one toast each; the successful commit of 150 added none.
        assertEquals(toasts + 5, ShadowToast.shownToastCount()); // none sent: no answer of the server to them
        // The balance is now 50.00 on the server, so 100 is refused there, and the balance stays
        // at 50.00.
        commit(other, "100");
        waitFor(() -> "可提现余额不足".equals(toast()));
        assertEquals("50.00", MockBackend.balance(USER_PHONE));
        // a closed screen observes no more
        int observers = MyApplication.instance.userInfo.countObservers();
        // Setup must add an observer and destroy must remove it for the count to match the value
        // taken before.
        Robolectric.buildActivity(ApplyForCashActivity.class, cash.getIntent()).setup().destroy();
        assertEquals(observers, MyApplication.instance.userInfo.countObservers());
    }

    @Test
    public void recordsListAndQueryBySpan() {
        PresentationDetailsActivity details = openRecords();
        ListView list = details.findViewById(android.R.id.list);
        // Three records whose amounts sum to 130.00.
        assertEquals("总提现数: 3", text(details, R.id.tv_presentation_details_number));
        assertEquals("总提现金额: 130.00元", text(details, R.id.tv_presentation_details_money));
        assertEquals("提现失败", text(row(list, 0), R.id.tv_presentation_item_status));
        assertEquals("银行卡信息有误", text(row(list, 0), R.id.tv_presentation_item_remark));
        assertEquals("提现成功", text(row(list, 1), R.id.tv_presentation_item_status));
        pullUp(details, R.id.ptlv_presentation_details); // a pull up asks for the next page: none here
        waitFor(() -> "没有更多数据".equals(toast()));
        // the query popup: from three days ago to today
        tap(details, R.id.ll_presentation_details_query);
        // The query panel is a popup window, so its views are found through the latest popup and
        // not through the activity.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Querying before a start date is picked is refused with a toast.
        pop.findViewById(R.id.tv_presentation_pop_query).performClick();
        assertEquals("请选择开始时间", toast());
        pop.findViewById(R.id.tv_presentation_pop_start).performClick();
        LocalDate start = LocalDate.now().minusDays(3);
        ((WheelView) details.findViewById(com.example.library.R.id.year)).setCurrentItem(start.getYear() - LocalDate.now().getYear() + 2);
        ((WheelView) details.findViewById(com.example.library.R.id.month)).setCurrentItem(start.getMonthValue() - 1);
        ((WheelView) details.findViewById(com.example.library.R.id.day)).setCurrentItem(start.getDayOfMonth() - 1);
        details.findViewById(R.id.tv_start_time_sure).performClick();
        pop.findViewById(R.id.tv_presentation_pop_end).performClick();
        // The end wheel is confirmed at its default; per the comment above, the span ends today.
        details.findViewById(R.id.tv_end_time_sure).performClick();
        pop.findViewById(R.id.tv_presentation_pop_query).performClick();
        // Only the failed record falls inside the three-day span, so the query screen shows one
        // row.
        PresentationDetailsQueryActivity query = start(shadowOf(details).getNextStartedActivity());
        ListView rows = query.findViewById(android.R.id.list);
        waitFor(() -> rows(rows) > 0);
        assertEquals("总提现数: 1", text(query, R.id.tv_presentation_query_number));
        assertEquals("提现失败", text(row(rows, 0), R.id.tv_presentation_item_status));
        // Without a reset, the earlier 没有更多数据 toast from the records screen would end the wait
        // below at once.
        ShadowToast.reset();
        pullUp(query, R.id.ptlv_presentation_details_query);
        waitFor(() -> "没有更多数据".equals(toast()));
    }

    /** C18: the row that reuses the view of a failed row scrolled away shows no remark. */
    @Test
    public void reusedRowHidesRemarkOfFailedRow() {
        ListView list = openRecords().findViewById(android.R.id.list);
        // Scrolls 10 pixels past the bottom of child 1, so both first children leave fully and
        // their views can be recycled.
        list.scrollListBy(list.getChildAt(1).getBottom() + 10); // the header and the failed row leave
        idle();
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last visible row must be position 3, the row that gets a recycled view.
        assertEquals(3, list.getPositionForView(last));
        // Only GONE passes; a remark left visible from the failed row would fail here.
        assertEquals(View.GONE, last.findViewById(R.id.tv_presentation_item_remark).getVisibility());
    }

    /** Home's Mine tab → withdraw, with the balance and the last card loaded. */
    private ApplyForCashActivity openApplyForCash() {
        login(USER_PHONE);
        home = mineTab();
        waitFor(() -> home.findViewById(R.id.tv_mine_withdrawals).isShown());
        home.findViewById(R.id.tv_mine_withdrawals).performClick();
        // Builds the screen from the intent that Mine started, then waits until its data has
        // arrived.
        return loaded(shadowOf(home).getNextStartedActivity());
    }

    private static ApplyForCashActivity loaded(Intent intent) {
        ApplyForCashActivity cash = Robolectric.buildActivity(ApplyForCashActivity.class, intent).setup().get();
        // Waits both for the balance and for a nonempty prefilled account; later commits rely on
        // that card.
        waitFor(() -> text(cash, R.id.tv_cash_balance).equals("¥ 200.00") && !text(cash, R.id.et_cash_account).isEmpty());
        return cash;
    }

    private PresentationDetailsActivity openRecords() {
        ApplyForCashActivity cash = openApplyForCash();
        cash.findViewById(R.id.tv_cash_detail).performClick();
        PresentationDetailsActivity details = start(shadowOf(cash).getNextStartedActivity());
        ListView list = details.findViewById(android.R.id.list);
        // More than one child means that records have been laid out and not only the header.
        waitFor(() -> list.getChildCount() > 1);
        return details;
    }

    /** Scrolls the list to its end, drags it up past that and lets go. */
    private static void pullUp(Activity a, int id) {
        ListView list = a.findViewById(android.R.id.list);
        // Jumps to the last item and lets layout settle, so the drag below starts at the end of
        // the list.
        list.setSelection(list.getCount() - 1);
        idle();
        View pull = a.findViewById(id);
        // One finger moves from y 600 up to 100 over 30 ms and is released there, a 500-pixel
        // upward drag.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /**
     * Sets the amount and taps commit without waiting; callers wait for the toast, the finish or
     * the server answer.
     */
    private static void commit(ApplyForCashActivity cash, String money) {
        ((TextView) cash.findViewById(R.id.et_cash_money)).setText(money);
        tap(cash, R.id.tv_cash_commit);
    }
}
