/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript on, caching off and
 * a WebViewJSI bridge exposed to scripts as "JSI". handleCreate configures the view, installs both
 * clients and only then calls loadData. onPageStarted records each page in currentUrl; when the
 * WebView requests that same URL, shouldInterceptRequest fetches it again with a plain HTTP GET
 * and posts ERROR_NO_NET or HAS_NET to handler, which switches the screen on the main thread.
 */
package com.braterex.service.webview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.braterex.service.R;
import com.braterex.service.common.view.BaseActivity;
import com.soldaren.commons.log.LogUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private String webviewUrl;
    /**
     * Package-private so WebViewJSI.isOwnPage can read which page is showing; starts as the launch
     * URL, then follows each page start.
     */
    String currentUrl;
    /**
     * Private message codes, passed only from shouldInterceptRequest to handler.
     */
    private static final int ERROR_NO_NET = 0x7f03;
    private static final int HAS_NET = 0x7f04;

    @Override
    public void handleCreate() {
        // Null when the extra is absent, in which case loadData loads nothing.
        webviewUrl = getIntent().getStringExtra("url");
        currentUrl = webviewUrl;
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提升渲染的优先级
        settings.setBuiltInZoomControls(false);// 右下角缩放按钮
        settings.setSupportZoom(false);// 不支持缩放
        settings.setDomStorageEnabled(true);// 设置开启Dom数据缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        // The single shared bridge instance is rebound to this activity here.
        webView.addJavascriptInterface(WebViewJSI.getWebViewJSI(WebViewActivity.this), "JSI");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
                // basicHandler gets one message when a page starts and another when it finishes.
                basicHandler.sendEmptyMessage(32512);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                basicHandler.sendEmptyMessage(32513);
                if (!("http://" + view.getTitle()).equals(url) && !url.equals(view.getTitle())
                        && !TextUtils.isEmpty(view.getTitle())) {
                    setTitleContent(view.getTitle());
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response;
                // Only the request for the page being shown is checked; images, scripts and other
                // subresources pass straight through.
                if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals(url)) {
                    // This callback runs off the main thread, so the blocking GET does not stall
                    // the UI; the outcome goes to handler to touch views.
                    int status = getRespStatus(url);
                    // Example: 200 posts HAS_NET, while 404, or -1 when the GET throws, posts
                    // ERROR_NO_NET.
                    if (status != 200 && status != 300) {
                        handler.sendEmptyMessage(ERROR_NO_NET);
                        // Null lets the WebView load the URL itself, as the default super call
                        // also does, so the check never replaces the page content.
                        response = null;
                    } else {
                        handler.sendEmptyMessage(HAS_NET);
                        response = super.shouldInterceptRequest(view, url);
                    }
                } else {
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 更新html 标题
                if (!TextUtils.isEmpty(title)) {
                    setTitleContent(title);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts become short toasts; cancel releases the waiting script and true keeps
                // the WebView from also showing a dialog.
                Toast.makeText(WebViewActivity.this, message, Toast.LENGTH_SHORT).show();
                result.cancel();
                return true;
            }
        });
        loadData();

    }

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper; codes
     * other than the two network ones are ignored.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR_NO_NET:
                    setNoNet();
                    break;
                case HAS_NET:
                    setNet();
                    break;
            }

        }
    };

    @Override
    public View initContentView() {

        return getLayoutInflater().inflate(R.layout.activity_html, null);
    }


    /**
     * Reloads the launch URL in webviewUrl, not the page last reached in currentUrl.
     */
    @Override
    public void reload() {
        super.reload();
        loadData();
    }

    /**
     * 数据
     */
    public void loadData() {
        LogUtils.logCaller("webview url=====" + webviewUrl);
        // Guards against a call before handleCreate has found the view.
        if (webView != null) {
            if (!TextUtils.isEmpty(webviewUrl))
                webView.loadUrl(webviewUrl);
        }
    }

    /**
     * Uses a new client per call and shuts its connection manager in finally, so connections are
     * released even when execute throws; gives -1 on an IOException, otherwise the server's status
     * code.
     */
    final int getRespStatus(String url) {
        int status = -1;
        HttpClient client = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet(url);
            HttpResponse response = client.execute(request);
            status = response.getStatusLine().getStatusCode();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }

        return status;
    }
}
