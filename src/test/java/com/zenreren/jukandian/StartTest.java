/*
 * Checks the application start and the welcome screen. prefs() reads the "wcz_preference" file,
 * where the app keeps the username, the "is_tourists" flag and "umeng_share_id". Each welcome case
 * ends on MainActivity: a fetched tourist id, a username already stored, denied permissions, or a
 * stopped server. "is_tourists" is 0 after a fetched id and 1 when a username was already stored.
 */
package com.zenreren.jukandian;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.WelcomeActivity;
import com.zenreren.jukandian.base.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's application starts MyApplication; the welcome screen gets a tourist id. */
public class StartTest extends AppTestBase {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("wcz_preference", 0);
    }

    /** The welcome screen opens the main screen. */
    private static void welcomeOpensMain(WelcomeActivity welcome) {
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    /** Created lazily, so the application starts after the stand-in server and its hot-fix request is answered. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void applicationStartsMyApplicationWhichAsksForTheHotFixDate() {
        // The singleton shares its base context with the application the runtime created, which
        // shows that the manifest's application class is the one running.
        assertSame(RuntimeEnvironment.getApplication().getBaseContext(), MyApplication.getSingleton().getBaseContext());
        assertNotNull(MyApplication.mWXApi);
        // The hot-fix answer arrives asynchronously and is stored under "temp_hotfix_patch_date",
        // so the test polls for that key instead of reading it once.
        waitUntil("the hot-fix answer", () -> prefs().contains("temp_hotfix_patch_date"));
    }

    @Test
    public void welcomeFetchesTouristIdAndOpensMainScreen() {
        grantPermissions();
        welcomeOpensMain(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals("yk10001", prefs().getString("username", ""));
        // The stored share id is two comma-separated parts.
        assertEquals(2, prefs().getString("umeng_share_id", "").split(",").length);
        // The default of -1 tells a flag that was never written apart from the 0 this case
        // expects.
        assertEquals(0, prefs().getInt("is_tourists", -1));
    }

    @Test
    public void welcomeOpensMainWithoutNewIdWhenUsernameStoredOrRequestFails() {
        // stored username, permissions denied: asked for, told, entered anyway
        prefs().edit().putString("username", "user_13800138000").commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The permission request comes from setup(), and READ_PHONE_STATE is asked for first.
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // This drops the permission screen's intent, so the next started intent that
        // welcomeOpensMain reads is the main screen's.
        shadowOf(welcome).getNextStartedActivity(); // the system's permission screen
        // Only the first result is denied, and the toast names that permission; entry to the main
        // screen still happens.
        welcome.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals("我们需要" + Manifest.permission.READ_PHONE_STATE + "权限", ShadowToast.getTextOfLatestToast());
        welcomeOpensMain(welcome);
        assertEquals("user_13800138000", prefs().getString("username", ""));
        assertEquals(1, prefs().getInt("is_tourists", -1));

        // no username, server unreachable
        prefs().edit().remove("username").commit();
        // With the server stopped the tourist id request fails, so neither the username nor the
        // share id is written and both read back as the empty default.
        server.stop();
        grantPermissions();
        welcomeOpensMain(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals("", prefs().getString("username", ""));
        assertEquals("", prefs().getString("umeng_share_id", ""));
    }
}
