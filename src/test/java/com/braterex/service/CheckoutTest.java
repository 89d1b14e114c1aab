package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braterex.service.activity.AddressListActivity;
import com.braterex.service.activity.CouponActivity;
import com.braterex.service.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void cartCheckoutWithDateRemarkAndCouponCreatesTheOrderAndTheDialogLeadsHomeAndToOrders() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        AddressListActivity confirm = checkout(main);
        assertTrue(AppHost.texts(confirm).containsAll(java.util.Arrays.asList("王立", "郑州市金水区花园路18号", "13800000001", "￥25.00", "物流配送", "自提")));

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        String date = pickDate(confirm, day);
        assertEquals(date, text(confirm, R.id.showdate));
        AppHost.type(confirm, R.id.et_remark, "下午送货");

        AppHost.tap(confirm, R.id.ll_coupon);
        CouponActivity coupons = AppHost.follow();
        ListView list = (ListView) coupons.findViewById(R.id.lv_available);
        AppHost.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals("可用优惠券(2)", text(coupons, R.id.rb_available_coupon));
        assertEquals("不可用优惠券(2)", text(coupons, R.id.rb_unusable_coupon));
        AppHost.tap(list.getChildAt(0).findViewById(R.id.ll_lv_coupon));
        AppHost.tap(coupons, R.id.btn_confirm);
        AppHost.returnResult(confirm, coupons);
        assertEquals("-￥10.00", text(confirm, R.id.txt_privilege_money));
        assertEquals("￥15.00", text(confirm, R.id.txt_actual_payment));

        AppHost.tap(confirm, R.id.submit);
        AppHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Store.Order order = AppHost.server.store.orders.get(AppHost.server.store.orders.size() - 1);
        assertEquals("1001", order.drugstoreId);
        assertEquals(1, order.lines.size());
        assertEquals("5001", order.lines.get(0).pharmacySkuId);
        assertEquals(2, order.lines.get(0).num);
        assertEquals(date, order.shippingTime);
        assertEquals("下午送货", order.remark);
        assertEquals("A1B2C3D4", order.couponsCode);
        assertEquals("待审核", AppHost.server.store.statusName(order.orderStatusId));
        assertEquals(1, AppHost.server.store.cartOf("20001", "1001").size());

        Dialog done = ShadowDialog.getLatestDialog();
        AppHost.tap(done.findViewById(R.id.to_home));
        AppHost.follow();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs_rg);
        assertEquals(R.id.tab_home, tabs.getCheckedRadioButtonId());
        AppHost.tap(done.findViewById(R.id.order_detail));
        AppHost.follow();
        assertEquals(R.id.tab_order, tabs.getCheckedRadioButtonId());
        AppHost.until(() -> AppHost.texts(main).contains(order.orderId));
        System.out.println(AppHost.texts(main));
    }

    /** From the cart tab, "结算" with the ticked lines opens the order confirmation. */
    private static AddressListActivity checkout(MainActivity main) {
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs_rg);
        AppHost.tap(tabs.getChildAt(2));
        AppHost.until(() -> main.findViewById(R.id.submitLayout).getVisibility() == android.view.View.VISIBLE);
        AppHost.tap(main, R.id.submit);
        AppHost.until(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        return AppHost.follow();
    }

    /** Opens the date picker, sets the day and taps "完成"; returns the day as the screen writes it. */
    private static String pickDate(AddressListActivity confirm, Calendar day) {
        AppHost.tap(confirm, R.id.pickdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        return String.format("%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
