/*
 * Drives the Orders tab end to end under Robolectric: each test logs in as the preset user, books
 * orders through the server helpers, then taps through HomeActivity's order list into the payment,
 * details and rating screens and checks their text against what MockBackend holds. Rows are found
 * by walking the window's view tree down to each MyListView, so only rows the list has laid out
 * can be seen, which is why the first test scrolls before checking the oldest orders. An unpaid
 * row opens ConfirmPaymentActivity and a paid one opens OrderDetailsActivity, so tests pay first
 * when they need the details screen.
 */
package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.route.DriveRouteResult;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.heepay.plugin.api.HeepayPlugin;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.server.MockBackend;
import com.pelterel.yueyou.tongxing.ui.activity.ConfirmPaymentActivity;
import com.pelterel.yueyou.tongxing.ui.activity.EvaluateActivity;
import com.pelterel.yueyou.tongxing.ui.activity.EvaluateResultActivity;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;
import com.pelterel.yueyou.tongxing.ui.activity.OrderDetailsActivity;
import com.pelterel.yueyou.tongxing.ui.activity.PaymentResultActivity;
import com.pelterel.yueyou.tongxing.view.MyListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Jobs on the Orders tab: my orders, pay (balance / online), details and route, call the driver, cancel,
 * complete and rate. Orders are booked and paid through the server as the preset user.
 */
public class OrdersTest extends AppTestBase {

