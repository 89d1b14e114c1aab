/*
 * Drives the one-key ordering flow end to end under Robolectric: log in, open the product list
 * from the personal tab, search, type quantities into list rows, then confirm through the address
 * screen and check the order the server's store recorded. Each test runs between a server start in
 * setUp and a stop in tearDown. The private helpers wrap repeated steps: locating a row by product
 * name, typing into a row field the way a user does, and waiting for the address screen or the
 * success dialog. Results move between screens only when a test hands them over with
 * AppHost.returnResult.
 */
package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braterex.service.activity.AddressListActivity;
import com.braterex.service.activity.CouponActivity;
import com.braterex.service.activity.MainActivity;
import com.braterex.service.activity.SelectedListActivity;
import com.braterex.service.activity.SupportProductActivity;
import com.braterex.service.common.view.ConfirmDialog;
import com.braterex.service.response.SupportProductResponse;
import com.braterex.service.response.SupportProductResponse.ProductList;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class OneKeyOrderTest {

    @Before
    public void setUp() {
        // Paired with stopServer in tearDown, so every test works against a server started for it
        // alone.
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void twoProductsWithTypedQuantitiesAreOrderedThroughTheAddressChoice() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        SupportProductActivity products = openOneKeyOrder(main);
        ListView list = search(products, "感冒");
        enter(list, row(list, "感冒灵颗粒"), R.id.num, "3");
        enter(list, row(list, "复方感冒灵片"), R.id.num, "2");
        // row() scrolls the list again, so this shows that the first row kept its typed quantity
        // after the second row was edited.
        assertEquals("3", text(row(list, "感冒灵颗粒"), R.id.num));

        AppHost.tap(products, R.id.button_confirm);
        AddressListActivity confirm = chooseAddress();
        // Of this total, 3 × 12.50 = 37.50 is the first line, as the stored tradePrice asserted
        // below confirms.
        assertEquals("￥59.50", text(confirm.getWindow().getDecorView(), R.id.txt_actual_payment));
        // Choosing pickup is what later makes the stored shippingType "1" with the matching name.
        AppHost.tap(confirm, R.id.ziti);
        Calendar day = Calendar.getInstance();
        // Two days ahead gives a date in the future for the picker. The expected shippingTime
        // below adds 1 to the month because Calendar months start at 0.
        day.add(Calendar.DAY_OF_MONTH, 2);
        DatePickerDialog picker = pickerOf(confirm);
        picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.type(confirm, R.id.et_remark, "自提请备货");
        AppHost.tap(confirm, R.id.ll_coupon);
        CouponActivity coupons = AppHost.follow();
        ListView couponList = (ListView) coupons.findViewById(R.id.lv_available);
        // The coupons load asynchronously, so the first row can only be tapped once the list has
        // children.
        AppHost.until(() -> couponList.getChildCount() > 0);
        AppHost.tap(couponList.getChildAt(0).findViewById(R.id.ll_lv_coupon));
        AppHost.tap(coupons, R.id.btn_confirm);
        // The coupon choice reaches the address screen only through this handed-over result.
        // Without it, couponsCode would not be set.
        AppHost.returnResult(confirm, coupons);
        AppHost.tap(confirm, R.id.submit);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // The order is sent only after the product screen receives the address screen's RESULT_OK.
        // The success dialog is therefore awaited after this call, not after the submit tap.
        AppHost.returnResult(products, confirm);

        ConfirmDialog done = success();
        Store.Order order = lastOrder();
        assertEquals(2, order.lines.size());
        assertEquals(Arrays.asList("5001", "5012"), Arrays.asList(order.lines.get(0).pharmacySkuId, order.lines.get(1).pharmacySkuId));
        assertEquals(Arrays.asList(3, 2), Arrays.asList(order.lines.get(0).num, order.lines.get(1).num));
        assertEquals("12.50", order.lines.get(0).tradePrice);
        assertEquals("1", order.shippingType);
        assertEquals("自提", order.shippingTypeName);
        assertEquals(String.format("%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)), order.shippingTime);
        assertEquals("自提请备货", order.remark);
        assertEquals("A1B2C3D4", order.couponsCode);
        assertEquals("7001", order.addressId);
        assertEquals("1001", order.drugstoreId);
        // The shared static selection is emptied after a successful order, so the next visit
        // starts with no quantities.
        assertEquals(0, SupportProductActivity.selectedProducts.size());

        AppHost.tap(done.findViewById(R.id.addfinish));
        assertTrue(products.isFinishing());
        Intent home = AppHost.nextStarted();
        // The finish button ends the product screen and starts home with NEW_TASK | CLEAR_TOP.
        // Opening that intent below must switch main to the order tab.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        AppHost.open(home);
        assertEquals(R.id.tab_order, ((RadioGroup) main.findViewById(R.id.tabs_rg)).getCheckedRadioButtonId());
    }

    @Test
    public void selectedListOrdersBelowFloorAfterItsWarningAndReturnsTheOrderedIdsAndNothingChosenIsRefused() {
        SupportProductActivity products = openOneKeyOrder(AppHost.loginAs("drugstore", "123456"));
        ListView list = search(products, "感冒");
        // With nothing chosen, both the selected-list button and confirm show a dialog instead of
        // opening a screen.
        AppHost.tap(products, R.id.product_selected);
        assertTrue(dialogTexts().contains("未选择商品"));
        AppHost.tap(products, R.id.button_confirm);
        assertTrue(dialogTexts().contains("没有可提交商品"));

        enter(list, row(list, "感冒灵颗粒"), R.id.num, "2");
        AppHost.tap(products, R.id.product_selected);
        SelectedListActivity selected = AppHost.follow();
        ListView chosen = selected.listView;
        // Lets the new screen's list bind its rows before they are searched.
        AppHost.idle();
        assertEquals("2", text(row(chosen, "感冒灵颗粒"), R.id.num));
        // 10 is below the product's floor price, which triggers the warning after submit. The
        // field reformats the value to two decimals.
        enter(chosen, row(chosen, "感冒灵颗粒"), R.id.tradePrice, "10");
        assertEquals("10.00", text(row(chosen, "感冒灵颗粒"), R.id.tradePrice));

        AppHost.tap(selected, R.id.button_confirm);
        AddressListActivity confirm = chooseAddress();
        AppHost.tap(confirm, R.id.submit);
        AppHost.returnResult(selected, confirm);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().contains("抱歉，部分商品采购价小于底价"));
        // Only the positive button of the floor-price warning lets the order go through.
        AppHost.tap(warning.getButton(DialogInterface.BUTTON_POSITIVE));

        ConfirmDialog done = success();
        Store.Order order = lastOrder();
        assertEquals(1, order.lines.size());
        assertEquals("10.00", order.lines.get(0).tradePrice);
        assertEquals(2, order.lines.get(0).num);
        assertEquals("物流配送", order.shippingTypeName);

        AppHost.tap(done.findViewById(R.id.canceladd));
        // Cancelling the success dialog ends the selected screen with code 200 and the ids that
        // were ordered. Handing this to the product screen resets that row to "0".
        assertEquals(200, shadowOf(selected).getResultCode());
        assertEquals(Arrays.asList("5001"), shadowOf(selected).getResultIntent().getStringArrayListExtra("productSelected"));
        AppHost.returnResult(products, selected);
        assertEquals("0", text(row(list, "感冒灵颗粒"), R.id.num));
    }

    @Test
    public void selectedListEndedByAnExpiredSessionAndAReplyWithoutDataLeaveTheProductsUsable() {
        SupportProductActivity products = openOneKeyOrder(AppHost.loginAs("drugstore", "123456"));
        ListView list = search(products, "感冒");
        enter(list, row(list, "感冒灵颗粒"), R.id.num, "2");
        AppHost.tap(products, R.id.product_selected);
        SelectedListActivity selected = AppHost.follow();
        AppHost.tap(selected, R.id.button_confirm);
        AddressListActivity confirm = chooseAddress();
        AppHost.tap(confirm, R.id.submit);
        // Removing this user from the store before the result is delivered makes the submit meet
        // an expired session.
        AppHost.server.store.users.remove(AppHost.server.store.user("20001"));
        AppHost.returnResult(selected, confirm);
        // The session error uses the library's own AlertDialog type, not android.app.AlertDialog.
        AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof com.soldaren.view.dialog.AlertDialog);
        AppHost.tapDialogButton(selected.getString(R.string.ok));
        assertTrue(selected.isFinishing());
        AppHost.returnResult(products, selected); // canceled, no data
        assertEquals("2", text(row(list, "感冒灵颗粒"), R.id.num));

        // A reply with code and msg but no data must leave the list pullable from the start, not
        // break it.
        products.onGetData(new Gson().fromJson("{\"code\":1,\"msg\":\"成功\"}", SupportProductResponse.class));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, products.listView.getMode());
    }

    /** From the personal centre's "一键下单" row. */
    private static SupportProductActivity openOneKeyOrder(MainActivity main) {
        // Child 4 of the tab group is the tab holding rl_support_product, so it must be selected
        // before that row can be tapped.
        AppHost.tap(((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(4));
        AppHost.tap(main, R.id.rl_support_product);
        return AppHost.follow();
    }

    private static ListView search(SupportProductActivity products, String keyword) {
        ListView list = products.listView.getRefreshableView();
        // The search is typed only after the first page has loaded, so that load cannot overwrite
        // the search results.
        AppHost.until(() -> products.adapter.getCount() > 0);
        AppHost.type(products, R.id.et_single_key, keyword);
        AppHost.tap(products, R.id.iv_single_key);
        // The keyword must match exactly three products in the server's data. A different count
        // keeps this wait from ending.
        AppHost.until(() -> products.adapter.getCount() == 3);
        return list;
    }

    /** A neutral button alone reports itself as neutral and leaves the unset negative button hidden. */
    @Test
    public void confirmDialogNeutralButtonReportsNeutral() {
        ConfirmDialog dialog = new ConfirmDialog(AppHost.loginAs("drugstore", "123456"), 0);
        // A one-element array lets the lambda record which button the listener received.
        int[] which = {0};
        dialog.setNeutralButton("知道了", (d, button) -> which[0] = button);
        dialog.show();
        AppHost.tap(dialog.getNeutralButton());
        assertEquals(DialogInterface.BUTTON_NEUTRAL, which[0]);
        assertEquals(View.GONE, dialog.getNegativeButton().getVisibility());
    }

    /** Waits for the address screen the price check opens and for its addresses and methods. */
    private static AddressListActivity chooseAddress() {
        // The price check runs asynchronously, so nothing can be followed until an activity start
        // has been recorded.
        AppHost.until(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        AddressListActivity confirm = AppHost.follow();
        // Waits until the address screen has loaded its shipping methods, since the tests tap them
        // next.
        AppHost.until(() -> AppHost.texts(confirm).contains("自提"));
        return confirm;
    }

    private static DatePickerDialog pickerOf(AddressListActivity confirm) {
        AppHost.tap(confirm, R.id.pickdate);
        // Tapping pickdate shows the picker, so the latest shown dialog is it.
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    private static ConfirmDialog success() {
        AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(dialogTexts().contains("订单提交成功"));
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    private static Store.Order lastOrder() {
        // Orders are appended to the store, so the last entry is the one just submitted.
        return AppHost.server.store.orders.get(AppHost.server.store.orders.size() - 1);
    }

    /** Touches the field, types the value and touches the list, as a user leaves the field. */
    private static void enter(ListView list, View row, int id, String value) {
        EditText edit = (EditText) row.findViewById(id);
        // Touch first, then focus and text, then a touch on the list, matching a user's sequence.
        // The final idle runs whatever the views posted in reply.
        touch(edit, MotionEvent.ACTION_UP);
        edit.requestFocus();
        edit.setText(value);
        touch(list, MotionEvent.ACTION_CANCEL);
        AppHost.idle();
    }

    private static void touch(View view, int end) {
        long now = SystemClock.uptimeMillis();
        // Both events hit the same point, with the end event 50 ms after the down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, end, 1, 1, 0));
    }

    /** Scrolls the list to the product's row and returns it. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ProductList && name.equals(((ProductList) item).productName)) {
                // setSelection scrolls the row into view. After idle, its child index is the
                // adapter position minus the first visible position, for example position 7 with
                // position 5 on top gives child 2.
                list.setSelection(i);
                AppHost.idle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // Only rows whose item is a ProductList with an equal productName can match.
        throw new AssertionError("no row " + name);
    }

    private static java.util.List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the latest shown dialog, so it must be called while the dialog in question is
        // still the most recent one.
        return AppHost.texts(dialog.getWindow().getDecorView());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
