/*
 * Drives the app against the stub server to check choosing a drugstore and its search history
 * page, the two-level catalogue, product search with sorting, paging, filtering and the cart, and
 * scanning a QR code. Each test logs in through AppHost, taps views and waits with AppHost.until
 * for asynchronous replies before asserting. Stub data in AppHost.server.store can be edited
 * before login to shape a case, and cart contents are read back from it afterwards. The private
 * helpers find the chooser's list and history WebView, call the history page's bridge by
 * reflection, open sort popups and read product names from rows.
 */
package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braterex.service.activity.MainActivity;
import com.braterex.service.activity.SearchDrugStoreActivity;
import com.braterex.service.activity.SearchProductActivity;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.db.SearchHistoryHelper;
import com.braterex.service.qr_scan.CaptureActivity;
import com.braterex.service.qr_scan.camera.CameraManager;
import com.braterex.service.response.SupportProductResponse;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** Issue 5: choosing a drugstore, the catalogue tab, the product search with its cart icon, and scanning a code. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // The server comes up first because every test logs in against it.
        AppHost.startServer();
        // The history table sits behind a static helper made with the process's first application: start it empty.
        SearchHistoryHelper.clearSearchHistory();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void drugstoreIsFoundChosenAndChosenAgainFromTheHistoryPage() {
        // A leader account has no drugstore of its own; choosing index 1 of the "药房" matches picks
        // 百姓药房, id 1003.
        MainActivity main = AppHost.loginAs("leader", "123456");
        Activity chooser = openFrom(main, R.id.choose_store_rl);
        choose(chooser, "药房", Arrays.asList("康泰大药房", "百姓药房"), 1);
        assertEquals("1003", SessionManager.getDrugstoreId());

        chooser = openFrom(main, R.id.choose_store_rl);
        // htmlOnload makes the chooser push its history into the page, so the last loaded URL is a
        // javascript:initView call listing past choices.
        page(chooser, "htmlOnload");
        assertEquals("javascript:initView('百姓药房')", shadowOf(history(chooser)).getLastLoadedUrl());
        choose(chooser, "康泰", Arrays.asList("康泰大药房"), 0);
        assertEquals("1001", SessionManager.getDrugstoreId());

        chooser = openFrom(main, R.id.choose_store_rl);
        page(chooser, "htmlOnload");
        // Histories list the newest choice first, joined by ", ": after 百姓药房 then 康泰大药房, the call
        // is initView('康泰大药房, 百姓药房').
        assertEquals("javascript:initView('康泰大药房, 百姓药房')", shadowOf(history(chooser)).getLastLoadedUrl());
        // A history entry selects its drugstore by name and closes the chooser without any list
        // tap.
        page(chooser, "historySearch", "百姓药房");
        assertTrue(chooser.isFinishing());
        assertEquals("1003", SessionManager.getDrugstoreId());
        assertEquals("百姓药房", SessionManager.getDrugstoreName());
    }

    @Test
    public void catalogueListsTheServersCategoriesAndACellListsItsProducts() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        tab(main, 1);
        ListView level1 = (ListView) main.findViewById(R.id.category_listview);
        GridView level2 = (GridView) main.findViewById(R.id.category_gridview);
        // Three top-level rows mean the catalogue reply is in; the grid already shows the first
        // category's subcategories.
        AppHost.until(() -> level1.getCount() == 3);
        assertEquals(Arrays.asList("西药", "中成药", "医疗器械"), LookupTest.rowNames(level1));
        assertEquals(Arrays.asList("感冒发热", "消化系统"), LookupTest.rowNames(level2));

        // The grid's contents change as soon as position 1 is clicked; advance(100) is only needed
        // so its cells are laid out before getChildAt(0).
        level1.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("清热解毒", "滋补调理"), LookupTest.rowNames(level2));
        AppHost.advance(100);
        AppHost.tap(level2.getChildAt(0));
        SearchProductActivity search = AppHost.follow();
        AppHost.until(() -> products(search).size() == 2);
        assertEquals(Arrays.asList("板蓝根颗粒", "连花清瘟胶囊"), products(search));
    }

    /** A cell reused for another subcategory while the grid scrolls opens the one it shows. */
    @Test
    public void aScrolledCatalogueCellOpensTheCategoryItShows() {
        // Adds 30 subcategories to the third category, ids 320 to 349 and names 器械0 to 器械29, so
        // the grid must scroll and reuse cells.
        List<Store.Category> subs = AppHost.server.store.categories.get(2).categorySubArray;
        for (int i = 0; i < 30; i++) {
            Store.Category sub = new Store.Category();
            sub.categoryId = 320 + i;
            sub.categoryName = "器械" + i;
            subs.add(sub);
        }
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        tab(main, 1);
        ListView level1 = (ListView) main.findViewById(R.id.category_listview);
        GridView level2 = (GridView) main.findViewById(R.id.category_gridview);
        AppHost.until(() -> level1.getCount() == 3);
        level1.performItemClick(null, 2, 2);
        AppHost.advance(100);
        // Scrolling to the last item and laying out makes the last child the final subcategory:
        // 器械29, whose id is 320 + 29 = 349.
        level2.setSelection(level2.getCount() - 1);
        AppHost.advance(100);
        View cell = level2.getChildAt(level2.getChildCount() - 1);
        String name = AppHost.texts(cell).get(0);
        AppHost.tap(cell);
        assertEquals("器械29", name);
        // categoryId travels as a String extra, not an int.
        assertEquals("349", AppHost.nextStarted().getStringExtra("categoryId"));
    }

    @Test
    public void keywordSearchSortsByPriceBothWaysPagesAndAddsToTheCart() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        AppHost.type(main, R.id.et_search_product, "有限公司");
        AppHost.tap(main, R.id.search_product);
        SearchProductActivity search = AppHost.follow();
        // The first page holds 10 results, and sum_num shows the two lines already in the stub
        // cart.
        AppHost.until(() -> products(search).size() == 10);
        assertEquals("2", LookupTest.text(search, R.id.sum_num));

        // rbtn3 on the sales tab is ascending price, which the tab label then shows and which puts
        // 维生素C片 first.
        sort(search, R.id.orderby_sales, R.id.rbtn3);
        AppHost.until(() -> products(search).get(0).equals("维生素C片"));
        assertEquals("价格升序", LookupTest.text(search, R.id.orderby_sales));
        // Pulling up appends the next page: 10 + 2 = 12 rows, with the second page's two products
        // at indexes 10 and 11.
        LookupTest.pullUp((PullToRefreshListView) search.findViewById(R.id.order_detail_list));
        AppHost.until(() -> products(search).size() == 12);
        assertEquals(Arrays.asList("奥美拉唑肠溶胶囊", "电子体温计"), products(search).subList(10, 12));

        sort(search, R.id.orderby_sales, R.id.rbtn4);
        // Re-sorting reloads from the first page, so the test waits for both 10 rows and the new
        // head; otherwise it could read the stale 12-row list.
        AppHost.until(() -> products(search).size() == 10 && products(search).get(0).equals("电子体温计"));

        View row = row(search, 0);
        // The row shows the price with a currency sign and two decimals; the dialog below prefills
        // the same price without the sign.
        assertEquals("￥35.00", ((TextView) row.findViewById(R.id.supply_price)).getText().toString());
        AppHost.tap(row.findViewById(R.id.add_car));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("35.00", ((TextView) dialog.findViewById(R.id.edittext_praise)).getText().toString());
        AppHost.tap(dialog.findViewById(R.id.btn_add));
        AppHost.until(() -> "添加购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
        // advance lets the cart count refresh; it goes from 2 to 3 because SKU 5009 becomes a new
        // line.
        AppHost.advance(1000);
        assertEquals("3", LookupTest.text(search, R.id.sum_num));
        Store.Line line = cartLine("5009");
        assertEquals(1, line.num);
        assertEquals("35.00", line.tradePrice);

        AppHost.tap(search, R.id.btn_shopcar);
        // nextStarted reads the started intent without following it; tab 2 is the cart tab the
        // button asks for.
        assertEquals(2, AppHost.nextStarted().getIntExtra("currentTab", 0));
        AppHost.tap(search, R.id.orderby_purchase);
        AppHost.until(() -> products(search).get(0).equals("维生素C片"));
        // Position 1 is the first product because the pull-to-refresh list puts a header at
        // position 0.
        listOf(search).performItemClick(null, 1, 1);
        Object shown = AppHost.nextStarted().getSerializableExtra("productDetail");
        assertEquals("维生素C片", ((SupportProductResponse.ProductList) shown).productName);
    }

    @Test
    public void scannedCodeListsThatProduct() throws Exception {
        // Every media source reports a 200 ms duration and no preparation delay, so media the
        // capture screen loads can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        AppHost.tap(main, R.id.scan_code);
        CaptureActivity capture = AppHost.follow();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // Robolectric never creates the surface, so the callbacks are called by hand; iterating a
        // copy keeps this working if a callback changes the holder's list.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The opened Camera sits in CameraManager's private camera field; its preview size decides
        // the frame's dimensions.
        Field device = CameraManager.class.getDeclaredField("camera");
        device.setAccessible(true);
        Camera camera = (Camera) device.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A decoded frame makes the capture screen finish, which the next line waits for.
        shadowOf(camera).invokePreviewCallback(qrFrame("6901234500011", size.width, size.height));
        AppHost.until(capture::isFinishing);

        // Passes capture's result back to main, which then opens the product search for the
        // scanned code.
        AppHost.returnResult(main, capture);
        SearchProductActivity search = AppHost.follow();
        AppHost.until(() -> products(search).size() == 1);
        assertEquals("感冒灵颗粒", products(search).get(0));
    }

    @Test
    public void chooserRefusesAnEmptyKeywordShowsNoMatchAndClearsItsHistory() {
        MainActivity main = AppHost.loginAs("leader", "123456");
        // Without a chosen drugstore, scanning shows a toast and opens the chooser instead of the
        // camera.
        AppHost.tap(main, R.id.scan_code);
        assertEquals("请选择药店", ShadowToast.getTextOfLatestToast());
        Activity chooser = AppHost.follow();
        assertTrue(chooser instanceof SearchDrugStoreActivity);
        choose(chooser, "仁和", Arrays.asList("仁和药店"), 0);

        Activity again = openFrom(main, R.id.choose_store_rl);
        ListView rows = drugstoreRows(again);
        // An empty list still counts two rows, as the no-match case below shows, so more than two
        // means drugstores are listed.
        AppHost.until(() -> rows.getCount() > 2);
        // Searching with an empty keyword is refused with a toast and leaves the list as it was.
        AppHost.tap(again, R.id.search_drugstore);
        assertEquals("请输入药店关键字", ShadowToast.getTextOfLatestToast());
        AppHost.type(again, R.id.et_drug_name, "没有这家");
        AppHost.until(() -> rows.getCount() == 2);
        assertTrue(AppHost.texts(rows.getEmptyView()).contains("未找到搜索的药店信息！"));

        // Clearing hides the recent-search section; a reopened chooser then loads only the bare
        // history.html because there is nothing to inject.
        AppHost.tap(again, R.id.clear_all);
        assertEquals(View.GONE, again.findViewById(R.id.recent_search_ll).getVisibility());
        again.finish();
        Activity cleared = openFrom(main, R.id.choose_store_rl);
        page(cleared, "htmlOnload");
        assertEquals("file:///android_asset/searchHistory/history.html", shadowOf(history(cleared)).getLastLoadedUrl());
    }

    /** A catalogue without categories leaves both lists empty. */
    @Test
    public void emptyCatalogueShowsNoCategories() {
        // Clearing the stub's categories before login makes the catalogue reply empty.
        AppHost.server.store.categories.clear();
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        // The main page's amount field filling in marks its own reply as arrived before the tab is
        // switched.
        AppHost.until(() -> ((TextView) main.findViewById(R.id.all_money)).getText().length() > 5);
        tab(main, 1);
        AppHost.until(() -> !main.mProgress.isShowing()); // the catalogue's reply is in
        assertEquals(0, ((ListView) main.findViewById(R.id.category_listview)).getCount());
        assertEquals(0, ((GridView) main.findViewById(R.id.category_gridview)).getCount());
    }

    @Test
    public void catalogueAsksAdminsForADrugstoreAndOffersRetryWithoutNetwork() {
        MainActivity main = AppHost.loginAs("admin", "123456");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app behave as offline; the original info is kept so it
        // can be restored for the retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        tab(main, 1);
        View catalogue = main.fragments.get(1).getView();
        AppHost.until(() -> catalogue.findViewById(R.id.nonet_lay).getVisibility() == View.VISIBLE);
        // An admin with no drugstore chosen also sees the empty view prompting them to pick one.
        assertEquals(View.VISIBLE, catalogue.findViewById(R.id.empty_view).getVisibility());
        assertTrue(AppHost.texts(catalogue).contains("请先去选择要下单的药店"));

        shadowOf(cm).setActiveNetworkInfo(online);
        AppHost.tap(catalogue.findViewById(R.id.retry));
        // After the network is restored, retry loads the three categories and hides the no-network
        // layout.
        AppHost.until(() -> ((ListView) catalogue.findViewById(R.id.category_listview)).getCount() == 3);
        assertEquals(View.GONE, catalogue.findViewById(R.id.nonet_lay).getVisibility());
        AppHost.tap(catalogue.findViewById(R.id.selectDrugstore));
        assertTrue(AppHost.follow() instanceof SearchDrugStoreActivity);
    }

    @Test
    public void searchFiltersByTypeShowsNoMatchAndRefusesMoreThanTheStock() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        AppHost.type(main, R.id.et_search_product, "感冒");
        AppHost.tap(main, R.id.search_product);
        SearchProductActivity search = AppHost.follow();
        AppHost.until(() -> products(search).size() == 3);
        // rbtn3 on the price tab is a type filter, which narrows the three 感冒 results to two.
        sort(search, R.id.orderby_price, R.id.rbtn3);
        AppHost.until(() -> products(search).equals(Arrays.asList("小儿感冒颗粒", "复方感冒灵片")));
        assertEquals("控销类型", LookupTest.text(search, R.id.orderby_price));

        AppHost.tap(search, R.id.orderby_purchase); // drops the type filter too
        AppHost.until(() -> products(search).size() == 3);
        assertEquals("全部类型", LookupTest.text(search, R.id.orderby_price));
        AppHost.tap(row(search, 0).findViewById(R.id.add_car));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edittext_count)).setText("499");
        AppHost.tap(dialog.findViewById(R.id.btn_add));
        AppHost.until(() -> "库存不足，当前库存500".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, cartLine("5001").num);

        AppHost.type(search, R.id.et_product_name, "没有这种药");
        AppHost.tap(search, R.id.search_product);
        AppHost.until(() -> products(search).isEmpty());
        assertTrue(AppHost.texts(listOf(search).getEmptyView()).contains(search.getString(R.string.search_list_empty_tips)));

        // A success reply without a product list leaves the list empty and the cart count
        // unchanged.
        search.onGetData(new Gson().fromJson("{\"code\":1,\"msg\":\"成功\"}", SupportProductResponse.class));
        assertTrue(products(search).isEmpty());
        assertEquals("2", LookupTest.text(search, R.id.sum_num));
        sort(search, R.id.orderby_price, R.id.rbtn2);
        AppHost.tap(search, R.id.orderby_price);
        AppHost.tap(popup().findViewById(R.id.view_null)); // closing by the empty area keeps the choice
        AppHost.tap(search, R.id.orderby_price);
        // Index 2 of the compound drawables is the right-hand one; rbtn2 still having it marks it
        // as the chosen option.
        assertNotNull(((TextView) popup().findViewById(R.id.rbtn2)).getCompoundDrawables()[2]);
    }

    @Test
    public void guestsSearchTheCatalogueWithoutACart() {
        // An anonymous login can search but the cart entry point and every row's add button are
        // hidden.
        MainActivity guest = AppHost.loginAs("anonymous", "123456");
        tab(guest, 1);
        View catalogue = guest.fragments.get(1).getView();
        ((TextView) catalogue.findViewById(R.id.et_search_product)).setText("感冒");
        AppHost.tap(catalogue.findViewById(R.id.search_product));
        SearchProductActivity search = AppHost.follow();
        AppHost.until(() -> products(search).size() == 3);
        assertEquals(View.GONE, search.findViewById(R.id.rl_shopcar).getVisibility());
        assertEquals(View.GONE, row(search, 0).findViewById(R.id.add_car).getVisibility());
    }

    private static Activity openFrom(Activity main, int entry) {
        // Returns whichever activity the tap started, through AppHost.follow.
        AppHost.tap(main.findViewById(entry));
        return AppHost.follow();
    }

    /** Types a keyword into the chooser, checks the highlighted matches and taps one of them. */
    private static void choose(Activity chooser, String keyword, List<String> expected, int index) {
        ListView rows = drugstoreRows(chooser);
        // Waits for the initial list before typing, so the expected-names check below sees the
        // filtered list and not the unloaded one.
        AppHost.until(() -> rows.getCount() > 2);
        AppHost.type(chooser, R.id.et_drug_name, keyword);
        AppHost.until(() -> LookupTest.rowNames(rows).equals(expected));
        // Adapter position 1 + index skips the header at position 0.
        Spanned name = (Spanned) ((TextView) rows.getAdapter().getView(1 + index, null, rows)
                .findViewById(R.id.item_drugstore_text)).getText();
        ForegroundColorSpan[] marks = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        // The first coloured span must cover exactly the keyword: for "康泰" in 康泰大药房 it spans
        // characters 0 to 2.
        assertEquals(keyword, name.subSequence(name.getSpanStart(marks[0]), name.getSpanEnd(marks[0])).toString());
        rows.performItemClick(null, 1 + index, 1 + index);
        // The click's work runs during advance, after which the chooser must be finishing.
        AppHost.advance(100);
        assertTrue(chooser.isFinishing());
    }

    private static ListView drugstoreRows(Activity chooser) {
        return ((PullToRefreshListView) chooser.findViewById(R.id.lv_search_drugstore)).getRefreshableView();
    }

    private static WebView history(Activity chooser) {
        return (WebView) chooser.findViewById(R.id.search_history);
    }

    /** Calls the chooser's page bridge ("JSI") as history.html does. */
    private static void page(Activity chooser, String method, String... args) {
        // The page's bridge is registered as "JSI"; its methods take either no argument or one
        // String, so the signature is picked from the argument count.
        Object bridge = shadowOf(history(chooser)).getJavascriptInterface("JSI");
        try {
            Method m = bridge.getClass().getMethod(method, args.length == 0 ? new Class<?>[0] : new Class<?>[] {String.class});
            m.setAccessible(true);
            // The cast passes args as the argument list instead of as a single array argument.
            m.invoke(bridge, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            // A missing or failing bridge method fails the test instead of being ignored.
            throw new AssertionError(e);
        }
        // Runs work the bridge posted, such as the initView page load that the tests inspect.
        AppHost.idle();
    }

    private static void tab(MainActivity main, int index) {
        AppHost.tap(((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(index));
    }

    /** Opens a sort tab's popup and picks one of its options. */
    private static void sort(Activity search, int tabId, int optionId) {
        AppHost.tap(search, tabId);
        AppHost.tap(popup().findViewById(optionId));
    }

    private static View popup() {
        // Sort options live in a popup window, found as the application's latest one.
        return shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
    }

    private static ListView listOf(Activity search) {
        return ((PullToRefreshListView) search.findViewById(R.id.order_detail_list)).getRefreshableView();
    }

    private static List<String> products(Activity search) {
        return LookupTest.rowNames(listOf(search));
    }

    /** The row view the list shows for a product, once laid out. */
    private static View row(Activity search, int index) {
        AppHost.advance(100);
        ListView rows = listOf(search);
        // The child index is the header count plus the index minus the first visible position: one
        // header, nothing scrolled and index 0 give child 1.
        return rows.getChildAt(rows.getHeaderViewsCount() + index - rows.getFirstVisiblePosition());
    }

    private static Store.Line cartLine(String pharmacySkuId) {
        // The stub cart of user 20001 at drugstore 1001, the drugstore account's own ids; null
        // when the SKU has no line.
        for (Store.Line l : AppHost.server.store.cartOf("20001", "1001")) {
            if (l.pharmacySkuId.equals(pharmacySkuId)) {
                return l;
            }
        }
        return null;
    }

    /** A preview frame whose luminance plane shows the text as a QR code drawn by zxing's writer. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // Sized as an NV21 frame: a width × height luminance plane plus a half-size chroma plane,
        // 460800 bytes for 640 × 480; the chroma part stays zero.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set modules become black (0) and the rest white (255) in the luminance plane.
                frame[y * width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }
}
