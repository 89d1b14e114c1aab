/*
 * Integer result codes 32000 through 32005, each constant named after its own value; their
 * meanings are not defined here.
 */
package com.braterex.service.common.constant;

public class ResultCode {
    public static final int CODE_32000 = 32000;
    public static final int CODE_32001 = 32001;
    public static final int CODE_32002 = 32002;
    public static final int CODE_32003 = 32003;
    public static final int CODE_32004 = 32004;
    public static final int CODE_32005 = 32005;
}
