/*
 * Writes a request body as multipart/form-data: text parameters first, then each file, then the
 * closing boundary. Everything goes onto the connection's output stream, which is closed at the
 * end. copyStream simply delegates to IoUtils.
 */
package com.soldaren.commons.http;

import com.soldaren.commons.util.IoUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * The BodySink HttpEngine hands to requests that carry files: writes the params and files as a
 * multipart/form-data body (each file under its map key) and copies downloads with IoUtils.
 */
class MultipartSink implements BodySink {

    /**
     * Must not occur inside any parameter value or file content, since parts are delimited by it.
     */
    private static final String BOUNDARY = "----SoldarenBoundary7d4a6d158c9";

    @Override
    public void writeMultipart(Object request, HashMap<String, String> params,
            HashMap<String, File> files) throws Exception {
        // request must be an HttpURLConnection that is not yet connected, because the header has
        // to be set before getOutputStream opens the connection.
        HttpURLConnection connection = (HttpURLConnection) request;
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each part is "--" plus the boundary, CRLF, its headers, a blank line, the value
                // and CRLF, written as UTF-8.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("utf-8"));
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("utf-8"));
                InputStream in = new FileInputStream(entry.getValue());
                try {
                    // Streams the file in BUFFER_SIZE chunks, so a large file is never held in
                    // memory whole.
                    byte[] buffer = new byte[HttpConstants.Defaults.BUFFER_SIZE];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                // This CRLF ends the file part before the next boundary.
                out.write("\r\n".getBytes());
            }
        }
        // The trailing "--" marks the last boundary, and closing the stream finishes the body.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes());
        out.flush();
        out.close();
    }

    @Override
    public int copyStream(InputStream input, OutputStream output) throws IOException {
        return IoUtils.copyStream(input, output);
    }
}
