/*
 * Drives the update library's class c through static calls. configureUpdate passes four boolean
 * values and the listener, with the context last. resetUpdate passes three boolean values and 0,
 * and sets the listener and two other references to null.
 */
package com.braterex.service.util;

import android.content.Context;

import com.umeng.update.k;

public class UmengUpdateHelper {
    public static void configureUpdate(Context context, k updateListener) {
        com.umeng.update.c.b(false);
        com.umeng.update.c.e(true);
        com.umeng.update.c.c(false);
        com.umeng.update.c.d(true);
        com.umeng.update.c.a(updateListener);
        com.umeng.update.c.c(context);
    }

    public static void resetUpdate() {
        com.umeng.update.c.e(false);
        com.umeng.update.c.c(true);
        com.umeng.update.c.d(true);
        com.umeng.update.c.a((k) null);
        com.umeng.update.c.a(0);
        com.umeng.update.c.a((com.umeng.update.b) null);
        com.umeng.update.c.a((com.umeng.update.a_2) null);
    }
}
