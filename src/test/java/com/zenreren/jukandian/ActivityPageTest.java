/*
 * Robolectric tests of the activity web page reached from the launcher and of the JavaScript
 * bridge object its WebView exposes as "mobile". Each test first calls openTaskPage, which fills
 * the page and bridge fields. Bridge methods are then called directly, and their effects are
 * checked through the next started intent, the latest toast, the clipboard or a shown dialog
 * fragment. Later steps in a test depend on state set by earlier ones, such as installed packages,
 * denied permissions or the cleared share preference.
 */
package com.zenreren.jukandian;

import android.Manifest;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenreren.jukandian.activity.CommentListActivity;
import com.zenreren.jukandian.activity.DoWebViewActivity;
import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.WebViewActivity;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.share.ShareActivity;
import com.zenreren.jukandian.share.ShareVideoActivity;
import com.zenreren.jukandian.util.AndroidJsUtils;
import com.zenreren.jukandian.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity page (DoWebViewActivity, opened by the task image) and the pages' JS bridge (AndroidJsUtils). */
public class ActivityPageTest extends DetailTestBase {

    /**
     * HOST is the common prefix of every page and image URL the tests pass to the bridge; LINK is
     * the exact link the task image must deliver.
     */
    static final String HOST = "http://newsreader.example/jkd/";
    static final String LINK = HOST + "page/task.html?openid=yk10001";
    /**
     * These fields are set by openTaskPage; started() reads from page, so it is valid only after
     * that call.
     */
    private DoWebViewActivity page;
    private AndroidJsUtils bridge;

