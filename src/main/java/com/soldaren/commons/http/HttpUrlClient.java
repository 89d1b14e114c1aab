/*
 * Sends a request through HttpURLConnection or HttpsURLConnection and reads the reply. Each public
 * read method (getResponse, getStream, getString, download) calls connect. connect runs execute,
 * which opens the connection with timeouts, proxy and authentication, sets headers and writes the
 * body; it then checks the status and turns any code of 400 or above into an HttpException
 * carrying the error body. All these steps share the connection field, so the proxy and
 * credentials must be set before a read method is called. Cookie handling and authentication are
 * installed as process-wide defaults, so they also reach other connections in the process.
 */
package com.soldaren.commons.http;

import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.auth.AuthScope;

import com.soldaren.commons.log.LogUtils;
import com.soldaren.commons.util.IoUtils;

public class HttpUrlClient extends HttpRequestBase {

    /**
     * Null until openConnection runs; each connect call replaces it with a new connection.
     */
    protected HttpURLConnection connection = null;
    private AuthScope authScope;

    public HttpUrlClient(RequestConfig config){
        super(config);
    }

    @Override
    public void setCookieManager(CookieManager cookieManager) {
        // CookieHandler.setDefault is global, so cookies set here apply to every HttpURLConnection
        // in the process, not only to this client.
        CookieHandler.setDefault(cookieManager);
    }

    @Override
    public void setCredentials(String username, String password, AuthScope scope) {
        // Only stored here; setupAuthentication installs them when the next request opens. A null
        // password throws NullPointerException.
        this.credentials = new PasswordAuthentication(username, password.toCharArray());
        this.authScope = scope;
    }

    /**
     * Only http URLs reach this method; openHttpsConnection applies the same proxy to https.
     */
    private HttpURLConnection openUrlConnection(URL url) throws Exception {
        return proxy != null
                ? (HttpURLConnection) url.openConnection(this.proxy)
                : (HttpURLConnection) url.openConnection();
    }

    /**
     * 根据method配置处理逻辑
     *
     */
    private void configureMethod() {
        // The method name is compared case-sensitively, so "post" matches none of these branches.
        // GET and unmatched methods keep doOutput false, and writeBody then sends nothing.
        if (request.method.equals("POST")) {
            //设置是否从httpUrlConnection读入，默认情况下是true;
            connection.setDoInput(true);
            //设置是否向httpUrlConnection输出，因为这个是post请求，参数要放在http正文内，因此需要设为true  post请求 必须执行这一步
            connection.setDoOutput(true);
            //Post 请求不能使用缓存
            connection.setUseCaches(false);
            //设置本次连接是否自动处理重定向
            connection.setInstanceFollowRedirects(true);

            //使用http1.1协议支持分块上传文件
            if (request.files != null && request.files.size() != 0) {
                // Chunked mode streams the multipart body in 4096-byte chunks instead of buffering
                // all of it to compute Content-Length.
                connection.setChunkedStreamingMode(4096);
            }
        } else if (request.method.equals("PUT")) {
            connection.setDoInput(true);
            connection.setDoOutput(true);
        } else if (request.method.equals("DELETE")) {
            connection.setDoInput(true);
            connection.setDoOutput(false);
        }
    }

    @Override
    protected void openConnection() throws Exception {
        URL url = null;

        // GET, DELETE and a JSON body carry params in the URL. Otherwise they are sent in the body.
        if (request.method.equals("GET") || request.method.equals("DELETE") || request.body != null)
            url = new URL(mergeUrl(request.url, request.params));
        else
            url = new URL(request.url);

        // The scheme decides which opener runs and whether the connection is an
        // HttpsURLConnection.
        boolean isHttps = url.getProtocol().toLowerCase().equals("https");
        if (isHttps) {
            connection = openHttpsConnection(url);
        } else {
            connection = openUrlConnection(url);
        }

        // Both timeouts are in milliseconds; 0 waits without limit.
        connection.setConnectTimeout(request.connectTimeout);
        connection.setReadTimeout(request.readTimeout);
        connection.setRequestMethod(request.method);
        // Asks the server to close the socket after this reply, so connections are not kept alive
        // for reuse.
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("Charset", "utf-8");
        connection.setRequestProperty("http.agent", request.userAgent);
        // Advertises compressed encodings, so the server may answer with a gzip or deflate body.
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

        // Both steps run before any byte is sent, because the connection settings and the default
        // authenticator must be in place before the connection is made.
        setupAuthentication();
        configureMethod();
    }

