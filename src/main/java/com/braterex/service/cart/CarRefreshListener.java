/*
 * Pull-to-refresh on the cart list reloads the whole cart. ShopCarFragment.onGetData then rebuilds
 * the list from the reply and ends the refresh spinner.
 */
package com.braterex.service.cart;

import android.widget.ListView;

import com.braterex.service.request.CarRequest;
import com.braterex.service.response.CarResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CarRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

  final ShopCarFragment fragment;

  CarRefreshListener(ShopCarFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    fragment.sendRequest(new CarRequest(), CarResponse.class);
  }
}
