/*
 * Robolectric tests drive the trip search and booking screens through their real views, and never
 * through a live map or network. They tap fields, then hand each activity started for a result its
 * answer by hand through Robolectric's shadows. AMap's callbacks (POI search, location fixes,
 * geocode answers) are called directly with built objects. The helpers at the end chain the
 * screens: picked fakes the city page's answer to Home, openAddress and back walk Home to city
 * page to address page and back, and tapTrip and routeDetails reach the booking page. Loads are
 * asynchronous, so each check first waits with waitFor.
 */
package com.pelterel.yueyou.tongxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelterel.yueyou.tongxing.bean.model.CitySortModel;
import com.pelterel.yueyou.tongxing.bean.result.ViewLineResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.server.MockBackend;
import com.pelterel.yueyou.tongxing.ui.activity.ConfirmPaymentActivity;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;
import com.pelterel.yueyou.tongxing.ui.activity.RouteDetailsActivity;
import com.pelterel.yueyou.tongxing.ui.activity.SelectAddressActivity;
import com.pelterel.yueyou.tongxing.ui.activity.SelectCityActivity;
import com.pelterel.yueyou.tongxing.ui.activity.TravelListActivity;
import com.pelterel.yueyou.tongxing.ui.fragment.HomeMainFragment;
import com.pelterel.yueyou.tongxing.view.CitySideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

/** Cities and addresses, the home trip list, trip search and booking (jobs J11-J16, J24). */
public class TripSearchAndBookingTest extends AppTestBase {

    /** J11: Home's fields -> city (list / hot grid) -> district -> address (history + AMap POIs) -> Home -> travel list. */
    @Test
    public void pickDepartureAndDestination() {
        // The address history checked near the end is asked for as this user, so the flow runs
        // logged in.
        login(USER_PHONE);
        HomeActivity home = home();
        tap(home.findViewById(R.id.tv_appointment_start));
        // The city page was started for a result, so the test builds it from Home's pending
        // intent. Its title, 出发地, shows which of Home's two fields opened it.
        SelectCityActivity city = start(shadowOf(home).getNextStartedActivityForResult().intent);
        assertEquals("出发地", text(city, R.id.tv_top_common_title));
        ListView cities = city.findViewById(R.id.lv_select_city_list);
        AdapterView<?> hots = city.findViewById(R.id.mgv_select_city_hots);
        // The hot grid and the A-Z list get their adapters only after their data arrives; counting
        // before both exist would dereference a null adapter.
        waitFor(() -> hots.getAdapter() != null && cities.getAdapter() != null);
        assertEquals(4, hots.getAdapter().getCount());
        assertEquals(7, rows(cities));
        EditText search = city.findViewById(R.id.et_select_city);
        search.setText("株");
        // The search box filters the same list in place: 株 leaves one city, and clearing the text
        // brings back all seven.
        assertEquals(1, rows(cities));
        search.setText("");
        assertEquals(7, rows(cities));
        // 长沙市 in the A-Z list (under the header) -> its districts -> 岳麓区
        for (int i = 1; i < cities.getAdapter().getCount(); i++) {
            // Every row is scanned, and a match is clicked with position and id both i. The click
            // opens the district popup that chooseDistrict reads from the application's latest
            // popup window.
            if ("长沙市".equals(((CitySortModel) cities.getAdapter().getItem(i)).getName())) {
                cities.performItemClick(null, i, i);
            }
        }
        chooseDistrict(city, "岳麓区");
        // The single POI handed over here joins rows the page loads itself, which gives three rows
        // with 长沙南站 first.
        SelectAddressActivity address = openAddress(city, poi("梅溪湖", "长沙市", "岳麓区", "枫林三路", 28.19, 112.88));
        assertEquals("出发地", text(address, R.id.tv_top_common_title));
        ListView addresses = ((PullToRefreshListView) address.findViewById(R.id.ptlv_select_address_list)).getRefreshableView();
        assertEquals(3, rows(addresses));
        assertEquals("长沙南站", text(row(addresses, 0), R.id.tv_select_address_title));
        tapAddress(address, "梅溪湖");
        // Picking a row finishes the address page asynchronously, and the pick is stored in the
        // user's history. That is why the server's history answer then starts with 梅溪湖 together
        // with its city and region.
        waitFor(address::isFinishing);
        assertTrue(post("address/addressHisList").contains("\"data\":[{\"address\":\"梅溪湖\",\"city\":\"长沙市\",\"region\":\"岳麓区\""));
        // Robolectric does not deliver results between activities the test started itself, so both
        // answers are relayed by hand before Home's field is read.
        back(home, city, address);
        assertEquals("梅溪湖", text(home, R.id.tv_appointment_start));
        ListView trips = home.findViewById(R.id.mlv_home_list);
        waitFor(() -> trips.getAdapter() != null);
        // Setting the departure reloads Home's trip list for that city: four trips leave 长沙市.
        assertEquals(4, trips.getAdapter().getCount());

        tap(home.findViewById(R.id.tv_appointment_target));
        SelectCityActivity city2 = start(shadowOf(home).getNextStartedActivityForResult().intent);
        assertEquals("目的地", text(city2, R.id.tv_top_common_title));
        AdapterView<?> hots2 = city2.findViewById(R.id.mgv_select_city_hots);
        waitFor(() -> hots2.getAdapter() != null && ((ListView) city2.findViewById(R.id.lv_select_city_list)).getAdapter() != null);
        // Position 1 of the hot grid is 株洲市, because the district picked next, 天元区, is one of its
        // districts.
        hots2.performItemClick(null, 1, 1);
        chooseDistrict(city2, "天元区");
        SelectAddressActivity address2 = openAddress(city2, poi("神农城", "株洲市", "天元区", "神农大道", 27.83, 113.13));
        tapAddress(address2, "神农城");
        waitFor(address2::isFinishing);
        back(home, city2, address2);
        // With both ends set, Home starts the travel list. The texts go as start and target, and
        // each city and region goes separately, so joining all four checks them in one assertion.
        Intent list = started(TravelListActivity.class);
        assertEquals("梅溪湖", list.getStringExtra("start"));
        assertEquals("神农城", list.getStringExtra("target"));
        assertEquals("长沙市岳麓区 株洲市天元区", list.getStringExtra("startCity") + list.getStringExtra("startRegion")
                + " " + list.getStringExtra("targetCity") + list.getStringExtra("targetRegion"));
    }

