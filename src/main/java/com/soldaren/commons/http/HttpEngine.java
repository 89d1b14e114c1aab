package com.soldaren.commons.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Pair;

import org.apache.http.auth.AuthScope;

import java.io.BufferedInputStream;
import java.io.File;

/**
 * HTTP引擎，用于发出HTTP请求
 * 
 */
public class HttpEngine {

    private final HttpRequestBase client;
    /**
     * Static, so one instance is shared by every engine. It is created with the context of the
     * first request seen.
     */
    private static volatile CookieManager cookieManager;

    public HttpEngine(RequestConfig request) {
        client = new HttpUrlClient(request);
        // Requests that carry files (or save to a file) go through the multipart BodySink.
        if (request.files != null || request.file != null) {
            setCallback(new MultipartSink());
        }
        if (cookieManager == null) {
            cookieManager = new CookieManager(request.context);
        }
        // Installed again on each construction. The cache lives in "http" under the app cache dir.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            installResponseCache(request.context, true);
        }
    }

    /**
     * 设置请求是否使用共享的Cookie
     * 
     * @param useCookies
     *            true: 带上共享的Cookie false: 不带Cookie
     * @param acceptCookies
     *            是否接收响应设置的Cookie
     */
    public void configure(boolean useCookies, boolean acceptCookies) {
        // acceptCookies sets the manager's header check even when the manager ends up detached
        // below.
        cookieManager.setCheckHeaders(acceptCookies);
        // Only useCookies decides whether the shared manager is attached. false passes null.
        client.setCookieManager(useCookies ? cookieManager : null);
    }

    /**
     * 设置basic验证
     * 
     * @param username
     *            用户名
     * @param password
     *            密码
     */
    public void setCredentials(String username, String password) {
        // AuthScope.ANY sends these credentials for any host, port and realm.
        client.setCredentials(username,
                password, AuthScope.ANY);
    }

    /**
     * 设置basic验证
     * 
     * @param username
     *            用户名
     * @param password
     *            密码
     * @param scope
     *            验证范围
     */
    public void setCredentials(String username, String password,
            AuthScope scope) {
        client.setCredentials(username, password, scope);
    }

    /**
     * 设置课外回调类
     */
    public void setCallback(BodySink callback) {
        client.setHandler(callback);
    }

    /**
     * 安装android系统缓存
     * 
     * @param ctx
     *            上下文
     * @param enable
     *            启动缓存
     */
    @SuppressLint({
        "InlinedApi", "NewApi"
    })
    private void installResponseCache(Context ctx, boolean enable) {
        File cacheDir = new File(ctx.getCacheDir(), "http");
        try {
            // Looked up by reflection, so this class doesn't link against it. Any failure is
            // printed and ignored.
            Class<?> clazz = Class.forName("android.net.http.HttpResponseCache");
            if (enable) {
                // 10 MB
                clazz.getMethod("install", File.class, long.class).invoke(null,
                        cacheDir, 10485760L);
            } else {
                Object o = clazz.getMethod("getInstalled").invoke(null);
                if (o != null) {
                    clazz.getMethod("delete").invoke(o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得HTTP响应
     */
    public HttpResponse getResponse() throws HttpException {
        return client.getResponse();
    }

    /**
     * 获得HTTP输入流
     */
    public Pair<Integer, BufferedInputStream> fetchStream()
            throws HttpException {
        return client.getStream();
    }

    /**
     * 获得字符串数据
     */
    public String fetchString() throws HttpException {
        return client.getString();
    }

    /**
     * 发送HTTP文件
     */
    public void download() throws HttpException {
        client.download();
    }

    /**
     * 断开HTTP连接
     */
    public void release() {
        client.disconnect();
    }
}
