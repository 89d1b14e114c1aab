/*
 * Shows the current drugstore's products in a paged pull-to-refresh list, found either from a
 * scanned code or from a keyword or category search with sort options. initViews chooses the first
 * request from the launching intent, and loadProducts builds each later request from searchMode,
 * pageIndex and resetPaging. onGetData merges each SupportProductResponse into productList, sets
 * how far the list may be pulled and updates the cart badge. The same onGetData also handles
 * AddCarResponse replies and plays a ball animation toward the cart button. Sort tabs and the
 * SortPopupWindow change fields of discountRequest, which is kept across requests, so earlier sort
 * and filter values stay in force until overwritten.
 */
package com.braterex.service.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.adapter.SearchProductAdapter;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.CommonUtils;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.common.view.SortPopupWindow;
import com.braterex.service.request.ScanRequest;
import com.braterex.service.request.SupportProductDiscountRequest;
import com.braterex.service.response.AddCarResponse;
import com.braterex.service.response.SupportProductResponse;
import com.braterex.service.util.SlideAnimator;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

/**
 * 搜索商品信息
 */
public class SearchProductActivity extends BaseActivity implements
        View.OnClickListener {

    TextView salesSortView;
    TextView priceSortView;
    private TextView purchaseSortView;
    TextView sumNumView;
    /**
     * Cart count from the last successful AddCarResponse; onGetData stores it but does not write
     * it into sumNumView itself.
     */
    int cartSumNum;
    private RelativeLayout shopcarLayout;
    private ImageView backButton, searchButton;
    private EditText productNameInput;
    private LinearLayout sortLayout;
    private ImageView shopcarButton;
    private SlideAnimator cartAnimator;
    RelativeLayout topLayout;
    private ViewGroup viewGroup;

    private TextView drugstoreNameView;

    public PullToRefreshListView resultListView;
    private View noNetLayout;
    private ListView listView;
    private SearchProductAdapter productAdapter;
    /**
     * Reused for every keyword search, so wd, categoryId and the sort fields set earlier are sent
     * again unless something overwrites them.
     */
    SupportProductDiscountRequest discountRequest;
    private ScanRequest scanRequest;
    /**
     * When true, the next product response clears productList before adding rows, and loadProducts
     * sends page 1. onGetData sets it back to true after every successful product response, so
     * each request for a further page needs it set to false first.
     */
    boolean resetPaging = true;
    /**
     * Page to ask for next; loadProducts copies it into whichever request matches searchMode.
     */
    int pageIndex = 1;
    final ArrayList<SupportProductResponse.ProductList> productList = new ArrayList<SupportProductResponse.ProductList>();
    private Intent intent;
    /**
     * MODE_DISCOUNT for keyword search and MODE_SCAN for a scanned qrCode; it decides both which
     * request loadProducts builds and how onGetData sets the pull mode.
     */
    public int searchMode = MODE_DISCOUNT;
    public static int MODE_DISCOUNT = 2, MODE_SCAN = 3;
    private String qrCode;
    private SortPopupWindow sortPopup;
    private int userRole;// 当前登录用户角色
    private double defaultAmount = 100;

    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(R.layout.activity_search_product,
                null);
    }

    @Override
    public void handleCreate() {
        setTitleLayVisibility(false);
        // Read before initViews, because initViews decides cart visibility from the role.
        userRole = SessionManager.getUserType();
        intent = getIntent();
        initViews();
    }

    private void initViews() {
        drugstoreNameView = (TextView) findViewById(R.id.drugstore_name);
        drugstoreNameView.setText(SessionManager.getDrugstoreName());
        salesSortView = (TextView) findViewById(R.id.orderby_sales);

        salesSortView.setOnClickListener(this);
        priceSortView = (TextView) findViewById(R.id.orderby_price);
        priceSortView.setOnClickListener(this);
        purchaseSortView = (TextView) findViewById(R.id.orderby_purchase);
        purchaseSortView.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.search_product_back);
        backButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.search_product);
        searchButton.setOnClickListener(this);
        productNameInput = (EditText) findViewById(R.id.et_product_name);

        sumNumView = (TextView) findViewById(R.id.sum_num);
        shopcarButton = (ImageView) findViewById(R.id.btn_shopcar);
        shopcarButton.setOnClickListener(this);
        shopcarLayout = (RelativeLayout) findViewById(R.id.rl_shopcar);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        topLayout.setOnClickListener(this);
        sortLayout = (LinearLayout) findViewById(R.id.sort_ll);

        // For USER_TYPE_NO_CART the cart and the drugstore name are hidden, and nothing in this
        // class shows them again.
        if (AppConstants.USER_TYPE_NO_CART == userRole) {
            shopcarLayout.setVisibility(View.GONE);
            drugstoreNameView.setVisibility(View.GONE);
        }
        // 该角色下药店未启用时隐藏购物车
        if (AppConstants.USER_TYPE_CART_IF_ENABLED == userRole
                && SessionManager.getIsEnabled() == 0) {
            shopcarLayout.setVisibility(View.GONE);
        }

        // A wd extra fills the input box and also becomes the keyword of the first request below.
        if (!TextUtils.isEmpty(intent.getStringExtra("wd"))) {
            productNameInput.setText(intent.getStringExtra("wd"));
        }
        resultListView = (PullToRefreshListView) findViewById(R.id.order_detail_list);
        listView = resultListView.getRefreshableView();
        productAdapter = new SearchProductAdapter(SearchProductActivity.this,
                productList);
        listView.setAdapter(productAdapter);
        listView.setOnItemClickListener(new SearchProductItemClickListener(this));

        resultListView.setOnRefreshListener(new SearchProductRefreshListener(
                this));
        resultListView.setOnScrollListener(new SearchProductScrollListener(
                this));
        // Both pull directions are on until the first reply; onGetData narrows this to
        // pull-from-start once no further page exists.
        resultListView.setMode(Mode.BOTH);
        highlightSortTab(salesSortView);
        noNetLayout = findViewById(R.id.nonet_lay);
        findViewById(R.id.retry).setOnClickListener(this);

        // A non-empty qrCode extra starts in scan mode and goes through loadProducts. Otherwise
        // the first keyword request is built from the wd and categoryId extras and sent directly
        // at page 1.
        qrCode = intent.getStringExtra("qrCode");
        if (!TextUtils.isEmpty(qrCode)) {// 来自扫一扫搜索商品信息
            resetPaging = true;
            searchMode = MODE_SCAN;
            loadProducts();
        } else {
            if (discountRequest == null) {
                discountRequest = new SupportProductDiscountRequest();
            } else {
                discountRequest.drugstoreId = SessionManager.getDrugstoreId();
            }
            discountRequest.wd = intent.getStringExtra("wd");
            discountRequest.categoryId = intent.getStringExtra("categoryId");
            discountRequest.pageIndex = 1;
            resetPaging = true;
            pageIndex = 1;
            getData(discountRequest, SupportProductResponse.class);
        }
    }

    /**
     * Sends the next request for the current searchMode. Each call refreshes drugstoreId from
     * SessionManager and, when resetPaging is true, restarts at page 1; otherwise pageIndex is
     * sent unchanged, so a caller loading more must advance it first. Both requests are created
     * lazily and reused, so qrCode, keyword and sort fields carry over between calls.
     */
    final void loadProducts() {
        if (searchMode == MODE_SCAN) {
            if (null == scanRequest) {
                scanRequest = new ScanRequest();
            }
            if (resetPaging) {
                pageIndex = 1;
            }
            scanRequest.pageIndex = pageIndex;
            scanRequest.drugstoreId = SessionManager.getDrugstoreId();
            scanRequest.qrCode = qrCode;
            getData(scanRequest, SupportProductResponse.class);
        } else if (searchMode == MODE_DISCOUNT) {
            if (discountRequest == null) {
                discountRequest = new SupportProductDiscountRequest();
            }
            if (resetPaging) {
                pageIndex = 1;
            }
            discountRequest.pageIndex = pageIndex;
            discountRequest.drugstoreId = SessionManager.getDrugstoreId();
            getData(discountRequest, SupportProductResponse.class);
        }
    }

    /**
     * The what value posted to the handler after a successful first page.
     */
    int refreshMessageId = 10001;

    @SuppressWarnings("deprecation")
    @Override
    public void onGetData(BaseResponse baseResponse) {
        super.onGetData(baseResponse);
        // Stops the pull-to-refresh spinner for every reply, including failed replies and cart
        // replies.
        resultListView.onRefreshComplete();
        Message message = new Message();
        if (baseResponse != null) {
            if (baseResponse instanceof SupportProductResponse) {
                SupportProductResponse response = (SupportProductResponse) baseResponse;
                // The list is cleared before the code check, so a failed reply to a reset request
                // also empties it.
                if (this.resetPaging) {
                    productList.clear();
                }
                if (response.code == baseResponse.SUCCESS_CODE_ONE) {
                    if (searchMode == MODE_DISCOUNT) {
                        // More pages exist while the requested page is below totalPage: with page
                        // 2 of 3 pull-up stays on, and with page 3 only pull-down remains. This
                        // check reads discountRequest.pageIndex. Scan results allow only
                        // pull-down, so pull-up never pages them.
                        if (response.data != null && discountRequest.pageIndex < response.data.totalPage) {
                            resultListView.setMode(Mode.BOTH);
                        } else {
                            resultListView.setMode(Mode.PULL_FROM_START);
                        }
                    } else if (searchMode == MODE_SCAN) {
                        resultListView.setMode(Mode.PULL_FROM_START);
                    }
                    if (pageIndex == 1) {
                        handler.sendEmptyMessage(refreshMessageId);
                    }

                    // Reset so that the next request replaces the list, unless a caller sets it to
                    // false again.
                    this.resetPaging = true;
                    if (response.data != null
                            && response.data.productList != null) {
                        productList.addAll(response.data.productList);
                    }
                    // sumNum arrives as text. Exactly "0" hides the badge and shows the empty cart
                    // icon; a reply without data leaves the badge as it was.
                    if (response.data != null && "0".equals(response.data.sumNum)) {
                        sumNumView.setVisibility(View.GONE);
                        shopcarButton.setImageResource(R.drawable.shopcar_empty);
                    } else if (response.data != null) {
                        sumNumView.setText(response.data.sumNum);
                        sumNumView.setVisibility(View.VISIBLE);
                        shopcarButton.setImageResource(R.drawable.shopcar);
                    }
                    // The empty view is set only when nothing at all has been loaded, not when a
                    // later page comes back empty.
                    if (productList.isEmpty()) {
                        CommonUtils.setEmptyViewWithPic(this, listView,
                                R.drawable.search_empty, getString(R.string.search_list_empty_tips));
                    }
                } else {
                    // The server message travels in the handler message as well as being toasted
                    // below.
                    message.obj = response.msg;
                    // A failed next page is asked for again by the next pull-up; without network
                    // the retry button asks for it.
                    if (!resetPaging && pageIndex > 1 && response.getErrCode() != 32547) {
                        pageIndex--;
                    }
                    if (!TextUtils.isEmpty(response.msg)) {
                        ToastUtil.show(SearchProductActivity.this, ""
                                + response.msg);
                    }
                }
                // Refreshes the list after both success and failure, since a reset may have
                // cleared it.
                productAdapter.notifyDataSetChanged();
                // The handler gets SHOWTOASTMESSAGE after a product response and 32002 when the response is
                // null. After a cart response, what stays 0.
                message.what = SHOWTOASTMESSAGE;
            } else if (baseResponse instanceof AddCarResponse) {
                AddCarResponse response = (AddCarResponse) baseResponse;
                if (response.code == baseResponse.SUCCESS_CODE_ONE) {
                    ToastUtil.show(SearchProductActivity.this, "添加购物车成功！");
                    // When the badge was hidden, the first item added brings back the badge and
                    // the full cart icon; the badge text itself is not changed here.
                    if (View.GONE == sumNumView.getVisibility()) {
                        sumNumView.setVisibility(View.VISIBLE);
                        shopcarButton.setImageResource(R.drawable.shopcar);
                    }
                    cartSumNum = response.data.sumNum;
                    // The adapter's ballStartX and ballStartY are the ball's start coordinates, and
                    // a zero in either skips the animation. The end point is the cart button's
                    // position in the window.
                    if (productAdapter.ballStartX != 0
                            && productAdapter.ballStartY != 0) {
                        // 从商品位置向购物车按钮播放小球动画
                        final ImageView ball = new ImageView(this);
                        ball.setImageResource(R.drawable.move_ball);
                        int[] drugInfoLocation = {productAdapter.ballStartX,
                                productAdapter.ballStartY};
                        // Filled with the cart button's x and y in window coordinates, which form
                        // the animation's end point.
                        int[] shopcarLocation = new int[2];
                        shopcarButton.getLocationInWindow(shopcarLocation);

                        // One animator is created lazily and reused; its listener is set again
                        // after each start.
                        if (cartAnimator == null) {
                            cartAnimator = new SlideAnimator(this);
                        }
                        cartAnimator.startSlide(ball, drugInfoLocation,
                                shopcarLocation);
                        cartAnimator
                                .setListener(new SearchProductAnimationListener(
                                        this));
                    }
                } else {
                    if (!TextUtils.isEmpty(response.msg)) {
                        ToastUtil.show(SearchProductActivity.this, "" + response.msg);
                    }
                }
            }
        } else {
            message.what = 32002;
        }
        // Posted on every call, whatever kind of reply arrived.
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_product_back:
                finish();
                break;
            case R.id.search_product:
                // The search button always switches to keyword mode and starts over at page 1 with
                // the typed text. It drops any category from the intent but keeps the sort fields
                // already on discountRequest.
                searchMode = MODE_DISCOUNT;
                String wdString = productNameInput.getText().toString().trim();
                if (discountRequest == null) {
                    discountRequest = new SupportProductDiscountRequest();
                } else {
                    discountRequest.drugstoreId = SessionManager
                            .getDrugstoreId();
                }
                discountRequest.wd = wdString;
                discountRequest.pageIndex = 1;
                discountRequest.categoryId = "";
                resetPaging = true;
                pageIndex = 1;
                getData(discountRequest, SupportProductResponse.class);
                break;
            case R.id.orderby_sales:
                highlightSortTab(salesSortView);
                setSortIcon(R.drawable.sort_down, salesSortView);
                setSortIcon(R.drawable.sort_normal, priceSortView);
                // Opens or closes the popup on tab 1; the arrow turns up only if the popup is
                // showing after that toggle.
                showSortPopup(1);
                if (sortPopup != null && sortPopup.isShowing()) {
                    setSortIcon(R.drawable.sort_up, salesSortView);
                }
                break;
            case R.id.orderby_price:
                priceClickCount++;
                highlightSortTab(priceSortView);
                setSortIcon(R.drawable.sort_normal, salesSortView);
                setSortIcon(R.drawable.sort_down, priceSortView);
                showSortPopup(2);
                if (sortPopup != null && sortPopup.isShowing()) {
                    setSortIcon(R.drawable.sort_up, priceSortView);
                }
                break;
            case R.id.orderby_purchase:
                highlightSortTab(purchaseSortView);
                setSortIcon(R.drawable.sort_normal, salesSortView);
                setSortIcon(R.drawable.sort_normal, priceSortView);
                // Purchase sorting resets the other two tab labels and clears their orders and the
                // type filter, so only purchaseOrder applies.
                salesSortView.setText("默认排序");
                priceSortView
                        .setText("全部类型");

                // Dropping the popup means the next sales or price tap builds a new
                // SortPopupWindow.
                sortPopup = null;
                if (discountRequest == null) {
                    discountRequest = new SupportProductDiscountRequest();
                } else {
                    discountRequest.drugstoreId = SessionManager
                            .getDrugstoreId();
                }
                discountRequest.saleOrder = "";
                discountRequest.priceOrder = "";
                discountRequest.saleType = "";
                discountRequest.purchaseOrder = "1";
                discountRequest.pageIndex = 1;
                resetPaging = true;
                pageIndex = 1;
                // Sent through loadProducts, which picks the request by the current searchMode.
                loadProducts();
                break;
            case R.id.btn_shopcar:
                Intent intent = new Intent(SearchProductActivity.this,
                        MainActivity.class);
                // Opens MainActivity on tab 2.
                intent.putExtra("currentTab", 2);
                startActivity(intent);
                break;
            case R.id.rl_top:
                // Tapping the top bar scrolls the list back to the first row.
                listView.setSelection(0);
                break;
            case R.id.retry:
                loadProducts();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void highlightSortTab(TextView textView) {
        purchaseSortView
                .setTextColor(getResources().getColor(R.color.color_666666));
        priceSortView
                .setTextColor(getResources().getColor(R.color.color_666666));
        salesSortView
                .setTextColor(getResources().getColor(R.color.color_666666));
        textView.setTextColor(getResources().getColor(R.color.color_009c84));
    }

    private int priceClickCount = 0;// 价格tab点击次数

    @SuppressWarnings("deprecation")
    final void setSortIcon(int res, TextView view) {
        Drawable nav_up = getResources().getDrawable(res);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                nav_up.getMinimumHeight());
        view.setCompoundDrawables(null, null, nav_up, null);
    }

    /**
     * The popup is built once and reused until the purchase tab discards it. setTab receives the
     * tab number before toggle opens or closes the popup under sortLayout, and the filter callback
     * is replaced on every call.
     */
    private void showSortPopup(int orderby) {
        if (sortPopup == null) {
            sortPopup = new SortPopupWindow(SearchProductActivity.this);
        }
        sortPopup.setTab(orderby);
        sortPopup.toggle(sortLayout);
        sortPopup
                .setCallback(new SearchProductFilterListener(this));
    }

    private Handler handler = new SearchProductHandler(this);

    @Override
    public void setNoNet() {
        super.setNoNet();
        // Unlike the drugstore search, this screen shows the no-network layout whenever the
        // network is lost, whatever data is already loaded.
        noNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNet() {
        super.setNet();
        if (noNetLayout.getVisibility() != View.GONE) {
            noNetLayout.setVisibility(View.GONE);
        }
    }
}
