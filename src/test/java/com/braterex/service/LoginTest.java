/*
 * Drives the login, guest entry, server-environment choice, session expiry and password-reset
 * screens under Robolectric, against a stub server that AppHost starts before each test and stops
 * after it. Each test moves through the screens with AppHost helpers (toLogin, type, tap, follow,
 * until). It then checks three things: which screens were started, the toasts and dialogs seen
 * through Robolectric shadows, and the values SessionManager holds. Tests also read or edit the
 * server's Store directly, for example removing a user to expire a session or reading the captcha
 * the server issued.
 */
package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braterex.service.activity.ChangePwd2Activity;
import com.braterex.service.activity.FindPasswordActivity;
import com.braterex.service.activity.LoginActivity;
import com.braterex.service.activity.MainActivity;
import com.braterex.service.common.util.Md5Util;
import com.braterex.service.common.util.PrefsHelper;
import com.braterex.service.common.util.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Every test talks to the stub server and reads or edits its store, so the server is
        // started here and stopped in tearDown.
        AppHost.startServer();
        // PrefsHelper keeps the first test's preferences in a static; each test starts as a fresh install.
        PrefsHelper.getPreferences().edit().clear().commit();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void userLogsInAndLaterStartsGoStraightToMain() {
        // loginAs hands back the main screen reached after a successful login. The session must
        // hold user 20001's id, type 3 and drugstore 1001, and the same app token the server
        // stored for that user.
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        assertTrue(main instanceof MainActivity);
        assertEquals("20001", SessionManager.getUserId());
        assertEquals(3, SessionManager.getUserType());
        assertEquals("1001", SessionManager.getDrugstoreId());
        assertEquals(AppHost.server.store.user("20001").appToken, SessionManager.getAppToken());

        // After a relaunch and 3000 ms of scheduler time, the first screen followed is already
        // finishing and the next one is MainActivity, so the kept session skips the login form.
        AppHost.launchApp();
        AppHost.advance(3000);
        assertTrue(AppHost.follow().isFinishing());
        assertTrue(AppHost.follow() instanceof MainActivity);
    }

    @Test
    public void guestLogsInAsAnonymous() {
        LoginActivity login = AppHost.toLogin();
        AppHost.tap(login, R.id.guests_login);
        // Guest login completes asynchronously, so the test waits for the login screen to finish
        // before following the started screen.
        AppHost.until(login::isFinishing);
        assertTrue(AppHost.follow() instanceof MainActivity);
        assertEquals("10000", SessionManager.getUserId());
        assertEquals("anonymous", SessionManager.getUserName());
    }

    @Test
    public void loginScreenRefusesEmptyFieldsWrongPasswordAndNoNetworkAndTogglesThePassword() {
        LoginActivity login = AppHost.toLogin();
        // toastAfter resets the toast shadow first, so each check sees only its own submission's
        // toast. An empty name is refused before the password is looked at.
        assertEquals("用户名不能为空！", toastAfter(login, "", "123456"));
        assertEquals("密码不能为空！", toastAfter(login, "drugstore", ""));
        assertEquals("用户名或密码错误", toastAfter(login, "drugstore", "654321"));
        // None of the refused attempts stored a session.
        assertEquals("", SessionManager.getUserId());

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check fail, so the login is refused
        // with the no-network string and the form stays open.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(login.getString(R.string.network_not_connected), toastAfter(login, "drugstore", "123456"));
        assertFalse(login.isFinishing());

        EditText password = (EditText) login.findViewById(R.id.inputpwd);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap on the look control swaps the field between masked and plain text, so a second
        // tap brings the mask back.
        AppHost.tap(login, R.id.look);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        AppHost.tap(login, R.id.look);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void userName111111ChoosesTheServerEnvironment() {
        LoginActivity login = AppHost.toLogin();
        // The name 111111 is not submitted as a login. Instead, tapping login opens a three-item
        // single-choice dialog preset to the stored useIp, which is 1 on a cleared install.
        AppHost.type(login, R.id.inputid, "111111");
        AppHost.tap(login, R.id.login);
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(3, choices.getCount());
        assertEquals(1, choices.getCheckedItemPosition());
        // Choosing item 0 stores useIp 0 and shows no toast. Reopening the dialog shows item 0
        // checked, so the choice persists.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        AppHost.idle();
        assertEquals(0, PrefsHelper.getInt("useIp", 1));
        assertNull(ShadowToast.getLatestToast());

        AppHost.tap(login, R.id.login);
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void expiredSessionReturnsToLogin() {
        MainActivity main = AppHost.loginAs("drugstore", "123456");
        // With the user gone from the stub store, the server rejects that user's next request.
        AppHost.server.store.users.remove(AppHost.server.store.user("20001"));
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs_rg);
        // Opening tab 4 sends a request that is now rejected. The wait is for the app's own
        // AlertDialog class, not the platform one, to be showing.
        AppHost.tap(tabs.getChildAt(4));
        AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof com.soldaren.view.dialog.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Confirming opens the login screen, finishes the main screen and clears the session.
        AppHost.tapDialogButton(main.getString(R.string.ok));
        assertTrue(AppHost.follow() instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertEquals("", SessionManager.getUserId());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndThenLogsIn() {
        LoginActivity login = AppHost.toLogin();
        AppHost.tap(login, R.id.find_password);
        FindPasswordActivity find = AppHost.follow();
        AppHost.type(find, R.id.et_username, "salesman");
        AppHost.type(find, R.id.et_phone, "13800000012");
        // The button becomes a disabled countdown, and waiting for text starting with 179 waits
        // for its first tick. The message masks the number's middle four digits: 13800000012
        // becomes 138****0012.
        AppHost.tap(find, R.id.get_captcha);
        TextView button = (TextView) find.findViewById(R.id.get_captcha);
        AppHost.until(() -> button.getText().toString().startsWith("179"));
        assertFalse(button.isEnabled());
        assertEquals("验证码已发送至手机138****0012", ((TextView) find.findViewById(R.id.tv_msg)).getText().toString());

        // The code the server issued is read from its store under the key "name|phone".
        AppHost.type(find, R.id.et_captcha, AppHost.server.store.captchas.get("salesman|13800000012"));
        AppHost.tap(find, R.id.bt_next);
        // Checking the code is asynchronous, so the test waits until the next screen has been
        // started.
        AppHost.until(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        ChangePwd2Activity change = AppHost.follow();
        AppHost.type(change, R.id.new_pwd, "123456789");
        AppHost.type(change, R.id.confirm_pwd, "123456789");
        // 123456789 is digits only, so it fails the two-kinds-of-character rule and is refused
        // with a toast. abc789 mixes letters and digits in six characters and is accepted.
        AppHost.tap(change, R.id.confirm_change);
        assertEquals("密码必须由字母、数字或字符至少两种以上字符组成的6-18位字符", ShadowToast.getTextOfLatestToast());
        AppHost.type(change, R.id.new_pwd, "abc789");
        AppHost.type(change, R.id.confirm_pwd, "abc789");
        AppHost.tap(change, R.id.confirm_change);
        AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof com.soldaren.view.dialog.AlertDialog);
        // The server stores the MD5 hex of the new password, not the plain text.
        assertEquals(Md5Util.md5HexString("abc789"), AppHost.server.store.user("20002").password);
        // The dialog's 去登录 button ends all three screens and opens a fresh login form with the
        // user name filled in.
        AppHost.tapDialogButton("去登录");
        assertTrue(login.isFinishing() && find.isFinishing() && change.isFinishing()); // only the new login screen stays
        LoginActivity again = AppHost.follow();
        assertEquals("salesman", ((TextView) again.findViewById(R.id.inputid)).getText().toString());
        // The new password logs in: the form finishes and MainActivity follows.
        assertTrue(AppHost.submitLogin(again, "salesman", "abc789").isFinishing());
        assertTrue(AppHost.follow() instanceof MainActivity);
        // the countdown ticks on for 180 s; with no window, a tick can't ask for a layout during a later test's setup
        find.getWindowManager().removeViewImmediate(find.getWindow().getDecorView());
    }

    @Test
    public void forgottenPasswordRefusesAWrongPhoneAndAWrongCode() {
        LoginActivity login = AppHost.toLogin();
        AppHost.tap(login, R.id.find_password);
        FindPasswordActivity find = AppHost.follow();
        AppHost.type(find, R.id.et_username, "salesman");
        AppHost.type(find, R.id.et_phone, "1380000001");
        // 1380000001 has only ten digits, so it is refused with a toast.
        AppHost.tap(find, R.id.get_captcha);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        AppHost.type(find, R.id.et_phone, "13800000013");
        // A well-formed number that does not belong to this user is refused by the server, and no
        // captcha is stored.
        AppHost.tap(find, R.id.get_captcha);
        AppHost.until(() -> "手机号与用户名不匹配".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppHost.server.store.captchas.isEmpty());

        AppHost.type(find, R.id.et_phone, "13800000012");
        AppHost.type(find, R.id.et_captcha, "000000");
        AppHost.tap(find, R.id.bt_next);
        AppHost.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code gives an error toast and starts no screen.
        assertNull(AppHost.nextStarted());
    }

    /**
     * Returns the text of the toast from this one submission, or null if it showed none, because
     * the shadow is reset just before.
     */
    private static String toastAfter(Activity login, String user, String password) {
        ShadowToast.reset();
        AppHost.submitLogin(login, user, password);
        return ShadowToast.getTextOfLatestToast();
    }
}
