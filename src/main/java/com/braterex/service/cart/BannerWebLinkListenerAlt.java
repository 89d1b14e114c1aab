package com.braterex.service.cart;

import android.content.Intent;
import android.view.View;

import com.braterex.service.common.util.SessionManager;
import com.braterex.service.webview.WebViewActivity;

/**
 * Same behaviour as BannerWebLinkListener. Used for the second copy of the views made when there
 * are exactly two banners.
 */
class BannerWebLinkListenerAlt implements View.OnClickListener {
    final MainFragment fragment;
    final String url;

    BannerWebLinkListenerAlt(MainFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), WebViewActivity.class);
        // The user id is appended as a query string, e.g. link "a/b" and user 42 give
        // "a/b?userId=42".
        intent.putExtra("url", this.url + "?userId=" + SessionManager.getUserId());
        this.fragment.startActivity(intent);
    }
}
