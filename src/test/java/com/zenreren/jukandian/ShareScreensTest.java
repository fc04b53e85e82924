/*
 * Drives the two ways the article detail page shares, and checks that each share screen shows the
 * failure toast and then finishes. openArticle waits for the stored share setting and the first
 * list row, clicks that row, and builds the detail activity from the intent the main screen
 * started. focused builds the share activity from a started intent and gives it window focus. In
 * the first test the detail page's bottom share dialog starts ShareActivity. In the second test
 * the page's "mobile" JavaScript interface calls share and then shareVideo, and each screen's list
 * dialog gets item 2 picked. A second focus gain is what finishes each screen.
 */
package com.zenreren.jukandian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.WebViewActivity;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.share.ShareActivity;
import com.zenreren.jukandian.share.ShareVideoActivity;
import com.zenreren.jukandian.util.AndroidJsUtils;
import com.zenreren.jukandian.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screens the detail page opens report the share's outcome and close. */
public class ShareScreensTest extends AppTestBase {

    /** The first article's detail page, opened from the home list once the share settings are in. */
    private WebViewActivity openArticle() {
        MainActivity main = startMain();
        // The detail page shares with the stored share setting, so no article is opened until
        // "jkd_preference" holds a non-empty value.
        waitUntil("the share settings", () -> !SpUtil.getString(MyApplication.getAppContext(), "jkd_preference", "").isEmpty());
        // A one-element array lets the lambda below keep the view it finds, because a lambda may
        // only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // The list view may not exist yet, or may still have no rows while the list answer is
        // pending, so both conditions are polled together.
        waitUntil("the article list", () -> (list[0] = main.findViewById(R.id.rv_artical_list_view)) != null
                && list[0].getChildCount() > 0);
        list[0].getChildAt(0).performClick();
        // setup() takes the activity through create, start and resume, so its views exist when the
        // caller looks them up.
        return Robolectric.buildActivity(WebViewActivity.class, nextStarted(main)).setup().get();
    }

    /** Builds the share screen the app started and gives it the focus that launches the share. */
    private static <T extends Activity> ActivityController<T> focused(Class<T> cls, Intent intent) {
        // This fails at once if the app started some other screen than the one the caller is about
        // to build.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
        // The caller reads the toast right after this returns, so the short idle comes before the
        // return.
        idle(100);
        return c;
    }

    @Test
    public void detailShareToQqReportsFailureAndCloses() {
        WebViewActivity web = openArticle();
        web.findViewById(R.id.ll_share_layout).performClick();
        idle(100);
        // The board is looked up by the tag it was shown with, after the 100 ms idle let the
        // click's show go through.
        DialogFragment board = (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("shareBottomDialog");
        board.getDialog().findViewById(R.id.tv_share_qq).performClick();
        Intent intent = nextStarted(web);
        // The "sharewechat" extra names the chosen channel, and "url" points at the article's
        // share page.
        assertEquals("qq", intent.getStringExtra("sharewechat"));
        assertTrue(intent.getStringExtra("url").contains("page/share/article/"));
        ActivityController<ShareActivity> share = focused(ShareActivity.class, intent);
        // After the first focus gain the screen has reported failure but stays open; the assertion
        // just below checks that it is not finishing yet.
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
        assertFalse(share.get().isFinishing());
        // Only this second focus gain makes the screen finish.
        share.windowFocusChanged(true);
        assertTrue(share.get().isFinishing());
    }

    /** Shows the board the screen opened and picks QQ on it. */
    private static void pickQqOnBoard() {
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the item order first is what makes index 2 below the QQ entry.
        assertEquals("[微信, 朋友圈, QQ, QQ空间]", Arrays.toString(shadowOf(board).getItems()));
        shadowOf(board).clickOnItem(2);
        idle(100);
    }

    @Test
    public void articleAndVideoShareBoardsSendPickAndReportFailureAndClose() {
        WebViewActivity web = openArticle();
        AndroidJsUtils page = (AndroidJsUtils) shadowOf((WebView) web.findViewById(R.id.web_detail))
                .getJavascriptInterface("mobile");
        String url = "http://newsreader.example/jkd/page/share/article/101.html";
        // The page calls the bridge the same way the loaded article would; the last argument is
        // empty and the fourth and fifth are the share URL without and with "?wx=1".
        page.share("标题", "", "http://newsreader.example/jkd/img/article/101-1.png", url, url + "?wx=1", "");
        ActivityController<ShareActivity> share = focused(ShareActivity.class, nextStarted(web));
        pickQqOnBoard();
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
        share.windowFocusChanged(true);
        assertTrue(share.get().isFinishing());

        page.shareVideo("视频", "http://newsreader.example/jkd/img/video/201.png", "", url, url + "?wx=1", "");
        ActivityController<ShareVideoActivity> video = focused(ShareVideoActivity.class, nextStarted(web));
        // The article share already showed the same failure text, so clearing the toasts makes the
        // next check prove that the video screen showed it.
        ShadowToast.reset();
        pickQqOnBoard();
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
        video.windowFocusChanged(true);
        assertTrue(video.get().isFinishing());
    }
}
