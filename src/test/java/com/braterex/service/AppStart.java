package com.braterex.service;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.braterex.service.activity.LoginActivity;
import com.braterex.service.activity.WelcomeActivity;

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
        AppHost.startServer();
        try {
            Activity screen = AppHost.launchApp();
            AppHost.show(screen);
            AppHost.advance(3000);
            screen = AppHost.follow();
            AppHost.show(screen);
            if (screen instanceof WelcomeActivity) {
                screen = leaveGuide((WelcomeActivity) screen);
                AppHost.show(screen);
            }
            String user = System.getProperty("login.user");
            if (user != null && screen instanceof LoginActivity) {
                AppHost.type(screen, R.id.inputid, user);
                AppHost.type(screen, R.id.inputpwd, System.getProperty("login.password", ""));
                AppHost.tap(screen, R.id.login);
                final Activity login = screen;
                AppHost.until(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
                if (login.isFinishing()) {
                    screen = AppHost.follow();
                    AppHost.show(screen);
                } else {
                    System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
        } finally {
            AppHost.stopServer();
        }
    }

    /** Swipes to the last guide page and taps it, as a user leaves the guide. */
    static Activity leaveGuide(WelcomeActivity welcome) {
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppHost.idle();
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                page = pager.getChildAt(i);
            }
        }
        AppHost.tap(page);
        return AppHost.follow();
    }
}
