/*
 * Fills the adapter's add-to-cart request when the number-input dialog on a search row is
 * confirmed, then hands the request to SearchProductActivity.getData. The request carries the
 * row's product identifiers, the chosen quantity and a two-decimal price. The request object lives
 * on the adapter: it is created on first use and reused after that. After sending, the tapped
 * view's screen position is stored on the adapter.
 */
package com.braterex.service.adapter;

import android.view.View;

import com.braterex.service.activity.SearchProductActivity;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.NumberInputDialog;
import com.braterex.service.request.AddCarRequest;
import com.braterex.service.response.AddCarResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class AddToCartCallback implements NumberInputDialog.OnConfirmListener {
    final AddCarClickListener owner;
    final View anchorView;

    AddToCartCallback(AddCarClickListener owner, View anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public void onConfirm(double price, String num) {
        // The adapter's context is cast to SearchProductActivity, so any other host context throws
        // ClassCastException here.
        final SearchProductActivity activity = (SearchProductActivity) this.owner.adapter.context;

        // The first confirmation creates a fresh request. Later confirmations reuse it and refresh
        // drugstoreId from the session.
        if (this.owner.adapter.addCarRequest == null) {
            this.owner.adapter.addCarRequest = new AddCarRequest();
        } else {
            this.owner.adapter.addCarRequest.drugstoreId = SessionManager.getDrugstoreId();
        }

        this.owner.adapter.addCarRequest.skuId = this.owner.product.skuId;
        this.owner.adapter.addCarRequest.pharmacySkuId = this.owner.product.pharmacySkuId;
        this.owner.adapter.addCarRequest.sellerId = this.owner.product.sellerId;
        this.owner.adapter.addCarRequest.num = num;

        // US symbols keep a period as the decimal mark whatever the device locale. For example,
        // 12.5 becomes "12.50" and 3 becomes "3.00".
        DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));

        this.owner.adapter.addCarRequest.tradePrice = df.format(price);
        activity.getData(this.owner.adapter.addCarRequest, AddCarResponse.class);

        // Records the vertical midpoint of the anchor. A view 80 px tall at screen y 400 gives
        // ballStartY 440 (SearchProductActivity reads the pair as the ball's start).
        int halfHeight = this.anchorView.getHeight() / 2;
        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);
        this.owner.adapter.ballStartX = location[0];
        this.owner.adapter.ballStartY = halfHeight + location[1];
    }
}
