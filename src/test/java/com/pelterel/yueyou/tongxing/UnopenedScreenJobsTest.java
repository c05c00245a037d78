/*
 * Screens that no other screen of the app opens are tested here. Each is started from the intent
 * its launch method would build, then driven through views, AMap callbacks, dialog fragments and
 * wheels. Several tests also check lifecycle: on destroy, each screen removes its observer from
 * the shared userInfo, stops sensor listeners and clears pending countdown messages. The helpers
 * at the end build controllers by class name, show dialogs under a fixed tag, turn WheelViews with
 * a touch, and click pull-to-refresh rows past the list's header.
 */
package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bigkoo.pickerview.OptionsPickerView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.dialog.CitySelectDialog;
import com.pelterel.yueyou.tongxing.dialog.EndTimeDialog;
import com.pelterel.yueyou.tongxing.dialog.ProvinceSelectDialog;
import com.pelterel.yueyou.tongxing.dialog.StartTimeDialog;
import com.pelterel.yueyou.tongxing.dialog.VersionDialog;
import com.pelterel.yueyou.tongxing.server.MockBackend;
import com.pelterel.yueyou.tongxing.ui.activity.AddressManagerActivity;
import com.pelterel.yueyou.tongxing.ui.activity.BindPhoneActivity;
import com.pelterel.yueyou.tongxing.ui.activity.BindPhoneNextActivity;
import com.pelterel.yueyou.tongxing.ui.activity.ConfirmPaymentActivity;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;
import com.pelterel.yueyou.tongxing.ui.activity.MyScheduleActivity;
import com.pelterel.yueyou.tongxing.ui.activity.NewlyAddedAndEditAddressActivity;
import com.pelterel.yueyou.tongxing.ui.activity.OrderDetailsActivity;
import com.pelterel.yueyou.tongxing.ui.activity.ReleaseItineraryActivity;
import com.pelterel.yueyou.tongxing.ui.activity.RouteDetailsActivity;
import com.pelterel.yueyou.tongxing.ui.activity.SelectCityActivity;
import com.pelterel.yueyou.tongxing.ui.activity.SelectLocationAddressActivity;
import com.pelterel.yueyou.tongxing.ui.activity.SettingActivity;
import com.pelterel.yueyou.tongxing.ui.activity.TravelListActivity;
import com.pelterel.yueyou.tongxing.ui.activity.ViewLineActivity;
import com.pelterel.yueyou.tongxing.ui.fragment.HomeFragment;
import com.pelterel.yueyou.tongxing.view.AnimationRelativeLayout;
import com.pelterel.yueyou.tongxing.view.HomeUserPopupWindows;
import com.pelterel.yueyou.tongxing.view.MakeAnAppointmentPopupWindows;
import com.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs of the screens nothing in the app opens: each is started by the Intent its launch method puts. */
public class UnopenedScreenJobsTest extends AppTestBase {