    @Override
    protected void applyHeaders() throws Exception {
        // Keys are URL-encoded; values are sent as given, e.g. "text/html; q=1". A null key throws
        // NullPointerException.
        if (request.headers != null && request.headers.size() > 0) {
            Iterator<Map.Entry<String, String>> i = request.headers.entrySet().iterator();
            Map.Entry<String, String> header;
            String key = null;
            String value = null;
            while (i.hasNext()) {
                header = i.next();
                key = URLEncoder.encode(header.getKey(), "UTF-8");
                value = header.getValue();
                // setRequestProperty replaces any earlier value, so a caller header such as
                // "Connection" overrides the defaults set in openConnection.
                connection.setRequestProperty(key, value);
            }
        }
    }

    @Override
    protected void writeBody() throws Exception {
        // Only POST and PUT set doOutput. A JSON body is sent as it is, a handler gets multipart
        // output; otherwise the params are sent as a URL-encoded form.
        if (connection.getDoOutput()) {
            if (request.body != null) {
                // Set after applyHeaders and before getOutputStream, so it replaces any
                // Content-Type the caller supplied and still goes out with the request.
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(request.body.getBytes("utf-8"));
                out.close();
            } else if (handler != null) {
                // The handler writes both the params and the files; when a handler is set,
                // writeForm is not used even if no files are present.
                handler.writeMultipart(connection, request.params, request.files);
            } else {
                writeForm(connection, request.params);
            }
        }
    }

