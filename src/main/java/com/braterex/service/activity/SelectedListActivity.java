/*
 * Shows the products picked on the previous screen and runs a two-step order on them. The confirm
 * button sends a price check, and a successful check opens the address list for a result. That
 * result leads to an order submit, sometimes after a warning dialog. Both server replies come back
 * through onGetData, which tells them apart by response type. Product ids of each successful
 * submit build up in selectedProductIds, which is returned with result code 200 whether the user
 * leaves by the back view or the back key.
 */
package com.braterex.service.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braterex.service.NApplication;
import com.braterex.service.R;
import com.braterex.service.adapter.SupportProductAdapter;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.common.view.ConfirmDialog;
import com.braterex.service.request.CheckPriceRequest;
import com.braterex.service.request.OrderSubmitRequest;
import com.braterex.service.response.CheckPriceResponse;
import com.braterex.service.response.SupportConfirmResponse;
import com.braterex.service.response.SupportProductResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.net.BaseResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 已选商品列表
 */
public class SelectedListActivity extends BaseActivity implements
        View.OnClickListener {
    public PullToRefreshListView pullListView;
    private TextView drugstoreNameText;
    public ListView listView;
    private ImageView backView;

    private SupportProductAdapter adapter;
    /**
     * This initial list is replaced in handleCreate by the shared
     * SupportProductActivity.selectedProducts object, so every later change here also changes that
     * list.
     */
    private ArrayList<SupportProductResponse.ProductList> productList = new ArrayList<SupportProductResponse.ProductList>();

    private NApplication application;
    private TextView titleText;
    /**
     * Created on the first confirm tap and reused after that; its productList is pointed at the
     * current selection on each tap.
     */
    private CheckPriceRequest checkPriceRequest;
    /**
     * Total of the last successful price check, formatted with exactly two decimals, then passed
     * to the address screen.
     */
    private String totalPriceText;
    double totalPrice;
    private View confirmLayout;
    Button confirmButton;

    /**
     * Lets onActivityResult pick out the reply from AddressListActivity.
     */
    private final int addressRequestCode = 10001;
    private boolean hasLoss;// 部分商品采购价小于底价
    private boolean hasHigher;// 部分商品采购价高于国批价

    // 已选择的商品id
    private ArrayList<String> selectedProductIds;

    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(R.layout.activity_select_list, null);
    }

    @Override
    public void handleCreate() {
        application = NApplication.getInstance();
        setTitleLayVisibility(false); // 本页自带标题栏和返回键，返回时须带回结果200
        // Same object, not a copy: clearing productList after a submit also empties the selection
        // held by SupportProductActivity.
        productList = SupportProductActivity.selectedProducts;
        findViewById(R.id.order_history).setVisibility(View.GONE);
        findViewById(R.id.order_info).setVisibility(View.GONE);
        findViewById(R.id.order_pend_history).setVisibility(View.GONE);
        initViews();
        // Created after initViews and never reset, so ids from several successful submits build up
        // here; an empty list is returned if nothing was submitted.
        selectedProductIds = new ArrayList<String>();
    }

    private void initViews() {
        pullListView = (PullToRefreshListView) findViewById(R.id.order_detail_list);
        listView = pullListView.getRefreshableView();
        drugstoreNameText = (TextView) findViewById(R.id.drugstoreName);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView
                .setOnTouchListener(new SelectedListFocusTouchListener(this));

        backView = (ImageView) findViewById(R.id.order_detail_back);
        backView.setOnClickListener(this);

        confirmLayout = findViewById(R.id.button_confirm_layout);
        confirmLayout.setVisibility(View.VISIBLE);
        confirmButton = (Button) findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setFocusable(true);
        confirmButton.setFocusableInTouchMode(true);
        confirmButton.setOnTouchListener(new SelectedListTouchListener(this));


        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("已选商品列表");

        confirmButton.setText(getString(R.string.car_confirm_order));

        // The adapter wraps the same list object, so clear() followed by notifyDataSetChanged()
        // empties the visible list.
        adapter = new SupportProductAdapter(this, productList);
        pullListView.setAdapter(adapter);
        // 只允许下拉刷新
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onGetData(BaseResponse baseResponse) {
        super.onGetData(baseResponse);
        // Ends the refresh indicator for every reply, including a null one.
        pullListView.onRefreshComplete();
        // Sent to basicHandler at the end for every reply; on a price-check reply its fields keep
        // their defaults.
        Message msg = new Message();
        if (baseResponse != null) {
            // 提交报单
            if (baseResponse instanceof SupportConfirmResponse) {
                // 默认物流配送
                AddressListActivity.shippingType = AddressListActivity.DEFAULT_SHIPPING_TYPE;
                AddressListActivity.shippingTypeName = "物流配送";
                SupportConfirmResponse supportResponse = (SupportConfirmResponse) baseResponse;
                msg.what = SHOWTOASTMESSAGE;
                // The server message goes to the handler as toast text on failure and on success
                // alike.
                msg.obj = supportResponse.msg;
                // 提交报单成功后，选择查看或继续下单
                if (supportResponse.code == BaseResponse.SUCCESS_CODE) {
                    ConfirmDialog dialog = new ConfirmDialog(SelectedListActivity.this, 0);
                    dialog.setTitle("提示");
                    dialog.setMessage("订单提交成功");
                    // Ids must be copied before the clear below, or this submit would add nothing
                    // to the returned list.
                    for (int i = 0; i < productList.size(); i++) {
                        selectedProductIds.add(productList.get(i).pharmacySkuId);
                    }
                    productList.clear();
                    adapter.notifyDataSetChanged();
                    dialog.setPositiveButton("查看", new SelectedListHomeDialogListener(this));
                    dialog.setNegativeButton("继续下单", new SelectedListCloseDialogListener(this));

                    dialog.show();
                }
                // Runs for failed submits too, so the list is redrawn even when nothing changed.
                adapter.notifyDataSetChanged();
            } else if (baseResponse instanceof CheckPriceResponse) {
                CheckPriceResponse priceResponse = (CheckPriceResponse) baseResponse;
                if (priceResponse.code == BaseResponse.SUCCESS_CODE) {
                    // These flags are kept until the address result arrives and decide which
                    // warning, if any, is shown before the submit.
                    hasLoss = priceResponse.data.isLoss;// 部分商品采购价小于底价
                    hasHigher = priceResponse.data.isHigher;// 部分商品采购价高于国批价
                    totalPrice = 0;
                    for (int i = 0; i < productList.size(); i++) {
                        // Quantity times the trade price, which is parsed from a string; for
                        // example 2 × "12.5" + 1 × "3" gives 28.0. A tradePrice that is not a
                        // number makes Double.valueOf throw.
                        totalPrice += (productList.get(i).num * Double.valueOf(productList.get(i).tradePrice));
                    }
                    // Locale.US forces a dot as decimal separator, and "#0.00" keeps at least one
                    // integer digit: 28.0 gives "28.00" and 0.5 gives "0.50".
                    DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    totalPriceText = df.format(totalPrice);
                    // 选择地址页
                    Intent intent = new Intent(this, AddressListActivity.class);
                    intent.putExtra("totalPrice", totalPriceText);
                    startActivityForResult(intent, addressRequestCode);
                }
            }
        } else {
            // A null reply sends only this fixed code to the handler.
            msg.what = 32002;
        }
        basicHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_back:// 返回
                Intent intent = new Intent();
                intent.putStringArrayListExtra("productSelected", selectedProductIds);
                // Result code 200 is used here rather than RESULT_OK; the same result is built in
                // onBackPressed.
                setResult(200, intent);
                finish();
                break;
            case R.id.button_confirm:
                if (null == checkPriceRequest) {
                    checkPriceRequest = new CheckPriceRequest();
                }
                // Sends every selected product, including zero-quantity ones, which submitOrder
                // later filters out.
                checkPriceRequest.productList = productList;
                getData(checkPriceRequest, CheckPriceResponse.class);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty address results are ignored, and the order stays on this screen.
        if (requestCode == addressRequestCode && resultCode == RESULT_OK && data != null) {
            String addressId = data.getStringExtra("addressId");
            int shippingType = data.getIntExtra("addresstype", 0);
            String shippingTime = data.getStringExtra("addresstime");
            String shippingTypeName = data.getStringExtra("addressname");
            final String remark = data.getStringExtra("remark");
            final String couponsCode = data.getStringExtra("couponscode");

            // hasLoss 部分商品采购价小于底价,hasHigher 部分商品采购价高于国批价
            if (hasLoss && !hasHigher) {
                new AlertDialog.Builder(this).setMessage("抱歉，部分商品采购价小于底价").setNegativeButton("返回修改", null).
                        setPositiveButton("确认提交", new SelectedListSubmitListener(this, addressId, shippingType, shippingTime, shippingTypeName, remark, couponsCode)).show();
            } else if (!hasLoss && hasHigher) {
                new AlertDialog.Builder(this).setMessage("抱歉，部分商品采购价高于国标价").setNegativeButton("返回修改", null).
                        setPositiveButton("确认提交", new SelectedListSubmitListener(this, addressId, shippingType, shippingTime, shippingTypeName, remark, couponsCode)).show();
            } else if (hasLoss && hasHigher) {
                new AlertDialog.Builder(this).setMessage("抱歉，部分商品采购价高于国批价，部分商品采购价小于底价").setNegativeButton("返回修改", null).
                        setPositiveButton("确认提交", new SelectedListSubmitListener(this, addressId, shippingType, shippingTime, shippingTypeName, remark, couponsCode)).show();
            } else { //正常情况
                // Neither flag is set, so the order is submitted at once with no dialog.
                submitOrder(addressId, 1, shippingType, shippingTime, shippingTypeName, remark, couponsCode);
            }
        }
    }

    // 提交报单
    public void submitOrder(String addressId, int affirmSubmit, int shippingType, String shippingTime, String shippingTypeName, String remark, String couponsCode) {
        OrderSubmitRequest request = new OrderSubmitRequest();
        request.addressId = addressId;
        // The request carries the shipping type as text, for example 1 becomes "1".
        request.shippingType = shippingType + "";
        request.shippingTypeName = shippingTypeName;
        request.shippingTime = shippingTime;
        request.affirmSubmit = 1;
        request.remark = remark;
        request.couponsCode = couponsCode;
        // 去掉数量为0的商品
        ArrayList<SupportProductResponse.ProductList> pList = new ArrayList<SupportProductResponse.ProductList>();
        for (SupportProductResponse.ProductList product : productList) {
            // Products with a quantity of zero or less are dropped: quantities 2, 0, 3 send two
            // products.
            if (product.num > 0) {
                pList.add(product);
            }
        }
        // If every quantity was zero, only a toast is shown and no request goes out.
        if (pList.size() == 0) {
            ToastUtil.show(this, "没有可提交商品。");
        } else {
            request.productList = pList;
            getData(request, SupportConfirmResponse.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a store change made elsewhere shows up when the user
        // returns.
        drugstoreNameText.setText(SessionManager.getDrugstoreName());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The back key returns the same ids and code 200 as the back view.
        intent.putStringArrayListExtra("productSelected", selectedProductIds);
        setResult(200, intent);
        super.onBackPressed();
    }
}
