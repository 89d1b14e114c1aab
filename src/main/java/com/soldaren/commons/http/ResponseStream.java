/*
 * Wraps a connection's body stream in a buffered stream, inserting a gzip or deflate decoder
 * according to the Content-Encoding header. create picks the error stream for error responses.
 */
package com.soldaren.commons.http;

import com.soldaren.commons.http.HttpConstants.Defaults;
import com.soldaren.commons.util.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * A response body, or with error the error body, decoded from the gzip or deflate encoding that
 * HttpUrlClient asks for.
 */
public class ResponseStream extends BufferedInputStream {

    private ResponseStream(InputStream in) {
        super(in);
    }

    public static ResponseStream create(HttpURLConnection connection, boolean error) throws HttpException {
        try {
            // An IOException from getInputStream on an error status, or from reading the gzip
            // header, is wrapped as HttpException.
            InputStream in = error ? connection.getErrorStream() : connection.getInputStream();
            String encoding = connection.getContentEncoding();
            // The comparison ignores case; any other or missing encoding leaves the stream as is.
            if ("gzip".equalsIgnoreCase(encoding)) {
                in = new GZIPInputStream(in);
            } else if ("deflate".equalsIgnoreCase(encoding)) {
                in = new InflaterInputStream(in);
            }
            return new ResponseStream(in);
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    /**
     * Reads the rest of the body as UTF-8 and closes the stream.
     */
    public String readString() throws HttpException {
        try {
            return new String(IoUtils.readBytes(this), Defaults.DEFAULT_CHARSET);
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            // The stream is closed whether reading succeeded or not, so it can't be used again
            // after readString.
            IoUtils.closeAll(this);
        }
    }
}
