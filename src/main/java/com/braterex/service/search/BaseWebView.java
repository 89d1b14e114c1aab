/*
 * A WebView subclass whose code and XML-inflation constructors pass straight to WebView.
 */
package com.braterex.service.search;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The base of the app's local pages.
 */
public class BaseWebView extends WebView {
	public BaseWebView(Context context) {
		super(context);
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
