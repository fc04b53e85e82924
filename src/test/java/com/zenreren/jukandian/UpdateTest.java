/*
 * Covers what MainActivity does with the server's update and share answers. prefs() reads the file
 * the share settings are stored in, providerAppId() reads the single row of
 * ContentProviderShare.shareUri, and updateDialog() returns the first AlertDialog shown, or null.
 * upgrade() restarts the server offering version "2", waits for the update dialog, checks its
 * message and buttons, and taps upgrade, which starts the apk download. The two download tests
 * differ only in whether the installed package and the downloaded archive report the same
 * signature: a match leads to install, anything else deletes the file.
 */
package com.zenreren.jukandian;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.db.ContentProviderShare;
import com.zenreren.jukandian.util.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version check, share settings, update dialog, download, signature check, install. */
public class UpdateTest extends AppTestBase {

    private static final String APP = "com.zenreren.jukandian";

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("wcz_preference", 0);
    }

    private static String providerAppId() {
        // try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse(ContentProviderShare.shareUri), null, null, null, null)) {
            // Exactly one row is expected, so a second saved config would show up here as a
            // failure.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getString(c.getColumnIndex("shareappid"));
        }
    }

    private static AlertDialog updateDialog() {
        // Progress dialogs are among the shown dialogs too; only the support-library AlertDialog
        // counts as the update dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** The server offers version 2; the update dialog's "upgrade now" is tapped. */
    private MainActivity upgrade() throws Exception {
        // The lambda edits the JSON document the restarted server answers with, here raising the
        // offered version.
        restartServer(d -> d.getAsJsonObject("update").addProperty("version", "2"));
        MainActivity main = startMain();
        waitUntil("the update dialog", () -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("修复已知问题"));
        assertEquals("以后再说", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return main;
    }

    @Test
    public void sameVersionStoresShareSettingsOfInstalledPackageWithoutUpdateDialog() {
        // Registering an icon makes the package manager treat "com.umeng.share" as installed, so
        // it is stored as the valid share package and the download path points at its apk.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.umeng.share", new ColorDrawable());
        startMain();
        waitUntil("the share settings", () -> !prefs().getString("jkd_preference", "").isEmpty());
        assertEquals("http://newsreader.example/jkd/apk/share/com.umeng.share.apk", prefs().getString("jkd_validpath", ""));
        assertEquals("com.umeng.share", prefs().getString("jkd_validshare", ""));
        // The invalid share slot holds the app's own package.
        assertEquals(APP, prefs().getString("jkd_invalidshare", ""));
        assertEquals("C003", prefs().getString("jkd_share_code", ""));
        assertEquals("share-app-1", prefs().getString("jkd_preference", ""));
        assertEquals(2, prefs().getString("umeng_share_id", "").split(",").length);
        // The provider row carries the same app id as the preference.
        assertEquals("share-app-1", providerAppId());
        // Offering the same version shows no update dialog.
        assertNull(updateDialog());
    }

    @Test
    public void failedShareInfoRequestIsToasted() throws Exception {
        // Without shareappid the server answers HTTP 500, which the app reports in the toast with
        // the request URL.
        restartServer(d -> d.getAsJsonObject("share").remove("shareappid"));
        startMain();
        waitUntil("the failure toast", () -> ShadowToast.showedToast("获取分享包名失败,请重新登陆! ex=HTTP 500 Internal Server Error: "
                + "http://newsreader.example/jkd/mobile/call.action"));
        // After the failure no share setting is stored.
        assertEquals("", prefs().getString("jkd_preference", ""));
    }

    @Test
    public void shareConfigMessageSavesSharePrefsAndProviderRow() throws Exception {
        MainActivity main = startMain();
        waitUntil("the share settings", () -> !prefs().getString("jkd_preference", "").isEmpty());
        Map<String, String> config = new HashMap<>();
        for (String key : new String[]{"shareappid", "sharecode", "validshare", "invalidshare", "validpath", "articlemodel"}) {
            config.put(key, key + "-9");
        }
        // messageHandler is private, so it is read through reflection.
        Field field = MainActivity.class.getDeclaredField("messageHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(main);
        // Message 11 carries the config map as its obj; the handler stores every entry.
        handler.obtainMessage(11, config).sendToTarget();
        // The handler runs on the main looper, so the short idle lets it run before the checks.
        idle(10);
        for (String key : config.keySet()) {
            // Each key is stored under its own name with its value unchanged.
            assertEquals(key + "-9", prefs().getString(key, ""));
        }
        assertEquals("shareappid-9", providerAppId());
    }

    @Test
    public void newerVersionDownloadsApkWithProgressAndStartsInstallWhenSignatureMatches() throws Exception {
        grantPermissions();
        Signature signature = new Signature("0a0b0c");
        // This is the signature the installed app reports.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(APP).signatures = new Signature[]{signature};
        File apk = new File(Constants.DOWNLOAD_PATH + "jkd-update-mobile.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = APP;
        archive.signatures = new Signature[]{signature};
        // Archive info is registered for the exact download path, so the archive check sees the
        // same signature as the installed app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        MainActivity main = upgrade();
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a FileProvider content URI for the downloaded file rather than a file
        // path.
        assertEquals("content://com.zenreren.jukandian.fileprovider/external/jukandian/download/jkd-update-mobile.apk", install.getDataString());
        assertTrue(apk.length() > 0);
        assertTrue(ShadowToast.showedToast("下载成功"));
        boolean progressShownAndClosed = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A ProgressDialog that is no longer showing means progress was displayed during the
            // download and closed after it.
            progressShownAndClosed |= d instanceof ProgressDialog && !d.isShowing();
        }
        assertTrue(progressShownAndClosed);
    }

    @Test
    public void updateApkWithoutMatchingSignatureIsDeletedNotInstalled() throws Exception {
        // This test registers no archive signatures, so the check after download cannot match.
        grantPermissions();
        MainActivity main = upgrade();
        waitUntil("the download", () -> ShadowToast.showedToast("下载成功"));
        // The check runs after the success toast, so the short idle lets it finish first.
        idle(100);
        // A failed signature match starts no installer and deletes the downloaded apk.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(new File(Constants.DOWNLOAD_PATH + "jkd-update-mobile.apk").exists());
    }
}
