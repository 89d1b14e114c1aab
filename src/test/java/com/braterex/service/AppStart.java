/*
 * Walks the app under Robolectric to its login screen, logs in when a user name is set, and shows
 * the screen that follows, or prints the refusal toast when the login screen stays open.
 */
package com.braterex.service;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): runs the stand-in server and the app from its launcher activity
 * under Robolectric, printing and saving each screen reached. With -Dlogin.user and
 * -Dlogin.password it logs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() {
        AppHost.showScreens = true;
        AppHost.startServer();
        try {
            Activity login = AppHost.toLogin();
            String user = System.getProperty("login.user");
            if (user != null) {
                AppHost.submitLogin(login, user, System.getProperty("login.password", ""));
                // A finishing login screen means the login went through and left a started screen
                // for follow to pick up.
                if (login.isFinishing()) {
                    AppHost.show(AppHost.follow());
                } else {
                    System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
        } finally {
            // Runs even when a step throws, so the server never outlives the run.
            AppHost.stopServer();
        }
    }
}
