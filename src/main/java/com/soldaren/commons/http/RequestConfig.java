/*
 * Holds the settings for one HTTP request: context, timeouts, url, method, headers, params, files,
 * a download file, an optional body and a user agent. ConfigBuilder collects the values, and build
 * fills in defaults and then copies the builder's fields into the final config. Maps and files are
 * taken by reference, not copied, so later changes a caller makes to them show through. The
 * timeouts always equal Defaults, 60000 and 30000, because the builder has no way to change them.
 */
package com.soldaren.commons.http;

import static com.soldaren.commons.http.HttpConstants.HttpMethods.METHOD_GET;

import android.content.Context;
import android.os.Build;

import com.soldaren.commons.http.HttpConstants.Defaults;

import java.io.File;
import java.util.HashMap;

/**
 * HTTP请求配置
 * 
 */
final class RequestConfig {

    final int connectTimeout;
    final int readTimeout;
    /**
     * url (via setUrl) and body (set by HttpHelper.postJson) are the only fields changed after build.
     */
    String url;
    String method;
    HashMap<String, String> headers = null;
    HashMap<String, String> params = null;
    HashMap<String, File> files = null;
    File file = null;
    /**
     * A JSON text sent as the whole POST body; the params then go into the query string.
     */
    String body = null;
    final Context context;
    final String userAgent;

    /**
     * body is not copied here; it starts null and is set afterwards.
     */
    private RequestConfig(ConfigBuilder builder) {
        this.context = builder.context;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.params = builder.params;
        this.files = builder.files;
        this.file = builder.file;
        this.userAgent = builder.userAgent;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Http请求的辅助构建类
     * 
     */
    public static class ConfigBuilder {

        private Context context;
        private int connectTimeout = Defaults.CONNECT_TIMEOUT;
        private int readTimeout = Defaults.READ_TIMEOUT;
        private String url;
        private String method;
        private String userAgent;
        private HashMap<String, String> headers = null;
        private HashMap<String, String> params = null;
        private HashMap<String, File> files = null;
        private File file = null;

        public ConfigBuilder(Context context) {
            this.context = context;
        }

        public ConfigBuilder withUrl(String url) {
            this.url = url;
            return this;
        }

        public ConfigBuilder withMethod(String method) {
            this.method = method;
            return this;
        }

        public ConfigBuilder withHeaders(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public ConfigBuilder withParams(HashMap<String, String> params) {

            this.params = params;
            return this;
        }

        public ConfigBuilder withFiles(HashMap<String, File> files) {

            this.files = files;
            return this;
        }

        public ConfigBuilder withFile(File file) {

            this.file = file;
            return this;
        }

        public ConfigBuilder withUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * applyDefaults rewrites the builder's own userAgent, so calling build twice on one
         * builder appends the platform suffix twice.
         */
        public RequestConfig build() {
            applyDefaults();
            return new RequestConfig(this);
        }

        private void applyDefaults() {
            String baseName = userAgent != null ? userAgent
                    : "com.example";

            // Example: withUserAgent("demo") yields "demo (Android <release>; <model>
            // Build/<id>)", with the three values taken from Build.
            userAgent = baseName + " (Android "
                    + Build.VERSION.RELEASE + "; " + Build.MODEL
                    + " Build/" + Build.ID + ")";
            // Only a null method is replaced; an empty string or a lowercase name is kept as
            // given.
            if (method == null) {
                this.method = METHOD_GET;
            }
        }
    }

}
