/*
 * Drives the app's account screens end to end under Robolectric. Each test logs in through
 * AppHost, walks from the personal centre tab to one screen and acts on it. It then checks both
 * what the screen shows and what the StubServer's store now holds. Shared helpers wait on ListView
 * adapters, read row texts, confirm AlertDialogs and look up store records by id. The server is
 * started before each test and stopped after it, so each test begins with the store that
 * StubServer.start builds.
 */
package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
        // Starts a new server and resets the app's static state, so no test depends on another
        // test's changes.
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        // Releases the server so the next setUp can start one on the same port.
        AppHost.stopServer();
    }

    /** Opens a row of the personal centre tab and returns the screen it starts. */
    private static <T extends Activity> T fromPersonalCenter(MainActivity main, int row) {
        // Tapping the tab shows the personal centre page, and the row tap makes the app start an
        // activity, which follow opens. T is inferred from the caller's variable, so a row that
        // opens some other screen fails with a ClassCastException at the call site.
        AppHost.tap(main, R.id.tab_mine);
        AppHost.tap(main, row);
        return AppHost.follow();
    }

    /** Waits for the list to hold count rows. */
    private static ListView rows(Activity screen, int id, int count) {
        return rows(screen, id, count, null);
    }

    /** Waits for the list to hold count rows, the first one titled first (when given). */
    private static ListView rows(Activity screen, int id, int count, String first) {
        ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
        // The adapter count includes header and footer rows; for count 1 with one header and no
        // footer, the wait ends when the adapter holds 2. A null first skips the title check.
        // Otherwise row 0's first text must match, which lets a caller wait for a reload after a
        // tab switch instead of accepting the list it already had.
        AppHost.until(() -> list.getAdapter().getCount() == count + list.getHeaderViewsCount() + list.getFooterViewsCount()
                && (first == null || row(list, 0).get(0).equals(first)));
        return list;
    }

    /** The row the list's adapter makes for the given data index (the header row comes first). */
    private static View rowView(ListView list, int index) {
        // getView is given no recycled view, so each call builds a fresh row; for example, data
        // index 0 behind one header asks the adapter for position 1.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static List<String> row(ListView list, int index) {
        // The row's visible texts in layout order; in the message rows checked here the first one
        // is the title.
        return AppHost.texts(rowView(list, index));
    }

    private static int titleColor(ListView list, int index) {
        // The title colour is how these tests tell whether a message is shown as read.
        return ((TextView) rowView(list, index).findViewById(R.id.tv_push_title)).getCurrentTextColor();
    }

    private static void confirm(String message) {
        // The cast requires the dialog shown last to be the library's AlertDialog. The message
        // must be among its texts before the positive button is tapped, and idle then runs
        // whatever the button posted.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    private static Store.Message message(String pushId) {
        // Linear search over the store's messages; null means the server no longer holds that
        // pushId, which is how deletions are asserted.
        for (Store.Message m : AppHost.server.store.messages) {
            if (m.pushId.equals(pushId)) return m;
        }
        return null;
    }

    /** Waits for the app to start an activity and returns its intent. */
    private static Intent started() {
        // A one-slot array lets the lambda keep the intent it took. nextStarted removes the intent
        // from the queue, so calling it again after the wait would return the next intent or null.
        Intent[] got = new Intent[1];
        AppHost.until(() -> (got[0] = AppHost.nextStarted()) != null);
        return got[0];
    }

    private static String lastToast() {
        // The latest toast stays until another one replaces it, so callers compare its text or
        // count toasts to see a new one.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void orderMessageOpensItsOrderAndIsThenRead() {
        // The reviewer account's inbox starts with a single order message, pushId 9003 as checked
        // below.
        MainActivity main = AppHost.loginAs("reviewer", "123456");
        SmsPushActivity sms = fromPersonalCenter(main, R.id.rl_sms_push);
        ListView list = rows(sms, R.id.sms_push_list, 1);
        assertEquals(List.of("新订单待审核", "订单880002（康泰大药房）等待审核", "2024-04-12 09:20:00"), row(list, 0));
        // color_333333 is the title colour before the message has been read.
        assertEquals(sms.getResources().getColor(R.color.color_333333), titleColor(list, 0));

        // Position 1 is data row 0, behind the list's header.
        list.performItemClick(null, 1, 0);
        // Opening the message starts the order detail screen with the order number from the
        // message, and the server marks the message read.
        Intent detail = started();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("880002", detail.getStringExtra("orderId"));
        assertEquals(1, message("9003").isRead);

        new Instrumentation().callActivityOnResume(sms); // back from the order
        // The colour changes only after the resume reloads the list, so each poll rebuilds the row
        // until it shows color_dddddd.
        AppHost.until(() -> titleColor(rows(sms, R.id.sms_push_list, 1), 0) == sms.getResources().getColor(R.color.color_dddddd));
    }

    @Test
    public void deleteOneDeleteAllAndReadAllChangeWhatTheServerReturns() {
        // Adds an order-tab message for user 20001, the drugstore account, before login so that it
        // is in the first load.
        AppHost.server.store.message("20001", 2, "订单已发货", "您的订单880001已发货", "880001");
        // Read right after the message is added, nextId is taken as that message's pushId.
        String shipped = String.valueOf(AppHost.server.store.nextId);
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        SmsPushActivity sms = fromPersonalCenter(main, R.id.rl_sms_push);
        ListView list = rows(sms, R.id.sms_push_list, 2);
        // The message just added is listed first, ahead of the store's existing order message.
        assertEquals("订单已发货", row(list, 0).get(0));
        // Long-clicking position 2, data row 1 behind the header, asks to delete message 9002.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        confirm("确定删除？");
        rows(sms, R.id.sms_push_list, 1);
        assertNull(message("9002"));
        // Switching to the notice tab and back reloads the order list, which shows that the
        // deletion holds on the server.
        AppHost.tap(sms, R.id.sms_notice_rb);
        AppHost.tap(sms, R.id.sms_order_rb);
        rows(sms, R.id.sms_push_list, 1, "订单已发货");

        AppHost.tap(sms, R.id.sms_notice_rb);
        list = rows(sms, R.id.sms_push_list, 1, "系统通知");
        // Notice rows hide the iv_right image that order rows carry.
        assertEquals(View.GONE, rowView(list, 0).findViewById(R.id.iv_right).getVisibility());
        // title_right switches the list into a mode that offers read_all and delete_all, and
        // changes its own text as asserted.
        AppHost.tap(sms, R.id.title_right);
        assertEquals("取消", ((TextView) sms.findViewById(R.id.title_right)).getText().toString());
        AppHost.tap(sms, R.id.read_all);
        confirm("确认全部标记为已读？");
        // Waits for the server to record 9001 as read before checking the other tab's message.
        AppHost.until(() -> message("9001").isRead == 1);
        assertEquals(0, message(shipped).isRead); // only the shown tab's messages
        AppHost.tap(sms, R.id.delete_all);
        confirm("确认全部删除，删除以后不可恢复？");
        // Delete-all removes 9001 from the store; the list then empties and button_layout is
        // hidden.
        AppHost.until(() -> message("9001") == null);
        rows(sms, R.id.sms_push_list, 0);
        assertEquals(View.GONE, sms.findViewById(R.id.button_layout).getVisibility());
        // The order tab is untouched by the notice tab's delete-all and still lists the added
        // message.
        AppHost.tap(sms, R.id.sms_order_rb);
        rows(sms, R.id.sms_push_list, 1, "订单已发货");
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneIsRefused() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        SecurityCenterActivity security = fromPersonalCenter(main, R.id.rl_security_center);
        // The security centre shows the user's name and phone as the server returned them.
        assertTrue(AppHost.texts(security).containsAll(List.of("drugstore", "药店采购", "13800000001")));
        AppHost.tap(security, R.id.rl_change_pwd);
        ChangePwdActivity change = AppHost.follow();
        typePasswords(change, "123456", "abc_1234", "abc_1234");
        // The success dialog appears only after the server replies, so the wait comes before
        // confirm reads it.
        AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        confirm("修改密码成功，请重新登录");
        // The store keeps the MD5 of the new password, which shows that the app sent it and the
        // server updated the user.
        assertEquals(Store.md5("abc_1234"), AppHost.server.store.userByName("drugstore").password);
        // Confirming closes every screen up to and including the main one and starts the login
        // screen, which is followed next.
        assertTrue(main.isFinishing() && change.isFinishing() && security.isFinishing());

        LoginActivity login = AppHost.follow();
        // The old password is now refused: the login screen stays open and shows the error toast.
        AppHost.submitLogin(login, "drugstore", "123456");
        assertFalse(login.isFinishing());
        assertEquals("用户名或密码错误", lastToast());
        AppHost.submitLogin(login, "drugstore", "abc_1234");
        assertTrue(login.isFinishing());
    }

    private static void typePasswords(Activity change, String old, String password, String again) {
        // Old password, new password and its repeat, then the confirm button.
        AppHost.type(change, R.id.old_password_edit, old);
        AppHost.type(change, R.id.new_password_edit, password);
        AppHost.type(change, R.id.confirm_password_edit, again);
        AppHost.tap(change, R.id.button_confirm_password);
    }

    @Test
    public void passwordRulesRefuseBeforeTheServerIsAsked() throws InterruptedException {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        SecurityCenterActivity security = fromPersonalCenter(main, R.id.rl_security_center);
        AppHost.tap(security, R.id.rl_change_pwd);
        ChangePwdActivity change = AppHost.follow();
        String kinds = "密码必须由字母、数字或字符至少两种以上字符组成的6-18位字符";
        // With every field empty, the first rule applied is the one for the old password.
        typePasswords(change, "", "", "");
        assertEquals("请输入原密码", lastToast());
        // Toast count before the second submit, to show that no toast is added within the three
        // seconds.
        int toasts = ShadowToast.shownToastCount();
        typePasswords(change, "123456", "密码密码密码密码密码", "密码密码密码密码密码");
        assertEquals(toasts, ShadowToast.shownToastCount()); // one toast per 3 s
        // Waits out three seconds of wall-clock time so that the next refusal is shown.
        Thread.sleep(3000);
        typePasswords(change, "123456", "密码密码密码密码密码", "密码密码密码密码密码");
        assertEquals("密码必须必须是6-18位字符", lastToast()); // 10 CJK characters count 20
        // Two CJK characters count 4, plus two letters gives 6, inside the length range, so this
        // input is refused by the kinds rule instead.
        typePasswords(change, "123456", "密码ab", "密码ab");
        assertEquals(kinds, lastToast());
        // Count before an all-letter password, to show that this refusal adds a new toast even
        // though its text repeats the previous one.
        toasts = ShadowToast.shownToastCount();
        typePasswords(change, "123456", "abcdefgh", "abcdefgh");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(kinds, lastToast());
        // A valid new password with a wrong old one reaches the server. Its refusal shows as a
        // toast, and the stored hash stays unchanged.
        typePasswords(change, "654321", "abc_1234", "abc_1234");
        AppHost.until(() -> "原密码错误".equals(lastToast()));
        assertEquals(Store.md5("123456"), AppHost.server.store.userByName("drugstore").password);
    }

    @Test
    public void feedbackIsSentOnTheFirstTap() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        FeedbackActivity feedback = fromPersonalCenter(main, R.id.rl_feedback);
        // A single tap on submit must send the text; the screen finishes once the server accepts
        // it.
        AppHost.type(feedback, R.id.et_suggestion, "希望增加夜间配送");
        AppHost.tap(feedback, R.id.submit_suggestion);
        AppHost.until(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", lastToast());
        // Exactly one entry shows the tap sent the text once, tied to user 20001, the drugstore
        // account.
        assertEquals(1, AppHost.server.store.feedback.size());
        assertEquals("20001", AppHost.server.store.feedback.get(0).userId);
        assertEquals("希望增加夜间配送", AppHost.server.store.feedback.get(0).text);
    }

    @Test
    public void shareSendsTheServersInvitation() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        ShareActivity share = fromPersonalCenter(main, R.id.rl_share);
        // The first share target starts a send intent aimed at a component in the expected
        // package. The wait lets the screen's server reply arrive before the second share uses it.
        AppHost.tap(share, R.id.wechat);
        Intent wechat = AppHost.nextStarted();
        assertEquals(Intent.ACTION_SEND, wechat.getAction());
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        AppHost.until(() -> share.shareResponse != null);

        AppHost.tap(share, R.id.QQ_share);
        // The second target is addressed by package only, and its text carries the invitation code
        // from that reply.
        Intent qq = AppHost.nextStarted();
        assertEquals(Intent.ACTION_SEND, qq.getAction());
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertTrue(qq.getStringExtra(Intent.EXTRA_TEXT).contains("KT2001"));
        // Returning RESULT_OK for the share makes the screen show its completion toast.
        shadowOf(share).receiveResult(qq, Activity.RESULT_OK, null);
        AppHost.idle();
        assertEquals("分享完成", lastToast());
        AppHost.tap(main, R.id.tab_home);
        // The same code can also be read through the home banner page's bridge, under the key
        // shareInvitationCode.
        assertEquals("KT2001", bridge(bannerWeb(main)).getValue("shareInvitationCode"));
    }

    /** Opens the first banner's page and makes the bridge call its link makes when tapped. */
    private static void tapBannerLink(MainActivity main) {
        WebView web = bannerWeb(main);
        // The page is fetched again over HTTP from the URL the web view last loaded.
        String url = shadowOf(web).getLastLoadedUrl();
        String html;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Robolectric's WebView runs no page script, so the first JSI.sendMessage(number, 'text')
        // call in the page is found with a regex and made directly. If nothing matches, the
        // failure message carries the page.
        java.util.regex.Matcher call = java.util.regex.Pattern.compile("JSI\\.sendMessage\\((\\d+), '(.*?)'\\)").matcher(html);
        assertTrue(html, call.find());
        bridge(web).sendMessage(Integer.parseInt(call.group(1)), call.group(2));
    }

    /** The bridge the page's script calls. */
    private static WebViewJSI bridge(WebView web) {
        // The object the page registered under the name JSI; the cast fails if it has another
        // type.
        return (WebViewJSI) shadowOf(web).getJavascriptInterface("JSI");
    }

    /** Opens the first banner's page; returns its web view. */
    private static WebView bannerWeb(MainActivity main) {
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.home_viewpager);
        // Each round asks for a layout and moves the looper 50 ms, so the pager can create its
        // banner pages; the wait ends once it has a child.
        AppHost.until(() -> {
            main.getWindow().getDecorView().requestLayout();
            AppHost.advance(50); // the next frames lay the banners out
            return pager.getChildCount() > 0;
        });
        AppHost.tap(pager.getChildAt(0));
        WebViewActivity page = AppHost.follow();
        return (WebView) page.findViewById(R.id.webView);
    }

    /** Drags the list by dy pixels (negative: pull up at the end) and lets go. */
    private static void pull(Activity screen, PullToRefreshListView ptr, int dy) {
        ListView list = ptr.getRefreshableView();
        list.setSelection(dy < 0 ? list.getCount() - 1 - list.getFooterViewsCount() : 0); // scrolled to that end first
        // Measuring and laying out at the current size makes the selection take effect before the
        // touch starts, so the pull begins with the list at that end.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f;
        // All events share one timestamp. The 80 moves step dy/80 each, which is 10 px for dy =
        // -800, and end at y + dy, where ACTION_UP lets go.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 80; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 80f, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Idle runs the refresh the release starts; the caller's rows wait covers the server
        // reply.
        AppHost.idle();
    }

    @Test
    public void lotteryRecordsFromTheBannerPageTenAPage() {
        // Ten records for user 20001 make one full page. Record i is prize i made on day 10 + i,
        // so the last one added is the newest.
        for (int i = 1; i <= 10; i++) {
            Store.LotteryRecord r = new Store.LotteryRecord();
            r.userId = "20001";
            r.activityName = "夏季抽奖";
            r.prizeName = "奖品" + i;
            r.createdAtView = "2024-06-" + (10 + i) + " 10:00";
            AppHost.server.store.lotteryRecords.add(r);
        }
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        tapBannerLink(main);
        LotteryRecordActivity records = AppHost.follow();
        PullToRefreshListView ptr = (PullToRefreshListView) records.findViewById(R.id.order_statistics_list);
        ListView list = rows(records, R.id.order_statistics_list, 10);
        // Row 0 is record 10, so the list shows the newest record first.
        assertEquals(List.of("夏季抽奖", "奖品10", "2024-06-20 10:00"), row(list, 0));
        // Mode.BOTH means the list can be pulled at either end.
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

        // Pulling up at the end loads the next page, which brings the list to 12 rows. Row 11 is a
        // record from the store's own data, not one added above.
        pull(records, ptr, -800);
        list = rows(records, R.id.order_statistics_list, 12);
        assertEquals(List.of("春季采购节抽奖", "10元优惠券", "2024-03-05 10:20"), row(list, 11));
        // After that short page, the list no longer offers a pull from the end.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
        // Pulling down reloads from the start, which leaves the first 10 rows.
        pull(records, ptr, 800);
        rows(records, R.id.order_statistics_list, 10);
    }

    @Test
    public void emptyListsAndEmptyFeedbackShowTheirTips() {
        // The orderer account has no messages, so the first load yields no rows.
        MainActivity main = AppHost.loginAs("orderer", "123456");
        SmsPushActivity sms = fromPersonalCenter(main, R.id.rl_sms_push);
        ListView list = rows(sms, R.id.sms_push_list, 0);
        // The empty view is set after the load, so it is waited for separately.
        AppHost.until(() -> list.getEmptyView() != null);
        assertEquals(List.of("暂无数据，请下拉加载"), AppHost.texts(list.getEmptyView()));
        // With nothing listed, title_right is hidden.
        assertEquals(View.GONE, sms.findViewById(R.id.title_right).getVisibility());

        FeedbackActivity feedback = fromPersonalCenter(main, R.id.rl_feedback);
        // Submitting with no text is refused with a toast, and nothing reaches the store.
        AppHost.tap(feedback, R.id.submit_suggestion);
        assertEquals("请输入您的意见!", lastToast());
        assertTrue(AppHost.server.store.feedback.isEmpty());

        AppHost.tap(main, R.id.tab_home);
        tapBannerLink(main);
        LotteryRecordActivity records = AppHost.follow();
        // This account has no lottery records, so the empty view shows its tip and an image.
        ListView none = rows(records, R.id.order_statistics_list, 0);
        AppHost.until(() -> none.getEmptyView() != null);
        assertEquals(List.of("暂时没有抽奖记录"), AppHost.texts(none.getEmptyView()));
        assertTrue(((ImageView) none.getEmptyView().findViewById(R.id.empty_pic)).getDrawable() != null);
    }
}
