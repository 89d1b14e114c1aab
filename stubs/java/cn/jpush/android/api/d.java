/*
 * Stand-in for the JPush SDK's constants class (the push SDK cannot be had here): the broadcast
 * action of a received custom message and the extra that carries the message text.
 */
package cn.jpush.android.api;

public class d {
    public static final String f_3 = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String u = "cn.jpush.android.MESSAGE";
}
