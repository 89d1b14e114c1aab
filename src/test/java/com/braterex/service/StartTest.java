/*
 * Checks under Robolectric, with AppHost's server up around each test, that a first launch goes
 * splash, guide after 3000 ms, then login, and that a second launch goes from splash straight to
 * login.
 */
package com.braterex.service;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braterex.service.activity.LoginActivity;
import com.braterex.service.activity.SplashActivity;
import com.braterex.service.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void firstRunShowsGuideThenLoginAndLaterRunsGoStraightToLogin() {
        Activity splash = AppHost.launchApp();
        assertTrue(splash instanceof SplashActivity);
        AppHost.advance(3000);
        Activity guide = AppHost.follow();
        assertTrue(guide instanceof WelcomeActivity);
        assertTrue(AppHost.leaveGuide(guide) instanceof LoginActivity);

        // Nothing is reset before this launch, so state left by the first one must be what skips
        // the guide.
        AppHost.launchApp();
        AppHost.advance(3000);
        assertTrue(AppHost.follow() instanceof LoginActivity);
    }
}