    @Test
    public void manageAddresses() {
        login(USER_PHONE);
        // The source extra is 0 here. The list then loads this user's two stored addresses.
        AddressManagerActivity list = start(new Intent(app(), AddressManagerActivity.class).putExtra("source", 0));
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.ptlv_address_manager)).getRefreshableView();
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, rows(lv));
        // add: a name, a phone and a place picked on the map
        tap(list, R.id.ll_address_manager_add);
        // The add page is started with a plain startActivity, so the test takes it as the next
        // started activity.
        NewlyAddedAndEditAddressActivity add = start(shadowOf(list).getNextStartedActivity());
        ((TextView) add.findViewById(R.id.et_add_address_name)).setText("小同");
        ((TextView) add.findViewById(R.id.et_add_address_phone)).setText("13900139000");
        tap(add, R.id.ll_add_address);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectLocationAddressActivity map = start(pick);
        // The map page's location listener is fed a fix with an empty region and street. The area
        // text then shows the city alone.
        map.mLocationListener.onLocationChanged(fix("长沙市", "", "", 28.19, 112.98));
        assertEquals("长沙市", text(map, R.id.tv_location_address_area));
        tap(map, R.id.tv_location_address_area);
        Intent cityPicker = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), cityPicker.getComponent().getClassName());
        // The city picker's answer replaces the area shown, here with 株洲市.
        shadowOf(map).receiveResult(cityPicker, Activity.RESULT_OK, new Intent().putExtra("address", "株洲站")
                .putExtra("city", "株洲市").putExtra("region", "芦淞区").putExtra("street", "车站路")
                .putExtra("latitude", "27.83").putExtra("longitude", "113.15"));
        assertEquals("株洲市", text(map, R.id.tv_location_address_area)); // C2
        // A failed search must leave the page usable, because the successful answer handed over
        // next is still listed and clickable.
        map.onPoiSearched(null, 1804); // AMap's search failed: no network
        PoiItem station = new PoiItem("p1", new LatLonPoint(27.830560, 113.149140), "株洲站", "车站路");
        station.setCityName("株洲市");
        station.setAdName("芦淞区");
        // This answer is one POI, 株洲站, for a query in 株洲市, given as page 1 with size 20.
        map.onPoiSearched(PoiResult.createPagedResult(new PoiSearch.Query("株洲市", "", "株洲市"), null, null, null,
                20, 1, new ArrayList<>(Collections.singletonList(station))), 1000);
        // Picking row 0 finishes the map page. Its result intent is then relayed to the add page,
        // which shows the station name.
        clickRow(((PullToRefreshListView) map.findViewById(R.id.ptlv_location_address_list)).getRefreshableView(), 0);
        assertTrue(map.isFinishing());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("株洲站", text(add, R.id.tv_add_address));
        tap(add, R.id.tv_add_address_sure);
        // Saving finishes the add page, and the manager list reloads to three rows with the new
        // address on top.
        waitFor(() -> add.isFinishing() && rows(lv) == 3);
        assertEquals("新增成功", toast());
        // edit the new address (the list shows it first), then delete it
        clickRow(lv, 0);
        NewlyAddedAndEditAddressActivity edit = start(shadowOf(list).getNextStartedActivity());
        assertEquals("株洲站", text(edit, R.id.tv_add_address));
        ((TextView) edit.findViewById(R.id.et_add_address_name)).setText("小同学");
        tap(edit, R.id.tv_add_address_sure);
        waitFor(() -> edit.isFinishing() && text(row(lv, 0), R.id.tv_address_manager_name).equals("小同学"));
        assertEquals("修改成功", toast());
        clickRow(lv, 0);
        NewlyAddedAndEditAddressActivity delete = start(shadowOf(list).getNextStartedActivity());
        // The top-right icon of the edit page deletes. The confirm dialog's right button goes
        // ahead, and the list drops back to two rows.
        tap(delete, R.id.iv_top_common_right);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog2_right));
        waitFor(() -> delete.isFinishing() && rows(lv) == 2);
        assertEquals("删除成功", toast());
    }

    /** 32, 66: with a second page loaded, an edit reloads the list from its first page; the closed list observes no more. */
    @Test
    public void addressEditAfterSecondPageReloadsFirstPage() {
        login(USER_PHONE);
        // Nine more addresses on top of the two preset ones make eleven, one more than the first
        // page's ten rows.
        for (int i = 1; i <= 9; i++) {
            post("address/addressIn", "name", "小悦", "mobile", USER_PHONE, "address", "地址" + i, "latitude", "28.19", "longitude", "112.98");
        }
        // A controller is kept, so the activity can be paused, stopped and destroyed at the end.
        ActivityController<AddressManagerActivity> run = Robolectric.buildActivity(AddressManagerActivity.class,
                new Intent(app(), AddressManagerActivity.class)).setup();
        AddressManagerActivity list = run.get();
        PullToRefreshListView pull = list.findViewById(R.id.ptlv_address_manager);
        ListView lv = pull.getRefreshableView();
        waitFor(() -> lv.getAdapter() != null);
        list.onRefresh(pull); // a pull up, as the list hands it
        waitFor(() -> rows(lv) == 11);
        clickRow(lv, 0);
        NewlyAddedAndEditAddressActivity edit = start(shadowOf(list).getNextStartedActivity());
        tap(edit, R.id.tv_add_address_sure);
        // Saving an edit with page 2 loaded reloads from page 1. That gives ten rows, not eleven
        // and not page 2 again.
        waitFor(() -> edit.isFinishing() && rows(lv) != 11);
        assertEquals(10, rows(lv));
        run.pause().stop().destroy();
        // After destroy, no observer is left on userInfo, so a later change cannot reach the
        // closed list.
        assertEquals(0, MyApplication.instance.userInfo.countObservers());
    }

    @Test
    public void publishItineraryPicksADate() {
        ReleaseItineraryActivity a = start(new Intent(app(), ReleaseItineraryActivity.class));
        tap(a, R.id.ll_release_start_date);
        View dialog = dialogView(a, "datetime");
        // Turning the date wheel one row down picks tomorrow, and the day text shows it as two
        // digits.
        turnWheel((WheelView) dialog.findViewById(R.id.wv_date_date), 3);
        tap(dialog.findViewById(R.id.tv_date_sure));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        assertEquals(String.format("%02d", tomorrow.getDayOfMonth()), text(a, R.id.tv_release_start_day));
        // today, confirmed without turning the wheel (C15)
        tap(a, R.id.ll_release_start_date);
        // Confirming at once keeps the wheel's first row, today, and all three date texts are
        // filled from it.
        tap(dialogView(a, "datetime").findViewById(R.id.tv_date_sure));
        LocalDate today = LocalDate.now();
        assertEquals(today.getYear() + "-" + String.format("%02d-%02d", today.getMonthValue(), today.getDayOfMonth()),
                text(a, R.id.tv_release_start_year) + "-" + text(a, R.id.tv_release_start_month) + "-" + text(a, R.id.tv_release_start_day));
        tap(a, R.id.tv_release_start_place);
        // The start-place field opens the address manager, so an itinerary starts from a saved
        // address.
        assertEquals(AddressManagerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mapHomeSearchesALine() {
        login(USER_PHONE);
        HomeActivity home = home();
        // The map fragment is added into Home's content frame by hand, because Home does not show
        // it itself.
        HomeFragment map = addHomeFragment(home);
        // With no fix yet, the centre button has nothing to centre on and must not throw.
        tap(map.getView().findViewById(R.id.iv_home_current)); // before any fix: nothing to centre on (C17)
        map.mLocationListener.onLocationChanged(fix("长沙市", "", "", 28.18, 112.94));
        assertEquals("长沙市", text(map.getView(), R.id.tv_home_top_left));
        // The reverse-geocode answer fills the departure field with 湖南大学.
        map.onRegeocodeSearched(regeocode(), 1000);
        assertEquals("湖南大学", text(map.getView(), R.id.tv_appointment_start));
        // the destination: a city of the lines, then an address there
        tap(map.getView().findViewById(R.id.tv_appointment_target));
        ListView cities = dialogView(home, "targetLineCity").findViewById(R.id.lv_line_city);
        waitFor(() -> cities.getAdapter() != null);
        // Row 0 of the line-city dialog is 株洲市. The address picker is then started with that city
        // name, and its answer comes back with code 100.
        cities.performItemClick(null, 0, 0);
        Intent address = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("株洲市", address.getStringExtra("cityName"));
        shadowOf(home).receiveResult(address, 100, new Intent().putExtra("address", "神农城").putExtra("city", "株洲市")
                .putExtra("region", "天元区").putExtra("street", "神农大道").putExtra("latitude", "27.83").putExtra("longitude", "113.09"));
        Intent line = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewLineActivity.class.getName(), line.getComponent().getClassName());
        // Once both ends are set, the map starts ViewLineActivity with the departure and
        // destination texts and their cities, joined by ">" for one check.
        assertEquals("湖南大学>神农城>长沙市>株洲市", extras(line, "start", "target", "startCity", "targetCity"));
        // the picked destination leaves its field blank, so a swap blanks the departure: pick one, then swap again (C5)
        tap(map.getView().findViewById(R.id.iv_appointment_exchange));
        assertEquals("", text(map.getView(), R.id.tv_appointment_start));
        tap(map.getView().findViewById(R.id.tv_appointment_start));
        ListView starts = dialogView(home, "startLineCity").findViewById(R.id.lv_line_city);
        waitFor(() -> starts.getAdapter() != null);
        // The start-city dialog's position 1 is clicked with id 0. The answer it starts, 株洲站,
        // fills the blank departure, and a line search starts at once.
        starts.performItemClick(null, 1, 0);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 100, new Intent()
                .putExtra("address", "株洲站").putExtra("city", "株洲市").putExtra("region", "芦淞区").putExtra("street", "车站路")
                .putExtra("latitude", "27.83").putExtra("longitude", "113.15"));
        assertEquals("株洲站>湖南大学>株洲市>长沙市", extras(shadowOf(home).getNextStartedActivity(), "start", "target", "startCity", "targetCity"));
        // This swap exchanges texts and cities together, so ViewLineActivity gets them the other
        // way round.
        tap(map.getView().findViewById(R.id.iv_appointment_exchange));
        assertEquals("湖南大学>株洲站>长沙市>株洲市", extras(shadowOf(home).getNextStartedActivity(), "start", "target", "startCity", "targetCity"));
        // another city re-centres the map (C2, C3)
        tap(map.getView().findViewById(R.id.ll_home_top_left));
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        // The area picker is started with resouces 1 and addressResult 100, the values the city
        // page reads.
        assertEquals(1, picker.getIntExtra("resouces", 0));
        assertEquals(100, picker.getIntExtra("addressResult", 0));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address", "岳阳站").putExtra("city", "岳阳市")
                .putExtra("region", "岳阳楼区").putExtra("street", "站前路").putExtra("latitude", "29.37").putExtra("longitude", "113.13"));
        assertEquals("岳阳市", text(map.getView(), R.id.tv_home_top_left));
        // A geocode answer with no address found leaves the map where it was, and the city text
        // stays 岳阳市.
        map.onGeocodeSearched(new GeocodeResult(new GeocodeQuery("岳阳市", ""), new ArrayList<>()), 1000); // no address found: the map stays
        // leaving the map stops its compass
        home.getSupportFragmentManager().beginTransaction().remove(map).commitNow();
        // Removing the fragment must unregister it from the SensorManager. If it stayed
        // registered, the compass would keep running after the map is gone.
        assertFalse(shadowOf((SensorManager) home.getSystemService(Context.SENSOR_SERVICE)).hasListener(map));
    }

    @Test
    public void appointmentPopupBooksALine() {
        login(USER_PHONE);
        HomeActivity home = home();
        HomeFragment map = addHomeFragment(home);
        // The popup gets the departure's place, city, region, street and coordinates as strings,
        // and its taps go through the map fragment.
        MakeAnAppointmentPopupWindows popup = new MakeAnAppointmentPopupWindows(map, "湖南大学", "长沙市", "岳麓区", "麓山南路", "28.18", "112.94");
        popup.showPopupWindow(map.getView());
        View pop = popup.getContentView();
        tap(pop.findViewById(R.id.tv_appointment_target)); // the popup asks its fragment (C17), for a destination (C4)
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("resouces", 0));
        // Setting the destination opens the datetime dialog. Confirming it today opens the person
        // dialog, where one row down gives 2人.
        popup.setTargetAddress("神农城", "株洲市", "天元区", "神农大道", "27.83", "113.09"); // opens the time dialog
        tap(dialogView(home, "datetime").findViewById(R.id.tv_start_date_sure)); // today, any hour; the seats follow
        View seats = dialogView(home, "person");
        turnWheel((WheelView) seats.findViewById(R.id.wv_person), 3);
        tap(seats.findViewById(R.id.tv_person_sure));
        assertEquals("2人", text(pop, R.id.tv_appointment_person));
        tap(pop.findViewById(R.id.tv_appointment_query));
        ViewLineActivity lines = start(shadowOf(home).getNextStartedActivity());
        ListView lv = ((PullToRefreshListView) lines.findViewById(R.id.ptlv_view_line_list)).getRefreshableView();
        waitFor(() -> lv.getAdapter() != null);
        tap(row(lv, 0));
        // The route page starts only after the line's data has loaded. peekNextStartedActivity
        // waits for it without taking the intent, so the next line can take it.
        waitFor(() -> RouteDetailsActivity.class.getName().equals(shadowOf(lines).peekNextStartedActivity().getComponent().getClassName()));
        RouteDetailsActivity route = start(shadowOf(lines).getNextStartedActivity());
        waitFor(() -> text(route, R.id.tv_route_details_person).equals("2人"));
        tap(route, R.id.tv_route_details_sure);
        waitFor(route::isFinishing);
        Intent pay = shadowOf(route).getNextStartedActivity();
        assertEquals(ConfirmPaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The preset orders are 1001 and 1002, so a new order's id is higher.
        assertTrue(Integer.parseInt(pay.getStringExtra("id")) > 1002); // a new order of the server
    }

    @Test
    public void myScheduleFilesOrdersByStatus() {
        login(USER_PHONE);
        // Setting 1002 to status "3" makes it unpaid. It then appears under the ongoing section,
        // above the completed 1001.
        MockBackend.setOrderStatus("1002", "3"); // the preset orders are 1001 (completed) and 1002, now unpaid
        MyScheduleActivity a = start(new Intent(app(), MyScheduleActivity.class));
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.ptlv_my_schedule)).getRefreshableView();
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, rows(lv));
        assertSection(lv, 0, "进行中的订单", "未支付"); // C16
        assertSection(lv, 1, "已完成的订单", "已完成");
    }

    @Test
    public void myScheduleLoadsTheNextPageBelow() {
        login(USER_PHONE);
        for (int i = 0; i < 9; i++) {
            // Six bookings on trip 110 and three on 112, together with the two preset orders, give
            // eleven orders, one more than a page.
            book(i < 6 ? "110" : "112", 1); // with the two preset orders: one more than a page
        }
        MyScheduleActivity a = start(new Intent(app(), MyScheduleActivity.class));
        PullToRefreshListView pull = a.findViewById(R.id.ptlv_my_schedule);
        waitFor(() -> pull.getRefreshableView().getAdapter() != null);
        assertEquals(10, orders(pull.getRefreshableView()));
        // Only the next orderPage call fails, with this message. The failed page 2 must not
        // advance the page counter.
        MockBackend.failNext("orderPage", "网络不给力");
        a.onRefresh(pull); // the footer pull fails: the next one asks for page 2 again
        waitFor(() -> a.findViewById(R.id.tv_empty_error) != null);
        assertEquals("网络不给力", text(a, R.id.tv_empty_error));
        a.onRefresh(pull);
        // The wait also ends on the no-more-data text, so if a wrong page were asked for, the
        // assertion below would fail instead of the wait hanging.
        waitFor(() -> orders(pull.getRefreshableView()) != 10 || "没有更多数据".equals(text(a, R.id.tv_empty_error)));
        assertEquals(11, orders(pull.getRefreshableView()));
    }

    @Test
    public void viewLineNewCriteriaStartAtPageOne() {
        ViewLineActivity a = start(new Intent(app(), ViewLineActivity.class).putExtra("startCity", "深圳市")
                .putExtra("targetCity", "广州市").putExtra("time", "").putExtra("person", "1").putExtra("oneDay", "1"));
        PullToRefreshListView pull = a.findViewById(R.id.ptlv_view_line_list);
        ListView lv = pull.getRefreshableView();
        waitFor(() -> rows(lv) == 10);
        // The twelve trips come as pages of ten and two.
        a.onRefresh(pull); // the footer pull: page 2 of the 12 trips
        waitFor(() -> rows(lv) == 12);
        OptionsPickerView<?> persons = (OptionsPickerView<?>) field(a, "personSelectOptions");
        ((WheelView) field(persons, "wheel1")).setCurrentItem(1);
        persons.returnData(); // 2人
        waitFor(() -> rows(lv) != 12);
        assertEquals(10, rows(lv));
        a.onRefresh(pull);
        waitFor(() -> rows(lv) == 12);
        ((OptionsPickerView<?>) field(a, "startTimeOptions")).returnData(); // today, 00点00分: the whole day, 11 trips
        waitFor(() -> rows(lv) != 12);
        assertEquals(10, rows(lv));
    }

    @Test
    public void closedScreensLetGoOfUserInfoAndTheSensor() {
        login(USER_PHONE);
        int before = MyApplication.instance.userInfo.countObservers();
        Intent[] screens = {new Intent(app(), MyScheduleActivity.class),
                new Intent(app(), TravelListActivity.class).putExtra("startCity", "长沙市").putExtra("targetCity", "株洲市").putExtra("person", "1人"),
                new Intent(app(), ViewLineActivity.class).putExtra("startCity", "长沙市").putExtra("targetCity", "株洲市").putExtra("person", "1"),
                new Intent(app(), OrderDetailsActivity.class).putExtra("id", "1002")};
        for (Intent screen : screens) {
            // Each screen must add exactly one observer on setup and remove it on destroy. The
            // message in the second check names the screen that kept it.
            ActivityController<Activity> c = controller(screen).setup();
            assertEquals(before + 1, MyApplication.instance.userInfo.countObservers());
            c.pause().stop().destroy();
            assertEquals(screen.getComponent().getClassName(), before, MyApplication.instance.userInfo.countObservers());
        }
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // The location map page registers itself with the SensorManager on setup and must
        // unregister on destroy.
        ActivityController<Activity> map = controller(new Intent(app(), SelectLocationAddressActivity.class)).setup();
        assertTrue(shadowOf(sensors).hasListener((SelectLocationAddressActivity) map.get()));
        map.pause().stop().destroy();
        assertFalse(shadowOf(sensors).hasListener((SelectLocationAddressActivity) map.get()));
    }

    @Test
    public void settingsShowUserAndLogOut() {
        login(USER_PHONE);
        SettingActivity a = start(new Intent(app(), SettingActivity.class));
        // The page fills the user's name from the server, so the check waits for 小悦 before logging
        // out.
        waitFor(() -> text(a, R.id.tv_setting_name).equals("小悦"));
        tap(a, R.id.tv_setting_loginout);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog2_right));
        waitFor(a::isFinishing);
        assertFalse(MyApplication.instance.isLogin());
    }

    @Test
    public void bindPhoneOnFullScreens() {
        BindPhoneActivity first = start(new Intent(app(), BindPhoneActivity.class)
                .putExtra("userName", "微信用户").putExtra("userIcon", "").putExtra("openId", "wx-open-1"));
        ((TextView) first.findViewById(R.id.et_bind_phone)).setText("13900139000");
        tap(first, R.id.tv_bind_phone_next);
        // A controller is kept so the screen can be destroyed at the end, and so its countdown
        // handler can be checked after that.
        ActivityController<BindPhoneNextActivity> nextRun = Robolectric.buildActivity(BindPhoneNextActivity.class,
                shadowOf(first).getNextStartedActivity()).setup();
        BindPhoneNextActivity next = nextRun.get();
        TextView get = next.findViewById(R.id.tv_bind_phone_next_get);
        waitFor(() -> get.getText().toString().equals("(59s)"));
        // Sixty seconds of looper time end the countdown and re-enable the get button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the countdown ends
        assertTrue(get.isEnabled());
        // Only the next getCode call fails. Its toast appears, and the button stays enabled with
        // no countdown started.
        MockBackend.failNext("getCode", "短信发送失败");
        tap(get);
        waitFor(() -> "短信发送失败".equals(toast()));
        assertTrue(get.isEnabled()); // C14: the user may ask again
        tap(get);
        waitFor(() -> get.getText().toString().equals("(59s)"));
        ((TextView) next.findViewById(R.id.et_bind_phone_next_code)).setText(MockBackend.lastCode("13900139000"));
        tap(next, R.id.tv_bind_phone_next_sure);
        waitFor(next::isFinishing);
        assertTrue(MyApplication.instance.isLogin());
        assertEquals("13900139000", MyApplication.userInfoSp.getString("phone", ""));
        // Binding finishes the first screen too, logs in, and stores the phone in userInfoSp.
        assertTrue(first.isFinishing());
        nextRun.pause().stop().destroy();
        assertFalse(((Handler) field(next, "codeHandler")).hasMessages(0)); // the countdown ends with the screen
    }

    @Test
    public void unshownDialogsHandTheChoiceToTheirListeners() {
        login(USER_PHONE);
        ReleaseItineraryActivity a = start(new Intent(app(), ReleaseItineraryActivity.class));
        List<String> chosen = new ArrayList<>();
        // The version dialog's sure button passes 1 to its listener.
        VersionDialog.showSheet(a, t -> chosen.add("version " + t), null, "<p>修复已知问题</p>", true);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_version_sure));
        ArrayList<String> days = new ArrayList<>();
        for (int i = 1; i <= 31; i++) days.add(String.format("%02d", i));
        // Each listener gets the date text followed by the year, month and day wheel indexes, so
        // "2025-01-01 100" means indexes 1, 0 and 0. Turning the year from index 0 to 1 resets the
        // day from index 30 to 0.
        EndTimeDialog end = EndTimeDialog.getDialog(list("2024", "2025"), 0, list("01", "02"), 0, new ArrayList<>(days), 30);
        end.setOnClicklistener((t, y, m, d) -> chosen.add(t + " " + y + m + d));
        turnWheel((WheelView) show(a, end).findViewById(R.id.wv_end_time_year), 3); // another year starts at its first day
        tap(end.getView().findViewById(R.id.tv_end_time_sure));
        StartTimeDialog start = StartTimeDialog.getDialog(list("2024"), 0, list("01", "02"), 0, new ArrayList<>(days), 0);
        start.setOnClicklistener((t, y, m, d) -> chosen.add(t + " " + y + m + d));
        View startView = show(a, start);
        // Turning month and day one row each gives indexes 1 and 1, so the date is 2024-02-02 with
        // indexes 0, 1 and 1.
        turnWheel((WheelView) startView.findViewById(R.id.wv_start_time_month), 3);
        turnWheel((WheelView) startView.findViewById(R.id.wv_start_time_day), 3);
        tap(startView.findViewById(R.id.tv_start_time_sure));
        ProvinceSelectDialog province = ProvinceSelectDialog.getDialog(null);
        province.setOnClicklistener((name, id) -> chosen.add(name + " " + id));
        WheelView provinces = show(a, province).findViewById(R.id.wv_province);
        waitFor(() -> provinces.getVisibility() == View.VISIBLE);
        // The province wheel shows five rows, and one row below the middle picks 广东省, id 2.
        turnWheel(provinces, 5);
        tap(province.getView().findViewById(R.id.tv_province_sure));
        CitySelectDialog city = CitySelectDialog.getDialog("2", null);
        city.setOnClicklistener((name, id) -> chosen.add(name + " " + id));
        WheelView cities = show(a, city).findViewById(R.id.wv_city);
        waitFor(() -> cities.getVisibility() == View.VISIBLE);
        // A city dialog for province 2 with no city id reports its first city, 广州市, id 201.
        tap(city.getView().findViewById(R.id.tv_city_sure));
        // ids not in the loaded list: the shown first entry is reported with its own id
        ProvinceSelectDialog otherProvince = ProvinceSelectDialog.getDialog("99");
        otherProvince.setOnClicklistener((name, id) -> chosen.add(name + " " + id));
        WheelView provinces2 = show(a, otherProvince).findViewById(R.id.wv_province);
        waitFor(() -> provinces2.getVisibility() == View.VISIBLE);
        tap(otherProvince.getView().findViewById(R.id.tv_province_sure));
        CitySelectDialog otherCity = CitySelectDialog.getDialog("2", "101");
        otherCity.setOnClicklistener((name, id) -> chosen.add(name + " " + id));
        WheelView cities2 = show(a, otherCity).findViewById(R.id.wv_city);
        waitFor(() -> cities2.getVisibility() == View.VISIBLE);
        tap(otherCity.getView().findViewById(R.id.tv_city_sure));
        assertEquals(Arrays.asList("version 1", "2025-01-01 100", "2024-02-02 011", "广东省 2", "广州市 201", "湖南省 1", "广州市 201"), chosen);
        // The popup is shown while userPrompt is true. A tap dismisses it and saves false, so it
        // is not shown again.
        MyApplication.instance.saveConfig("userPrompt", true);
        HomeUserPopupWindows tip = new HomeUserPopupWindows(a);
        tip.showPopupWindow(a.findViewById(R.id.tv_top_common_title));
        assertTrue(tip.isShowing());
        tap(tip.getContentView().findViewById(R.id.ll_user_pop));
        assertFalse(tip.isShowing());
        assertFalse(MyApplication.configSp.getBoolean("userPrompt", true));
    }

    @Test
    public void pressScalingLayoutTakesANewText() {
        AnimationRelativeLayout layout = new AnimationRelativeLayout(app());
        // A second setText replaces the text of the single child instead of adding another
        // TextView.
        layout.setText("提交");
        layout.setText("已提交");
        assertEquals(1, layout.getChildCount());
        assertEquals("已提交", ((TextView) layout.getChildAt(0)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> controller(Intent intent) {
        try {
            // The activity class is loaded from the intent's component name. A missing class fails
            // the test as an AssertionError.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The orders My schedule shows: the rows of its sections' lists. */
    private static int orders(ListView lv) {
        int n = 0;
        for (int i = 0; i < rows(lv); i++) {
            // Each row is one section, and its nested list holds that section's orders, so the
            // total sums the nested counts. For example, sections of 9 and 2 give 11.
            n += ((ListView) row(lv, i).findViewById(R.id.mlv_my_schedule_item)).getAdapter().getCount();
        }
        return n;
    }

    private static View show(FragmentActivity a, DialogFragment dialog) {
        // All dialogs are shown under the tag "dialog". Idling lets the commit and view creation
        // run, so getView is not null.
        dialog.show(a.getSupportFragmentManager(), "dialog");
        idle();
        return dialog.getView();
    }

    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static HomeFragment addHomeFragment(HomeActivity home) {
        HomeFragment map = new HomeFragment();
        // commitNow adds the fragment at once, and idling lets its loads and listeners start.
        home.getSupportFragmentManager().beginTransaction().add(R.id.fl_home_content, map).commitNow();
        idle();
        return map;
    }

    private static String extras(Intent intent, String... keys) {
        StringBuilder b = new StringBuilder();
        // The extras are joined with ">". A missing extra appears as the text null.
        for (String k : keys) b.append(b.length() == 0 ? "" : ">").append(intent.getStringExtra(k));
        return b.toString();
    }

    /** What AMap's reverse geocode answers for the map centre. */
    private static RegeocodeResult regeocode() {
        RegeocodeAddress a = new RegeocodeAddress();
        a.setFormatAddress("湖南省长沙市岳麓区麓山南路2号湖南大学");
        a.setProvince("湖南省");
        a.setCity("长沙市");
        a.setDistrict("岳麓区");
        a.setTownship("");
        StreetNumber n = new StreetNumber();
        n.setStreet("麓山南路");
        n.setNumber("2号");
        a.setStreetNumber(n);
        // The query is for the point 28.18, 112.94 with radius 500 and AMAP coordinates. The
        // format address ends in 湖南大学, which the map shows as the departure.
        return new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(28.18, 112.94), 500, GeocodeSearch.AMAP), a);
    }

    /** Taps a row as the pull-to-refresh list reports it: its loading header is position 0. */
    private static void clickRow(ListView lv, int row) {
        // The clock is advanced 600 ms so delayed work on the list runs before the click. The
        // position is shifted past the header rows, and the id is passed as 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        lv.performItemClick(null, row + lv.getHeaderViewsCount(), 0);
        idle();
    }

    private static View dialogView(FragmentActivity a, String tag) {
        idle();
        // Idling first lets the tap that showed the dialog commit it. If no dialog carries that
        // tag, the cast result is null and the getView call throws.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Taps the row below the middle of a wheel that shows visibleItems rows, which turns it there. */
    private static void turnWheel(WheelView wheel, int visibleItems) {
        // The touch lands one row's height below the middle. For a 300-pixel wheel with 3 visible
        // rows, that is 150 + 100 = 250. A down and an up at the same point form a tap.
        float y = wheel.getHeight() / 2f + wheel.getHeight() / (float) visibleItems;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static void assertSection(ListView lv, int position, String title, String status) {
        View row = row(lv, position);
        assertEquals(title, text(row, R.id.tv_my_schedule_title));
        ListView orders = row.findViewById(R.id.mlv_my_schedule_item);
        // Each section here holds exactly one order, and that order's status text is read from a
        // freshly built row view.
        assertEquals(1, orders.getAdapter().getCount());
        View order = orders.getAdapter().getView(0, null, orders);
        assertEquals(status, text(order, R.id.tv_my_schedule_item_status));
    }
}
