/*
 * Robolectric tests for the article screen. Each test opens the first article through the base
 * class, then drives WebViewActivity in three ways: by clicking its views, by calling the WebView
 * shadow's client, listeners and hit-test result, and by calling the object the page's script
 * reaches as "mobile". Results are read back as view text, toasts, started intents and dialogs
 * found by tag. Tests that need other server data pass restartServer a callback that edits its
 * JSON, either before the article opens or afterwards so that later requests fail. Checks that
 * depend on replies from the server go through waitUntil or waitToast rather than plain asserts.
 */
package com.zenreren.jukandian;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zenreren.jukandian.activity.WebViewActivity;
import com.zenreren.jukandian.share.ShareActivity;
import com.zenreren.jukandian.util.AndroidJsUtils;
import com.zenreren.jukandian.widget.SuperSlidingDrawer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The article detail (WebViewActivity) and its page bridge. */
public class WebViewActivityTest extends DetailTestBase {

    /**
     * Gets the object that the activity registered on the WebView under "mobile", so a test calls
     * the same methods the page's script would.
     */
    private static AndroidJsUtils bridge(WebViewActivity web) {
        return (AndroidJsUtils) shadowOf((WebView) web.findViewById(R.id.web_detail)).getJavascriptInterface("mobile");
    }

    @Test
    public void articleTapLoadsPageWithCookieAndBridgeAndCommentRaisesCount() {
        WebViewActivity web = openFirstArticle();
        WebView page = web.findViewById(R.id.web_detail);
        assertEquals("http://newsreader.example/jkd/page/article/124.html", shadowOf(page).getLastLoadedUrl());
        // contains is used, so only the "yk10001!android!" part of the cookie value is checked and
        // whatever follows it is free.
        assertTrue(CookieManager.getInstance().getCookie("news.example").contains("xz_jkd_appkey=yk10001!android!"));
        // The page reports the comment count through the bridge, and the label shows the string as
        // given.
        bridge(web).getArticalVideoCommentNum("5");
        assertEquals("5", text(web, R.id.tv_web_comment_num));

        web.findViewById(R.id.ll_web_write_comment_layout).performClick();
        sendComment(web, "写得真好");
        waitToast("添加评论成功~");
        // One posted comment raises the shown count from the 5 set by the bridge above to 6.
        assertEquals("6", text(web, R.id.tv_web_comment_num));

        // other sites go to the browser, QQ links without QQ are ignored
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Returns false for the app's own article pages, so the WebView loads them itself, and
        // true for another host; that URL becomes the data of an intent for an outside activity.
        assertFalse(client.shouldOverrideUrlLoading(page, "http://newsreader.example/jkd/page/article/125.html"));
        assertTrue(client.shouldOverrideUrlLoading(page, "http://other.example/page.html"));
        assertEquals("http://other.example/page.html", nextStarted(web).getDataString());
        // From here on, Robolectric throws ActivityNotFoundException when no activity resolves an
        // intent, as on a device without QQ. The null check below passes only if the activity
        // copes with that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(client.shouldInterceptRequest(page, "mqqwpa://im/chat?site=.qq.com"));
    }

    @Test
    public void pageCommentCallOpensDrawerWithRepliesThatTakesReplyAndLikesOnce() throws Exception {
        // Before the article opens, all existing comments are moved to article 124 and ten more
        // are added. The drawer's first load then shows ten, and loading more brings the total to
        // eleven.
        restartServer(d -> {
            for (JsonElement c : d.getAsJsonArray("comments")) {
                c.getAsJsonObject().addProperty("articleid", "124");
            }
            for (int i = 0; i < 10; i++) {
                addComment(d, 10 + i, "124", 1, "回复" + i);
            }
        });
        WebViewActivity web = openFirstArticle();
        // The page opens the reply drawer for one comment. The nick shown comes from these
        // arguments, while the replies are fetched from the server.
        bridge(web).openArticalVideoCommentLayout("124", "http://newsreader.example/jkd/img/avatar/a.png", "阅读达人",
                1714612200L, 11, 1, "写得很好，学到了。", 1, 0);
        SuperSlidingDrawer drawer = web.findViewById(R.id.sliding_drawer);
        RecyclerView replies = web.findViewById(R.id.comment_two_user_comment_listview);
        waitUntil("ten replies", () -> drawer.isOpened() && replies.getAdapter().getItemCount() == 10);
        assertEquals("阅读达人", text(web, R.id.comment_two_user_nick));
        loadMore(web.findViewById(R.id.comment_two_user_refreash_layout));
        waitUntil("the next page of replies", () -> replies.getAdapter().getItemCount() == 11);

        web.findViewById(R.id.ll_comment_two_ccs_layout).performClick();
        sendComment(web, "同意楼上");
        waitUntil("the reply on top", () -> replies.getAdapter().getItemCount() == 12);
        // The new reply is put at position 0, ahead of the pages already loaded.
        assertEquals("同意楼上", ((TextView) row(replies, 0, R.id.item_two_comment_user_comment_content)).getText().toString());

        row(replies, 0, R.id.item_two_comment_user_comment_dianzan_layout).performClick();
        waitUntil("the reply's like", () -> "1".equals(((TextView) row(replies, 0, R.id.item_two_comment_user_comment_dianzan_num)).getText().toString()));
        web.findViewById(R.id.comment_two_user_comment_dianzan_img).performClick();
        waitUntil("the comment's like", () -> "2".equals(text(web, R.id.comment_two_user_comment_dianzan_num)));
        // A second like on the same comment, this time through its count label, is refused with a
        // toast.
        web.findViewById(R.id.comment_two_user_comment_dianzan_num).performClick();
        waitToast("您已经赞过了");
    }

