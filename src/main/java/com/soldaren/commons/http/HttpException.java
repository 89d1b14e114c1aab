/*
 * Carries either an HTTP status code with the response body as its message, or a wrapped cause
 * with the code left at -1.
 */
package com.soldaren.commons.http;

/**
 * HTTP异常
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    private int respCode = -1;

    public HttpException(int respCode, String message) {
        super(message);
        this.respCode = respCode;
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    public int getResponseCode() {
        return respCode;
    }

    @Override
    public String toString() {
        // Example: code 404 with message "nf" prints Response code: 404, body: nf.
        if (respCode != -1)
            return "Response code: " + respCode + ", body: " + getMessage();
        return super.toString();
    }
}
