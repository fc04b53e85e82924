/*
 * Tests the task and mine tabs, fragments 2 and 3 of MainActivity's fragment controller, each
 * showing a WebView page from the bottom menu. Both menu pages are HOST plus a page path plus
 * "?openid=" and the stored username; yk10001 is the tourist id fetched at start. The tests work
 * through the WebView shadow: the last loaded URL, history entries, hit-test results, the
 * long-press and download listeners, the WebViewClient and the "mobile" JavaScript interface.
 * Reward dialogs on either tab use the tag "readRewardDialog" and must be gone about two seconds
 * after they show.
 */
package com.zenreren.jukandian;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenreren.jukandian.activity.DoWebViewActivity;
import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.fragment.view.impl.InviteFragment;
import com.zenreren.jukandian.activity.fragment.view.impl.MineFragment;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.util.AndroidJsUtils;
import com.zenreren.jukandian.util.Constants;
import com.zenreren.jukandian.util.SpUtil;
import com.zenreren.jukandian.widget.ReadRewardDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task tab (InviteFragment) and the mine tab (MineFragment): web pages from the bottom menu. */
public class TaskAndMineTabTest extends AppTestBase {

    /**
     * Every page the tabs load in these tests starts with this base; links on any other host are
     * handed to the browser.
     */
    static final String HOST = "http://newsreader.example/jkd/";

