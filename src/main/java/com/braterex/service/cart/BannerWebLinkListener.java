/*
 * Opens a banner's link in WebViewActivity when the banner is tapped. The link goes as the url
 * extra with the session user id appended as a query, so for user id 42 it ends in ?userId=42.
 */
package com.braterex.service.cart;

import android.content.Intent;
import android.view.View;

import com.braterex.service.common.util.SessionManager;
import com.braterex.service.webview.WebViewActivity;

class BannerWebLinkListener implements View.OnClickListener {
    final MainFragment fragment;
    final String url;

    BannerWebLinkListener(MainFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("url", this.url + "?userId=" + SessionManager.getUserId());
        this.fragment.startActivity(intent);
    }
}
