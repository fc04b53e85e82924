/*
 * Central place for screen navigation and outbound sharing. A single, lazily created instance
 * holds no state, and every method takes the calling Activity and builds an Intent for an app
 * screen, the system browser, or a WeChat or QQ share screen. The share and login paths first
 * check that the client package is installed, and they report problems through AppUtils.showToast
 * instead of throwing. Results come back to the caller later: the comment count arrives through
 * onActivityResult with REQUEST_COMMENT_LIST, and the storage permission answer through
 * onRequestPermissionsResult with REQUEST_STORAGE.
 */
package com.zenreren.jukandian.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.zenreren.jukandian.activity.CommentListActivity;
import com.zenreren.jukandian.activity.DoWebViewActivity;
import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.PhoneLoginActivity;
import com.zenreren.jukandian.activity.WebViewActivity;
import com.zenreren.jukandian.base.BaseActivity;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.net.response.ArtListResponse;
import com.zenreren.jukandian.net.response.VideoResponseEntity;

/**
 * 页面跳转与外部分享
 */
public class ArticleNavigator {
    // WebViewActivity 打开评论列表的请求码，返回 "commentNum"
    public static final int REQUEST_COMMENT_LIST = 1;
    /**
     * This is the request code passed to requestPermissions. An activity that handles the
     * permission result must compare against this value.
     */
    private static final int REQUEST_STORAGE = 2;

    /**
     * These package names serve both for the isAppInstalled checks and as the targets of the
     * explicit share components.
     */
    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static ArticleNavigator instance;

    private ArticleNavigator() {
    }

    /**
     * The method is synchronized, so two threads calling at the same time cannot both see null and
     * create two instances.
     */
    public static synchronized ArticleNavigator getInstance() {
        if (instance == null) {
            instance = new ArticleNavigator();
        }
        return instance;
    }