    @Test
    public void collectTogglesShareOpensShareScreenAndPageRewardShowsDialog() {
        WebViewActivity web = openFirstArticle();
        web.findViewById(R.id.ll_collect_layout).performClick();
        waitToast("添加收藏成功~");
        web.findViewById(R.id.ll_collect_layout).performClick();
        waitToast("取消收藏成功~");

        web.findViewById(R.id.ll_share_layout).performClick();
        // idle lets the dialog fragment be added before dialog() looks it up by its tag.
        idle(100);
        dialog(web, "shareBottomDialog").getDialog().findViewById(R.id.tv_share_qzone).performClick();
        Intent share = nextStarted(web);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("养老金融产品迎来新变化", share.getStringExtra("title"));
        assertTrue(share.getStringExtra("url").contains("page/share/article/124.html"));

        bridge(web).showRewardDialog("阅读奖励 +10 金币");
        idle(100);
        assertEquals("阅读奖励 +10 金币", ((TextView) dialog(web, "readRewardDialog").getDialog().findViewById(R.id.tv_read_reward_txt)).getText().toString());
        // Saving state marks the user as gone. idle(2100) lets the reward dialog close on its own
        // anyway, and the test expects it to be removed.
        new Instrumentation().callActivityOnSaveInstanceState(web, new Bundle()); // the user leaves
        idle(2100);
        assertNull(dialog(web, "readRewardDialog"));
    }

    @Test
    public void deletedArticleAndLostConnectionAreReportedAndCountKept() throws Exception {
        WebViewActivity web = openFirstArticle();
        // Removing the last article once the screen is open makes every later request about
        // article 124 fail. The first toast repeats the server's reason.
        restartServer(d -> d.getAsJsonArray("articles").remove(d.getAsJsonArray("articles").size() - 1));
        web.findViewById(R.id.ll_web_write_comment_layout).performClick();
        sendComment(web, "还在吗");
        waitToast("添加评论失败! 原因:文章不存在: 124");
        web.findViewById(R.id.ll_share_layout).performClick();
        idle(100);
        dialog(web, "shareBottomDialog").getDialog().findViewById(R.id.tv_share_qq).performClick();
        waitToast("获取分享数据失败...请重试");

        // With the server stopped, each request fails with an exception. The count label keeps its
        // starting 0 because nothing was ever added.
        server.stop();
        web.findViewById(R.id.ll_web_write_comment_layout).performClick();
        sendComment(web, "还在吗");
        waitToast("添加评论失败 ex=");
        web.findViewById(R.id.ll_collect_layout).performClick();
        waitToast("收藏文章失败");
        bridge(web).openArticalVideoCommentLayout("124", "", "阅读达人", 0, 1, 0, "", 1, 0);
        waitToast("获取2级评论列表失败");
        assertEquals("0", text(web, R.id.tv_web_comment_num));
    }

    @Test
    public void longPressSavesPictureAndPageDownloadInstallsApk() {
        WebViewActivity web = openFirstArticle();
        WebView page = web.findViewById(R.id.web_detail);
        // The hit test reports an image, so the long press offers the save menu, and item 0
        // downloads that picture.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "http://newsreader.example/jkd/img/article/124-1.png"));
        shadowOf(page).getOnLongClickListener().onLongClick(page);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitToast("下载文件成功");

        shadowOf(page).getDownloadListener().onDownloadStart("http://newsreader.example/jkd/apk/jukandian-release.apk",
                "", "", "application/vnd.android.package-archive", 0);
        // A download with the APK MIME type starts a VIEW intent of that type, so the system
        // installer handles it.
        Intent install = nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void pictureSaveAndDownloadAskedForStorageGoOnOnceGranted() {
        WebViewActivity web = openFirstArticle();
        WebView page = web.findViewById(R.id.web_detail);
        // With storage denied, both the picture save and the APK download ask for permission
        // instead of going on.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "http://newsreader.example/jkd/img/article/124-1.png"));
        shadowOf(page).getOnLongClickListener().onLongClick(page);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(page).getDownloadListener().onDownloadStart("http://newsreader.example/jkd/apk/jukandian-release.apk",
                "", "", "application/vnd.android.package-archive", 0);
        // Drops the permission screens Robolectric recorded, so nextStarted below returns the
        // installer intent.
        shadowOf(web).clearNextStartedActivities(); // the system's permission screens
        grantPermissions();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 100 resumes the picture save and 101 the APK install; each one goes on only
        // after its own grant.
        web.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        waitToast("下载文件成功");
        web.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("application/vnd.android.package-archive", nextStarted(web).getType());
    }
}
