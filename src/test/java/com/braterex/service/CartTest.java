package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.braterex.service.activity.MainActivity;
import com.braterex.service.activity.ProductDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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

    /** Searches from the home tab and opens the first result's detail. */
    private static ProductDetailActivity openDetail(MainActivity main, String keyword) {
        AppHost.type(main, R.id.et_search_product, keyword);
        AppHost.tap(main, R.id.search_product);
        Activity search = AppHost.follow();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.order_detail_list)).getRefreshableView();
        AppHost.until(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 1);
        ProductDetailActivity detail = AppHost.follow();
        AppHost.until(() -> detail.findViewById(R.id.tv_add_shopcar) != null);
        return detail;
    }

    @Test
    public void detailShowsProductAndBothTabs() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        ProductDetailActivity detail = openDetail(main, "感冒灵颗粒");
        List<String> texts = AppHost.texts(detail);
        System.out.println(texts);
        AppHost.tap(detail, R.id.tv_detail);
        System.out.println(AppHost.texts(detail));
        System.out.println(((ListView) detail.findViewById(R.id.lv_product_qualified_images)).getAdapter().getCount());
    }

    /** Opens the cart tab and waits for the stand-in's cart. */
    private static ListView openCart(MainActivity main) {
        AppHost.tap(main, R.id.tab_car);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.productPullToRefreshListView)).getRefreshableView();
        AppHost.until(() -> list.getAdapter().getCount() > 2);
        return list;
    }

    private static android.view.View row(ListView list, int index) {
        AppHost.idle();
        return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
    }

    private static String total(MainActivity main) {
        return ((TextView) main.findViewById(R.id.totalPrice)).getText().toString();
    }

    @Test
    public void cartEdits() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        ListView list = openCart(main);
        System.out.println(AppHost.texts(main));
        System.out.println(list.getChildCount());
        AppHost.tap(row(list, 1).findViewById(R.id.isSelect));
        AppHost.until(() -> total(main).equals("￥50.00"));
        System.out.println(AppHost.texts(main));
    }
}