    /**
     * 打开主页面并关闭当前页面
     */
    public void openMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // finish() runs after startActivity, so the current screen closes once MainActivity has
        // been launched, and pressing back does not return to it.
        activity.finish();
    }

    /**
     * 打开主页面的某个tab（"0" 首页 到 "3" 我的）。MainActivity 为 singleTask，已打开时由 onNewIntent 接收。
     *
     * @param isFragment 调用方是否是主页面里的页面；不是时关闭调用方
     */
    public void onBottomButtonClick(Activity activity, String targetTab, boolean isFragment) {
        Intent intent = new Intent(activity, MainActivity.class);
        // The tab is sent as a String extra, not an int, so the receiver must read it with
        // getStringExtra.
        intent.putExtra("targetTab", targetTab);
        activity.startActivity(intent);
        if (!isFragment) {
            activity.finish();
        }
    }

    public void openPhoneLogin(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
    }

    /**
     * 手机号登录页返回
     */
    public void onPhoneLoginBack(Activity activity) {
        activity.finish();
    }

    /**
     * 在活动页打开链接
     */
    public void openUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, DoWebViewActivity.class);
        intent.putExtra("loadUrl", url);
        activity.startActivity(intent);
    }

    /**
     * 打开文章或视频详情，有视频数据时 loadType 为 2（视频），否则为 1（文章）
     */
    public void openArticleDetail(Activity activity, String url, String typeId,
                                  ArtListResponse.DatasBean articleBean, VideoResponseEntity.DatasBean videoBean) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("typeId", typeId);
        // loadType depends only on videoBean: when both beans are given, the value is 2 and both
        // beans are still attached.
        intent.putExtra("loadType", videoBean != null ? 2 : 1);
        // A bean is added only when it is non-null, so the detail screen sees a missing key rather
        // than a null value.
        if (articleBean != null) {
            intent.putExtra("mArticalBean", articleBean);
        }
        if (videoBean != null) {
            intent.putExtra("mVideoBean", videoBean);
        }
        activity.startActivity(intent);
    }

    /**
     * 打开评论列表，关闭时返回评论数 "commentNum"
     */
    public void openComments(Activity activity, String typeId, String articleId) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtra("mArtTypeId", typeId);
        intent.putExtra("mArtId", articleId);
        // startActivityForResult delivers the returned "commentNum" to this activity's
        // onActivityResult with the request code REQUEST_COMMENT_LIST.
        activity.startActivityForResult(intent, REQUEST_COMMENT_LIST);
    }

    /**
     * 网页打开评论列表；分类id取自当前页面的 "typeId"，列表页不需要url
     */
    public void openCommentList(Activity activity, String id, String url) {
        // The type id is read from the Intent that opened this activity, where openArticleDetail
        // stores it as "typeId". If that extra is absent, the comment list receives null.
        openComments(activity, activity.getIntent().getStringExtra("typeId"), id);
    }

    /**
     * 申请存储权限并后台下载apk
     */
    public void requestPermissionAndDownload(BaseActivity activity, String url) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // requestPermissions only shows the system prompt and returns at once. The user's
            // answer arrives later in the activity's onRequestPermissionsResult, tagged with
            // REQUEST_STORAGE.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
        activity.startDownloadApk(url);
    }

    /**
     * 微信授权登录，请求与 LoginActivity 的相同
     *
     * @param checkInstalled true 时先检查是否安装了微信
     */
    public void toWXLogin(BaseActivity activity, boolean checkInstalled) {
        // When checkInstalled is false, the request is sent even if WeChat is not installed.
        if (checkInstalled && !AppUtils.isAppInstalled(WX_PACKAGE)) {
            AppUtils.showToast("请先安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        //应用授权作用域
        req.scope = "snsapi_userinfo";
        //用于保持请求和回调的状态
        req.state = "carjob_wx_login";
        MyApplication.mWXApi.sendReq(req);
        AppUtils.showToast("正在启动微信...");
    }

    /**
     * 用浏览器打开链接
     */
    public void openBrowser(Activity activity, String url) {
        // Uri.parse does not validate the url. A link that no app can handle shows up as the
        // ActivityNotFoundException caught below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast("没有找到可以打开链接的应用");
        }
    }

    public void shareTextToWX(Activity activity, String text) {
        if (!AppUtils.isAppInstalled(WX_PACKAGE)) {
            AppUtils.showToast("请先安装微信客户端");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The explicit component skips the system chooser and opens WeChat's share screen
        // directly. If the installed client lacks that class, startShare catches the resulting
        // ActivityNotFoundException.
        intent.setComponent(new ComponentName(WX_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startShare(activity, intent);
    }

    public void shareTextToQQ(Activity activity, String text) {
        if (!AppUtils.isAppInstalled(QQ_PACKAGE)) {
            AppUtils.showToast("请先安装QQ客户端");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // QQ uses the same pattern: the JumpActivity component receives the plain text directly.
        intent.setComponent(new ComponentName(QQ_PACKAGE, "com.tencent.mobileqq.activity.JumpActivity"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startShare(activity, intent);
    }

    /**
     * 分享图片给微信好友
     */
    public void shareImageToWX(Activity activity, Uri uri) {
        if (!AppUtils.isAppInstalled(WX_PACKAGE)) {
            AppUtils.showToast("请先安装微信客户端");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(WX_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // This flag grants the receiving app read access to a content Uri for this Intent. Without
        // it, WeChat could not open the image.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startShare(activity, intent);
    }

    /**
     * 分享图片到微信朋友圈，title 为配文
     */
    public void shareImageToWXTimeline(Activity activity, String title, Uri uri) {
        if (!AppUtils.isAppInstalled(WX_PACKAGE)) {
            AppUtils.showToast("请先安装微信客户端");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(WX_PACKAGE, "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra("Kdescription", title);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startShare(activity, intent);
    }

    /**
     * All share methods go through here, so a missing target activity becomes a toast instead of a
     * crash.
     */
    private void startShare(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast("分享失败，请更新客户端");
        }
    }
}
