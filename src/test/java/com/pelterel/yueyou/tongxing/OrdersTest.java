package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.google.gson.JsonParser;
import com.heepay.plugin.api.HeepayPlugin;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.server.MockBackend;
import com.pelterel.yueyou.tongxing.ui.activity.ConfirmPaymentActivity;
import com.pelterel.yueyou.tongxing.ui.activity.EvaluateActivity;
import com.pelterel.yueyou.tongxing.ui.activity.EvaluateResultActivity;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;
import com.pelterel.yueyou.tongxing.ui.activity.OrderDetailsActivity;
import com.pelterel.yueyou.tongxing.ui.activity.PaymentResultActivity;
import com.pelterel.yueyou.tongxing.view.MyListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Jobs on the Orders tab: my orders, pay (balance / online), details and route, call the driver, cancel,
 * complete and rate. Orders are booked and paid through the server as the preset user.
 */
public class OrdersTest extends AppTestBase {

    @Test
    public void ordersTabListsOrdersByStatus() throws IOException {
        login(USER_PHONE);
        String id = book("107", 1);
        HomeActivity home = openOrders();
        List<View> rows = rows(home);
        assertEquals(3, rows.size());
        assertTrue(text(rows.get(0), R.id.tv_my_schedule_item_order).matches("订单编号: \\d{14}" + id));
        assertEquals("未支付", text(rows.get(0), R.id.tv_my_schedule_item_status));
        assertEquals("长沙市-岳麓区-梅溪湖", text(rows.get(0), R.id.tv_my_schedule_item_start));
        assertEquals("株洲市-天元区-神农城", text(rows.get(0), R.id.tv_my_schedule_item_target));
        assertEquals("取消支付", text(rows.get(0), R.id.tv_my_schedule_item_order_cancel));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.ll_my_schedule_item_order).getVisibility());
        assertEquals("订单取消", text(rows.get(1), R.id.tv_my_schedule_item_status));
        assertEquals("已完成", text(rows.get(2), R.id.tv_my_schedule_item_status));
        assertEquals(Arrays.asList("进行中的订单", "已完成的订单"), texts(home, R.id.tv_my_schedule_title));
    }

    @Test
    public void payFromBalanceStoresMessageAndTooLowBalanceFails() throws IOException {
        login(USER_PHONE);
        String first = book("108", 1);
        String second = book("114", 2);
        HomeActivity home = openOrders();
        tap(row(home, first));
        ConfirmPaymentActivity payFirst = launched(ConfirmPaymentActivity.class);
        tap(row(home, second));
        ConfirmPaymentActivity paySecond = launched(ConfirmPaymentActivity.class);
        waitFor(() -> text(paySecond, R.id.tv_confirm_payment_actual).equals("余额支付:"));
        assertEquals("¥160.00", text(paySecond, R.id.tv_confirm_payment_actual_money));
        waitFor(() -> text(payFirst, R.id.tv_confirm_payment_actual).equals("余额支付:"));
        assertEquals("¥80.00", text(payFirst, R.id.tv_confirm_payment_actual_money));
        assertEquals("账号余额: ¥200.00", text(payFirst, R.id.tv_confirm_payment_balance));

        tap(payFirst.findViewById(R.id.tv_confirm_payment_pay));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_right));
        PaymentResultActivity result = launched(PaymentResultActivity.class);
        assertEquals("订单支付成功", text(result, R.id.tv_payment_result_prompt));
        assertEquals("120.00", MockBackend.balance(USER_PHONE));
        assertTrue(latestMessage().startsWith("您已成功购买("));

        // the second screen was opened while the balance still covered it
        tap(paySecond.findViewById(R.id.tv_confirm_payment_pay));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_right));
        PaymentResultActivity failed = launched(PaymentResultActivity.class);
        assertEquals("订单支付失败", text(failed, R.id.tv_payment_result_prompt));
        assertEquals("重新下单", text(failed, R.id.tv_payment_result_bt));
        assertEquals("120.00", MockBackend.balance(USER_PHONE));
    }

    @Test
    public void payOnlineShowsTheHeepayAnswer() throws IOException {
        login(USER_PHONE);
        String id = book("114", 3);
        HomeActivity home = openOrders();
        tap(row(home, id));
        ConfirmPaymentActivity pay = launched(ConfirmPaymentActivity.class);
        waitFor(() -> text(pay, R.id.tv_confirm_payment_actual).equals("实付金额:"));
        assertEquals("¥40.00", text(pay, R.id.tv_confirm_payment_actual_money));
        tap(pay.findViewById(R.id.rl_confirm_payment_wechat));
        tap(pay.findViewById(R.id.tv_confirm_payment_pay));
        assertEquals(pay.getString(R.string.wechat_warn), toast());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(pay.getPackageManager()).installPackage(alipay);
        tap(pay.findViewById(R.id.rl_confirm_payment_alipay));
        tap(pay.findViewById(R.id.tv_confirm_payment_pay));
        PaymentResultActivity unpaid = launched(PaymentResultActivity.class);
        assertEquals("订单支付失败", text(unpaid, R.id.tv_payment_result_prompt));

        HeepayPlugin.setNextResult("1", "支付成功");
        tap(row(home, id));
        ConfirmPaymentActivity again = launched(ConfirmPaymentActivity.class);
        waitFor(() -> text(again, R.id.tv_confirm_payment_actual).equals("实付金额:"));
        tap(again.findViewById(R.id.tv_confirm_payment_pay));
        PaymentResultActivity paid = launched(PaymentResultActivity.class);
        assertEquals("订单支付成功", text(paid, R.id.tv_payment_result_prompt));
        assertTrue(latestMessage().startsWith("您已成功购买("));
    }

    @Test
    public void detailsShowOrderRouteAndCallTheDriver() throws IOException {
        login(USER_PHONE);
        String id = book("107", 1);
        payFromBalance(id);
        HomeActivity home = openOrders();
        tap(row(home, id));
        OrderDetailsActivity details = launched(OrderDetailsActivity.class);
        waitFor(() -> !text(details, R.id.tv_order_details_start).isEmpty());
        assertEquals("长沙市-岳麓区-梅溪湖", text(details, R.id.tv_order_details_start));
        assertEquals("株洲市-天元区-神农城", text(details, R.id.tv_order_details_target));
        assertEquals(new SimpleDateFormat("MM月dd日").format(tomorrow()) + " 08点30分", text(details, R.id.tv_order_details_time));
        assertEquals("张师傅", text(details, R.id.tv_order_details_name));
        assertEquals("湘A12345", text(details, R.id.tv_order_details_license_plate));
        assertEquals("大众 帕萨特", text(details, R.id.tv_order_details_car));
        assertEquals("1人", text(details, R.id.tv_order_details_number));
        assertEquals("取消订单", text(details, R.id.tv_order_details_cancel));

        // the map itself is not drawn here: the route is handed on without a "no result" toast
        details.onDriveRouteSearched(driveRoute(), AMapException.CODE_AMAP_SUCCESS);
        assertNull(toast());
        details.onDriveRouteSearched(new DriveRouteResult(), 1802);
        assertEquals("没有结果", toast());

        tap(details.findViewById(R.id.tv_order_details_phone));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900001111", dial.getDataString());
    }

    @Test
    public void cancelPaidOrdersFromRowAndDetails() throws IOException {
        login(USER_PHONE);
        String fromRow = book("107", 1);
        String fromDetails = book("108", 1);
        payFromBalance(fromRow);
        payFromBalance(fromDetails);
        assertEquals("85.00", MockBackend.balance(USER_PHONE));
        HomeActivity home = openOrders();

        View row = row(home, fromRow);
        assertEquals("取消行程", text(row, R.id.tv_my_schedule_item_order_cancel));
        tap(row.findViewById(R.id.tv_my_schedule_item_order_cancel));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要取消订单吗?", text(dialog, R.id.tv_common_dialog_prompt));
        tap(dialog.findViewById(R.id.tv_common_dialog_right));
        waitFor(() -> text(row(home, fromRow), R.id.tv_my_schedule_item_status).equals("订单取消"));
        assertEquals("您的车费已成功转到账户余额中，请注意查看", toast());
        assertEquals("120.00", MockBackend.balance(USER_PHONE));
        assertTrue(latestMessage().startsWith("您已经取消("));

        tap(row(home, fromDetails));
        OrderDetailsActivity details = launched(OrderDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_order_details_cancel).equals("取消订单"));
        tap(details.findViewById(R.id.tv_order_details_cancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_right));
        waitFor(details::isFinishing);
        assertEquals("200.00", MockBackend.balance(USER_PHONE));
        waitFor(() -> rows(home).size() == 4 && texts(home, R.id.tv_my_schedule_title).equals(Arrays.asList("已完成的订单")));
    }

    @Test
    public void completeTripThenRateTheDriver() throws Exception {
        login(USER_PHONE);
        String id = book("107", 1);
        payFromBalance(id);
        MockBackend.depart("107");
        HomeActivity home = openOrders();
        View row = row(home, id);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_my_schedule_item_order_complete).getVisibility());
        tap(row.findViewById(R.id.tv_my_schedule_item_order_complete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog2_right));
        // AMap never answers here: its one-shot fix goes to the adapter's own listener
        AMapLocation fix = new AMapLocation("");
        fix.setAddress("株洲市天元区神农城");
        Object adapter = ((MyListView) row.getParent()).getAdapter();
        Field listener = adapter.getClass().getDeclaredField("locationSingleListener");
        listener.setAccessible(true);
        ((AMapLocationListener) listener.get(adapter)).onLocationChanged(fix);
        EvaluateActivity evaluate = launched(EvaluateActivity.class);
        assertTrue(latestMessage().startsWith("您已完成（"));
        assertTrue(post("user/order/orderQu", "id", id).contains("\"status\":\"5\""));

        waitFor(() -> text(evaluate, R.id.tv_evaluate_details_name).equals("张师傅"));
        ((RatingBar) evaluate.findViewById(R.id.rrb_evaluate_details_star)).setRating(4);
        assertEquals("非常满意,无可挑剔", text(evaluate, R.id.tv_evaluate_details_content));
        tap(evaluate.findViewById(R.id.tv_evaluate_details_sure));
        assertTrue(evaluate.isFinishing());
        EvaluateResultActivity done = launched(EvaluateResultActivity.class);
        assertEquals("完成评价!", text(done, R.id.tv_evaluate_details_result));
    }

    // ---------------------------------------------------------------- helpers

    /** Sends a request to the server as the logged-in user, signed by the app's own helper. */
    static String post(String path, String... kv) throws IOException {
        HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
        for (int i = 0; i < kv.length; i += 2) build.addParam(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url("http://api.example:8080/p/" + path)
                .post(build.getParmsRequestBody(true)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Books seats on a trip through the server; the new order's id. */
    static String book(String tripId, int count) throws IOException {
        String answer = post("user/order/orderIn", "scheduleId", tripId, "passagerCount", "" + count);
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }

    /** Pays an order from the balance through the server. */
    static void payFromBalance(String orderId) throws IOException {
        assertTrue(post("order/pay/heetoPay", "orderId", orderId, "userIp", "", "payType", "0").contains("\"code\":\"0\""));
    }

    static String latestMessage() {
        return MyApplication.instance.dao.getAllMessage().get(0).getContent();
    }

    private static Date tomorrow() {
        return new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);
    }

    /** A drive route as AMap's route search hands it back: one step from Changsha to Zhuzhou. */
    private static DriveRouteResult driveRoute() {
        DriveStep step = new DriveStep();
        step.setInstruction("沿长株高速行驶");
        step.setPolyline(Arrays.asList(new LatLonPoint(28.19, 112.90), new LatLonPoint(27.95, 113.05), new LatLonPoint(27.83, 113.13)));
        DrivePath path = new DrivePath();
        path.setSteps(Arrays.asList(step));
        path.setDistance(52000);
        path.setDuration(3600);
        DriveRouteResult route = new DriveRouteResult();
        route.setPaths(Arrays.asList(path));
        route.setStartPos(new LatLonPoint(28.19, 112.90));
        route.setTargetPos(new LatLonPoint(27.83, 113.13));
        return route;
    }

    /** The next activity of that class the app has started, built from its intent. */
    static <T extends Activity> T launched(Class<T> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (cls.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** Home, then the Orders tab, until its rows have arrived. */
    private static HomeActivity openOrders() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.ll_home_order));
        waitFor(() -> !rows(home).isEmpty());
        return home;
    }

    /** The order rows shown (children of the nested lists), in screen order. */
    private static List<View> rows(Activity a) {
        List<View> rows = new ArrayList<>();
        collect(a.getWindow().getDecorView(), rows);
        return rows;
    }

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
            if (text(r, R.id.tv_my_schedule_item_order).endsWith(id)) return r;
        }
        throw new AssertionError("no row for order " + id);
    }

    /** The texts of the shown views with that id, in screen order. */
    private static List<String> texts(Activity a, int id) {
        List<String> l = new ArrayList<>();
        collect(a.getWindow().getDecorView(), id, l);
        return l;
    }

    private static void collect(View v, int id, List<String> texts) {
        if (v.getId() == id && v.isShown()) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, texts);
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

}
