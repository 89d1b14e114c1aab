package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.braterex.service.activity.MainActivity;
import com.braterex.service.activity.OrderDetailActivity;
import com.braterex.service.common.util.SessionManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private MainActivity main;

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        if (main != null) {
            leave(main);
        }
        AppHost.stopServer();
    }

    @Test
    public void helperEdits() {
        main = AppHost.loginAs("helper", "123456");
        ListView mine = ordersTab(main, R.id.order_mine);
        System.out.println("TEXTS1 " + AppHost.texts(main));
        View row = rowOf(mine, "880003");
        AppHost.tap(row.findViewById(R.id.goToUpdate));
        OrderDetailActivity detail = AppHost.follow();
        ListView lines = ((PullToRefreshListView) detail.findViewById(R.id.order_detail_list)).getRefreshableView();
        AppHost.until(() -> lines.getAdapter() != null && AppHost.texts(detail).contains("仁和药店"));
        AppHost.tap(detail, R.id.layout_orderId);
        System.out.println("FOLDED " + AppHost.texts(detail));
        try { AppHost.until(() -> lines.getAdapter() != null && lines.getChildCount() > 3); } catch (AssertionError e) {
            System.out.println("DBG " + lines.getAdapter() + " " + lines.getChildCount() + " " + lines.getWidth() + " " + (lines.getAdapter() == null ? -1 : lines.getAdapter().getCount()) + " " + AppHost.texts(detail) + " toast " + ShadowToast.getTextOfLatestToast());
            throw e; }
        System.out.println("TEXTS2 " + AppHost.texts(detail));
        View line = rowOf(lines, "奥美拉唑肠溶胶囊");
        AppHost.tap(line.findViewById(R.id.num));
        Dialog count = ShadowDialog.getLatestDialog();
        AppHost.tap(count.findViewById(R.id.plusOne));
        AppHost.tap(count.findViewById(R.id.returnCount));
        Store.Order o = AppHost.server.store.order("880003");
        AppHost.until(() -> o.lines.get(0).num == 5);
        AppHost.until(() -> AppHost.texts(detail).contains("197.00"));
        System.out.println("TEXTS3 " + AppHost.texts(detail));
        AppHost.tap(detail, R.id.button_right);
        Dialog confirm = ShadowDialog.getLatestDialog();
        System.out.println("DLG " + AppHost.texts(confirm.getWindow().getDecorView()));
    }

    @org.junit.Ignore @Test
    public void reviewerRejects() {
        main = AppHost.loginAs("reviewer", "123456");
        ListView pend = ordersTab(main, R.id.order_pend);
        System.out.println("TEXTS " + AppHost.texts(main));
        AppHost.tap(main, R.id.select_all);
        AppHost.tap(main, R.id.pend_no);
        Dialog reason = ShadowDialog.getLatestDialog();
        System.out.println("DLG " + AppHost.texts(reason.getWindow().getDecorView()));
    }

    /** Opens the orders tab and the given sub-tab; returns its list once loaded. */
    private static ListView ordersTab(MainActivity main, int subTab) {
        AppHost.until(() -> !SessionManager.getOrderStatusList().isEmpty());
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs_rg);
        AppHost.tap(tabs.getChildAt(3));
        AppHost.tap(main, subTab);
        ListView list = ((PullToRefreshListView) main.findViewById(subTab == R.id.order_pend ? R.id.pend_order_list : R.id.mine_order_list)).getRefreshableView();
        AppHost.until(() -> list.getAdapter() != null && list.getChildCount() > 1);
        return list;
    }

    /** The shown row of a list whose texts contain the given text. */
    private static View rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + AppHost.texts(list));
    }

    /** The user leaves the app: the system pauses, stops and destroys the main screen. */
    private static void leave(Activity screen) {
        screen.finish();
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(screen);
        system.callActivityOnStop(screen);
        system.callActivityOnDestroy(screen);
    }
}
