/*
 * Extends the JDK cookie manager with its default in-memory store (the null store argument) and a
 * policy that accepts every cookie, then gates storing on one flag.
 */
package com.soldaren.commons.http;

import android.content.Context;

import java.io.IOException;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * The cookie handler HttpEngine shares among its requests (HttpUrlClient installs it
 * process-wide). It sends the cookies it holds; it takes the cookies a response sets only while
 * setCheckHeaders(true).
 */
public class CookieManager extends java.net.CookieManager {

    /**
     * Starts false, so Set-Cookie headers are dropped until the flag is set; attaching stored
     * cookies to requests is not gated.
     */
    private boolean checkHeaders;

    public CookieManager(Context context) {
        super(null, CookiePolicy.ACCEPT_ALL);
    }

    public void setCheckHeaders(boolean checkHeaders) {
        this.checkHeaders = checkHeaders;
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        if (checkHeaders) {
            super.put(uri, responseHeaders);
        }
    }
}
