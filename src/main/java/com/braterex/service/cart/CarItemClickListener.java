package com.braterex.service.cart;

import android.view.View;
import android.widget.AdapterView;

import com.braterex.service.activity.ProductDetailActivity;

class CarItemClickListener implements AdapterView.OnItemClickListener {

  final ShopCarFragment fragment;

  CarItemClickListener(ShopCarFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Opens product detail for the tapped row's product, with "0" passed as the source argument.
   * The pull-to-refresh header row comes first, so the product index is position - 1.
   */
  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ProductDetailActivity.launchWithCarProduct(fragment.getActivity(),
        fragment.products.get(position - 1), "0");
  }
}
