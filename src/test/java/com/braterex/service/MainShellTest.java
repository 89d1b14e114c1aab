/*
 * Tests the main screen after login: tab switching and the intents that pick a tab, the update
 * check, session expiry, the home tab's totals, banner carousel and product search. It also covers
 * the banner web page and its JavaScript bridge, the city switch, the order statistics screen, and
 * the personal centre with logout. Tests log in through AppHost against the stub server, then edit
 * its Store: removing users, moving orders to today, clearing banners or changing statuses. They
 * trigger reloads by pulling a view or by pausing and resuming a screen. The helpers lay a screen
 * out at a fixed size so views get real dimensions, and simulate drags with raw MotionEvents. The
 * update offer is switched on per test through a system property that tearDown clears.
 */
package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braterex.service.activity.AddressDetailActivity;
import com.braterex.service.activity.AreaCityActivity;
import com.braterex.service.activity.FeedbackActivity;
import com.braterex.service.activity.LoginActivity;
import com.braterex.service.activity.MainActivity;
import com.braterex.service.activity.OrderStatisticsActivity;
import com.braterex.service.activity.SearchProductActivity;
import com.braterex.service.activity.SecurityCenterActivity;
import com.braterex.service.activity.ShareActivity;
import com.braterex.service.activity.SmsPushActivity;
import com.braterex.service.activity.SupportProductActivity;
import com.braterex.service.cart.CategoryFragment;
import com.braterex.service.cart.MainFragment;
import com.braterex.service.cart.OrderListFragment;
import com.braterex.service.cart.PersonalCenterFragment;
import com.braterex.service.cart.ShopCarFragment;
import com.braterex.service.common.util.PrefsHelper;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.webview.WebViewActivity;
import com.braterex.service.webview.WebViewJSI;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.view.dialog.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import stubserver.Store;

