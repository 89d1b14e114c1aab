/*
 * Signs the user out by clearing both session stores, then moves to the login screen and drops
 * every other activity.
 */
package com.braterex.service.common.util;

import android.content.Context;
import android.content.Intent;

import com.braterex.service.NApplication;
import com.braterex.service.activity.LoginActivity;
import com.soldaren.ActivityStack;

public class UiHelper {

    /**
     * Clears the session, opens the login screen and finishes every other activity, so back
     * cannot return to a signed-in page.
     */
    public static void logout(Context context) {
        NApplication.getInstance().clearSession();
        SessionManager.clearSession();
        // LoginActivity is started first and excluded from the finish below, so it is the activity
        // left.
        context.startActivity(new Intent(context, LoginActivity.class));
        ActivityStack.getInstance().finishAllExcept(LoginActivity.class);
    }
}
