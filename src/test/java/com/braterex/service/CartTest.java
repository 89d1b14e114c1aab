/*
 * Drives the logged-in app through product search, the product detail screen, the add-to-cart and
 * out-of-stock dialogs and the cart tab. It checks both what the screens show and the lines the
 * server's Store holds. Each test starts the server in setUp and stops it in tearDown, so Store
 * edits made before login, as in the scrolling and quantity tests, shape what the app loads. The
 * helpers search, open the detail or the cart and wait with AppHost.until for replies. row scrolls
 * a line into view so its child views can be tapped, and line reads the drugstore user's cart line
 * straight from the Store.
 */
package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braterex.service.activity.AddressListActivity;
import com.braterex.service.activity.MainActivity;
import com.braterex.service.activity.NotificationActivity;
import com.braterex.service.activity.ProductDetailActivity;
import com.braterex.service.response.CarResponse;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Product detail, adding to the cart, out-of-stock registration and the cart tab (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void detailShowsTheProductInBothTabs() {
        ProductDetailActivity detail = openDetail(AppHost.loginAs("drugstore", "123456"), "感冒灵颗粒");
        List<String> texts = AppHost.texts(detail);
        // Every field of the product tab and of the purchase-record summary must be among the
        // screen's texts; the message carries the whole list, so a miss shows what was there.
        for (String s : new String[] {"感冒灵颗粒", "10g*9袋", "华润三九医药股份有限公司", "16.80", "500", "YP3001",
                "国药准字Z44021940", "华润医药", "当日下单，次日送达", "采购记录(共1笔）", "累计已采购10盒", "加入购物车"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        // The badge counts lines, not units: the cart holds 5001 at two units plus 5004, yet it
        // shows 2.
        assertEquals("2", text(detail, R.id.sum_num));
        AppHost.tap(detail, R.id.rl_shopcar);
        // The cart icon opens no cart screen of its own; it starts MainActivity with currentTab 2,
        // the cart tab.
        Intent cart = AppHost.nextStarted();
        assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(2, cart.getIntExtra("currentTab", 0));

        AppHost.tap(detail, R.id.tv_detail);
        texts = AppHost.texts(detail);
        assertTrue(texts.contains("解热镇痛。用于感冒引起的头痛、发热。"));
        assertTrue(texts.contains("开水冲服，一次1袋，一日3次。"));
        // the introduction's header row and its one picture
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_product_instruce_images)).getAdapter().getCount());
        // The third tab's licence pictures are counted only after AppHost.advance gives the tab
        // time to fill its list.
        AppHost.tap(detail, R.id.rl_product_detail_tab3);
        AppHost.advance(50);
        // the one licence's imgUrl holds two pictures
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_product_qualified_images)).getAdapter().getCount());
    }

    @Test
    public void tabsTappedBeforeTheDetailArrivesWaitForIt() {
        ListView list = search(AppHost.loginAs("drugstore", "123456"), "感冒灵颗粒");
        ProductDetailActivity detail;
        synchronized (AppHost.server.store) { // holds the detail's reply until both tabs are tapped
            // Position 1 is the first result after the list's pull-to-refresh header.
            list.performItemClick(null, 1, 1);
            detail = AppHost.follow();
            AppHost.tap(detail, R.id.tv_detail);
            AppHost.tap(detail, R.id.tv_product);
        }
        // The add button appears only once the held reply is let through, and the product tab,
        // tapped last, must then still show the product's maker.
        AppHost.until(() -> detail.findViewById(R.id.tv_add_shopcar) != null);
        assertTrue(AppHost.texts(detail).contains("华润三九医药股份有限公司"));
    }

    @Test
    public void addingFromTheDetailPutsTheLineInTheCart() {
        ProductDetailActivity detail = openDetail(AppHost.loginAs("drugstore", "123456"), "板蓝根颗粒");
        // The add dialog opens at 5, and one tap on plus makes 10, the count the Store line ends
        // with.
        AppHost.tap(detail, R.id.tv_add_shopcar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("5", text(dialog, R.id.edittext_count));
        AppHost.tap(dialog.findViewById(R.id.imageview_add));
        ((TextView) dialog.findViewById(R.id.edittext_praise)).setText("9.00");
        AppHost.tap(dialog.findViewById(R.id.btn_add));
        // The add goes to the server and back, so the success toast is awaited before anything is
        // read.
        AppHost.until(() -> "添加购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The new 5006 line lifts the badge from 2 to 3.
        assertEquals("3", text(detail, R.id.sum_num));
        Store.Line line = line("5006");
        assertEquals(10, line.num);
        // The price typed in the dialog reaches the Store as the text 9.00.
        assertEquals("9.00", line.tradePrice);
    }

    @Test
    public void outOfStockProductRegistersThePhone() {
        ProductDetailActivity detail = openDetail(AppHost.loginAs("drugstore", "123456"), "对乙酰氨基酚片");
        // For a product without stock the add button reads as a registration and opens
        // NotificationActivity instead of the add dialog.
        assertEquals("缺货登记", text(detail, R.id.tv_add_shopcar));
        AppHost.tap(detail, R.id.tv_add_shopcar);
        NotificationActivity form = AppHost.follow();
        AppHost.type(form, R.id.et_phone, "13912345678");
        AppHost.tap(form, R.id.btn_confirm);
        // The form finishes on the server's reply; only then is the registration read.
        AppHost.until(form::isFinishing);
        Store.Note note = AppHost.server.store.registrations.get(0);
        assertEquals("5003", note.pharmacySkuId);
        assertEquals("13912345678", note.phone);
        // 20001 is the drugstore user's id, the same one the line helper filters on.
        assertEquals("20001", note.userId);
    }

    @Test
    public void cartEditsComeBackFromTheServerWithTheNewTotal() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        ListView list = openCart(main);
        // The starting total is 5001 alone, two units at 12.50 = 25.00; 5004 is in the cart but
        // unticked, as the steps below show.
        assertEquals("￥25.00", text(main, R.id.totalPrice));

        // Row 1 is the 5004 line, list position 2 after the header; clicking it opens that
        // product's detail.
        list.performItemClick(row(list, 1), 2, 2);
        ProductDetailActivity detail = AppHost.follow();
        AppHost.until(() -> detail.findViewById(R.id.tv_add_shopcar) != null);
        assertTrue(AppHost.texts(detail).contains("奥美拉唑肠溶胶囊"));

        // Ticking 5004 adds its 25.00: 25 + 25 = 50, and the Store records isSelected 1.
        AppHost.tap(row(list, 1).findViewById(R.id.isSelect));
        AppHost.until(() -> "￥50.00".equals(text(main, R.id.totalPrice)));
        assertEquals(1, line("5004").isSelected);

        // Price 13.00 on 5001: subtotal 2 × 13 = 26, total 26 + 25 = 51.
        AppHost.tap(row(list, 0).findViewById(R.id.tradePrice));
        Dialog price = ShadowDialog.getLatestDialog();
        ((TextView) price.findViewById(R.id.curPrice)).setText("13.00");
        AppHost.tap(price.findViewById(R.id.ok));
        AppHost.until(() -> "￥51.00".equals(text(main, R.id.totalPrice)));
        assertEquals("13.00", line("5001").tradePrice);
        assertEquals("￥26.00", text(row(list, 0), R.id.subSumMoney));

        // Count 4 on 5001: 4 × 13 = 52, total 52 + 25 = 77.
        AppHost.tap(row(list, 0).findViewById(R.id.num));
        Dialog count = ShadowDialog.getLatestDialog();
        ((TextView) count.findViewById(R.id.curCount)).setText("4");
        AppHost.tap(count.findViewById(R.id.returnCount));
        AppHost.until(() -> "￥77.00".equals(text(main, R.id.totalPrice)));
        assertEquals(4, line("5001").num);

        // A long press on the 5004 row asks to delete it; confirming drops its 25, leaving 52.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 2, 2);
        confirm();
        AppHost.until(() -> "￥52.00".equals(text(main, R.id.totalPrice)));
        assertNull(line("5004"));

        // In edit mode, ticking row 0 and tapping delete, then confirming, removes 5001; with the
        // cart empty the submit bar is hidden.
        AppHost.tap(main, R.id.shopcarEdit);
        assertEquals("完成", text(main, R.id.shopcarEdit));
        AppHost.tap(row(list, 0).findViewById(R.id.isSelect));
        AppHost.tap(main, R.id.delete);
        confirm();
        AppHost.until(() -> main.findViewById(R.id.submitLayout).getVisibility() == View.GONE);
        assertNull(line("5001"));
    }

    /** Scrolling a long cart reuses rows for lines ticked otherwise; no line's tick changes. */
    @Test
    public void scrollingTheCartLeavesEveryLinesTick() {
        // Eight more lines for the drugstore user at 10.00 each. The tick follows the parity of
        // the cart's size, so with the two lines already there 5005, 5007, 5009 and 5011 come
        // ticked and the others not.
        for (String sku : new String[] {"5002", "5005", "5006", "5007", "5008", "5009", "5010", "5011"}) {
            Store.Line l = new Store.Line();
            l.userId = "20001";
            l.drugstoreId = "1001";
            l.pharmacySkuId = sku;
            l.tradePrice = "10.00";
            l.num = 1;
            l.isSelected = AppHost.server.store.cart.size() % 2;
            AppHost.server.store.cart.add(l);
        }
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        ListView list = openCart(main);
        // Scrolling each of the ten rows into view makes the list reuse row views across lines
        // with different ticks.
        for (int i = 0; i < 10; i++) {
            row(list, i);
        }
        // Positions 1 to 10 are the ten lines after the header; the expected tick comes from a
        // substring check on the ticked SKUs, 5001 and the four odd ones, written end to end.
        for (int i = 1; i <= 10; i++) {
            CarResponse.Product p = (CarResponse.Product) list.getItemAtPosition(i);
            assertEquals(p.pharmacySkuId, "50015005500750095011".contains(p.pharmacySkuId) ? 1 : 0, p.isSelected);
        }
    }

    @Test
    public void checkoutOpensTheOrderScreenWithAddressAndBothShippingMethods() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        openCart(main);
        // Submit waits on a server reply, so the test waits for a queued activity start before
        // follow takes it.
        AppHost.tap(main, R.id.submit);
        AppHost.until(() -> started() != null);
        AddressListActivity order = AppHost.follow();
        List<String> texts = AppHost.texts(order);
        assertTrue(texts.toString(), texts.contains("郑州市金水区花园路18号"));
        assertTrue(texts.contains("物流配送"));
        assertTrue(texts.contains("自提"));
        // 25.00 is the ticked 5001 line, the same total the cart showed.
        assertTrue(texts.contains("￥25.00"));
    }

    /** A refused edit empties the list and tells the list so, before the cart comes again. */
    @Test
    public void refusedEditLeavesTheListInStep() throws InterruptedException {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        ListView list = openCart(main);
        View box = row(list, 0).findViewById(R.id.isSelect);
        Store store = AppHost.server.store;
        // With drugstore 1001 gone from the Store, the server refuses the next cart edit.
        store.drugstores.remove(store.drugstore("1001"));
        box.performClick();
        ShadowLooper looper = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        // One message at a time, so the cart's reload that the refusal sends is not handled yet.
        while (!"修改购物车失败".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            // An empty queue means the reply has not been posted yet, so the loop sleeps a
            // millisecond rather than spin; the 15 s deadline ends it if the toast never comes.
            if (looper.isIdle()) {
                Thread.sleep(1);
            } else {
                looper.runOneTask();
            }
        }
        assertEquals("修改购物车失败", ShadowToast.getTextOfLatestToast());
        // getCount is the count the ListView last took from its adapter, so equality shows the
        // list was told of the emptied data before the reload ran.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        // Left to run on, the queued reload ends with the submit bar hidden.
        AppHost.until(() -> main.findViewById(R.id.submitLayout).getVisibility() == View.GONE);
    }

    /** Quantity over the stock stays; a price over the national price warns and must be confirmed at submit; nothing ticked, nothing to submit. */
    @Test
    public void cartDialogsAndSubmitCheckTheRules() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        ListView list = openCart(main);
        AppHost.tap(row(list, 0).findViewById(R.id.num));
        Dialog count = ShadowDialog.getLatestDialog();
        ((TextView) count.findViewById(R.id.curCount)).setText("501");
        // 501 is refused as over the maximum purchase; the dialog stays open and the Store line
        // keeps num 2.
        AppHost.tap(count.findViewById(R.id.returnCount));
        assertEquals("您已超过最大购买量", ShadowToast.getTextOfLatestToast());
        assertTrue(count.isShowing());
        assertEquals(2, line("5001").num);

        AppHost.tap(row(list, 0).findViewById(R.id.tradePrice));
        Dialog price = ShadowDialog.getLatestDialog();
        ((TextView) price.findViewById(R.id.curPrice)).setText("15.00");
        // 15.00 is above the national price 14.0: the toast warns, yet the price is kept, giving 2
        // × 15 = 30.
        AppHost.tap(price.findViewById(R.id.ok));
        assertEquals("价格高于国批价14.0", ShadowToast.getTextOfLatestToast());
        AppHost.until(() -> "￥30.00".equals(text(main, R.id.totalPrice)));

        // With a ticked line priced over the national price, submit first asks for confirmation;
        // no screen starts until it is given, and the start then carries affirmSubmit true.
        AppHost.tap(main, R.id.submit);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("有商品（名称已标黄）采购价大于国批价"));
        assertNull(started());
        confirm();
        AppHost.until(() -> started() != null);
        assertTrue(AppHost.nextStarted().getBooleanExtra("affirmSubmit", false));

        // Unticking the only ticked line drops the total to 0.00, and submit then reports there is
        // nothing to submit.
        AppHost.tap(row(list, 0).findViewById(R.id.isSelect));
        AppHost.until(() -> "￥0.00".equals(text(main, R.id.totalPrice)));
        AppHost.tap(main, R.id.submit);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("没有商品可提交"));
    }

    /** The add dialog's quantity and price rules; the search row's icon opens the form that needs a phone. */
    @Test
    public void addDialogAndRegistrationRefuseBadInput() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        ListView results = search(main, "对乙酰氨基酚片");
        // The cart icon on an out-of-stock search row opens the registration form directly.
        AppHost.tap(row(results, 0).findViewById(R.id.add_car));
        NotificationActivity form = AppHost.follow();
        // Confirming with no phone shows a dialog, keeps the form open and registers nothing.
        AppHost.tap(form, R.id.btn_confirm);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("手机号为空！"));
        assertFalse(form.isFinishing());
        assertTrue(AppHost.server.store.registrations.isEmpty());

        ProductDetailActivity detail = openDetail(main, "板蓝根颗粒");
        AppHost.tap(detail, R.id.tv_add_shopcar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView countEdit = (TextView) dialog.findViewById(R.id.edittext_count);
        View add = dialog.findViewById(R.id.btn_add);
        // The buy unit here is 5, so 7 is refused; 10000 is over the maximum; 10 passes those
        // checks but 12.00 is over the national price.
        countEdit.setText("7");
        AppHost.tap(add);
        assertEquals("温馨提示：购买数应为5的倍数", text(dialog, R.id.warm_reminder));
        countEdit.setText("10000");
        AppHost.tap(add);
        assertEquals("温馨提示：您已超过最大购买量", text(dialog, R.id.warm_reminder));
        countEdit.setText("10");
        ((TextView) dialog.findViewById(R.id.edittext_praise)).setText("12.00");
        // The first tap with the high price only warns and keeps the dialog; the second tap sends
        // the line, as the Store then shows.
        AppHost.tap(add);
        assertEquals("温馨提示：采购价大于国批价", text(dialog, R.id.warm_reminder));
        assertTrue(dialog.isShowing());
        assertNull(line("5006"));
        AppHost.tap(add);
        AppHost.until(() -> line("5006") != null);
        assertEquals("12.00", line("5006").tradePrice);
    }

    /** Without a buy unit the add dialog's buttons step by one; a cart count of 0 with no minimum opens the editor at 1. */
    @Test
    public void quantityDialogsWithoutBuyUnitOrMinimum() {
        // The Store is edited before login so the app loads the changes: 5007 gets no buy unit,
        // and 5001 gets no minimum and a count of 0.
        AppHost.server.store.product("5007", null, null).buyUnit = 0;
        AppHost.server.store.product("5001", null, null).minBuyCount = 0;
        line("5001").num = 0;
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        AppHost.tap(openDetail(main, "连花清瘟胶囊"), R.id.tv_add_shopcar);
        Dialog add = ShadowDialog.getLatestDialog();
        AppHost.tap(add.findViewById(R.id.imageview_add));
        assertEquals("2", text(add, R.id.edittext_count));
        AppHost.tap(add.findViewById(R.id.imageview_subtract));
        assertEquals("1", text(add, R.id.edittext_count));
        add.dismiss();

        ListView list = openCart(main);
        AppHost.tap(row(list, 0).findViewById(R.id.num));
        // The count editor opens at 1, not at the line's 0.
        assertEquals("1", text(ShadowDialog.getLatestDialog(), R.id.curCount));
    }

    /** A user type without a cart, no drugstore chosen, and an empty cart each show their own view. */
    @Test
    public void cartEmptyViews() {
        Activity login = AppHost.toLogin();
        // A guest has no cart, so the cart tab shows only the permission message, with neither
        // go-home nor select-drugstore shown.
        AppHost.tap(login, R.id.guests_login);
        AppHost.until(login::isFinishing);
        MainActivity guest = AppHost.follow();
        AppHost.tap(guest, R.id.tab_car);
        AppHost.until(() -> guest.findViewById(R.id.empty_tips) != null);
        assertEquals("账户权限，不支持购物车功能", text(guest, R.id.empty_tips));
        assertFalse(guest.findViewById(R.id.go_home).isShown());
        assertFalse(guest.findViewById(R.id.selectDrugstore).isShown());
        // Logging out from the mine tab and confirming returns to the login screen, which follow
        // picks up.
        AppHost.tap(guest, R.id.tab_mine);
        AppHost.tap(guest, R.id.logout);
        confirm();

        // The salesman has no drugstore chosen yet, so the cart asks for one first.
        login = AppHost.submitLogin(AppHost.follow(), "salesman", "123456");
        MainActivity main = AppHost.follow();
        AppHost.tap(main, R.id.tab_car);
        AppHost.advance(50);
        assertEquals("购物车空空的，请先选择药店", text(main, R.id.empty_tips));
        AppHost.tap(main, R.id.selectDrugstore);
        Activity stores = AppHost.follow();
        ListView storeList = ((PullToRefreshListView) stores.findViewById(R.id.lv_search_drugstore)).getRefreshableView();
        AppHost.until(() -> storeList.getAdapter().getCount() > 2);
        // Position 2 of the drugstore list, after its header, is the store chosen; its name then
        // heads the cart.
        storeList.performItemClick(null, 2, 2);
        // Leaving and re-entering the cart tab makes it load again for the chosen drugstore, whose
        // cart is empty.
        AppHost.tap(main, R.id.tab_home);
        AppHost.tap(main, R.id.tab_car);
        AppHost.until(() -> main.findViewById(R.id.go_home).isShown());
        assertEquals(main.getString(R.string.car_list_empty_tips), text(main, R.id.empty_tips));
        assertEquals("仁和药店", text(main, R.id.drugstoreName));
    }

    /** Searches from the home tab and opens the first result's detail. */
    private static ProductDetailActivity openDetail(MainActivity main, String keyword) {
        search(main, keyword).performItemClick(null, 1, 1);
        ProductDetailActivity detail = AppHost.follow();
        AppHost.until(() -> detail.findViewById(R.id.tv_add_shopcar) != null);
        return detail;
    }

    /** Searches from the home tab; returns the result list once it holds rows. */
    private static ListView search(MainActivity main, String keyword) {
        AppHost.type(main, R.id.et_search_product, keyword);
        AppHost.tap(main, R.id.search_product);
        Activity search = AppHost.follow();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.order_detail_list)).getRefreshableView();
        AppHost.until(() -> list.getAdapter().getCount() > 2);
        return list;
    }

    /** Opens the cart tab and waits for the stand-in's cart. */
    private static ListView openCart(MainActivity main) {
        AppHost.tap(main, R.id.tab_car);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.productPullToRefreshListView)).getRefreshableView();
        AppHost.until(() -> list.getAdapter().getCount() > 2);
        return list;
    }

    /** The shown row of the cart line at index (after the pull-to-refresh header). */
    private static View row(ListView list, int index) {
        // Position index + 1 skips the header; setSelection scrolls it into view and advance lets
        // the list lay it out.
        list.setSelection(index + 1);
        AppHost.advance(50);
        // getChildAt takes a child index, so the first visible position is subtracted: index 7
        // with position 3 first visible gives child 5.
        return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    /** The next activity the app started, left for AppHost.follow. */
    private static Intent started() {
        return org.robolectric.Shadows.shadowOf(AppHost.app()).peekNextStartedActivity();
    }

    /** Taps the positive button of the latest alert dialog. */
    private static void confirm() {
        // getLatestDialog here returns the app's own AlertDialog class, whose positive button is
        // the one tapped.
        AppHost.tap(((com.soldaren.view.dialog.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The drugstore user's cart line of the SKU in the stand-in, or null. */
    private static Store.Line line(String pharmacySkuId) {
        // Walks a copy of the Store's cart, not the list itself; 20001 and 1001 pick the drugstore
        // user and its drugstore.
        for (Store.Line l : new ArrayList<>(AppHost.server.store.cart)) {
            if ("20001".equals(l.userId) && "1001".equals(l.drugstoreId) && pharmacySkuId.equals(l.pharmacySkuId)) {
                return l;
            }
        }
        return null;
    }
}
