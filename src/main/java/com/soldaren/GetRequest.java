/*
 * A Request fixed to the GET method for a given URL.
 */
package com.soldaren;

import com.soldaren.commons.net.Request;

public class GetRequest extends Request {
    public GetRequest(String url) {
        super(url, "GET");
    }
}
