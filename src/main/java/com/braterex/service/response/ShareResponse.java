/*
 * Holds a share reply: code, message and a data block with the share text and an invitation code.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

public class ShareResponse extends BaseResponse{

    public int code;
    public String msg;
    public Data data;

    public static class Data {

        public String content;

        public String invitationCode;
        
    }
}