    /** From the launcher: the floating task image opens its link on the activity page. */
    private ShadowWebView openTaskPage() {
        MainActivity main = startMain();
        View image = main.findViewById(R.id.img_user_task);
        waitUntil("the task image", () -> image.getVisibility() == View.VISIBLE);
        image.performClick();
        // The click only starts an intent; the test builds the target activity itself from that
        // same intent, so its extras arrive unchanged.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LINK, intent.getStringExtra("loadUrl"));
        page = Robolectric.buildActivity(DoWebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_do_detail));
        // Fetches the object registered under the JavaScript name "mobile", the same bridge the
        // page's scripts call.
        bridge = (AndroidJsUtils) web.getJavascriptInterface("mobile");
        return web;
    }

    private Intent started() {
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Registers a bare package with Robolectric's package manager so that checks for installed
     * apps see it for the rest of the test.
     */
    static void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void taskImageOpensActivityPageWithItsLinkAndBackWalksHistoryThenCloses() {
        ShadowWebView web = openTaskPage();
        assertEquals(LINK, web.getLastLoadedUrl());
        // Two history entries let the page go back, so the back key steps back once instead of
        // closing the page.
        web.pushEntryToHistory(LINK);
        web.pushEntryToHistory(HOST + "page/activity.html");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // The first toolbar menu button closes the page regardless of history.
        page.findViewById(R.id.image_tool_bar_menu1).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeOpensTabsBrowserTaobaoAndQQ() {
        openTaskPage();
        // button(1) opens the main screen on tab "1" without finishing the activity page.
        bridge.button(1);
        Intent tab = started();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("1", tab.getStringExtra("targetTab"));
        assertFalse(page.isFinishing());

        bridge.openBrowser(HOST + "page/gift.html");
        assertEquals(HOST + "page/gift.html", started().getDataString());
        // Before the Taobao package is installed, the link falls back to a view intent on the URL;
        // afterwards it targets the app's browser activity.
        bridge.onTaobao("", "https://item.taobao.example/1");
        assertEquals("https://item.taobao.example/1", started().getDataString());
        install("com.taobao.taobao");
        bridge.onTaobao("", "https://item.taobao.example/1");
        assertEquals("com.taobao.browser.BrowserActivity", started().getComponent().getClassName());

        assertTrue(bridge.openQQ("k1"));
        // openQQ reports success and starts an intent on the mqqopensdkapi scheme that carries the
        // key.
        assertTrue(started().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
    }

    @Test
    public void bridgeCopiesChecksUpdateShowsRewardAndToastsWhatItCannotDo() {
        openTaskPage();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies go to the system clipboard; empty input is rejected with a toast, and onCopy also
        // reports that Taobao is absent.
        bridge.onCopyJust("ABC123");
        assertEquals("ABC123", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制>ABC123<成功!现在可以去粘贴了", ShadowToast.getTextOfLatestToast());
        bridge.onCopyJust("");
        assertEquals("要复制的字符串不能为空", ShadowToast.getTextOfLatestToast());
        bridge.onCopy("TB-CODE");
        assertEquals("TB-CODE", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("没有找到淘宝app,请先下载淘宝", ShadowToast.getTextOfLatestToast());
        // An article ID with every other field empty or zero gets an error toast instead of
        // opening comments.
        bridge.openArticalVideoCommentLayout("101", "", "", 0, 0, 0, "", 0, 0);
        assertEquals("数据异常...暂时无法打开", ShadowToast.getTextOfLatestToast());
        bridge.toWXAuthorizedLogin();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        bridge.checkAppUpdate();
        waitToast("当前已经是最新了,不需要升级app!");
        // The four version getters are joined with spaces so that a single assertion covers them
        // all.
        assertEquals("1 1.0.0 35 " + Build.VERSION.RELEASE, bridge.getAppVersion() + " "
                + bridge.getAppVersionName() + " " + bridge.getOSVersion() + " " + bridge.getSystemVersion());

        bridge.showRewardDialog("+20 金币");
        idle(100);
        assertEquals("+20 金币", ((TextView) dialog(page, "readRewardDialog").getDialog().findViewById(R.id.tv_read_reward_txt)).getText().toString());
        // Saving instance state first checks that the delayed dismissal still removes the dialog
        // after state has been saved.
        new Instrumentation().callActivityOnSaveInstanceState(page, new Bundle()); // the user leaves
        // 2100 ms is longer than the two seconds after which the reward dialog is dismissed.
        idle(2100);
        assertNull(dialog(page, "readRewardDialog"));
    }

    @Test
    public void otherSitesOpenInTheBrowserAndQQLinksWithoutQQAreIgnored() {
        ShadowWebView web = openTaskPage();
        WebView view = page.findViewById(R.id.web_do_detail);
        WebViewClient client = web.getWebViewClient();
        // Pages under HOST stay in the WebView (false); any other site is handed to an external
        // view intent (true).
        assertFalse(client.shouldOverrideUrlLoading(view, HOST + "page/activity.html"));
        assertTrue(client.shouldOverrideUrlLoading(view, "http://other.example/page.html"));
        assertEquals("http://other.example/page.html", started().getDataString());
        Intent other = new Intent(page, DoWebViewActivity.class).putExtra("loadUrl", "http://other.example/page.html");
        DoWebViewActivity otherPage = Robolectric.buildActivity(DoWebViewActivity.class, other).setup().get();
        // Opened directly with a link to another site, the page loads nothing, passes the link to
        // the browser and finishes itself.
        assertNull(shadowOf((WebView) otherPage.findViewById(R.id.web_do_detail)).getLastLoadedUrl());
        assertEquals("http://other.example/page.html", started().getDataString());
        assertTrue(otherPage.isFinishing());
        // With activity checking on, starting an intent that resolves to no activity would throw,
        // so the null return shows the mqqwpa link is ignored when QQ is absent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(client.shouldInterceptRequest(view, "mqqwpa://im/chat?site=.qq.com"));
    }

    @Test
    public void bridgeSharesThroughShareScreensOrTheInstalledApps() {
        openTaskPage();
        // The share preference must be filled before sharing, because its contents decide whether
        // ShareActivity or ShareVideoActivity opens.
        waitUntil("the share settings", () -> !SpUtil.getString(MyApplication.getAppContext(), "jkd_preference", "").isEmpty());
        bridge.share("标题", "内容", HOST + "img/a.png", HOST + "qq", HOST + "wx", "weixin");
        Intent share = started();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("标题", share.getStringExtra("title"));
        assertEquals("weixin", share.getStringExtra("sharewechat"));
        bridge.shareVideo("视频", HOST + "img/v.png", "内容", HOST + "qq", HOST + "wx", "qq");
        share = started();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("视频", share.getStringExtra("shareTitle"));

        // without share settings the page shares straight to the apps
        SpUtil.putString(MyApplication.getAppContext(), "jkd_preference", "");
        // With neither app installed, sharing to QQ or WeChat stops at a toast asking to install
        // the app, while sharing an image to qzone still opens ShareActivity.
        bridge.share("标题", "内容", HOST + "img/a.png", HOST + "qq", HOST + "wx", "qq");
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        bridge.shareVideo("视频", HOST + "img/v.png", "内容", HOST + "qq", HOST + "wx", "weixin");
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        bridge.shareImage("标题", "内容", HOST + "img/a.png", HOST + "qq", HOST + "wx", "qzone");
        assertEquals(ShareActivity.class.getName(), started().getComponent().getClassName());

        // pictures are downloaded from the server first, then handed to WeChat or QQ
        install("com.tencent.mm");
        bridge.shareImage("标题", "内容", HOST + "img/a.png", HOST + "qq", HOST + "wx", "weixintmline");
        share = nextStarted(page);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        // The timeline description joins the title and the WeChat link with no separator.
        assertEquals("标题" + HOST + "wx", share.getStringExtra("Kdescription"));
        bridge.shareImageWeixintmline(HOST + "img/b.png");
        // Sharing a single image to the timeline reaches the same WeChat component as the full
        // share.
        assertEquals(share.getComponent(), nextStarted(page).getComponent());
        bridge.shareImageWX(HOST + "img/b.png");
        share = nextStarted(page);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        // Sharing an image to a friend attaches it as EXTRA_STREAM.
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
        bridge.shareImageQQ(HOST + "img/b.png");
        waitToast("分享到QQ失败...ex = -6");
        // Resetting the toasts makes the second wait see a fresh failure toast rather than the one
        // from QQ.
        ShadowToast.reset();
        bridge.shareImageQZone(HOST + "img/b.png");
        waitToast("分享到QQ失败...ex = -6");
    }

    @Test
    public void bridgeDownloadsApkWithStoragePermissionElseOpensBrowserOrAsks() {
        openTaskPage();
        String apk = HOST + "apk/jukandian-release.apk";
        bridge.onLoadApp(apk);
        // With storage permission, the APK is downloaded and passed on in an intent typed with the
        // APK MIME type.
        assertEquals("application/vnd.android.package-archive", nextStarted(page).getType());
        assertTrue(ShadowToast.showedToast("下载成功"));

        // The denial lasts for the rest of the test, so both of the following calls run without
        // storage access.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.onLoadApp(apk);
        // Without storage access, the APK link opens in the browser, and image sharing toasts a
        // request for permission to write to the SD card.
        assertEquals(apk, started().getDataString());
        bridge.shareImageWX(HOST + "img/b.png");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("写入本地SD卡"));
    }

    @Test
    public void detailPageBridgeSetsStoreStateAndShareTextAndOpensComments() {
        WebViewActivity web = openFirstArticle();
        AndroidJsUtils detail = (AndroidJsUtils) shadowOf((WebView) web.findViewById(R.id.web_detail)).getJavascriptInterface("mobile");
        // Reporting the article as stored makes the collect button switch to removing it from the
        // collection.
        detail.getArticalVideoIsStore(1);
        web.findViewById(R.id.ll_collect_layout).performClick();
        waitToast("取消收藏成功~");

        // The title text set through the bridge becomes the share sheet's text.
        detail.getShareTitleText("好文推荐");
        web.findViewById(R.id.ll_share_layout).performClick();
        idle(100);
        assertEquals("好文推荐", ((TextView) dialog(web, "shareBottomDialog").getDialog().findViewById(R.id.tv_share_bottom_text)).getText().toString());

        detail.toOpenCommentListLayout("124", HOST + "page/article/124.html");
        // Comments open for a result, carrying the article ID and the page's own type ID.
        Intent comments = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("124", comments.getStringExtra("mArtId"));
        assertEquals(web.getIntent().getStringExtra("typeId"), comments.getStringExtra("mArtTypeId"));
    }
}
