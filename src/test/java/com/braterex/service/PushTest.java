/*
 * Checks that push handling follows the session and the payload. Logging in sets the push alias to
 * the user's id and logging out clears it. A pushed JSON message becomes an auto-cancelling
 * notification whose tap opens that order's detail page. Each test runs against the stub server
 * that AppHost starts in setUp and stops in tearDown, so no login state carries over between
 * tests.
 */
package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braterex.service.activity.LoginActivity;
import com.braterex.service.activity.MainActivity;
import com.braterex.service.activity.OrderDetailActivity;
import com.braterex.service.common.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.d;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        // The server must be up before any test logs in, since loginAs talks to it.
        AppHost.startServer();
        // PrefsHelper keeps the first test's preferences in a static; each test starts as a fresh install.
        PrefsHelper.getPreferences().edit().clear().commit();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void aliasIsTheUserIdAfterLoginAndEmptyAfterLogout() {
        // "20001" is the drugstore account's user id, the same id SearchTest's cartLine keys the
        // stub cart by.
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        assertEquals("20001", JPushInterface.getAlias());

        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs_rg);
        // The last tab holds the logout button; indexing by childCount - 1 keeps this independent
        // of how many tabs precede it.
        AppHost.tap(tabs.getChildAt(tabs.getChildCount() - 1));
        AppHost.tap(main, R.id.logout);
        // Logout only happens after its confirmation dialog is accepted with the OK label from
        // resources.
        AppHost.tapDialogButton(main.getString(R.string.ok));
        assertTrue(AppHost.follow() instanceof LoginActivity);
        // After logout the alias is the empty string, not null.
        assertEquals("", JPushInterface.getAlias());
    }

    @Test
    public void receivedMessagePostsNotificationThatOpensTheOrder() throws Exception {
        AppHost.loginAs("drugstore", "123456");
        // setPackage limits the broadcast to this app's receivers; the JSON's sourceId 880001 is
        // the order the notification must open, and its title and message are what it must show.
        Intent push = new Intent(d.f_3).setPackage(AppHost.app().getPackageName())
                .putExtra(d.u, "{\"sourceId\":\"880001\",\"title\":\"订单审核通过\","
                        + "\"message\":\"您的订单880001已审核通过，等待发货\",\"redirectType\":1,\"type\":2,\"pushId\":9002}");
        AppHost.app().sendBroadcast(push);
        // Runs the receiver's queued work so the notification exists before the manager is read.
        AppHost.idle();

        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification, so the message is not posted twice.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("订单审核通过", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您的订单880001已审核通过，等待发货", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("订单审核通过", notification.tickerText.toString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // send() fires the PendingIntent as a user tap would, and follow() returns the activity it
        // started.
        notification.contentIntent.send();
        Activity detail = AppHost.follow();
        assertTrue(detail instanceof OrderDetailActivity);
        TextView drugstore = (TextView) detail.findViewById(R.id.drugstore);
        // The order's details arrive asynchronously, so the test waits for the drugstore field to
        // fill before reading both fields.
        AppHost.until(() -> drugstore.getText().length() > 0);
        assertEquals("采购单号： 880001", ((TextView) detail.findViewById(R.id.orderId)).getText().toString());
        assertEquals("康泰大药房", drugstore.getText().toString());
    }
}