    /** J11: the letter bar and the search box of the city page, touched before its city list is in. */
    @Test
    public void cityPageTouchedBeforeItsListIsIn() {
        // The activity is only created and never resumed, so it has no city list yet. The letter
        // touch and the search text must then run on an empty list without throwing. The seven
        // rows that arrive later are unfiltered, even though 株 was typed before they came.
        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class).create().get(); // no answer taken in yet
        CitySideBar bar = city.findViewById(R.id.csb_select_city);
        ((CitySideBar.OnTouchingLetterChangedListener) field(bar, "onTouchingLetterChangedListener")).onTouchingLetterChanged("C");
        ((EditText) field(city, "et_select_city")).setText("株");
        ListView cities = city.findViewById(R.id.lv_select_city_list);
        waitFor(() -> cities.getAdapter() != null);
        assertEquals(7, rows(cities));
    }

    /** J11: typing asks AMap once per letter; each answer (handed over here) replaces the rows, a failed one leaves them. */
    @Test
    public void addressRowsFollowTheLatestSearch() {
        // The page searches within cityName; addressResult is the result code it answers with.
        SelectAddressActivity address = start(new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class)
                .putExtra("cityName", "长沙市").putExtra("addressResult", 1));
        ListView list = ((PullToRefreshListView) address.findViewById(R.id.ptlv_select_address_list)).getRefreshableView();
        TextView search = address.findViewById(R.id.et_select_address);
        // Two keystrokes give two searches. Their answers are handed over in the same order, and
        // the second answer (two POIs) replaces the first answer's one row, not adding to it.
        search.setText("梅");
        search.setText("梅溪");
        address.onPoiSearched(pois(poi("梅溪湖", "长沙市", "岳麓区", "枫林三路", 28.19, 112.88)), 1000);
        address.onPoiSearched(pois(poi("梅溪湖", "长沙市", "岳麓区", "枫林三路", 28.19, 112.88),
                poi("梅溪湖公园", "长沙市", "岳麓区", "环湖路", 28.2, 112.87)), 1000);
        assertEquals(2, rows(list));
        // A failed answer for the text still shown keeps the current rows. Once the text has
        // changed, a failure empties the list, because its rows belonged to an older query.
        address.onPoiSearched(null, 1804); // no network
        assertEquals(2, rows(list));
        search.setText("梅溪湖公");
        address.onPoiSearched(null, 1804);
        assertEquals(0, rows(list)); // no row of the cleared list is left to tap
    }

    /** J15: a reload after the footer pull (a seat booked meanwhile) starts again at page 1. */
    @Test
    public void travelListReloadsFromPageOne() {
        // The extras match those Home puts when it starts the travel list: places, party size and
        // the day flag.
        TravelListActivity list = start(new Intent(RuntimeEnvironment.getApplication(), TravelListActivity.class)
                .putExtra("startCity", "深圳市").putExtra("startRegion", "福田区").putExtra("targetCity", "广州市")
                .putExtra("targetRegion", "越秀区").putExtra("person", "1人").putExtra("oneDay", "1"));
        PullToRefreshListView pull = list.findViewById(R.id.ptlv_travel_list_list);
        ListView trips = pull.getRefreshableView();
        // The first page holds ten trips. The direct onRefresh call is the footer pull, and it
        // appends page 2's single trip.
        waitFor(() -> rows(trips) == 10);
        list.onRefresh(pull); // the footer pull: page 2
        waitFor(() -> rows(trips) == 11);
        // Marking the shared userInfo as changed with the update_travel_list key makes the
        // observing list reload. Ten rows, not eleven or twenty-one, show that the reload starts
        // again at page 1 and replaces the rows.
        MyApplication.instance.userInfo.setChanged("update_travel_list");
        waitFor(() -> rows(trips) != 11);
        assertEquals(10, rows(trips));
    }

    /** J12 + the travel-list booking: the swapped texts travel on to the order (C5), with the places' coordinates (C1). */
    @Test
    public void swapDepartureAndDestination() {
        login(USER_PHONE);
        HomeActivity home = home();
        // The located fix sets the departure text to city plus place, 长沙市梅溪湖, together with its
        // coordinates.
        located(home, "长沙市", "岳麓区", "梅溪湖", 28.19, 112.88);
        picked(home, R.id.tv_appointment_target, "神农城", "株洲市", "天元区", "27.83", "113.13");
        // started takes the pending travel-list intent off the queue, so the intent checked later
        // is the one from after the second swap.
        started(TravelListActivity.class);
        // A swap exchanges the texts and the coordinates. The blank destination text becomes the
        // departure, and 长沙市梅溪湖 moves to the destination until the next swap moves it back.
        tap(home.findViewById(R.id.iv_appointment_exchange)); // the picked destination's field is blank: now the departure's
        picked(home, R.id.tv_appointment_start, "神农公园", "株洲市", "天元区", "27.83056", "113.14914");
        started(TravelListActivity.class);
        tap(home.findViewById(R.id.iv_appointment_exchange));
        assertEquals("长沙市梅溪湖", text(home, R.id.tv_appointment_start));
        assertEquals("神农公园", text(home, R.id.tv_appointment_target));
        Intent toList = started(TravelListActivity.class);
        assertEquals("长沙市梅溪湖", toList.getStringExtra("start"));
        assertEquals("神农公园", toList.getStringExtra("target"));
        TravelListActivity list = start(toList);
        ListView trips = ((PullToRefreshListView) list.findViewById(R.id.ptlv_travel_list_list)).getRefreshableView();
        waitFor(() -> rows(trips) > 0);
        tapTrip(trips, "101");
        RouteDetailsActivity details = launched(RouteDetailsActivity.class);
        waitFor(() -> !text(details, R.id.tv_route_details_actual_price).isEmpty());
        // An empty geocode answer must not stop the booking. The order below still carries the
        // coordinates picked on Home: 28.19/112.88 for the start and 27.83056/113.14914 for the
        // end.
        details.onGeocodeSearched(new GeocodeResult(null, new ArrayList<>()), 1000); // AMap knows no address for the line's start
        tap(details.findViewById(R.id.tv_route_details_sure));
        Map<?, ?> order = order(started(ConfirmPaymentActivity.class).getStringExtra("id"));
        assertEquals("长沙市梅溪湖", order.get("beginning"));
        assertEquals("神农公园", order.get("terminal"));
        assertEquals("28.19 112.88 27.83056 113.14914", order.get("beginningLat") + " " + order.get("beginningLng")
                + " " + order.get("terminalLat") + " " + order.get("terminalLng"));
    }

    /** J13 + J24: after the fix the latest order's banner and the trips leaving the city; pulls page; a new departure starts at page 1 (C6). */
    @Test
    public void homeTripList() {
        login(USER_PHONE);
        // A paid booking of trip 102 gives Home a latest order, and this order fills the banner
        // checked below.
        payFromBalance(book("102", 1));
        HomeActivity home = home();
        located(home, "深圳市", "福田区", "会展中心", 22.53, 114.05);
        ListView trips = home.findViewById(R.id.mlv_home_list);
        // The banner view exists only once its order has been loaded, so findViewById returns null
        // until then.
        waitFor(() -> trips.getAdapter() != null && home.findViewById(R.id.tv_home_order_prompt) != null);
        assertEquals("司机已经接单啦!", text(home, R.id.tv_home_order_prompt));
        assertEquals(10, trips.getAdapter().getCount());
        // the pulls as the list hands them to the fragment
        HomeMainFragment main = (HomeMainFragment) home.getSupportFragmentManager().findFragmentByTag("homeMainFragment");
        PullToRefreshBase<ScrollView> pull = home.findViewById(R.id.ptsv_home);
        // A pull up appends page 2 (10 becomes 11). A pull down reloads page 1 (back to 10). The
        // second pull up again gives 11, which proves the pull down also reset the page counter.
        main.onPullUpToRefresh(pull);
        waitFor(() -> trips.getAdapter().getCount() == 11);
        main.onPullDownToRefresh(pull);
        waitFor(() -> trips.getAdapter().getCount() == 10);
        main.onPullUpToRefresh(pull);
        waitFor(() -> trips.getAdapter().getCount() == 11);
        // A new departure city reloads from page 1: 长沙市 has four trips, not eleven plus four.
        picked(home, R.id.tv_appointment_start, "五一广场", "长沙市", "芙蓉区", "28.19", "112.98");
        waitFor(() -> trips.getAdapter().getCount() != 11);
        assertEquals(4, trips.getAdapter().getCount());
        // 北京市 has no trips, so Home shows its error layout with the empty text instead of rows.
        picked(home, R.id.tv_appointment_start, "天安门", "北京市", "东城区", "39.9", "116.4");
        waitFor(() -> home.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        assertEquals("暂时没有行程", text(home, R.id.tv_empty_error));
    }

    /** J14: the destination dialog (hot cities, search box) filters the home list by end city. */
    @Test
    public void filterByDestination() {
        // No login is needed, because filtering only reads the public trip list.
        HomeActivity home = home();
        located(home, "长沙市", "岳麓区", "梅溪湖", 28.19, 112.88);
        ListView trips = home.findViewById(R.id.mlv_home_list);
        waitFor(() -> trips.getAdapter() != null);
        assertEquals(4, trips.getAdapter().getCount());
        tap(home.findViewById(R.id.tv_home_search_destination));
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("destinationCity") != null);
        View dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("destinationCity")).getView();
        AdapterView<?> grid = dialog.findViewById(R.id.mgv_search_destination);
        // The dialog's grid starts with five destination cities. Typing 岳 narrows it to one, and
        // picking that city refilters Home's list to its one trip, which goes to 岳阳市.
        assertEquals(5, grid.getAdapter().getCount());
        ((EditText) dialog.findViewById(R.id.et_search_destination)).setText("岳");
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        waitFor(() -> trips.getAdapter().getCount() == 1);
        assertTrue(text(trips.getAdapter().getView(0, null, trips), R.id.tv_home_address).contains("岳阳市"));
    }

    /** J15: the travel list steps through the days with its arrows; a day without trips shows the empty view. */
    @Test
    public void tripsBetweenTwoPlacesOnADay() {
        HomeActivity home = home();
        located(home, "长沙市", "岳麓区", "梅溪湖", 28.19, 112.88);
        picked(home, R.id.tv_appointment_target, "神农城", "株洲市", "天元区", "27.83", "113.13");
        TravelListActivity list = launched(TravelListActivity.class);
        assertEquals("长沙市岳麓区", text(list, R.id.tv_travel_list_start));
        assertEquals("株洲市天元区", text(list, R.id.tv_travel_list_target));
        ListView trips = ((PullToRefreshListView) list.findViewById(R.id.ptlv_travel_list_list)).getRefreshableView();
        // Today has two trips between these places, tomorrow one, the day after one, and the third
        // day none.
        waitFor(() -> rows(trips) == 2);
        tap(list.findViewById(R.id.ll_travel_list_after));
        // The arrow changes the date text at once. The rows follow only after the reload, which is
        // why the check waits on rows whose time starts with the new day.
        assertTrue(text(list, R.id.tv_travel_list_time).startsWith(day(1)));
        waitFor(() -> rows(trips) == 1 && text(row(trips, 0), R.id.tv_travel_list_item_time).startsWith(day(1)));
        tap(list.findViewById(R.id.ll_travel_list_after));
        waitFor(() -> rows(trips) == 1 && text(row(trips, 0), R.id.tv_travel_list_item_time).startsWith(day(2)));
        tap(list.findViewById(R.id.ll_travel_list_after));
        waitFor(() -> rows(trips) == 0);
        assertEquals("暂时没有搜索到行程", text(list, R.id.tv_empty_error));
        // The back arrow steps one day at a time, so from the empty third day it returns to the
        // day after tomorrow.
        tap(list.findViewById(R.id.ll_travel_list_before));
        waitFor(() -> rows(trips) == 1 && text(row(trips, 0), R.id.tv_travel_list_item_time).startsWith(day(2)));
    }

    /** J16 from the home list: a seat taken meanwhile, a booking, then an unfinished order. */
    @Test
    public void bookASeat() {
        login(USER_PHONE);
        HomeActivity home = home();
        located(home, "长沙市", "岳麓区", "梅溪湖", 28.19, 112.88);
        ListView trips = home.findViewById(R.id.mlv_home_list);
        waitFor(() -> trips.getAdapter() != null);

        tapTrip(trips, "103");
        RouteDetailsActivity details = routeDetails();
        // The second element of what MockBackend.login returns is what postAs takes to act as that
        // other user. Its booking of trip 103 takes the last seat between opening the page and
        // tapping sure.
        String other = MockBackend.login("13900000001")[1];
        postAs(other, "user/order/orderIn", "scheduleId", "103", "passagerCount", "1");
        tap(details.findViewById(R.id.tv_route_details_sure));
        // The server refuses the booking, and the page shows its message as a toast and stays
        // open.
        waitFor(() -> "座位不足，仅剩0座".equals(toast()));

        tapTrip(trips, "101");
        details = routeDetails();
        // Trip 101 is priced 40.00 with 5.00 off, so 35.00 is due. The order below records 35.00
        // as fee and 5.00 as saving.
        assertEquals("40.00", text(details, R.id.tv_route_details_reserve_price));
        assertEquals("35.00", text(details, R.id.tv_route_details_actual_price));
        assertEquals("元 已优惠5.00元", text(details, R.id.tv_route_details_discount));
        tap(details.findViewById(R.id.tv_route_details_sure));
        Map<?, ?> order = order(started(ConfirmPaymentActivity.class).getStringExtra("id"));
        // The details page finishes once it hands over to payment, so going back returns to Home.
        assertTrue(details.isFinishing());
        assertEquals("101 1 长沙市梅溪湖 35.00 5.00 0", order.get("scheduleId") + " " + order.get("passagerCount") + " "
                + order.get("beginning") + " " + order.get("fee") + " " + order.get("saving") + " " + order.get("status"));

        // The order just placed for 101 is still unfinished. A tap on another trip therefore shows
        // the prompt dialog instead of opening its details.
        tapTrip(trips, "102");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您还有未处理订单，请您到【未完成订单】进行处理！", text(ShadowDialog.getLatestDialog(), R.id.tv_common_dialog_prompt));
    }

    // ---------------------------------------------------------------- helpers

    /** Taps a field of Home and answers as SelectCityActivity does once a place was picked. */
    private static void picked(HomeActivity home, int fieldId, String address, String city, String region, String lat, String lng) {
        // The answer's keys are the ones SelectCityActivity puts. Coordinates travel as strings,
        // and street is left empty.
        tap(home.findViewById(fieldId));
        IntentForResult toCity = shadowOf(home).getNextStartedActivityForResult();
        Intent result = new Intent().putExtra("address", address).putExtra("city", city).putExtra("region", region)
                .putExtra("latitude", lat).putExtra("longitude", lng).putExtra("street", "");
        // The result is delivered for the intent Home started, so Home matches it to the field
        // that asked.
        shadowOf(home).receiveResult(toCity.intent, Activity.RESULT_OK, result);
        // Home handles the answer, and may start the travel list, only once the main looper has
        // run.
        idle();
    }

    private static void chooseDistrict(SelectCityActivity city, String district) {
        // Idling first lets the click that opened the popup run, so getLatestPopupWindow sees the
        // district list.
        idle();
        ListView areas = shadowOf(city.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mlv_area_data);
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            // Rows are compared as strings, and the first match is clicked. A missing district
            // fails the test instead of silently picking nothing.
            if (district.equals(areas.getAdapter().getItem(i))) {
                areas.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no district " + district);
    }

    /** Opens the address page the city page started and hands it AMap's POI answer. */
    private static SelectAddressActivity openAddress(SelectCityActivity city, PoiItem poi) {
        // This takes the address page the city page started after the district was chosen.
        IntentForResult toAddress = shadowOf(city).getNextStartedActivityForResult();
        SelectAddressActivity address = start(toAddress.intent);
        ArrayList<PoiItem> pois = new ArrayList<>();
        pois.add(poi);
        // The POI list is handed over as page 1 with page size 20 and code 1000, the code the
        // tests pass with every found answer.
        address.onPoiSearched(PoiResult.createPagedResult(null, null, null, null, 20, 1, pois), 1000);
        ListView list = ((PullToRefreshListView) address.findViewById(R.id.ptlv_select_address_list)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null);
        return address;
    }

    /** Hands the address page's answer to the city page, and the city page's answer to Home. */
    private static void back(HomeActivity home, SelectCityActivity city, SelectAddressActivity address) {
        // The address page's result code and intent go back to the city page. The city page then
        // finishes and answers Home in turn, so the order of the two relays matters.
        shadowOf(city).receiveResult(address.getIntent(), shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertTrue(city.isFinishing());
        shadowOf(home).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        idle();
    }

    /** Taps the address row with that title (the list's row 0 is its header). */
    private static void tapAddress(SelectAddressActivity address, String title) {
        ListView list = ((PullToRefreshListView) address.findViewById(R.id.ptlv_select_address_list)).getRefreshableView();
        // Scanning starts after the header rows. Each title is read from a freshly built row view,
        // because the items themselves are not titles.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (title.equals(text(list.getAdapter().getView(i, null, list), R.id.tv_select_address_title))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no address " + title);
    }

    /** Opens the started booking page once its trip is in, with the pick-up point "where I am" (AMap's fixes handed over). */
    private static RouteDetailsActivity routeDetails() {
        RouteDetailsActivity details = launched(RouteDetailsActivity.class);
        // The page is usable once the trip's actual price is shown.
        waitFor(() -> !text(details, R.id.tv_route_details_actual_price).isEmpty());
        AMapLocation here = fix("长沙市", "岳麓区", "梅溪湖", 28.19, 112.88);
        ((AMapLocationListener) field(details, "locationFirstSingleListener")).onLocationChanged(here);
        tap(details.findViewById(R.id.tv_route_details_location));
        ((AMapLocationListener) field(details, "locationSingleListener")).onLocationChanged(here);
        assertEquals("长沙市梅溪湖", text(details, R.id.tv_route_details_train));
        return details;
    }

    private static void tapTrip(ListView list, String tripId) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Rows that are not ViewLineResult.Page are skipped. The row's own view is tapped
            // instead of calling performItemClick, so the click handler on the row runs.
            if (a.getItem(i) instanceof ViewLineResult.Page && tripId.equals(((ViewLineResult.Page) a.getItem(i)).getId())) {
                tap(a.getView(i, null, list));
                return;
            }
        }
        fail("no trip " + tripId);
    }

    private static Map<?, ?> order(String id) {
        // The order is read back from the server. Gson turns a JSON object into a Map and JSON
        // numbers into Double, so the fields compared as text above, such as 35.00, come as
        // strings.
        return (Map<?, ?>) new Gson().fromJson(post("user/order/orderQu", "id", id), Map.class).get("data");
    }

    private static PoiItem poi(String title, String city, String region, String street, double lat, double lng) {
        // The POI's id is "id" plus its title, and the street is passed as its snippet.
        PoiItem p = new PoiItem("id" + title, new LatLonPoint(lat, lng), title, street);
        p.setCityName(city);
        p.setAdName(region);
        return p;
    }

    private static PoiResult pois(PoiItem... found) {
        // The list is copied into an ArrayList because createPagedResult takes one.
        return PoiResult.createPagedResult(null, null, null, null, 20, 1, new ArrayList<>(Arrays.asList(found)));
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // The default time zone and locale are used. The month and day are zero-padded, which is
        // what the travel-list texts start with.
        return new SimpleDateFormat("MM月dd日").format(c.getTime());
    }
}
