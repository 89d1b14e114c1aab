/*
 * Reloads the home screen on pull-down by resending the fragment's stored MainRequest;
 * MainFragment.onGetData ends the refresh when the response arrives. Pull-up does nothing, and the
 * fragment enables pull-from-start only.
 */
package com.braterex.service.cart;

import android.widget.ScrollView;

import com.braterex.service.response.MainResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MainRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    final MainFragment fragment;

    MainRefreshListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

        fragment.sendRequest(this.fragment.request, MainResponse.class);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }
}
