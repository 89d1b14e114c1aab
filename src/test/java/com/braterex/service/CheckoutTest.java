/*
 * Drives the order confirmation reached from the cart tab: ship date, remark, coupons chosen from
 * the list or by exchange code, and submission. It checks the order and the cart that the server's
 * Store ends up with. It also covers the new-address form, whose region picker of three WheelViews
 * is moved by touch events built on Robolectric's clock. Dialogs brought by server replies are
 * awaited through newDialog, which skips the previous dialog and the screen's loading dialog.
 * Coupon choices reach the confirmation screen through AppHost.returnResult.
 */
package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braterex.service.activity.AddressDetailActivity;
import com.braterex.service.activity.AddressListActivity;
import com.braterex.service.activity.CouponActivity;
import com.braterex.service.activity.MainActivity;
import com.braterex.service.common.view.WheelScrollListener;
import com.braterex.service.common.view.WheelView;
import com.soldaren.AbstractActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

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
        AddressListActivity left = checkout(main);
        AppHost.tap(left, R.id.ziti); // chosen, then left without submitting
        // Pick-up shows rl_address; the back press then drops that choice, as the next
        // confirmation shows with rl_address gone.
        assertEquals(android.view.View.VISIBLE, left.findViewById(R.id.rl_address).getVisibility());
        left.onBackPressed();
        AddressListActivity confirm = checkout(main);
        assertTrue(AppHost.texts(confirm).containsAll(Arrays.asList("王立", "郑州市金水区花园路18号", "13800000001", "￥25.00", "物流配送", "自提")));
        assertEquals(android.view.View.GONE, confirm.findViewById(R.id.rl_address).getVisibility()); // no pick-up place
        // Three days ahead is in the future, so the picker accepts it.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        String date = pickDate(confirm, day);
        assertEquals(date, text(confirm, R.id.showdate));
        AppHost.type(confirm, R.id.et_remark, "下午送货");

        CouponActivity coupons = openCoupons(confirm);
        assertEquals("可用优惠券(2)", text(coupons, R.id.rb_available_coupon));
        assertEquals("不可用优惠券(2)", text(coupons, R.id.rb_unusable_coupon));
        // Coupon row 0 takes 10.00 off the 25.00 total: 25 − 10 = 15.
        chooseCoupon(confirm, coupons, 0);
        assertEquals("-￥10.00", text(confirm, R.id.txt_privilege_money));
        assertEquals("￥15.00", text(confirm, R.id.txt_actual_payment));

        Dialog done = submit(confirm);
        // The newest order in the Store is the one just placed.
        Store.Order order = AppHost.server.store.orders.get(AppHost.server.store.orders.size() - 1);
        assertEquals("1001", order.drugstoreId);
        assertEquals(1, order.lines.size());
        assertEquals("5001", order.lines.get(0).pharmacySkuId);
        assertEquals(2, order.lines.get(0).num);
        assertEquals(date, order.shippingTime);
        assertEquals("下午送货", order.remark);
        assertEquals("A1B2C3D4", order.couponsCode);
        // Shipping type 2 is the method left on the second confirmation, where pick-up was never
        // chosen.
        assertEquals("2", order.shippingType);
        assertEquals("待审核", AppHost.server.store.statusName(order.orderStatusId));
        assertEquals(1, order.history.size());
        // Only the ticked 5001 line left the cart; 5004 stays.
        assertEquals("5004", AppHost.server.store.cartOf("20001", "1001").get(0).pharmacySkuId);
        assertEquals(1, AppHost.server.store.cartOf("20001", "1001").size());

        // Both buttons of the done dialog switch MainActivity's tabs: first home, then orders,
        // whose filter shows the review status.
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs_rg);
        AppHost.tap(done.findViewById(R.id.to_home));
        AppHost.follow();
        assertEquals(R.id.tab_home, tabs.getCheckedRadioButtonId());
        AppHost.tap(done.findViewById(R.id.order_detail));
        AppHost.follow();
        assertEquals(R.id.tab_order, tabs.getCheckedRadioButtonId());
        AppHost.until(() -> "需审核".equals(text(main, R.id.popwindow_all)));
    }

    @Test
    public void couponsAreChosenByExchangeCodeAndWrongOrUsedCodesShowTheServersMessage() {
        AddressListActivity confirm = checkout(AppHost.loginAs("drugstore", "123456"));
        CouponActivity coupons = openCoupons(confirm);
        // Confirming without a marked coupon is refused in a dialog.
        AppHost.tap(coupons, R.id.btn_confirm);
        assertEquals("您还没有选择优惠券！", dialogText());

        AppHost.tap(coupons, R.id.rb_unusable_coupon);
        ListView unusable = (ListView) coupons.findViewById(R.id.lv_unusable);
        // Two unusable coupons are listed, one of them marked as expired.
        AppHost.until(() -> unusable.getChildCount() == 2);
        assertTrue(AppHost.texts(unusable).containsAll(Arrays.asList("￥5", "￥8", "已过期")));
        ConnectivityManager cm = (ConnectivityManager) coupons.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the available-tab tap gets a reply with no data; the half-second
        // wait lets that reply land before the network is restored and the tab tapped again.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppHost.tap(coupons, R.id.rb_available_coupon); // its reply without network carries no data
        long later = System.currentTimeMillis() + 500;
        AppHost.until(() -> System.currentTimeMillis() > later);
        shadowOf(cm).setActiveNetworkInfo(online);
        AppHost.tap(coupons, R.id.rb_available_coupon);
        AppHost.tap(coupons, R.id.txt_conpons_exchange_code);

        // Each wrong code shows the server's message, and after the first refusal focus sits on
        // the last code box.
        assertEquals("优惠券不存在", exchange(coupons, "ZZZZ0000"));
        assertTrue(coupons.findViewById(R.id.et_code4).hasFocus());
        assertEquals("优惠券已使用", exchange(coupons, "USED0001"));
        assertEquals("优惠券已过期", exchange(coupons, "OLD00001"));
        // A good code finishes the screen, so exchange returns null; handed back, it takes 10.00
        // off 25.00, leaving 15.00.
        exchange(coupons, "A1B2C3D4");
        assertTrue(coupons.isFinishing());
        AppHost.returnResult(confirm, coupons);
        assertEquals("优惠券", text(confirm, R.id.txt_coupons_type));
        assertEquals("已抵用10.00元", text(confirm, R.id.txt_already_privilege_money));
        assertEquals("￥15.00", text(confirm, R.id.txt_actual_payment));
    }

    @Test
    public void confirmationRefusesPastDaysTrimsLongRemarksAndShowsTheServersRefusal() {
        AddressListActivity confirm = checkout(AppHost.loginAs("drugstore", "123456"));
        // The default ship date is tomorrow, written yyyy-MM-dd.
        String tomorrow = text(confirm, R.id.showdate);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(String.format("%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)), tomorrow);
        // Reset so the toast read next can only come from this pick.
        ShadowToast.reset();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is refused with a toast, and the date keeps tomorrow.
        pickDate(confirm, yesterday);
        assertEquals("选择时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals(tomorrow, text(confirm, R.id.showdate));
        assertEquals(pickDate(confirm, Calendar.getInstance()), text(confirm, R.id.showdate)); // today is not past

        EditText remark = (EditText) confirm.findViewById(R.id.et_remark);
        remark.requestFocus();
        // 250 wide characters plus two Latin ones, 252 in all, go in by one insert at the cursor;
        // the field keeps 200, so 52 are dropped.
        StringBuilder wide = new StringBuilder();
        for (int i = 0; i < 250; i++) {
            wide.append("药");
        }
        remark.getText().insert(remark.getSelectionStart(), wide + "ab");
        assertEquals(200, remark.getText().length());

        // Coupon row 1 brings the payment to 5.00, but the server refuses the order as under
        // 100.00; no order is made and both cart lines stay.
        chooseCoupon(confirm, openCoupons(confirm), 1);
        assertEquals("￥5.00", text(confirm, R.id.txt_actual_payment));
        int orders = AppHost.server.store.orders.size();
        submit(confirm);
        assertEquals("订单金额未满100.00元，不能使用该优惠券", dialogText());
        assertEquals(orders, AppHost.server.store.orders.size());
        assertEquals(2, AppHost.server.store.cartOf("20001", "1001").size());
    }

    @Test
    public void newAddressIsCheckedThenSavedWithRegionWheelsAndListedForTheDrugstore() {
        AddressDetailActivity detail = newAddress();
        AppHost.type(detail, R.id.addressName, "新店");
        AppHost.type(detail, R.id.detailedAddress, "郑州市金水区经三路5号");
        // A phone starting with 2 and an email with no domain ending are typed first, so the save
        // checks below fail on them.
        AppHost.type(detail, R.id.addressTel, "23800000009");
        AppHost.type(detail, R.id.addressEmail, "xin@example");

        AppHost.tap(detail, R.id.addressArea);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        // With no region chosen, the positive button only toasts, and the picker stays attached.
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("请选择完整的所在地区", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.getWindow().getDecorView().isAttachedToWindow());
        // Wheel indexes 2, 1 and 3 pick the region; the field shows it as the wheels turn, before
        // any confirming.
        spin(picker, R.id.wheelView01, 2);
        spin(picker, R.id.wheelView02, 1);
        spin(picker, R.id.wheelView03, 3);
        assertEquals("河南省郑州市金水区", text(detail, R.id.addressArea));
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(picker.getWindow().getDecorView().isAttachedToWindow());

        AppHost.tap(detail, R.id.addressArea);
        // A second pick that is then cancelled leaves the earlier region in the field.
        spin(picker, R.id.wheelView01, 1);
        assertTrue(text(detail, R.id.addressArea).startsWith("北京市"));
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("河南省郑州市金水区", text(detail, R.id.addressArea));

        // Each save stops at the first failing check, in the order receiver, phone, email, and
        // none reaches the Store.
        int addresses = AppHost.server.store.addresses.size();
        assertEquals("请填写收货人", toastAfterSave(detail));
        AppHost.type(detail, R.id.receivePeople, "赵新");
        assertEquals("请填写正确的联系方式", toastAfterSave(detail));
        AppHost.type(detail, R.id.addressTel, "13800000009");
        assertEquals("请填写正确的邮箱", toastAfterSave(detail));
        AppHost.type(detail, R.id.addressEmail, "xin@example.com");
        assertEquals(addresses, AppHost.server.store.addresses.size());

        // With every field valid, save asks in a dialog whether to use the address for delivery;
        // yes saves it and returns its id as the result.
        AppHost.tap(detail, R.id.add);
        AlertDialog useIt = (AlertDialog) awaitDialog(detail, picker);
        assertTrue(AppHost.texts(useIt.getWindow().getDecorView()).contains("作为收获地址？"));
        AppHost.tap(useIt.getButton(DialogInterface.BUTTON_POSITIVE));
        // The new address is appended at the index of the old size.
        Store.Address saved = AppHost.server.store.addresses.get(addresses);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(saved.addressId, shadowOf(detail).getResultIntent().getStringExtra("addressId"));
        assertEquals("1001", saved.drugstoreId);
        // 410105 and 4101 are the ids stored for the picked district and its city.
        assertEquals("410105", saved.areaId);
        assertEquals("4101", saved.cityId);
        assertEquals("赵新", saved.receivePeople);
        assertEquals("新店", saved.addressName);
        assertTrue(detail.isFinishing());
    }

    /** A drag let go past half an item settles on the next item; a fling carries the wheel on the way the finger went. */
    @Test
    public void regionWheelSettlesOnTheNearestItemAndFollowsAFling() {
        AddressDetailActivity detail = newAddress();
        AppHost.tap(detail, R.id.addressArea);
        WheelView wheel = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelView01);
        // One item's height is the wheel's height spread over its visible items; 250 px over 5
        // gives 50.
        int item = wheel.getHeight() / wheel.getVisibleItems();
        assertEquals(0, wheel.getCurrentItem());
        // Dragging 70% of an item up over 2 s leaves no fling, so the wheel settles past the half
        // on item 1; with 50 px items that drag is −35 px.
        drag(wheel, -item * 7 / 10, 2000);
        assertEquals(1, wheel.getCurrentItem());
        // Half an item in 20 ms is a fast flick, so the fling must carry the wheel past the item
        // it stood on at release.
        int released = drag(wheel, -item / 2, 20);
        assertTrue(released + " then " + wheel.getCurrentItem(), wheel.getCurrentItem() > released);
    }

    /** From the cart tab, "结算" with the ticked lines opens the order confirmation. */
    /** The drugstore's "new address" screen, from the personal centre. */
    private static AddressDetailActivity newAddress() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        AppHost.tap(((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(4));
        AppHost.tap(main, R.id.rl_address_detail);
        return AppHost.follow();
    }

    /**
     * Opens the cart tab, waits for the submit bar that loaded lines bring, taps submit, and
     * follows the confirmation once its start is queued.
     */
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
        // DatePicker months count from 0, as Calendar's do, so the month passes over unchanged.
        picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The +1 turns Calendar's 0-based month into the screen's, so month index 0 prints as 01.
        return String.format("%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    private static CouponActivity openCoupons(AddressListActivity confirm) {
        AppHost.tap(confirm, R.id.ll_coupon);
        CouponActivity coupons = AppHost.follow();
        // Waits until the available list has drawn a row, which only the server's coupon reply
        // brings.
        ListView list = (ListView) coupons.findViewById(R.id.lv_available);
        AppHost.until(() -> list.getChildCount() > 0);
        return coupons;
    }

    /** Marks the coupon row, confirms, and hands the choice back to the confirmation. */
    private static void chooseCoupon(AddressListActivity confirm, CouponActivity coupons, int row) {
        ListView list = (ListView) coupons.findViewById(R.id.lv_available);
        // setSelection and idle lay the row out so it has a child view; the child index is row
        // less the first visible position.
        list.setSelection(row);
        AppHost.idle();
        AppHost.tap(list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.ll_lv_coupon));
        AppHost.tap(coupons, R.id.btn_confirm);
        // The coupon screen's result is delivered to the confirmation by returnResult.
        AppHost.returnResult(confirm, coupons);
    }

    /** Types the code into the four boxes, two characters each, and taps "兑换"; returns the dialog's message. */
    private static String exchange(CouponActivity coupons, String code) {
        int[] boxes = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4};
        for (int i = 0; i < 4; i++) {
            // Two characters per box: A1B2C3D4 goes in as A1, B2, C3, D4, so the code must be
            // eight characters long.
            AppHost.type(coupons, boxes[i], code.substring(2 * i, 2 * i + 2));
        }
        Dialog before = ShadowDialog.getLatestDialog();
        AppHost.tap(coupons, R.id.btn_use);
        // Either the screen finishes on a good code, or a new dialog shows the refusal.
        AppHost.until(() -> coupons.isFinishing() || newDialog(coupons, before));
        return coupons.isFinishing() ? null : dialogText();
    }

    /** Drags the wheel, as a finger does, until it stands on the index, and lets go. */
    private static void spin(Dialog dialog, int id, int index) {
        WheelView wheel = (WheelView) dialog.findViewById(id);
        Watch watch = new Watch(wheel);
        // One down at the centre, then moves of 4 px every 200 ms, slow enough to leave no fling.
        long start = SystemClock.uptimeMillis();
        long time = start;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(start, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Dragging up, with y falling, brings higher items in; dragging down brings lower ones.
        float step = index > wheel.getCurrentItem() ? -4 : 4;
        while (wheel.getCurrentItem() != index) {
            y += step;
            time += 200;
            wheel.dispatchTouchEvent(MotionEvent.obtain(start, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up comes a second after the last move, so no speed is left to fling.
        release(wheel, watch, MotionEvent.obtain(start, time + 1000, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Drags the wheel by dy in ten moves over the given time and lets go; returns the item at the release. */
    private static int drag(WheelView wheel, int dy, long millis) {
        Watch watch = new Watch(wheel);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // a second after the last gesture
        long start = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each of the ten moves advances the clock by a tenth of millis, so the speed is dy
            // over millis: −35 px in 2000 ms is slow, −25 px in 20 ms fast.
            ShadowSystemClock.advanceBy(Duration.ofMillis(millis / 10));
            wheel.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // Read before the up, so the test can compare it with where the wheel settles.
        int released = wheel.getCurrentItem();
        release(wheel, watch, MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        return released;
    }

    /** Lets go of a wheel that scrolled and runs its animation a 16 ms frame at a time until it stops. */
    private static void release(WheelView wheel, Watch watch, MotionEvent up) {
        wheel.dispatchTouchEvent(up);
        // At most 500 frames, 8 s of clock time. Nothing runs if the wheel never started
        // scrolling, and the loop ends once the listener hears the scroll finish.
        for (int i = 0; i < 500 && watch.started && !watch.stopped; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Removed so only the watch of a later gesture is told of its scrolling.
        wheel.removeScrollingListener(watch);
        AppHost.idle();
    }

    /** Notes when a wheel starts and stops scrolling. */
    private static class Watch implements WheelScrollListener {
        boolean started;
        boolean stopped;

        Watch(WheelView wheel) {
            wheel.addScrollingListener(this);
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
            started = true;
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            stopped = true;
        }
    }

    /** Taps "提交订单" and waits for the dialog the server's reply brings. */
    private static Dialog submit(AddressListActivity confirm) {
        // The dialog showing now is remembered so it is not taken for the reply's dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        AppHost.tap(confirm, R.id.submit);
        return awaitDialog(confirm, before);
    }

    private static Dialog awaitDialog(AbstractActivity screen, Dialog before) {
        AppHost.until(() -> newDialog(screen, before));
        return ShadowDialog.getLatestDialog();
    }

    /** A dialog other than the given one and the screen's loading dialog is showing. */
    private static boolean newDialog(AbstractActivity screen, Dialog before) {
        Dialog latest = ShadowDialog.getLatestDialog();
        // mProgress is the screen's loading dialog, so it never counts as the dialog a reply
        // brings.
        return latest != null && latest != before && latest != screen.mProgress && latest.isShowing();
    }

    private static String toastAfterSave(AddressDetailActivity detail) {
        // Reset so a null result means this save showed no toast.
        ShadowToast.reset();
        AppHost.tap(detail, R.id.add);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the latest dialog (its texts less the title and buttons). */
    private static String dialogText() {
        List<String> texts = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        return texts.get(1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