/** Main shell, home tab, banner page, city switch, order statistics, personal centre and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        // Without this property no update is offered, so clearing it keeps one test's update offer
        // out of the next test.
        System.clearProperty("umeng.update.version");
        AppHost.stopServer();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Index i is the child's position in the tab RadioGroup and matches main.fragments.get(i),
     * from MainFragment at 0 to PersonalCenterFragment at 4.
     */
    private static void tapTab(MainActivity main, int index) {
        AppHost.tap(((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(index));
    }

    /** The system pauses the main screen while a child is on top and resumes it when the child ends. */
    private static void backTo(Activity screen) {
        // Pausing and then resuming makes the screen's resume work re-read state that a child
        // screen changed. idle runs whatever that work posts.
        new Instrumentation().callActivityOnPause(screen);
        new Instrumentation().callActivityOnResume(screen);
        AppHost.idle();
    }

    private static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Measures and places the whole window at 480 × 1600 px so views get real sizes. The touch
        // drags need a width, and the pager and list tests count laid-out children.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** Drags the list or page down by a finger and lets go. */
    private static void pull(Activity screen, int id) {
        layout(screen);
        AppHost.idle(); // the pull header takes its size after the first layout
        layout(screen);
        View view = screen.findViewById(id);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The drag starts at y = 100 and moves down in 40 steps of 20 px to y = 900, an 800 px
        // pull, then lifts. All events share the time t.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= 40; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 100 + 20 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 900, 0));
        AppHost.idle();
    }

    /**
     * Taps the positive button of the app's own AlertDialog, then runs the work that button posts.
     */
    private static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void tabsSwitchAndCurrentTabSelects() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // no update by default
        List<Class<?>> kinds = List.of(MainFragment.class, CategoryFragment.class, ShopCarFragment.class,
                OrderListFragment.class, PersonalCenterFragment.class);
        // Goes from the last tab to the first, so each tab is tapped while another is showing.
        // After each tap, exactly the matching fragment is added and visible; the other four are
        // hidden or not added.
        for (int i = 4; i >= 0; i--) {
            tapTab(main, i);
            for (int j = 0; j < 5; j++) {
                Fragment f = main.fragments.get(j);
                assertEquals(kinds.get(j), f.getClass());
                assertEquals(i == j, f.isAdded() && !f.isHidden());
            }
        }
        // the intents other screens send back to the main screen
        assertSame(main, AppHost.open(new Intent(main, MainActivity.class).putExtra("currentTab", 2)));
        assertEquals(2, main.getTabController().getSelectedIndex());
        AppHost.open(new Intent(main, MainActivity.class).putExtra("currentTab", 3));
        assertEquals(3, main.getTabController().getSelectedIndex());
        AppHost.open(new Intent(main, MainActivity.class).putExtra("currentTab", 0));
        assertEquals(0, main.getTabController().getSelectedIndex());
        // A from extra of ORDER_FROM selects tab 3, the order list.
        AppHost.open(new Intent(main, MainActivity.class).putExtra("from", MainActivity.ORDER_FROM));
        assertEquals(3, main.getTabController().getSelectedIndex());
    }

    @Test
    public void updateCheckOffersTheUpdateAndRefusingClosesTheApp() {
        // Setting a version here makes the update check offer an update as soon as the main screen
        // opens.
        System.setProperty("umeng.update.version", "9.9.9");
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        // Refusing the update shows a toast and closes the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertEquals("非常抱歉，您需要更新应用才能继续使用", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());

        // After a relaunch and the 3000 ms wait, the kept session leads to a main screen that
        // offers the update again. Accepting shows a progress dialog and keeps the screen open.
        AppHost.launchApp();
        AppHost.advance(3000);
        AppHost.follow(); // the login screen goes straight on with the kept session
        MainActivity again = AppHost.follow();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
    }

    @Test
    public void expiredSessionLogsOut() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        Store.User me = AppHost.server.store.user("20001");
        // With the user gone, the server rejects the reload that the pull sends, and the app asks
        // for a fresh login.
        AppHost.server.store.users.remove(me);
        pull(main, R.id.mainPullToRefreshScrollView);
        AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("登录超时，请重新登录"));
        confirm(dialog);
        assertTrue(AppHost.follow() instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertEquals("", SessionManager.getUserId());
        assertEquals("", SessionManager.getDrugstoreId());
    }

    @Test
    public void homeShowsTheUsersTotalsBannersAndStationAndPullReloads() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        // The totals arrive asynchronously, so the test waits for the all-time figure before
        // reading the other home fields.
        AppHost.until(() -> text(main, R.id.all_money).equals("累计金额：755.00"));
        assertEquals("本月金额：0.00", text(main, R.id.month_money));
        assertEquals("郑州市", text(main, R.id.tv_station));
        assertEquals("康泰大药房", text(main, R.id.tv_title));
        assertEquals("采购统计", text(main, R.id.tv_statistics));
        // A drugstore user does not get the drugstore look-up. The entry is INVISIBLE rather than
        // GONE, so it still takes up its space in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.query_store).getVisibility());
        assertEquals(8, SessionManager.getOrderStatusList().size());
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.pointLayout);
        // Three banners give three dots. 6000 ms of scheduler time turns the carousel once, from
        // page 0 to page 1.
        assertEquals(3, dots.getChildCount());
        ViewPager pager = (ViewPager) main.findViewById(R.id.home_viewpager);
        AppHost.advance(6000);
        assertEquals(1, pager.getCurrentItem());

        // Moving order 880002 to today brings it into this month, so after the pull reloads, the
        // month figure goes from 0.00 to 190.00.
        AppHost.server.store.order("880002").createDate = Store.today() + " 08:00:00";
        pull(main, R.id.mainPullToRefreshScrollView);
        AppHost.until(() -> text(main, R.id.month_money).equals("本月金额：190.00"));

        AppHost.type(main, R.id.et_search_product, "感冒");
        AppHost.tap(main, R.id.search_product);
        // The search entry starts SearchProductActivity with the typed words in the wd extra.
        Intent search = AppHost.nextStarted();
        assertEquals(SearchProductActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("感冒", search.getStringExtra("wd"));
    }

    /** A reload without banners drops the old pages and dots, so the carousel's next turn finds none. */
    @Test
    public void bannersGoneOnReloadLeaveNoPages() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.pointLayout);
        AppHost.until(() -> dots.getChildCount() == 3);
        AppHost.server.store.banners.clear();
        AppHost.server.store.order("880002").createDate = Store.today() + " 08:00:00";
        pull(main, R.id.mainPullToRefreshScrollView);
        // Waiting for 190.00 confirms the banner-less reload has arrived before the carousel's
        // next turn is checked.
        AppHost.until(() -> text(main, R.id.month_money).equals("本月金额：190.00"));
        // After 6000 ms the carousel has ticked once more. After layout, the pager must have no
        // page and the dot row no dot.
        AppHost.advance(6000);
        layout(main);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.home_viewpager)).getChildCount());
        assertEquals(0, dots.getChildCount());
    }

    @Test
    public void userTypesGetTheirEntries() {
        MainActivity main = AppHost.loginAs("admin", "123456");
        // The admin gets the drugstore look-up but not the salesman one.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.query_salesman).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.query_store).getVisibility());
        // With no drugstore chosen, the admin's product search asks for one in a dialog and starts
        // nothing.
        AppHost.tap(main, R.id.search_product);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(ask.getWindow().getDecorView()).contains("请选择药店"));
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void bannerOpensItsPageAndTheBridgeGoesHome() throws Exception {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.home_viewpager);
        // Each wait step lays the screen out again, because the pager's pages are counted as
        // laid-out children.
        AppHost.until(() -> {
            layout(main);
            return pager.getChildCount() > 0;
        });
        AppHost.tap(pager.getChildAt(0));
        WebViewActivity page = AppHost.follow();
        // The banner page is requested from the stub server with the user's id as a query
        // parameter.
        String url = AppHost.server.baseUrl() + "/banner/1.html?userId=20001";
        WebView web = (WebView) page.findViewById(R.id.webView);
        ShadowWebView engine = shadowOf(web);
        assertEquals(url, engine.getLastLoadedUrl());
        engine.getWebViewClient().onPageStarted(web, url, null); // the engine's calls as it loads the page
        engine.getWebViewClient().shouldInterceptRequest(web, url);
        AppHost.idle();
        // While the server answers, the no-network layer stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.nonet_lay).getVisibility());
        // The page's title is read from its HTML on the stub server and passed in as the engine
        // would pass it. The screen shows it in its title bar.
        String html = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        engine.getWebChromeClient().onReceivedTitle(web, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        assertEquals("春季采购节", text(page, R.id.title_content));

        AppHost.stopServer(); // offline, the page shows the no-network layer
        engine.getWebViewClient().shouldInterceptRequest(web, url);
        AppHost.idle();
        // With the server stopped, the same request fails and the no-network layer appears.
        assertEquals(View.VISIBLE, page.findViewById(R.id.nonet_lay).getVisibility());

        // The bridge is registered under the name JSI. It reports the app's version name and hands
        // session values to pages.
        WebViewJSI bridge = (WebViewJSI) engine.getJavascriptInterface("JSI");
        assertEquals(page.getPackageManager().getPackageInfo(page.getPackageName(), 0).versionName, bridge.getVersionName());
        assertEquals("20001", bridge.getValue("userId"));
        engine.getWebViewClient().onPageStarted(web, "http://example.com/", null); // a page outside the app's server
        // For a page on another host, the bridge returns an empty string instead of the user id.
        assertEquals("", bridge.getValue("userId"));
        // Message 10003 closes the web page and returns to the existing main screen, on the home
        // tab.
        bridge.sendMessage(10003, "{}");
        assertTrue(page.isFinishing());
        assertSame(main, AppHost.follow());
        assertEquals(0, main.getTabController().getSelectedIndex());
    }

    @Test
    public void switchingCityShowsTheNewCity() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        // A length above 5 means more than the five-character label is showing, so the home data
        // has loaded.
        AppHost.until(() -> text(main, R.id.all_money).length() > 5);
        AppHost.tap(main, R.id.tv_station);
        AreaCityActivity cities = AppHost.follow();
        ListView list = ((PullToRefreshListView) cities.findViewById(R.id.lv_area_city)).getRefreshableView();
        // The city list is laid out so its rows exist as children. It shows three cities after a
        // header row.
        layout(cities);
        assertEquals(List.of("郑州市", "开封市", "洛阳市"), AppHost.texts(list));
        // Position 2 is the second city, 开封市, because position 0 is the header. Choosing it closes
        // the city screen.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(cities.isFinishing());
        backTo(main);
        // The main screen shows the new city only once it resumes, and city code 4102 is kept in
        // preferences.
        assertEquals("开封市", text(main, R.id.tv_station));
        assertEquals("4102", PrefsHelper.getString(SessionManager.KEY_CITY_CODE, ""));
    }

    @Test
    public void statisticsListTheServersRowsAndPullReloads() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        AppHost.tap(main, R.id.check_all);
        OrderStatisticsActivity stats = AppHost.follow();
        assertEquals("采购统计", text(stats, R.id.title_content));
        PullToRefreshListView pullList = (PullToRefreshListView) stats.findViewById(R.id.order_statistics_list);
        ListView list = pullList.getRefreshableView();
        // Each row gives five texts: its label, 累计: with the all-time figure, and 本月: with this
        // month's figure. So the first 15 texts are the first three rows.
        AppHost.until(() -> AppHost.texts(list).size() >= 15); // the first three rows
        assertEquals(List.of("订单笔数", "累计:", "3", "本月:", "0", "订单金额", "累计:", "755.00", "本月:", "0.00",
                "待审核订单", "累计:", "1", "本月:", "0"), AppHost.texts(list).subList(0, 15));

        // Status 8 takes order 880002 out of the pending-review count, and the pull reload shows
        // that count as 0.
        AppHost.server.store.order("880002").orderStatusId = 8;
        pull(stats, R.id.order_statistics_list);
        AppHost.until(() -> AppHost.texts(list).subList(10, 15).equals(List.of("待审核订单", "累计:", "0", "本月:", "0")));
    }

    @Test
    public void personalCentreShowsTheUserOpensEachScreenAndLogsOut() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        tapTab(main, 4);
        // The unread badge must equal the number of user 20001's messages in the store with isRead
        // 0.
        long unread = AppHost.server.store.messages.stream().filter(m -> m.userId.equals("20001") && m.isRead == 0).count();
        AppHost.until(() -> text(main, R.id.unread_push).equals(String.valueOf(unread)));
        assertEquals("drugstore", text(main, R.id.user_name));
        assertEquals("药店采购", text(main, R.id.role_name));
        assertEquals("康泰大药房", text(main, R.id.drugstore_name));
        int[] rows = {R.id.rl_sms_push, R.id.rl_security_center, R.id.rl_feedback, R.id.rl_share,
                R.id.rl_support_product, R.id.rl_address_detail};
        List<Class<?>> screens = List.of(SmsPushActivity.class, SecurityCenterActivity.class, FeedbackActivity.class,
                ShareActivity.class, SupportProductActivity.class, AddressDetailActivity.class);
        // Each row opens its own screen, which is finished before the next row is tapped.
        for (int i = 0; i < rows.length; i++) {
            AppHost.tap(main, rows[i]);
            Activity screen = AppHost.follow();
            assertEquals(screens.get(i), screen.getClass());
            View bar = screen.findViewById(R.id.title_lay); // the base title bar, hidden where the layout has its own
            boolean ownBar = screen instanceof ShareActivity || screen instanceof SupportProductActivity;
            // A screen whose layout has no title_lay is not checked for the bar.
            if (bar != null) {
                assertEquals(ownBar ? View.GONE : View.VISIBLE, bar.getVisibility());
            }
            screen.finish();
        }

        // Logout asks for confirmation, then clears the session and opens the login screen.
        AppHost.tap(main, R.id.logout);
        confirm(ShadowDialog.getLatestDialog());
        AppHost.idle();
        LoginActivity login = AppHost.follow();
        assertTrue(main.isFinishing());
        assertEquals("", SessionManager.getUserId());
        assertEquals("", SessionManager.getDrugstoreId());
        AppHost.submitLogin(login, "salesman", "123456");
        MainActivity next = AppHost.follow();
        // The new user's home title comes from the new session.
        assertEquals("业务员", text(next, R.id.tv_title)); // not the last user's drugstore
    }
}
