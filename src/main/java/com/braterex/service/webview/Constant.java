/*
 * Message codes that page scripts pass as the first argument of WebViewJSI.sendMessage to pick an
 * action.
 */
package com.braterex.service.webview;

public class Constant {
    //初始化
    public static final int JSI_MSG_CODE_INIT = 10000;
    //抽奖记录
    public static final int JSI_MSG_CODE_LOTTERY_RECORD = 10002;
    //首页
    public static final int JSI_MSG_CODE_HOME = 10003;


}
