/*
 * Wraps a RequestConfig behind static and instance entry points for GET, POST, JSON, multipart
 * upload and download calls. The static methods build a config through createRequest and
 * ConfigBuilder, then either call getText or hand the config straight to a new HttpEngine. Every
 * call constructs a fresh HttpEngine, so only the config object and the engine's static cookie
 * manager carry across calls. Text from getString and postString passes through extractJson, while
 * postFiles, postJson and postBody return the raw text.
 */
package com.soldaren.commons.http;

import static com.soldaren.commons.http.HttpConstants.HttpMethods.METHOD_POST;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.HashMap;

/**
 * 网络请求层
 * 
 */
public final class HttpHelper {

    /**
     * Shared and mutable: fetch overwrites its url and postJson sets its body, so calls on one
     * helper see each other's changes.
     */
    final RequestConfig request;

    private HttpHelper(HelperBuilder builder) {
        request = builder.request;
    }

    public RequestConfig getRequest() {
        return request;
    }

    /**
     * Builds a config with no url, so a url has to be supplied later, as fetch does, before any
     * request.
     */
    public static HttpHelper create(Context context) {

        RequestConfig request = new RequestConfig.ConfigBuilder(context)
                .build();
        return new HelperBuilder().setRequest(request).build();
    }

    /**
     * A null method falls back to GET in ConfigBuilder.build. The maps and the file are kept by
     * reference, and a non-null files map or file makes HttpEngine attach its MultipartSink.
     */
    public static final HttpHelper createRequest(Context context, String url,
            HashMap<String, String> headers, HashMap<String, String> param,
            HashMap<String, File> files, File file, String method) {

        RequestConfig request = new RequestConfig.ConfigBuilder(context).withUrl(url).withMethod(method)
                .withHeaders(headers).withParams(param).withFiles(files)
                .withFile(file).build();
        return new HelperBuilder().setRequest(request).build();

    }

    /**
     * Open stream towards location and return the actual status-code and
     * stream.
     * 
     * @param url
     *            Target location
     * @return Status-code and stream
     * @throws HttpException
     *             If an network- or I/O-exception occured
     */
    public Pair<Integer, BufferedInputStream> fetch(String url)
            throws HttpException {

        // This changes the shared config, so later calls on this helper also go to this url.
        request.setUrl(url);
        return new HttpEngine(request).fetchStream();
    }

    /**
     * 同步请求，返回字符串
     */
    public final String getText(boolean forceNetwork, boolean useCookies,
            boolean acceptCookies) throws HttpException {

        // useCookies attaches the shared cookie manager, and acceptCookies sets its header
        // check.
        HttpEngine client = new HttpEngine(request);
        client.configure(useCookies, acceptCookies);

        return client.fetchString();
    }

    /**
     * 同步Get请求
     */
    public static String getString(Context context, String url,
            HashMap<String, String> headers, HashMap<String, String> params,
            boolean forceNetwork, boolean useCookies, boolean acceptCookies)
                    throws HttpException {

        return extractJson(createRequest(context, url, headers, params, null,
                null, null).getText(forceNetwork, useCookies,
                        acceptCookies));
    }

    /**
     * 去除字符串中第一个"{"之前的脏数据
     */
    public static String extractJson(String result) {
        // Example: "" or null gives null, and "xx{"a":1}" gives {"a":1}. Text with no brace, or
        // text that already starts with one, comes back unchanged.
        if (TextUtils.isEmpty(result)) {
            result = null;
        } else if (!result.startsWith("{") && result.contains("{")) {
            result = result.substring(result.indexOf("{"), result.length());
        }
        return result;
    }

    public static String get(Context context, String url)
            throws HttpException {
        // Plain GET with no headers or params, and with cookies neither sent nor accepted.
        return getString(context, url, null, null, false, false, false);
    }

    /**
     * POST请求
     * 
     * @param useCookies
     *            是否使用共享的Cookie
     * @param acceptCookies
     *            是否接收响应设置的Cookie
     */
    public static String postString(Context context, String url,
            HashMap<String, String> headers, HashMap<String, String> params,
            boolean forceNetwork, boolean useCookies, boolean acceptCookies)
                    throws HttpException {

        return extractJson(createRequest(context, url, headers, params, null,
                null, METHOD_POST).getText(forceNetwork, useCookies,
                        acceptCookies));
    }

    /**
     * POST 表单提交
     */
    public static String postForm(Context context, String url,
            HashMap<String, String> headers, HashMap<String, String> params)
                    throws HttpException {

        // Sends the params through postString with every cookie flag off.
        return postString(context, url, headers, params, false, false, false);
    }

    /**
     * POST提交，传文件&表单
     */
    public static String postFiles(Context context, String url,
            HashMap<String, String> headers, HashMap<String, String> params,
            HashMap<String, File> files) throws HttpException {
        // Unlike postString, this passes the reply back without running it through extractJson.
        return createRequest(context, url, headers, params, files, null,
                METHOD_POST).getText(false, false, false);
    }

    /**
     * POST提交，传Json&表单
     */
    public static String postJson(Context context, String url,
            HashMap<String, String> headers, HashMap<String, String> params,
            String json) throws HttpException {
        // The json text is sent as the body, and the params in the query string.
        HttpHelper helper = createRequest(context, url, headers, params, null, null,
                METHOD_POST);
        // The body is set after build because ConfigBuilder has no body setter.
        helper.request.body = json;
        return helper.getText(false, false, false);
    }

    /**
     * POST提交
     */
    public static String postBody(Context context, String reqUrl, String json)
            throws HttpException {
        return postJson(context, reqUrl, null, null, json);
    }

    /**
     * 上传文件
     */
    public static void upload(Context context, String url,
            HashMap<String, String> headers, HashMap<String, String> params,
            File file) throws HttpException {
        // Sends a POST carrying the single file; the reply is read and dropped, the file stays as it was.
        HashMap<String, File> files = new HashMap<String, File>();
        files.put("file", file);
        HttpHelper helper = createRequest(context, url, headers, params, files,
                null, METHOD_POST);
        new HttpEngine(helper.request).fetchString();
    }

    /**
     * Http下载文件
     */
    public static void download(Context context, String url,
            HashMap<String, String> params, File file) throws HttpException {
        // The null method becomes GET. The file argument is the download target, and it also makes
        // HttpEngine attach its MultipartSink.
        HttpHelper helper = createRequest(context, url, null, params, null,
                file, null);
        new HttpEngine(helper.request).download();
    }

    /**
     * Http下载文件
     */
    public static void downloadTo(Context context, String url, File file)
            throws HttpException {
        download(context, url, null, file);
    }

    public static Pair<Integer, BufferedInputStream> fetchWithMethod(
            Context context, String url, String method,
            HashMap<String, String> headers, HashMap<String, String> params)
                    throws HttpException {
        HttpHelper helper = createRequest(context, url, headers, params, null,
                null, method);
        // The engine is never released here and the returned stream stays open, so closing the
        // stream is left to the caller.
        return new HttpEngine(helper.request).fetchStream();
    }

    /**
     * 创建HttpHelper的辅助构建类
     * 
     */
    public static class HelperBuilder {
        private RequestConfig request;

        public HelperBuilder setRequest(RequestConfig request) {
            this.request = request;
            return this;
        }

        public HttpHelper build() {
            return new HttpHelper(this);
        }
    }

}