    @Test
    public void taskTabShowsMenuPageBackButtonFollowsHistoryAndSecondTapReloads() {
        MainActivity main = startMain();
        main.findViewById(R.id.ll_tab3_layout).performClick();
        idle(100);
        // Tab button ll_tab3_layout shows fragment index 2, which is the task tab.
        InviteFragment task = (InviteFragment) main.getFragmentController().getFragment(2);
        assertTrue(task.isVisible());
        String taskUrl = HOST + "page/task.html?openid=yk10001";
        ShadowWebView web = shadowOf(task.getWebView());
        assertEquals(taskUrl, web.getLastLoadedUrl());

        // a link inside the page: the back button shows and steps back through the history
        web.performSuccessfulPageLoadClientCallbacks();
        web.pushEntryToHistory(taskUrl);
        task.getWebView().loadUrl(HOST + "page/gift.html");
        web.pushEntryToHistory(HOST + "page/gift.html");
        idle(100);
        View back = task.getView().findViewById(R.id.image_tool_bar_menu1);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // A back tap calls the WebView's goBack once, stepping through history.
        assertEquals(1, web.getGoBackInvocations());

        // second tap on the task tab: pull refresh loads the menu's page again and clears the history
        main.findViewById(R.id.ll_tab3_layout).performClick();
        // The refresh on the second tab tap takes longer than a plain click, so the test idles
        // 2000 ms before checking.
        idle(2000);
        assertEquals(taskUrl, web.getLastLoadedUrl());
        // The reload clears the history, so there is nothing to go back to and the back button is
        // hidden again.
        assertTrue(web.wasClearHistoryCalled());
        assertEquals(View.GONE, back.getVisibility());
    }
    @Test
    public void mineTabShowsMenuPageForReturningUserWithSettingsAndRewardDialog() {
        // A stored non-tourist username changes the openid in the page URL and makes the settings
        // button visible.
        SpUtil.putString(MyApplication.getAppContext(), "username", "user_13800138000");
        MainActivity main = startMain();
        main.findViewById(R.id.ll_tab4_layout).performClick();
        idle(100);
        // Tab button ll_tab4_layout shows fragment index 3, the mine tab.
        MineFragment mine = (MineFragment) main.getFragmentController().getFragment(3);
        assertTrue(mine.isVisible());
        assertEquals(HOST + "page/mine.html?openid=user_13800138000", shadowOf(mine.getWebView()).getLastLoadedUrl());

        View settings = mine.getView().findViewById(R.id.image_tool_bar_menu2);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(DoWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The settings button opens DoWebViewActivity with a fixed user-info page in the "loadUrl"
        // extra, not a page under HOST.
        assertEquals("http://news-app.example/jkd/weixin20/member/userinfo.action", page.getStringExtra("loadUrl"));

        // the page's reward call shows the reward dialog over the mine tab for two seconds
        ((AndroidJsUtils) shadowOf(mine.getWebView()).getJavascriptInterface("mobile")).showRewardDialog("+10 金币");
        // The dialog is looked up only after this idle lets the show go through.
        idle(100);
        ReadRewardDialog dialog = (ReadRewardDialog) main.getSupportFragmentManager().findFragmentByTag("readRewardDialog");
        assertEquals("+10 金币", ((TextView) dialog.getDialog().findViewById(R.id.tv_read_reward_txt)).getText().toString());
        // 2100 ms is just past the two seconds the dialog stays, so afterwards its tag finds
        // nothing.
        idle(2100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("readRewardDialog"));
    }

    @Test
    public void touristHasNoSettingsButtonAndTabsSaveLongPressedImagesAndDownloadApks() {
        MainActivity main = startMain();
        MineFragment mine = (MineFragment) main.getFragmentController().getFragment(3);
        // With the fetched tourist id the settings button stays GONE.
        assertEquals(View.GONE, mine.getView().findViewById(R.id.image_tool_bar_menu2).getVisibility());

        // long press: only on a picture the save dialog shows; saving downloads it from the server
        WebView taskWeb = ((InviteFragment) main.getFragmentController().getFragment(2)).getWebView();
        // An anchor hit makes the long-press listener return false, so no save dialog opens and
        // the WebView keeps its own long-press handling.
        shadowOf(taskWeb).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, HOST));
        View.OnLongClickListener longPress = shadowOf(taskWeb).getOnLongClickListener();
        assertFalse(longPress.onLongClick(taskWeb));
        shadowOf(taskWeb).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, HOST + "img/task/float.png"));
        assertTrue(longPress.onLongClick(taskWeb));
        // Item 0 of the save dialog starts the download of the pressed image into
        // ShareImage/downloadImage.jpg.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File image = new File(Constants.ROOT_DIR + "ShareImage/downloadImage.jpg");
        // String.valueOf turns a missing toast into the text "null", so polling before any toast
        // has shown fails the check instead of throwing.
        waitUntil("the saved picture", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载文件成功"));
        assertTrue(image.length() > 0);

        // a download link in the mine page fetches the apk and opens the installer
        shadowOf(mine.getWebView()).getDownloadListener().onDownloadStart(HOST + "apk/jukandian-release.apk", "", "", "", 0);
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void taskAndMinePagesOpenOtherSitesInTheBrowser() {
        MainActivity main = startMain();
        // Tabs 2 and 3 hold their WebViews under different ids, hence the choice of view id per
        // tab.
        for (int tab = 2; tab <= 3; tab++) {
            WebView web = main.getFragmentController().getFragment(tab).getView().findViewById(tab == 2 ? R.id.web_inv_detail : R.id.web_mine_detail);
            WebViewClient client = shadowOf(web).getWebViewClient();
            // True means the app took the link itself by starting an ACTION_VIEW intent; a HOST
            // link returns false so the WebView loads it.
            assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/page.html"));
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://other.example/page.html", browser.getDataString());
            assertFalse(client.shouldOverrideUrlLoading(web, HOST + "page/gift.html"));
        }
    }

    @Test
    public void rewardDialogsGoAfterTwoSecondsThoughTheAppWentToTheBackground() {
        MainActivity main = startMain();
        ((InviteFragment) main.getFragmentController().getFragment(2)).showRewardDialog("+10 金币");
        ((MineFragment) main.getFragmentController().getFragment(3)).showRewardDialog("+20 金币");
        idle(100);
        // After instance state is saved, the fragment manager refuses state-changing commits that
        // do not allow state loss, so the dismissals two seconds later must still remove both
        // dialogs.
        new Instrumentation().callActivityOnSaveInstanceState(main, new Bundle()); // the app goes to the background
        idle(2100);
        // Both tabs use the same tag, so null shows that neither dialog remains.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("readRewardDialog"));
    }
}
