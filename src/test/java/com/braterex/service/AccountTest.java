package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.braterex.service.activity.ChangePwdActivity;
import com.braterex.service.activity.FeedbackActivity;
import com.braterex.service.activity.LoginActivity;
import com.braterex.service.activity.LotteryRecordActivity;
import com.braterex.service.activity.MainActivity;
import com.braterex.service.activity.OrderDetailActivity;
import com.braterex.service.activity.SecurityCenterActivity;
import com.braterex.service.activity.ShareActivity;
import com.braterex.service.activity.SmsPushActivity;
import com.braterex.service.webview.WebViewActivity;
import com.braterex.service.webview.WebViewJSI;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.view.dialog.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** Messages, security centre and change password, feedback, share invitation, lottery records. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** Opens a row of the personal centre tab and returns the screen it starts. */
    private static <T extends Activity> T fromPersonalCenter(MainActivity main, int row) {
        AppHost.tap(main, R.id.tab_mine);
        AppHost.tap(main, row);
        return AppHost.follow();
    }

    private static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** Waits for the list to hold count rows and lays them out. */
    private static ListView rows(Activity screen, int id, int count) {
        ListView list = list(screen, id);
        AppHost.until(() -> list.getAdapter().getCount() == count + list.getHeaderViewsCount() + list.getFooterViewsCount());
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return list;
    }

    /** The texts of the list's row at the given data index (the header row comes first). */
    private static List<String> row(ListView list, int index) {
        return AppHost.texts(list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition()));
    }

    private static int titleColor(ListView list, int index) {
        View row = list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(R.id.tv_push_title)).getCurrentTextColor();
    }

    private static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    private static Store.Message message(String pushId) {
        for (Store.Message m : AppHost.server.store.messages) {
            if (m.pushId.equals(pushId)) return m;
        }
        return null;
    }

    /** Waits for the app to start an activity and returns its intent. */
    private static Intent started() {
        Intent[] got = new Intent[1];
        AppHost.until(() -> (got[0] = AppHost.nextStarted()) != null);
        return got[0];
    }

    private static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void orderMessageOpensItsOrderAndIsThenRead() {
        MainActivity main = AppHost.loginAs("reviewer", "123456");
        SmsPushActivity sms = fromPersonalCenter(main, R.id.rl_sms_push);
        ListView list = rows(sms, R.id.sms_push_list, 1);
        assertEquals(List.of("新订单待审核", "订单880002（康泰大药房）等待审核", "2024-04-12 09:20:00"), row(list, 0));
        int unread = titleColor(list, 0);

        list.performItemClick(null, 1, 0);
        Intent detail = started();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("880002", detail.getStringExtra("orderId"));
        assertEquals(1, message("9003").isRead);
    }
}
