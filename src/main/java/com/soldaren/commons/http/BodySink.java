/*
 * Declares the body handler that HttpEngine installs through setCallback: a multipart writer for
 * params and files, and a stream copier that returns an int.
 */
package com.soldaren.commons.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public interface BodySink {

    void writeMultipart(Object request,
            HashMap<String, String> params, HashMap<String, File> files) throws Exception;

    int copyStream(final InputStream input, final OutputStream output) throws IOException;
}
