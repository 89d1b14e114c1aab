/*
 * Tests the home tab's drugstore and salesman look-ups: paged lists with keyword and city filters,
 * detail screens with monthly and yearly figures, and the call dialog. Each test seeds the stub
 * server's Store with extra drugstores, staff users or completed orders. It then opens a look-up
 * from the home tab as a given user and waits with AppHost.until for the asynchronous replies
 * before reading views. The static helpers read list rows and view texts and simulate a finger
 * pulling up for the next page. ptr, listOf, rowNames, pullUp, shown and text are package-visible.
 */
package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.braterex.service.activity.PeopleDetailActivity;
import com.braterex.service.response.PeopleDetailResponse;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** Issue 10: the drugstore and salesman look-ups from the home tab, their detail screens and the call dialog. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    /**
     * Taken from the server started in setUp. The drugstore and order helpers add rows to it.
     */
    private Store store;
    /**
     * Dates are taken from Store so the seeded orders follow the same clock as the stub store.
     */
    private final String now = Store.now();
    /** The first day of this year: counted in the year's figures, and in the month's only in January. */
    private final String newYear = now.substring(0, 4) + "-01-01 09:00:00";
    /**
     * now begins with the year and month as yyyy-MM, so characters 5 to 7 are the month.
     */
    private final boolean january = now.substring(5, 7).equals("01");
    /**
     * The order dated now is worth 12.50 × 10 = 125.00 and always counts this month. The new-year
     * order is worth 18.00 × 5 = 90.00 and counts this month only in January, giving 2 orders and
     * ￥215.00 instead of 1 and ￥125.00. The year figures always include both: ￥215.00.
     */
    private final String month = january ? "2" : "1";
    private final String monthMoney = january ? "￥215.00" : "￥125.00";

    @Before
    public void setUp() {
        store = AppHost.startServer().store;
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void drugstoreIsFoundByKeywordAndCityPagedAndShownWithItsFiguresAndCalled() {
        // Adds drugstores 2111 to 2131 ("21" followed by 11 up to 31) in city 4101, all named with
        // 新药房, so the lists run past one page of 20.
        for (int i = 1; i <= 21; i++) {
            drugstore("21" + (10 + i), "新药房" + i, "4101");
        }
        order("20001", "1001", now, "12.50", 10);
        order("20001", "1001", newYear, "18.00", 5);
        Activity list = openFromHome("leader", R.id.query_store);
        AppHost.until(() -> shown(list, R.id.store_number));
        // 21 added drugstores plus the 4 already in the store.
        assertEquals("共有25家药店", text(list, R.id.store_number));

        AppHost.type(list, R.id.keyword, "药房");
        AppHost.tap(list, R.id.popwindow_all);
        // The city picker is a popup window. In its grid, item 0 is the all-cities entry and item
        // 1 is 郑州市.
        GridView cities = (GridView) shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.choose_city);
        assertEquals("全部城市", ((TextView) cities.getAdapter().getView(0, null, cities)).getText().toString());
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
        assertEquals("郑州市", text(list, R.id.popwindow_all));
        // Keyword and city together match 22 stores. The first page holds 20, with the store's own
        // 康泰大药房 first.
        AppHost.until(() -> text(list, R.id.store_number).equals("共有22家药店"));
        ListView rows = listOf(list);
        assertEquals(20, rowNames(rows).size());
        assertEquals("康泰大药房", rowNames(rows).get(0));

        // Pulling up loads the remaining 2 rows, and 百姓药房 does not match the filter. Once every
        // row is loaded, the list allows only pulling down.
        pullUp(ptr(list));
        AppHost.until(() -> rowNames(rows).size() == 22);
        assertFalse(rowNames(rows).contains("百姓药房"));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr(list).getMode());
        AppHost.tap(list, R.id.popwindow_all);
        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
        assertEquals("全部城市", text(list, R.id.popwindow_all));
        AppHost.until(() -> text(list, R.id.store_number).equals("共有23家药店")); // 药房 in every city

        // Position 1 is the first store row, because position 0 is the list's header, which
        // rowNames also skips.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Activity detail = AppHost.follow();
        AppHost.until(() -> shown(detail, R.id.call_phone));
        // Store 1001's name, last login, city, contact and phone come first. Then come the month's
        // order count and amount, the pending orders, and the year's 2 orders worth ￥215.00.
        assertEquals(Arrays.asList("康泰大药房", "2024-04-25 08:40:00", "郑州市", "王立", "13800000001", month, monthMoney, "1", "2", "￥215.00"),
                texts(detail, R.id.people, R.id.login, R.id.area, R.id.contact_people, R.id.phone, R.id.order, R.id.salemoney,
                        R.id.unpend_order_num, R.id.order_year, R.id.money_year));

        callFrom(detail, "13800000001");
    }

    @Test
    public void salesmanIsListedPagedFoundAndShownWithHisFiguresAndCalled() {
        // Twenty staff users with ids 30001 to 300020. With the 3 salesmen already in the store
        // they make 23: one page of 20 and a second page of 3.
        for (int i = 1; i <= 20; i++) {
            Store.User u = new Store.User();
            u.userId = "3000" + i;
            u.realName = "测试员" + i;
            u.staff = true;
            store.users.add(u);
        }
        // The salesman's two orders go to two different drugstores, which the detail's drugstore
        // and order counts include.
        order("20002", "1001", now, "12.50", 10);
        order("20002", "1002", newYear, "18.00", 5);
        Activity list = openFromHome("salesman", R.id.query_salesman);
        AppHost.until(() -> shown(list, R.id.salesman_number));
        assertEquals("共有23名业务员", text(list, R.id.salesman_number));
        ListView rows = listOf(list);
        assertEquals(20, rowNames(rows).size());
        pullUp(ptr(list));
        AppHost.until(() -> rowNames(rows).size() == 23);

        AppHost.type(list, R.id.keyword, "张伟");
        // A keyword search replaces both the list and the count with the single match.
        AppHost.tap(list, R.id.search);
        AppHost.until(() -> rowNames(rows).size() == 1);
        assertEquals("共有1名业务员", text(list, R.id.salesman_number));
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Activity detail = AppHost.follow();
        AppHost.until(() -> shown(detail, R.id.call_phone));
        // Here the figures show 0 pending orders, 3 drugstores, and 2 orders worth ￥215.00.
        assertEquals(Arrays.asList("张伟", "郑州市", "业务员", "YW001", "salesman", "zhangwei@example.com", month, monthMoney,
                "0", "3", "2", "￥215.00"), texts(detail, R.id.people, R.id.city, R.id.caigou, R.id.salesman_number,
                R.id.loginName, R.id.email, R.id.order, R.id.money, R.id.unpend_order_num, R.id.drugstoreNum, R.id.orderNum,
                R.id.salesmoney));

        callFrom(detail, "13800000012");

        // a reply without the sales figures shows them as 0.00 and still fills the rest
        ((PeopleDetailActivity) detail).onGetData(new Gson().fromJson(
                "{\"code\":1,\"data\":{\"userName\":\"张伟\",\"sellMoney\":\"\",\"userYearOrders\":\"3\"}}", PeopleDetailResponse.class));
        // The empty sellMoney leaves both money fields at ￥0.00, while the supplied userYearOrders
        // of 3 still shows.
        assertEquals(Arrays.asList("￥0.00", "3", "￥0.00"), texts(detail, R.id.money, R.id.orderNum, R.id.salesmoney));
    }

    @Test
    public void drugstoreLookupShowsItsEmptyViewAndHidesTheCallWithoutAPhone() {
        // Drugstore 1002 loses its phone, so its detail screen must hide the call button.
        store.drugstore("1002").telPhone = null;
        Activity list = openFromHome("leader", R.id.query_store);
        AppHost.until(() -> shown(list, R.id.store_number));
        AppHost.type(list, R.id.keyword, "没有这家");
        AppHost.tap(list, R.id.search);
        // With no match, the count line is hidden and the list's empty view is shown with its
        // message.
        AppHost.until(() -> !shown(list, R.id.store_number));
        assertTrue(AppHost.texts(listOf(list).getEmptyView()).contains("未找到药店信息"));
        assertEquals(View.VISIBLE, listOf(list).getEmptyView().getVisibility());

        AppHost.type(list, R.id.keyword, "仁和");
        AppHost.tap(list, R.id.search);
        AppHost.until(() -> rowNames(listOf(list)).size() == 1);
        // No view is passed, only position 1, the first row after the header.
        listOf(list).performItemClick(null, 1, 1);
        Activity detail = AppHost.follow();
        AppHost.until(() -> text(detail, R.id.contact_people).equals("李敏"));
        assertFalse(shown(detail, R.id.call_phone));
    }

    /** Logs in and taps one of the home tab's entries; returns the screen it opens. */
    private static Activity openFromHome(String user, int entry) {
        AppHost.tap(AppHost.loginAs(user, "123456").findViewById(entry));
        return AppHost.follow();
    }

    /** Taps the detail's call button, checks the dialog's number and taps "呼叫". */
    private static void callFrom(Activity detail, String phone) {
        AppHost.tap(detail, R.id.call_phone);
        // The latest dialog must be the call dialog showing the number. Tapping its call button
        // dismisses it and starts an ACTION_CALL intent for tel:number.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(phone, ((TextView) dialog.findViewById(R.id.telNumber)).getText().toString());
        AppHost.tap(dialog.findViewById(R.id.call));
        assertFalse(dialog.isShowing());
        Intent call = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
    }

    private void drugstore(String id, String name, String city) {
        // Every added drugstore gets contact address 郑州市. Besides the store's own list, it is
        // appended to user 20008's drugstore list.
        Store.Drugstore d = new Store.Drugstore();
        d.drugstoreId = id;
        d.drugstoreName = name;
        d.contactAddress = "郑州市";
        d.cityCode = city;
        store.drugstores.add(d);
        store.user("20008").drugstores.add(id);
    }

    private void order(String userId, String drugstoreId, String date, String price, int num) {
        Store.Order o = new Store.Order();
        // One completed order with one line, worth price × num. The status id is looked up by the
        // name 已完成 so it matches the store's status table.
        o.orderId = store.newId();
        o.userId = userId;
        o.drugstoreId = drugstoreId;
        o.createDate = date;
        o.orderStatusId = store.statusId("已完成");
        Store.Line l = new Store.Line();
        l.productId = "3001";
        l.skuId = "4001";
        l.pharmacySkuId = "5001";
        l.tradePrice = price;
        l.num = num;
        o.lines.add(l);
        store.orders.add(o);
    }

    static PullToRefreshListView ptr(Activity screen) {
        // The pull-to-refresh wrapper. listOf returns the ListView inside it, which holds the
        // rows.
        return (PullToRefreshListView) screen.findViewById(R.id.pulltoRefresh_listview);
    }

    static ListView listOf(Activity screen) {
        return ptr(screen).getRefreshableView();
    }

    /** The first text of each item of a list or grid (a list's header and footer rows left out). */
    static List<String> rowNames(AbsListView view) {
        List<String> names = new ArrayList<>();
        ListView list = view instanceof ListView ? (ListView) view : null;
        // A ListView's adapter also counts header and footer rows, so the loop starts after the
        // headers and stops before the footers. A GridView has neither and is read whole.
        int end = view.getAdapter().getCount() - (list == null ? 0 : list.getFooterViewsCount());
        for (int i = list == null ? 0 : list.getHeaderViewsCount(); i < end; i++) {
            // Each row is built fresh from the adapter with no recycled view, so rows are read
            // whether or not they are on screen.
            names.add(AppHost.texts(view.getAdapter().getView(i, null, view)).get(0));
        }
        return names;
    }

    /** Scrolls to the list's end and drags it up, as a user pulls up for the next page. */
    static void pullUp(PullToRefreshListView view) {
        ListView rows = view.getRefreshableView();
        // Selecting the last data row puts the list at its end before the drag begins. Advancing
        // 100 ms lets the selection take effect.
        rows.setSelection(rows.getCount() - 1 - rows.getFooterViewsCount());
        AppHost.advance(100);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        // The finger goes down 10 px above the bottom, moves up in 10 steps of 60 px, 10 ms apart,
        // and lifts 600 px higher. idle then runs the load this starts.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        AppHost.idle();
    }

    static boolean shown(Activity screen, int id) {
        // INVISIBLE and GONE both count as not shown.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity screen, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(screen, id));
        }
        return out;
    }
}
