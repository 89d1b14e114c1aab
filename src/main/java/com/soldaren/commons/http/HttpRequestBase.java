/*
 * Defines the request lifecycle shared by HTTP client implementations. execute runs the subclass
 * hooks openConnection, applyHeaders and writeBody in that fixed order against the RequestConfig
 * given at construction, and reading the reply is left to subclasses. mergeUrl builds a query
 * string from a parameter map for subclasses to use when they open the connection.
 */
package com.soldaren.commons.http;

import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.auth.AuthScope;

import com.soldaren.commons.log.LogUtils;

public abstract class HttpRequestBase {

    protected BodySink handler;
    protected RequestConfig request;

    public HttpRequestBase(RequestConfig request){
        this.request = request;
    }

    protected final boolean isErrorCode(int code){
        // Only 4xx and 5xx count as errors, so redirects and other 3xx codes pass; for example,
        // 304 returns false.
        return code >= 400;
    }

    /**
     * Headers go in before the body because a connection rejects new request properties once its
     * output stream has been opened.
     */
    public final void execute() throws Exception {
        openConnection();
        applyHeaders();
        writeBody();
    }

    protected abstract void openConnection() throws Exception;

    protected abstract void applyHeaders() throws Exception;

    protected abstract void writeBody() throws Exception;

    public abstract boolean disconnect();

    public abstract HttpResponse getResponse() throws HttpException;
    public abstract Pair<Integer, BufferedInputStream> getStream() throws HttpException;
    public abstract String getString() throws HttpException;
    public abstract void download() throws HttpException;

    public abstract void setCookieManager(CookieManager cookieManager);
    public abstract void setCredentials(String username, String password, AuthScope authScope);

    public void setHandler(BodySink handler) {
        this.handler = handler;
    }

    public String mergeUrl(String url, Map<String, String> param) {

        StringBuffer buffer = new StringBuffer(url);

        try {
            if(param != null && param.size() > 0){
                buffer.append("?");
                for(Map.Entry<String, String> entry : param.entrySet()){
                    buffer.append(entry.getKey()+"=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
                }
                if(buffer.length() != 0)
                    buffer.deleteCharAt(buffer.length()-1);
            }
            url = buffer.toString().trim();
        } catch (UnsupportedEncodingException e) {

        }
        LogUtils.logDebug("mergeurl= " + url);

        return url;
    }

}