    @Override
    public boolean disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
        // Returns false whether or not a connection was closed.
        return false;
    }

    @Override
    public HttpResponse getResponse() throws HttpException {
        HttpResponse response = new HttpResponse();
        // A status of 400 or above throws from connect, so the headers and body below are read
        // only for successful responses.
        response.statusCode = connect();
        response.headers = connection.getHeaderFields();
        // The second argument is the flag that connect sets to true only when an error stream
        // exists; false is passed for a successful reply.
        ResponseStream stream = ResponseStream.create(connection, false);
        response.body = stream.readString();

        return response;
    }

    @Override
    public Pair<Integer, BufferedInputStream> getStream() throws HttpException{
        connect();
        // getContentLength returns -1 when the server sends no length.
        int contentLength = connection.getContentLength();
        ResponseStream stream = ResponseStream.create(connection, false);

        // The stream is returned open and the connection is not disconnected, so the caller has to
        // close the stream when done.
        return new Pair<Integer, BufferedInputStream>(contentLength, stream);
    }

    @Override
    public String getString() throws HttpException{
        connect();
        ResponseStream stream = ResponseStream.create(connection, false);

        return stream.readString();
    }

    @Override
    public void download() throws HttpException{
        // A null file makes this method return without sending any request.
        File file = request.file;
        if (file != null) {
            connect();
            String fileName = null;
            try {
                if (file.isDirectory()) {
                    // For example, "attachment; filename=a%20b.txt" decodes and is cut to "a
                    // b.txt", and 'inline; filename="a.txt"' gives "a.txt". Without "filename="
                    // the name stays null.
                    fileName = connection.getHeaderField("Content-Disposition");
                    if (fileName != null) {
                        String searchString = "filename=";
                        // The whole header is decoded before the search, and decoding also turns
                        // "+" into a space; for example, "filename=a+b.txt" gives "a b.txt".
                        // lastIndexOf makes the last "filename=" in the header win.
                        fileName = URLDecoder.decode(fileName, "utf-8");
                        int startIndex = fileName.lastIndexOf(searchString);
                        fileName = startIndex < 0 ? null
                                : fileName.substring(startIndex + searchString.length()).replace("\"", "");
                    }

                    if (fileName == null) {
                        throw new FileNotFoundException("Invalid filename:downloadfile error");
                    }

                    File target = new File(file, fileName);
                    // Rejects names that resolve outside the directory, such as "../x.txt". It
                    // also rejects the empty name left by a bare "filename=", which resolves to
                    // the directory itself.
                    if (!isInsideDirectory(file, target)) {
                        throw new FileNotFoundException("Invalid filename:downloadfile error");
                    }
                    file = target;
                }

                if (handler != null) {
                    handler.copyStream(ResponseStream.create(connection, false), new FileOutputStream(file));
                } else {
                    IoUtils.copyStream(ResponseStream.create(connection, false), new FileOutputStream(file));
                }

            } catch (Exception e) {
                // I/O and file errors here are wrapped. An HttpException from connect above is
                // thrown before the try and passes through unwrapped.
                throw new HttpException(e);
            }

        }
    }

    /**
     * The separator is appended so that "/data/dl" does not accept "/data/dl2/x". Canonical paths
     * resolve ".." and symbolic links before the prefix test.
     */
    private static boolean isInsideDirectory(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }

    private int connect() throws HttpException{
        try {
            // Each call runs the full request again, so calling two read methods on one instance
            // sends two requests.
            execute();
            // If writeBody already opened the output stream, the connection is established and
            // this call does nothing.
            connection.connect();
            int statusCode = connection.getResponseCode();
            if (isErrorCode(statusCode)) {
                boolean hasErrorBody = false;
                // hasErrorBody is true only when getErrorStream returns a stream, and it is passed
                // to ResponseStream.create.
                if (connection.getErrorStream() != null) {
                    hasErrorBody = true;
                }
                ResponseStream stream = ResponseStream.create(connection, hasErrorBody);
                throw new HttpException(statusCode, stream.readString());
            }
            return statusCode;
        }catch (HttpException e){
            // Rethrown as it is, so an HttpException from the status check is not wrapped a second
            // time by the clause below.
            throw e;
        }catch (Exception e) {
            throw new HttpException(e);
        }
    }

    /**
     * 创建post 请求参数
     */
    private void writeForm(HttpURLConnection connection, Map<String, String> param) throws Exception{

        // A null or empty map writes nothing, so the POST goes out with an empty body.
        if(param == null || param.size() == 0) return;

        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        //参数处理
        if(param != null){
            StringBuilder postdata = new StringBuilder();
            for(Map.Entry<String, String> entry : param.entrySet()){
                postdata.append(URLEncoder.encode(entry.getKey(), "utf-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "utf-8"))
                        .append("&");
            }
            LogUtils.logCaller("postdata merge= " + postdata.toString());
            // Keys and values are both encoded and the trailing "&" is kept; for example, {a: "1",
            // b: "x y"} sends "a=1&b=x+y&". The encoded text is ASCII, so the default charset in
            // getBytes does not change it.
            out.write(postdata.toString().getBytes());
            out.flush();
            out.close();
        }
    }

    private HttpsURLConnection openHttpsConnection(URL url) throws IOException {
        return (HttpsURLConnection) (proxy != null ? url.openConnection(proxy)
                : url.openConnection());
    }

    //-----------------------------Authentication----------------------------------\\

    private static class CredentialAuthenticator extends Authenticator {
        private PasswordAuthentication credentials;

        public CredentialAuthenticator(PasswordAuthentication credentials) {
            this.credentials = credentials;
        }

        // credentials are handed out only once
        @Override protected PasswordAuthentication getPasswordAuthentication() {
            try {
                return credentials;
            } finally {
                credentials = null;
            }
        }
    }

    /**
     * Set by setCredentials; while it is null, setupAuthentication installs nothing.
     */
    private PasswordAuthentication credentials;
    private Proxy proxy;
    /**
     * Read in openConnection, so it must be set before a read method starts the request.
     */
    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    private void setupAuthentication() {
        if (credentials != null) {
            // The one-shot authenticator is installed after the scope check below, so the check's
            // request does not use up the credentials before the server's challenge.
            if (!AuthScope.ANY.equals(authScope)) {
                // Stays null when the scope has no host; null is then passed as the host to
                // requestPasswordAuthentication.
                InetAddress host = null;
                if (authScope.getHost() != null) {
                    try {
                        host = InetAddress.getByName(authScope.getHost());
                    } catch (UnknownHostException e) {
                        // A scope host that cannot be resolved clears any default authenticator
                        // and returns, so the request proceeds without credentials.
                        Authenticator.setDefault(null);
                        return;
                    }
                }
                // AuthScope uses -1 for any port, which is sent here as 0. The result is ignored;
                // the call only queries whatever authenticator is currently the default.
                Authenticator.requestPasswordAuthentication(host, authScope.getPort() == -1 ? 0 : authScope.getPort(), null, authScope.getRealm(), authScope.getScheme());
            }
            // Installed for the whole process, replacing any earlier default authenticator.
            Authenticator.setDefault(new CredentialAuthenticator(credentials));
        }
    }
}
