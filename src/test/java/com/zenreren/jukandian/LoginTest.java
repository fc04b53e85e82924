/*
 * Tests the login screens reached through the logout of the mine tab. logout() starts the main
 * screen, calls the JS bridge's cancel on the mine page's web view and builds LoginActivity from
 * the intent that call starts; phoneLogin() goes one step further and clicks the phone option. The
 * tests check the third-party login button's toast and the stored provider row, both ways back to
 * the main screen, the account stored by a phone login, and the phone screen's local checks and
 * failure paths against the stub server.
 */
package com.zenreren.jukandian;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zenreren.jukandian.activity.LoginActivity;
import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.PhoneLoginActivity;
import com.zenreren.jukandian.activity.fragment.view.impl.MineFragment;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.db.ContentProviderShare;
import com.zenreren.jukandian.util.AndroidJsUtils;
import com.zenreren.jukandian.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity and PhoneLoginActivity, reached by the logout call of the mine tab's page. */
public class LoginTest extends AppTestBase {

    /**
     * Set by logout() so that a test can check the main screen finishes once the login screen
     * opens.
     */
    private MainActivity main;

    /** The mine page's logout (JS bridge cancel) clears the account and opens the login screen. */
    private LoginActivity logout() {
        main = startMain();
        // Index 3 of the fragment controller is the mine tab.
        MineFragment mine = (MineFragment) main.getFragmentController().getFragment(3);
        ((AndroidJsUtils) shadowOf(mine.getWebView()).getJavascriptInterface("mobile")).cancel();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the started intent gives it the extras the main screen set.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private PhoneLoginActivity phoneLogin() {
        LoginActivity login = logout();
        login.findViewById(R.id.ll_login_phone).performClick();
        return Robolectric.buildActivity(PhoneLoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * Both fields are filled before the click so the activity's own checks run; a call can end in
     * a toast without any request.
     */
    private static void login(PhoneLoginActivity phone, String number, String password) {
        ((EditText) phone.findViewById(R.id.et_username_phone)).setText(number);
        ((EditText) phone.findViewById(R.id.et_password_phone)).setText(password);
        phone.findViewById(R.id.ll_phone_login_btn).performClick();
    }

    @Test
    public void logoutOpensLoginOfferingWeChatPhoneLoginAndWayBackToMain() {
        LoginActivity login = logout();
        assertTrue(main.isFinishing());
        // The "x" default tells a stored empty username apart from a missing key, so this shows
        // logout wrote an empty value.
        assertEquals("", SpUtil.getString(MyApplication.getAppContext(), "username", "x"));

        // WeChat: the share settings go to the provider first; without WeChat only a toast
        login.findViewById(R.id.ll_login_wx).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The provider row is read after the first click to show the share id was stored even
        // though the app was missing; only the start of the stored id is compared.
        try (Cursor c = login.getContentResolver().query(Uri.parse(ContentProviderShare.shareUri), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(c.getColumnIndexOrThrow("shareappid")).startsWith("7BrYYCqZelUYsaD"));
        }
        // Once the package counts as installed, the same click passes the check and shows the
        // starting toast instead.
        ActivityPageTest.install("com.tencent.mm");
        login.findViewById(R.id.ll_login_wx).performClick();
        assertEquals("正在启动微信...", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.ll_login_phone).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity removes each intent it returns, so the two asserts each see the
        // start caused by their own step: the back key and then the toolbar button.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.image_tool_bar_menu1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneLoginStoresAccountAndOpensMineTab() {
        PhoneLoginActivity phone = phoneLogin();
        login(phone, "13800138000", "jkd123456");
        // The progress dialog shows while the request runs and must be closed once the login
        // succeeds.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        Intent next = nextStarted(phone);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // targetTab "3" asks the main screen to open the mine tab.
        assertEquals("3", next.getStringExtra("targetTab"));
        assertTrue(phone.isFinishing());
        assertFalse(progress.isShowing());
        assertEquals("user_13800138000", SpUtil.getString(MyApplication.getAppContext(), "username", ""));
        assertEquals("UC10001", SpUtil.getString(MyApplication.getAppContext(), "phone_token", ""));
        assertEquals(1, SpUtil.getInt(MyApplication.getAppContext(), "is_tourists", 0));
    }

    @Test
    public void phoneLoginRejectsEmptyShortWrongPasswordAndUnreachableServer() {
        PhoneLoginActivity phone = phoneLogin();
        // An empty password and then a ten-digit number are refused by the local checks, with
        // toasts and no request.
        login(phone, "13800138000", "");
        assertEquals("手机号或密码为空...", ShadowToast.getTextOfLatestToast());
        login(phone, "1380013800", "jkd123456");
        assertEquals("手机号输入不正确...", ShadowToast.getTextOfLatestToast());

        // A wrong password reaches the server, and the server's refusal text is appended to the
        // failure toast.
        login(phone, "13800138000", "wrong-password");
        waitUntil("the refusal", () -> "手机号登陆失败手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped, the same correct login fails to connect, and the toast starts
        // with the failure prefix and a dash followed by the error.
        server.stop();
        login(phone, "13800138000", "jkd123456");
        waitUntil("the failed connection", () -> ShadowToast.getTextOfLatestToast().startsWith("手机号登陆失败-"));
        // The idle lets the dialog close after the toast; after that no activity may have started
        // and the username key must still be unset.
        idle(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertEquals("", SpUtil.getString(MyApplication.getAppContext(), "username", "x"));

        phone.onBackPressed();
        assertTrue(phone.isFinishing());
    }
}
