/*
 * Exercises the orders tab and the order detail screen for three logins: a reviewer who approves
 * or rejects pending orders, and two users whose own orders can be cancelled, changed and
 * submitted again. Every test acts through the UI and then checks both what the screens show and
 * what the server's store now holds, such as status names, line quantities, prices and history
 * entries. The main field keeps the current main screen so tearDown can finish and destroy it
 * before the server stops. The helpers imitate the system and the user: drags with timed touch
 * events, typing at the cursor, pause/resume on return, and full teardown when leaving.
 */
package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braterex.service.activity.MainActivity;
import com.braterex.service.activity.OrderDetailActivity;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.response.OrderListResponse;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import stubserver.Store;

/** The orders tab (pend/mine lists, filter, keyword, paging, review) and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Set by each test and replaced by switchUser. tearDown leaves whichever main screen is
     * current.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        if (main != null) {
            // The screen is torn down before the server stops, so it makes no requests to a
            // stopped server.
            leave(main);
        }
        AppHost.stopServer();
    }

    @Test
    public void reviewerRejectsATickedOrderWithAReasonAndTheMakerSeesStatusReasonAndHistory() {
        main = AppHost.loginAs("reviewer", "123456");
        ListView pend = ordersTab(main, R.id.order_pend);
        // For the reviewer, only the pend sub-tab exists and it carries the query label.
        assertEquals(View.GONE, main.findViewById(R.id.order_mine).getVisibility());
        assertEquals("订单查询", text(main, R.id.order_pend));
        assertEquals("需审核", text(main, R.id.popwindow_all));
        assertEquals("待审核 1 笔", text(main, R.id.pending_count));
        assertTrue(AppHost.texts(pend).containsAll(List.of("订单号：880002", "待审核", "康泰大药房", "￥190.00")));

        // Select-all ticks every shown pending order. Here that is exactly one, which the dialog
        // text confirms.
        AppHost.tap(main, R.id.select_all);
        AppHost.tap(main, R.id.pend_no);
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(texts(reason).contains("确认审核不通过选中的1条数据"));
        // Typing at the cursor runs the field's input filters, as a keyboard would.
        typeAtCursor((EditText) reason.findViewById(R.id.refuse_content), "库存不足");
        press(reason, "确定");
        AppHost.until(() -> "已驳回".equals(ShadowToast.getTextOfLatestToast()));
        Store.Order order = AppHost.server.store.order("880002");
        assertEquals("未通过", AppHost.server.store.statusName(order.orderStatusId));
        assertEquals("库存不足", order.examineItemRemark);
        // After the rejection, the pend list reloads without the order.
        assertFalse(AppHost.texts(pend).contains("订单号：880002"));

        main = switchUser(main, "drugstore");
        ListView mine = ordersTab(main, R.id.order_mine);
        AppHost.tap(rowOf(mine, "880002").findViewById(R.id.rl_order));
        OrderDetailActivity detail = AppHost.follow();
        AppHost.until(() -> AppHost.texts(detail).contains("康泰大药房"));
        assertTrue(AppHost.texts(detail).containsAll(List.of("采购单号： 880002", "未通过", "提示：库存不足", "王立", "190.00", "请尽快发货")));
        AppHost.tap(detail, R.id.order_history);
        ListView history = (ListView) detail.findViewById(R.id.order_pend_history);
        // Entries arrive asynchronously. Two means the submit step plus the rejection.
        AppHost.until(() -> history.getChildCount() == 2);
        View newest = history.getChildAt(0);
        // The newest entry is shown first. Its reviewer row carries a remark, which the submit row
        // below lacks.
        assertEquals(List.of("审核不通过", "审核人:", "陈静", "备注:", "库存不足"), withoutDate(newest));
        assertEquals(R.drawable.history_sel, shadowOf(((ImageView) newest.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        assertEquals(List.of("提交订单", "提交人:", "王立"), withoutDate(history.getChildAt(1)));

        Store.History again = new Store.History(); // a later step, seen when the history is opened again
        again.createdBy = "陈静";
        again.createdDate = "2024-04-16 09:00:00";
        again.orderOwner = "0";
        again.throughDisplay = "补充说明";
        order.history.add(again);
        AppHost.tap(detail, R.id.order_info);
        // Switching to info and back to history fetches the history again, so the entry added to
        // the store appears.
        AppHost.tap(detail, R.id.order_history);
        AppHost.until(() -> history.getAdapter().getCount() == 3);
        // Binding position 0 directly checks the adapter's first entry without relying on which
        // rows are laid out.
        assertEquals("补充说明", withoutDate(history.getAdapter().getView(0, null, history)).get(0));
        AppHost.stopServer(); // offline, opening the history again leaves it as it was
        AppHost.tap(detail, R.id.order_history);
        AppHost.until(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // A failed fetch shows a toast and keeps the three entries already shown.
        assertEquals(3, history.getAdapter().getCount());
    }

    @Test
    public void detailFollowsTheOrderWhenPulledDown() {
        Store.Order order = AppHost.server.store.order("880003");
        // Status 0 gives the detail action buttons but hides the right one.
        order.orderStatusId = 0;
        main = AppHost.loginAs("helper", "123456");
        AppHost.tap(rowOf(ordersTab(main, R.id.order_mine), "880003").findViewById(R.id.rl_order));
        OrderDetailActivity detail = AppHost.follow();
        AppHost.until(() -> detail.findViewById(R.id.button_confirm_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.button_right).getVisibility());
        PullToRefreshListView pull = (PullToRefreshListView) detail.findViewById(R.id.order_detail_list);
        ListView lines = pull.getRefreshableView();

        order.orderStatusId = 9; // refused meanwhile: it may be changed and submitted again
        // A downward drag refreshes the detail, which must then follow the changed status.
        drag(pull, 600);
        AppHost.until(() -> detail.findViewById(R.id.button_right).getVisibility() == View.VISIBLE);
        assertEquals("修改并提交", text(detail, R.id.button_right));
        View first = lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines); // the first line's row, as now bound
        AppHost.tap(first.findViewById(R.id.num));
        Dialog count = ShadowDialog.getLatestDialog();
        assertTrue(count != null && count.findViewById(R.id.plusOne) != null); // its quantity may be changed
    }

    @Test
    public void reviewerApprovesInTheDetailAfterAnEmptyReasonIsRefusedAndThePendListReloads() {
        main = AppHost.loginAs("reviewer", "123456");
        AppHost.tap(rowOf(ordersTab(main, R.id.order_pend), "880002").findViewById(R.id.rl_order));
        OrderDetailActivity detail = AppHost.follow();
        AppHost.until(() -> detail.findViewById(R.id.button_confirm_layout).getVisibility() == View.VISIBLE);
        Store.Order order = AppHost.server.store.order("880002");

        assertEquals("审核不通过", text(detail, R.id.button_left));
        AppHost.tap(detail, R.id.button_left);
        // An empty reason is refused with a toast, and the status stays pending.
        press(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("请输入拒绝原因！", ShadowToast.getTextOfLatestToast());
        assertEquals("待审核", AppHost.server.store.statusName(order.orderStatusId));

        assertEquals("审核通过", text(detail, R.id.button_right));
        AppHost.tap(detail, R.id.button_right);
        press(ShadowDialog.getLatestDialog(), "确定");
        // A successful approval ends the detail screen.
        AppHost.until(detail::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待发货", AppHost.server.store.statusName(order.orderStatusId));

        // Resuming main reloads the pend list, which is now empty, and must keep the pend sub-tab
        // checked.
        back(main);
        AppHost.until(() -> AppHost.texts(main).contains("暂无订单"));
        assertTrue(((RadioButton) main.findViewById(R.id.order_pend)).isChecked());
    }

    @Test
    public void helperChangesAQuantityOfItsRejectedOrderAndSubmitsItAgain() {
        main = AppHost.loginAs("helper", "123456");
        ListView mine = ordersTab(main, R.id.order_mine);
        assertEquals("全部", text(main, R.id.popwindow_all));
        // goToUpdate opens the detail directly from the list row.
        AppHost.tap(rowOf(mine, "880003").findViewById(R.id.goToUpdate));
        OrderDetailActivity detail = AppHost.follow();
        AppHost.until(() -> AppHost.texts(detail).contains("仁和药店"));
        assertTrue(AppHost.texts(detail).containsAll(List.of("提示：价格低于最低价", "175.00", "取消订单", "修改并提交")));
        // Each tap on the order-id header toggles the owner section: this tap hides it, and the
        // later tap shows it again.
        AppHost.tap(detail, R.id.layout_orderId);
        assertEquals(View.GONE, detail.findViewById(R.id.layout_order_owner).getVisibility());

        ListView lines = ((PullToRefreshListView) detail.findViewById(R.id.order_detail_list)).getRefreshableView();
        AppHost.until(() -> lines.getChildCount() > 1);
        AppHost.tap(rowOf(lines, "奥美拉唑肠溶胶囊").findViewById(R.id.num));
        Dialog count = ShadowDialog.getLatestDialog();
        AppHost.tap(count.findViewById(R.id.plusOne));
        AppHost.tap(count.findViewById(R.id.returnCount));
        // One more unit of the first line moves the total from 175.00 to 197.00. That is 22.00
        // each, the line's tradePrice, and the stored quantity becomes 5.
        AppHost.until(() -> AppHost.texts(detail).contains("197.00"));
        Store.Order order = AppHost.server.store.order("880003");
        assertEquals(5, order.lines.get(0).num);
        // Changing a quantity does not change the status. Only submitting does.
        assertEquals("未通过", AppHost.server.store.statusName(order.orderStatusId));
        AppHost.tap(detail, R.id.layout_orderId);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_order_owner).getVisibility());

        AppHost.tap(detail, R.id.button_right);
        press(ShadowDialog.getLatestDialog(), "确定");
        AppHost.until(detail::isFinishing);
        assertEquals("待审核", AppHost.server.store.statusName(order.orderStatusId));
        // The resubmission appends a history entry with this text.
        assertEquals("修改后重新提交", order.history.get(order.history.size() - 1).throughDisplay);

        back(main);
        AppHost.until(() -> AppHost.texts(rowOf(mine, "880003")).contains("待审核"));
        assertTrue(((RadioButton) main.findViewById(R.id.order_mine)).isChecked());
        assertTrue(AppHost.texts(rowOf(mine, "880003")).contains("￥197.00"));
    }

    /** A price edit on a device that writes a decimal comma reaches the server as the same price. */
    @Test
    public void helperEditsAPriceUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        // The GERMANY locale formats decimals with a comma. The stored price must still be
        // "26.00", not a comma-formatted value or a failed parse.
        Locale.setDefault(Locale.GERMANY);
        try {
            main = AppHost.loginAs("helper", "123456");
            AppHost.tap(rowOf(ordersTab(main, R.id.order_mine), "880003").findViewById(R.id.goToUpdate));
            OrderDetailActivity detail = AppHost.follow();
            ListView lines = ((PullToRefreshListView) detail.findViewById(R.id.order_detail_list)).getRefreshableView();
            AppHost.until(() -> lines.getCount() > lines.getHeaderViewsCount());
            // Scrolls past the header views to the first line, and 50 ms of clock time lets the
            // layout settle before the tap.
            lines.setSelection(lines.getHeaderViewsCount());
            AppHost.advance(50);
            AppHost.tap(rowOf(lines, "奥美拉唑肠溶胶囊").findViewById(R.id.tradePrice));
            Dialog price = ShadowDialog.getLatestDialog();
            ((TextView) price.findViewById(R.id.curPrice)).setText("26.00");
            AppHost.tap(price.findViewById(R.id.ok));
            Store.Order order = AppHost.server.store.order("880003");
            // 22.00 is the stored price before the edit. The wait ends when the update arrives.
            AppHost.until(() -> !"22.00".equals(order.lines.get(0).tradePrice));
            assertEquals("26.00", order.lines.get(0).tradePrice);
        } finally {
            // Restored even on failure, so later tests keep the default locale.
            Locale.setDefault(locale);
        }
    }

    /** History rows reused while the list scrolls keep each entry's own label and remark. */
    @Test
    public void scrolledHistoryRowsShowTheirOwnLabelAndRemark() {
        Store.Order order = AppHost.server.store.order("880003");
        // Twelve entries are inserted at the front. Even i gets owner "1" and odd i gets "0", so
        // the two row layouts alternate and recycled rows must switch between them.
        for (int i = 0; i < 12; i++) {
            Store.History h = new Store.History();
            h.id = "h" + i;
            h.createdBy = "陈静";
            h.createdDate = "2024-04-16 08:00:00";
            h.orderOwner = i % 2 == 0 ? "1" : "0";
            h.throughDisplay = "第" + i + "次";
            h.remark = "备注" + i;
            order.history.add(0, h);
        }
        main = AppHost.loginAs("helper", "123456");
        AppHost.tap(rowOf(ordersTab(main, R.id.order_mine), "880003").findViewById(R.id.rl_order));
        OrderDetailActivity detail = AppHost.follow();
        AppHost.until(() -> AppHost.texts(detail).contains("仁和药店"));
        AppHost.tap(detail, R.id.order_history);
        ListView history = (ListView) detail.findViewById(R.id.order_pend_history);
        AppHost.until(() -> history.getChildCount() > 0);
        // Selecting every position in turn scrolls to the end, so rows get reused for later
        // entries.
        for (int i = 0; i < history.getCount(); i++) {
            history.setSelection(i);
            AppHost.advance(50);
        }
        // Proves the list really scrolled, so the rows checked below went through reuse.
        assertTrue(history.getFirstVisiblePosition() > 0);
        for (int i = 0; i < history.getChildCount(); i++) {
            List<String> texts = withoutDate(history.getChildAt(i));
            // Strips the non-digits from labels such as "第11次" to get 11, an odd and therefore
            // reviewer-style row. Rows without that label are the order's own entries and are
            // skipped.
            int n = texts.get(0).startsWith("第") ? Integer.parseInt(texts.get(0).replaceAll("\\D", "")) : -1;
            if (n >= 0) {
                assertEquals(n % 2 == 0 ? List.of("第" + n + "次", "提交人:", "陈静")
                        : List.of("第" + n + "次", "审核人:", "陈静", "备注:", "备注" + n), texts);
            }
        }
    }

    @Test
    public void helperCancelsItsOrderInTheDetailAndTheMineListShowsIt() {
        main = AppHost.loginAs("helper", "123456");
        ListView mine = ordersTab(main, R.id.order_mine);
        AppHost.tap(rowOf(mine, "880003").findViewById(R.id.rl_order));
        OrderDetailActivity detail = AppHost.follow();
        AppHost.until(() -> detail.findViewById(R.id.button_confirm_layout).getVisibility() == View.VISIBLE);
        AppHost.tap(detail, R.id.button_left);
        press(ShadowDialog.getLatestDialog(), "确定");
        AppHost.until(detail::isFinishing);
        // Cancelling ends the detail, and the store then holds the cancelled status.
        assertEquals("已取消", AppHost.server.store.statusName(AppHost.server.store.order("880003").orderStatusId));

        back(main);
        AppHost.until(() -> AppHost.texts(rowOf(mine, "880003")).contains("已取消"));
        assertTrue(((RadioButton) main.findViewById(R.id.order_mine)).isChecked());
    }

    @Test
    public void statusFilterAndKeywordNarrowTheListAndADeliveredOrderShowsItsDelivery() {
        main = AppHost.loginAs("helper", "123456");
        ListView mine = ordersTab(main, R.id.order_mine);
        assertTrue(AppHost.texts(mine).containsAll(List.of("订单号：880003", "订单号：880004")));

        // The keyword search runs with the status filter set to all, so only the keyword narrows
        // the list.
        chooseStatus(main, "全部");
        AppHost.type(main, R.id.keyword, "880003");
        AppHost.tap(main, R.id.search);
        AppHost.until(() -> !AppHost.texts(mine).contains("订单号：880004"));
        assertTrue(AppHost.texts(mine).contains("订单号：880003"));

        // The keyword is cleared before filtering, so only the status narrows the list.
        AppHost.type(main, R.id.keyword, "");
        chooseStatus(main, "待收货");
        AppHost.until(() -> !AppHost.texts(mine).contains("订单号：880003"));
        assertEquals("待收货", text(main, R.id.popwindow_all));
        AppHost.tap(rowOf(mine, "880004").findViewById(R.id.rl_order));
        OrderDetailActivity detail = AppHost.follow();
        AppHost.until(() -> AppHost.texts(detail).contains("康泰大药房"));
        assertTrue(AppHost.texts(detail).containsAll(List.of("自提", "地址：", "郑州市管城区医药物流园3号库", "配送人：", "王立", "联系电话：", "13800000001")));
        // A delivered order shows its delivery details and no action buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.button_confirm_layout).getVisibility());
    }

    @Test
    public void pullingUpAppendsTheNextPageAndPullingDownReloadsTheFirst() {
        for (int i = 0; i < 10; i++) {
            // Ten copies, with the helper's own orders, make more than one page. The first page
            // shows 10 rows.
            addCopyOfAnOrder("2024-01-0" + i + " 08:00:00");
        }
        main = AppHost.loginAs("helper", "123456");
        ListView mine = ordersTab(main, R.id.order_mine);
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.mine_order_list);
        assertEquals(10, rows(mine));
        assertEquals(Mode.BOTH, pull.getMode());

        // The long drag scrolls to the bottom. The second upward drag then pulls up to load the
        // next page.
        drag(pull, -3000);
        drag(pull, -600);
        AppHost.until(() -> rows(mine) == 12);
        // A short last page turns off pulling from the end. Reloading the first page turns it back
        // on.
        assertEquals(Mode.PULL_FROM_START, pull.getMode());
        // The long downward drag returns to the top, and the second pulls down to reload page one.
        drag(pull, 3000);
        drag(pull, 600);
        AppHost.until(() -> rows(mine) == 10);
        assertEquals(Mode.BOTH, pull.getMode());
    }

    /** Back on a tab paged to page 3, its 30 rows come in one reload and pulling up goes on after them. */
    @Test
    public void pagingGoesOnAfterTheRowsATabSwitchReloaded() {
        for (int i = 0; i < 34; i++) {
            // The seconds 10 to 43 give each copy a distinct creation time.
            addCopyOfAnOrder("2024-01-01 08:00:" + (10 + i));
        }
        main = AppHost.loginAs("helper", "123456");
        ListView mine = ordersTab(main, R.id.order_mine);
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.mine_order_list);
        // Two pulls load pages two and three, 20 and then 30 rows.
        for (int shown = 20; shown <= 30; shown += 10) {
            drag(pull, -3000);
            drag(pull, -600);
            int expected = shown;
            AppHost.until(() -> rows(mine) == expected);
        }
        // Created after paging, so it becomes the first row of the next reload and shifts every
        // later row by one.
        Store.Order newest = addCopyOfAnOrder(Store.now());
        // Switching to pend and back makes the mine tab reload. It must bring back all 30 rows at
        // once.
        AppHost.tap(main, R.id.order_pend);
        ListView pend = ((PullToRefreshListView) main.findViewById(R.id.pend_order_list)).getRefreshableView();
        AppHost.until(() -> pend.getAdapter() != null);
        AppHost.tap(main, R.id.order_mine);
        AppHost.until(() -> newest.orderId.equals(order(mine, 0).orderId));
        assertEquals(30, rows(mine));

        drag(pull, -3000);
        drag(pull, -600);
        // 34 copies, the newest one and the two original orders make 37. An equal count of
        // distinct ids shows that the page loaded after the reload neither repeats nor drops an
        // order.
        AppHost.until(() -> rows(mine) > 30);
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (int i = 0; i < rows(mine); i++) {
            ids.add(order(mine, i).orderId);
        }
        assertEquals(37, rows(mine));
        assertEquals(37, ids.size());
    }

    @Test
    public void listReviewNeedsTickedOrdersAndAReasonOfAtMostThirtyWideCharacters() {
        main = AppHost.loginAs("reviewer", "123456");
        ordersTab(main, R.id.order_pend);
        // Approving with nothing ticked shows a dialog instead of sending anything.
        AppHost.tap(main, R.id.pend_yes);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("请先选择订单"));

        AppHost.tap(main, R.id.select_all);
        AppHost.tap(main, R.id.pend_no);
        Dialog reason = ShadowDialog.getLatestDialog();
        press(reason, "确定");
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        EditText box = (EditText) reason.findViewById(R.id.refuse_content);
        // The text is 32 wide characters. The field keeps 30 and shows the limit toast.
        typeAtCursor(box, "价格过低价格过低价格过低价格过低价格过低价格过低价格过低价格过低");
        assertEquals(30, box.getText().length());
        assertEquals("请输入30个字", ShadowToast.getTextOfLatestToast());
        // Cancel closes the dialog without sending, so the order stays pending.
        press(reason, "取消");
        Store.Order order = AppHost.server.store.order("880002");
        assertEquals("待审核", AppHost.server.store.statusName(order.orderStatusId));

        AppHost.tap(main, R.id.pend_yes);
        press(ShadowDialog.getLatestDialog(), "确定");
        AppHost.until(() -> "审核通过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待发货", AppHost.server.store.statusName(order.orderStatusId));
    }

    /** Opens the orders tab and the given sub-tab; returns its list once rows show. */
    /** Adds to the stand-in a copy of order 880004 under a new id, made at the given time. */
    private static Store.Order addCopyOfAnOrder(String createDate) {
        Store store = AppHost.server.store;
        Gson gson = new Gson();
        // The Gson round trip builds a separate Order, so the copy shares no lines or history with
        // order 880004.
        Store.Order copy = gson.fromJson(gson.toJson(store.order("880004")), Store.Order.class);
        copy.orderId = store.newId();
        copy.createDate = createDate;
        store.orders.add(copy);
        return copy;
    }

    private static ListView ordersTab(MainActivity main, int subTab) {
        // The status names must be loaded into the session before the tab is opened, or filtering
        // and labels would start empty.
        AppHost.until(() -> !SessionManager.getOrderStatusList().isEmpty());
        // Child 3 of the tab group is the orders tab.
        AppHost.tap(((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(3));
        AppHost.tap(main, subTab);
        int listId = subTab == R.id.order_pend ? R.id.pend_order_list : R.id.mine_order_list;
        ListView list = ((PullToRefreshListView) main.findViewById(listId)).getRefreshableView();
        // Waits for more than one child of the list, not just an attached adapter, before rows are
        // searched.
        AppHost.until(() -> list.getAdapter() != null && list.getChildCount() > 1);
        return list;
    }

    /** Opens the status filter and picks the status. */
    private static void chooseStatus(MainActivity main, String status) {
        AppHost.tap(main, R.id.popwindow_all);
        GridView grid = (GridView) shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.choose_status);
        // Lets the popup's grid lay out its items so find can reach them.
        AppHost.idle();
        View item = find(grid, status);
        int position = grid.getPositionForView(item);
        // Clicks through the grid's item listener with the item's real position and id, as a tap
        // on the item does.
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
        AppHost.idle();
    }

    /** Logs out from the "我的" tab and logs in as the other user; returns the new main screen. */
    private static MainActivity switchUser(MainActivity main, String user) {
        // Child 4 holds the logout row.
        AppHost.tap(((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(4));
        AppHost.tap(main, R.id.logout);
        press(ShadowDialog.getLatestDialog(), "确定");
        Activity login = AppHost.follow();
        // The old main screen is left before the new login, so only one main screen stays alive.
        leave(main);
        AppHost.submitLogin(login, user, "123456");
        return AppHost.follow();
    }

    /** The shown row of a list whose texts contain the given text. */
    private static View rowOf(ListView list, String text) {
        // Searches only the laid-out children, so the row must already be scrolled into view.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + AppHost.texts(list));
    }

    private static int rows(ListView list) {
        // The wrapped adapter counts order rows only, without the list's header and footer views.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static OrderListResponse.OrderBean order(ListView list, int index) {
        return (OrderListResponse.OrderBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(index);
    }

    /** Types as a keyboard does: at the cursor. */
    private static void typeAtCursor(EditText box, String text) {
        // Replacing the selection through the Editable applies the field's InputFilters, which
        // plain setText on the box would not show as typed input.
        box.getText().replace(box.getSelectionStart(), box.getSelectionEnd(), text);
        AppHost.idle();
    }

    /** Drags the list by dy pixels (up when negative) and lets go, as a finger does. */
    private static void drag(PullToRefreshListView list, int dy) {
        long t = SystemClock.uptimeMillis();
        // Upward drags start near the bottom edge and downward ones at the top, so the whole
        // movement stays inside the list.
        float x = list.getWidth() / 2f, y = dy < 0 ? list.getHeight() - 1 : 1;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Fifty moves, 20 ms apart, spread dy evenly. The up event at 1020 ms ends the drag at y +
        // dy.
        for (int i = 1; i <= 50; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 50f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1020, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppHost.idle();
    }

    /** Taps the view of the dialog that shows the text. */
    private static void press(Dialog dialog, String text) {
        AppHost.tap(find(dialog.getWindow().getDecorView(), text));
    }

    private static View find(View view, String text) {
        // Depth-first search with an exact text match. It returns null when nothing matches, and
        // press would then tap null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> texts(Dialog dialog) {
        return AppHost.texts(dialog.getWindow().getDecorView());
    }

    /** The texts of a history row without its time. */
    private static List<String> withoutDate(View row) {
        List<String> texts = AppHost.texts(row);
        // History times begin with a four-digit year and a dash. Dropping them keeps the
        // assertions independent of the date.
        texts.removeIf(t -> t.matches("\\d{4}-.*"));
        return texts;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen above closed: the system pauses and resumes the main screen. */
    private static void back(Activity screen) {
        Instrumentation system = new Instrumentation();
        // Pause followed by resume is what main sees when a screen above it closes, and it
        // triggers the list reload the tests expect.
        system.callActivityOnPause(screen);
        system.callActivityOnResume(screen);
        AppHost.idle();
    }

    /** The user leaves the screen for good: the system finishes, stops and destroys it. */
    private static void leave(Activity screen) {
        // finish first, then pause, stop and destroy, so the screen goes through its full
        // teardown.
        screen.finish();
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(screen);
        system.callActivityOnStop(screen);
        system.callActivityOnDestroy(screen);
    }
}