    @Test
    public void ordersTabListsOrdersByStatus() {
        login(USER_PHONE);
        String id = null;
        // id keeps the last booking, which the list shows first; the bookings alone make nine, so
        // the two further orders found at the bottom (one cancelled, one completed) already belong
        // to the user.
        for (int i = 0; i < 9; i++) id = book(i < 4 ? "107" : "112", 1); // 11 orders: the tab sends no page
        HomeActivity home = openOrders();
        List<View> rows = rows(home);
        // The order number is 14 digits followed by the order id, which is why row() matches on
        // the end of the number; row 0 being the last booking shows the list runs newest first.
        assertTrue(text(rows.get(0), R.id.tv_my_schedule_item_order).matches("订单编号: \\d{14}" + id));
        assertEquals("未支付", text(rows.get(0), R.id.tv_my_schedule_item_status));
        assertEquals("长沙市-岳麓区-梅溪湖", text(rows.get(0), R.id.tv_my_schedule_item_start));
        assertEquals("株洲市-天元区-神农城", text(rows.get(0), R.id.tv_my_schedule_item_target));
        // An unpaid order's button cancels the payment, while a paid one's cancels the trip, as
        // the cancel test checks.
        assertEquals("取消支付", text(rows.get(0), R.id.tv_my_schedule_item_order_cancel));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.ll_my_schedule_item_order).getVisibility());
        // texts() skips views that aren't shown, so this checks that only the in-progress section
        // title is on screen before the scroll.
        assertEquals(Arrays.asList("进行中的订单"), texts(home, R.id.tv_my_schedule_title));
        ListView sections = ((PullToRefreshListView) home.findViewById(R.id.ptlv_my_schedule)).getRefreshableView();
        sections.setSelection(sections.getCount() - 1); // scrolled down to the oldest
        // Lets the list lay out the rows for the new position before the tree is walked again.
        idle();
        rows = rows(home);
        // The last two laid-out rows are the oldest: a cancelled order, whose button bar is gone,
        // then a completed one.
        assertEquals("订单取消", text(rows.get(rows.size() - 2), R.id.tv_my_schedule_item_status));
        assertEquals(View.GONE, rows.get(rows.size() - 2).findViewById(R.id.ll_my_schedule_item_order).getVisibility());
        assertEquals("已完成", text(rows.get(rows.size() - 1), R.id.tv_my_schedule_item_status));
        // After the scroll only the completed section's title is shown.
        assertEquals(Arrays.asList("已完成的订单"), texts(home, R.id.tv_my_schedule_title));
    }

    @Test
    public void payFromBalanceStoresMessageAndTooLowBalanceFails() {
        login(USER_PHONE);
        // One seat on 108 costs ¥80 and two seats on 114 cost ¥160, as the two payment screens
        // show below.
        String first = book("108", 1);
        String second = book("114", 2);
        HomeActivity home = openOrders();
        // Both payment screens are opened before either pays, so each reads the same ¥200 balance.
        tap(row(home, first));
        ConfirmPaymentActivity payFirst = launched(ConfirmPaymentActivity.class);
        tap(row(home, second));
        ConfirmPaymentActivity paySecond = launched(ConfirmPaymentActivity.class);
        // The amounts arrive from the server after the screen opens, so the test waits for the
        // balance label before reading the money.
        waitFor(() -> text(paySecond, R.id.tv_confirm_payment_actual).equals("余额支付:"));
        assertEquals("¥160.00", text(paySecond, R.id.tv_confirm_payment_actual_money));
        waitFor(() -> text(payFirst, R.id.tv_confirm_payment_actual).equals("余额支付:"));
        assertEquals("¥80.00", text(payFirst, R.id.tv_confirm_payment_actual_money));
        assertEquals("账号余额: ¥200.00", text(payFirst, R.id.tv_confirm_payment_balance));

        tap(payFirst.findViewById(R.id.tv_confirm_payment_pay));
        // Paying from balance goes through only after the common dialog is confirmed.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_right));
        PaymentResultActivity result = launched(PaymentResultActivity.class);
        assertEquals("订单支付成功", text(result, R.id.tv_payment_result_prompt));
        // 200 − 80 = 120 is left after the first order.
        assertEquals("120.00", MockBackend.balance(USER_PHONE));
        assertTrue(latestMessage().startsWith("您已成功购买("));

        // the second screen was opened while the balance still covered it
        tap(paySecond.findViewById(R.id.tv_confirm_payment_pay));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_right));
        // The second screen still offered balance payment, but its ¥160 exceeds the ¥120 now left,
        // so the payment fails, the result screen offers to book again and the balance stays at
        // 120.00.
        PaymentResultActivity failed = launched(PaymentResultActivity.class);
        assertEquals("订单支付失败", text(failed, R.id.tv_payment_result_prompt));
        assertEquals("重新下单", text(failed, R.id.tv_payment_result_bt));
        assertEquals("120.00", MockBackend.balance(USER_PHONE));
    }

    @Test
    public void payOnlineShowsTheHeepayAnswer() {
        login(USER_PHONE);
        // Three seats at ¥80 make ¥240; the ¥40 shown fits what the ¥200 balance leaves unpaid,
        // and the label is the actual-amount one rather than the balance one, so the pay button
        // goes online.
        String id = book("114", 3);
        HomeActivity home = openOrders();
        tap(row(home, id));
        ConfirmPaymentActivity pay = launched(ConfirmPaymentActivity.class);
        waitFor(() -> text(pay, R.id.tv_confirm_payment_actual_money).equals("¥40.00"));
        assertEquals("实付金额:", text(pay, R.id.tv_confirm_payment_actual));
        // Choosing the wechat row and paying only shows the warning toast; no result screen opens.
        tap(pay.findViewById(R.id.rl_confirm_payment_wechat));
        tap(pay.findViewById(R.id.tv_confirm_payment_pay));
        assertEquals(pay.getString(R.string.wechat_warn), toast());

        // Registers this package with Robolectric's package manager before the alipay row is
        // chosen, after which paying does open a result screen.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(pay.getPackageManager()).installPackage(alipay);
        tap(pay.findViewById(R.id.rl_confirm_payment_alipay));
        tap(pay.findViewById(R.id.tv_confirm_payment_pay));
        // With no answer set on HeepayPlugin yet, the payment ends as a failure and the order
        // stays unpaid, so its row still opens the payment screen below.
        PaymentResultActivity unpaid = launched(PaymentResultActivity.class);
        assertEquals("订单支付失败", text(unpaid, R.id.tv_payment_result_prompt));

        // Sets the plugin's next answer to a success before paying again.
        HeepayPlugin.setNextResult("1", "支付成功");
        tap(row(home, id));
        ConfirmPaymentActivity again = launched(ConfirmPaymentActivity.class);
        waitFor(() -> text(again, R.id.tv_confirm_payment_actual_money).equals("¥40.00"));
        tap(again.findViewById(R.id.tv_confirm_payment_pay));
        PaymentResultActivity paid = launched(PaymentResultActivity.class);
        assertEquals("订单支付成功", text(paid, R.id.tv_payment_result_prompt));
        assertTrue(latestMessage().startsWith("您已成功购买("));
    }

    @Test
    public void detailsShowOrderRouteAndCallTheDriver() {
        login(USER_PHONE);
        String id = book("107", 1);
        // Once paid, the row opens the details screen rather than the payment one.
        payFromBalance(id);
        HomeActivity home = openOrders();
        tap(row(home, id));
        OrderDetailsActivity details = launched(OrderDetailsActivity.class);
        // The details load from the server after the screen opens.
        waitFor(() -> !text(details, R.id.tv_order_details_start).isEmpty());
        assertEquals("长沙市-岳麓区-梅溪湖", text(details, R.id.tv_order_details_start));
        assertEquals("株洲市-天元区-神农城", text(details, R.id.tv_order_details_target));
        // The booking is for tomorrow at 08:30; tomorrow() is now plus 24 hours, formatted the way
        // the screen shows dates.
        assertEquals(new SimpleDateFormat("MM月dd日").format(tomorrow()) + " 08点30分", text(details, R.id.tv_order_details_time));
        assertEquals("张师傅", text(details, R.id.tv_order_details_name));
        assertEquals("湘A12345", text(details, R.id.tv_order_details_license_plate));
        assertEquals("大众 帕萨特", text(details, R.id.tv_order_details_car));
        assertEquals("1人", text(details, R.id.tv_order_details_number));
        assertEquals("取消订单", text(details, R.id.tv_order_details_cancel));

        // The route callback is fed a failure code by hand, and the screen answers with a
        // no-result toast.
        details.onDriveRouteSearched(new DriveRouteResult(), 1802); // AMap's route search failed
        assertEquals("没有结果", toast());

        // ACTION_DIAL only opens the dialer with the driver's number filled in, so the test places
        // no call.
        tap(details.findViewById(R.id.tv_order_details_phone));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900001111", dial.getDataString());
    }

    /** The route's two ends, geocoded by AMap (handed over here), again when the details are refreshed. */
    @Test
    public void detailsGeocodeBothEndsAgainOnRefresh() {
        login(USER_PHONE);
        String id = book("107", 1);
        // Started straight from an intent carrying the order id, without the list, so the order
        // needn't be paid.
        OrderDetailsActivity details = start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("id", id));
        // field() reads the private field by name; a non-null search means the screen has loaded
        // the order and begun geocoding.
        waitFor(() -> field(details, "search") != null);
        // The three answers are handed in as AMap would deliver them: an empty one, then a point
        // for each end.
        details.onGeocodeSearched(geocode(), 1000); // AMap knows no address for the start
        details.onGeocodeSearched(geocode(28.19, 112.88), 1000);
        details.onGeocodeSearched(geocode(27.83, 113.13), 1000);
        Object first = field(details, "search");
        // Marking userInfo changed with this key makes the details screen reload, which builds a
        // new search object.
        MyApplication.instance.userInfo.setChanged("update_order_details");
        // Waits on identity: the refresh is done once the field holds a different object than
        // before.
        waitFor(() -> field(details, "search") != first);
        // One answer after the refresh moves the start to 28.2 while the end keeps 27.83 from
        // before, so a refresh starts filling from the start point again.
        details.onGeocodeSearched(geocode(28.2, 112.9), 1000);
        assertEquals(28.2, ((LatLonPoint) field(details, "mStartPoint")).getLatitude(), 1e-9);
        assertEquals(27.83, ((LatLonPoint) field(details, "mEndPoint")).getLatitude(), 1e-9);
    }

    @Test
    public void cancelPaidOrdersFromRowAndDetails() {
        login(USER_PHONE);
        String fromRow = book("107", 1);
        String fromDetails = book("108", 1);
        payFromBalance(fromRow);
        payFromBalance(fromDetails);
        // From 200.00 the two fares come to 115 (108 costs 80, so 107 costs 35), leaving 85.00.
        assertEquals("85.00", MockBackend.balance(USER_PHONE));
        HomeActivity home = openOrders();

        View row = row(home, fromRow);
        // Paid orders offer cancelling the trip rather than the payment.
        assertEquals("取消行程", text(row, R.id.tv_my_schedule_item_order_cancel));
        tap(row.findViewById(R.id.tv_my_schedule_item_order_cancel));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要取消订单吗?", text(dialog, R.id.tv_common_dialog_prompt));
        tap(dialog.findViewById(R.id.tv_common_dialog_right));
        // The row is looked up again on each check because the list reloads after the cancel and
        // may show a new view for it.
        waitFor(() -> text(row(home, fromRow), R.id.tv_my_schedule_item_status).equals("订单取消"));
        assertEquals("您的车费已成功转到账户余额中，请注意查看", toast());
        // The 35 fare goes back, 85 + 35 = 120, and a cancel message is stored.
        assertEquals("120.00", MockBackend.balance(USER_PHONE));
        assertTrue(latestMessage().startsWith("您已经取消("));

        tap(row(home, fromDetails));
        OrderDetailsActivity details = launched(OrderDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_order_details_number).endsWith("人"));
        assertEquals("取消订单", text(details, R.id.tv_order_details_cancel));
        tap(details.findViewById(R.id.tv_order_details_cancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_right));
        // Cancelling from the details closes that screen.
        waitFor(details::isFinishing);
        // 120 + 80 = 200, the balance before either booking.
        assertEquals("200.00", MockBackend.balance(USER_PHONE));
        // Four rows remain, the two just cancelled plus the older cancelled and completed ones,
        // and none is in progress, so only the completed title shows.
        waitFor(() -> rows(home).size() == 4 && texts(home, R.id.tv_my_schedule_title).equals(Arrays.asList("已完成的订单")));
    }

    @Test
    public void completeTripThenRateTheDriver() {
        login(USER_PHONE);
        String id = book("107", 1);
        payFromBalance(id);
        // Marks route 107 as departed on the server, after which the row shows the complete
        // button.
        MockBackend.depart("107");
        HomeActivity home = openOrders();
        View row = row(home, id);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_my_schedule_item_order_complete).getVisibility());
        tap(row.findViewById(R.id.tv_my_schedule_item_order_complete));
        // Completing confirms through the second dialog layout, whose right button has its own id.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog2_right));
        // AMap never answers here: its one-shot fix goes to the adapter's own listener
        AMapLocation fix = new AMapLocation("");
        fix.setAddress("株洲市天元区神农城");
        ((AMapLocationListener) field(((MyListView) row.getParent()).getAdapter(), "locationSingleListener")).onLocationChanged(fix);
        EvaluateActivity evaluate = launched(EvaluateActivity.class);
        assertTrue(latestMessage().startsWith("您已完成（"));
        // Asks the server for the order; its JSON must now carry status 5.
        assertTrue(post("user/order/orderQu", "id", id).contains("\"status\":\"5\""));

        waitFor(() -> text(evaluate, R.id.tv_evaluate_details_name).equals("张师傅"));
        ((RatingBar) evaluate.findViewById(R.id.rrb_evaluate_details_star)).setRating(4);
        assertEquals("非常满意,无可挑剔", text(evaluate, R.id.tv_evaluate_details_content));
        tap(evaluate.findViewById(R.id.tv_evaluate_details_sure));
        // Submitting finishes the rating screen and opens the result screen.
        assertTrue(evaluate.isFinishing());
        EvaluateResultActivity done = launched(EvaluateResultActivity.class);
        assertEquals("完成评价!", text(done, R.id.tv_evaluate_details_result));
    }

    // ---------------------------------------------------------------- helpers

    /** What AMap's geocode answers: the points found, maybe none. */
    private static GeocodeResult geocode(double... latLng) {
        // Arguments come as latitude, longitude pairs; none gives a result with no points, and an
        // odd count runs past the end of the array.
        List<GeocodeAddress> found = new ArrayList<>();
        for (int i = 0; i < latLng.length; i += 2) {
            GeocodeAddress a = new GeocodeAddress();
            a.setLatLonPoint(new LatLonPoint(latLng[i], latLng[i + 1]));
            found.add(a);
        }
        // The query is left null; the tests only hand the addresses on.
        return new GeocodeResult(null, found);
    }

    private static Date tomorrow() {
        // 24 hours ahead of now in milliseconds; the L makes the last multiplication long.
        return new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);
    }

    /** Home, then the Orders tab, until its rows have arrived. */
    private static HomeActivity openOrders() {
        HomeActivity home = home();
        tap(home.findViewById(R.id.ll_home_order));
        // Rows arrive from the server, so it waits until at least one is laid out; a user with no
        // orders would time out here.
        waitFor(() -> !rows(home).isEmpty());
        return home;
    }

    /** The order rows shown (children of the nested lists), in screen order. */
    private static List<View> rows(Activity a) {
        List<View> rows = new ArrayList<>();
        collect(a.getWindow().getDecorView(), rows);
        return rows;
    }

    /**
     * Stops at each MyListView and takes its laid-out children as rows without going inside them;
     * other groups are searched depth first, which keeps screen order.
     */
    private static void collect(View v, List<View> rows) {
        if (v instanceof MyListView) {
            MyListView lv = (MyListView) v;
            for (int i = 0; i < lv.getChildCount(); i++) rows.add(lv.getChildAt(i));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), rows);
        }
    }

    /** The row of that order (its order number ends with the id). */
    private static View row(Activity a, String id) {
        for (View r : rows(a)) {
            // Matches the end of the order number, as the number starts with 14 other digits; the
            // first such row in screen order wins.
            if (text(r, R.id.tv_my_schedule_item_order).endsWith(id)) return r;
        }
        // Fails the test when the order isn't among the rows laid out.
        throw new AssertionError("no row for order " + id);
    }

    /** The texts of the shown views with that id, in screen order. */
    private static List<String> texts(Activity a, int id) {
        List<String> l = new ArrayList<>();
        collect(a.getWindow().getDecorView(), id, l);
        return l;
    }

    private static void collect(View v, int id, List<String> texts) {
        // A view with the id must be a TextView, or the cast fails; isShown also drops views whose
        // ancestors are hidden.
        if (v.getId() == id && v.isShown()) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, texts);
        }
    }

}
