/*
 * Exposes app features to page script running in a WebView. Each @JavascriptInterface method takes
 * its arguments from the page and passes them on to the hosting BaseActivity, to ArticleNavigator,
 * to the clipboard or to a network request. Some features need a particular host and cast to it:
 * WebViewActivity, DoWebViewActivity or MainActivity. share and shareVideo open a dedicated share
 * activity when a stored preference value is present, and otherwise fall back to shareImage. Image
 * shares first download the picture through downloadImageAndShare, then pick a target by a numeric
 * type. mContext and mActivity are fixed at construction and every call relies on them.
 */
package com.zenreren.jukandian.util;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.activity.DoWebViewActivity;
import com.zenreren.jukandian.activity.LoginActivity;
import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.WebViewActivity;
import com.zenreren.jukandian.activity.fragment.MainFragmentController;
import com.zenreren.jukandian.activity.fragment.view.impl.InviteFragment;
import com.zenreren.jukandian.activity.fragment.view.impl.MineFragment;
import com.zenreren.jukandian.base.BaseActivity;
import com.zenreren.jukandian.base.BaseFragment;
import com.zenreren.jukandian.base.BaseRequestEntity;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.net.AppUrl;
import com.zenreren.jukandian.net.request.AutoCheckAPKVersionEntity;
import com.zenreren.jukandian.net.response.CheckAPKVersionResponse;
import com.zenreren.jukandian.share.DataCleaner;
import com.zenreren.jukandian.share.ShareActivity;
import com.zenreren.jukandian.share.ShareVideoActivity;
import com.zenreren.jukandian.update.UpdateManager;

import java.io.File;
import java.io.Serializable;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * js调用Android 方法
 */

public class AndroidJsUtils implements Serializable {

    /**
     * Tag passed to Logger.log by every method here.
     */
    private final String TAG = "AndroidJsUtils";
    /**
     * Used for system services, the permission check, string resources and the storage directory.
     * It is never used to start activities.
     */
    private Context mContext;
    /**
     * Host screen, used to start activities and as the cast target for host-specific callbacks.
     * Only some methods check it for null before use.
     */
    private BaseActivity mActivity;

    private UMShareListener umShareListener;
    /**
     * Passed unchanged to ArticleNavigator.onBottomButtonClick in button().
     */
    private boolean isFragment=false;

    public AndroidJsUtils(Context context, BaseActivity activity, boolean isFragment) {
        this.mContext = context;
        this.mActivity = activity;
        this.isFragment= isFragment;

        // Reports the outcome through toasts on the application context, not mActivity, so it
        // keeps working even if the host screen has gone away.
        umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {

                Logger.log("plat", "platform" + platform);
                Toast.makeText(MyApplication.getAppContext(), "分享成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

                Toast.makeText(MyApplication.getAppContext(), "分享失败啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

                Toast.makeText(MyApplication.getAppContext(), "分享取消了", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * 微信授权登录
     */
    @JavascriptInterface
    public void toWXAuthorizedLogin() {
        // With no host activity the request is silently dropped.
        if (mActivity != null) {
            ArticleNavigator.getInstance().toWXLogin(mActivity, true);
        }
    }

    /**
     * 打开文章/视频评论布局
     */
    @JavascriptInterface
    public void openArticalVideoCommentLayout(String articleId, String headerUrl, String nick, long time, int replyCount,
            int praiseCount, String content, int commentId, int isPraise) {
        // Only WebViewActivity can show the comment detail. Any other host, including null
        // (instanceof is false for null), gets a toast instead.
        if (mActivity instanceof WebViewActivity) {
            ((WebViewActivity) mActivity).showCommentDetail(articleId, headerUrl, nick, time, replyCount, praiseCount, content,
                    commentId, isPraise);
        } else {
            AppUtils.showToast("数据异常...暂时无法打开");
        }
    }

    @JavascriptInterface
    public void getArticalVideoIsStore(int isStore) {
        if (mActivity != null && mActivity instanceof WebViewActivity) {
            ((WebViewActivity) mActivity).setStoreState(isStore);
        }
    }

    @JavascriptInterface
    public void getArticalVideoCommentNum(String commentNum) {
        Logger.log(TAG, "设置评论数量=" + commentNum);
        if (mActivity != null && mActivity instanceof WebViewActivity) {
            ((WebViewActivity) mActivity).setCommentCount(commentNum);
        }
    }

    @JavascriptInterface
    public void getShareTitleText(String shareTitle) {
        if (mActivity != null && mActivity instanceof WebViewActivity) {
            ((WebViewActivity) mActivity).setShareText(shareTitle);
        }
    }

    @JavascriptInterface
    public void toOpenCommentListLayout(String id, String url) {
        Logger.log(TAG, "打开评论...");
        if (mActivity != null) {
            ArticleNavigator.getInstance().openCommentList(mActivity, id, url);
        }
    }

    /**
     * 显示奖励动画，转给当前页面（或主页当前的Fragment）处理
     */
    @JavascriptInterface
    public void showRewardDialog(String rewardInfo) {
        Logger.log(TAG, "打开奖励动画");
        // Routes the reward dialog to whichever host can show it. For MainActivity, the fragment
        // of the current tab is looked up. Only InviteFragment and MineFragment react; any other
        // fragment, or a missing controller or fragment, ignores the call.
        if (mActivity != null && mActivity instanceof WebViewActivity) {
            ((WebViewActivity) mActivity).showRewardDialog(rewardInfo);
        } else if (mActivity != null && mActivity instanceof DoWebViewActivity) {
            ((DoWebViewActivity) mActivity).showRewardDialog(rewardInfo);
        } else if (mActivity != null && mActivity instanceof MainActivity) {
            MainFragmentController controller = ((MainActivity) mActivity).getFragmentController();
            if (controller != null) {
                // The controller's result is cast to BaseFragment before the type checks below.
                BaseFragment fragment = (BaseFragment) controller.getFragment(((MainActivity) mActivity).getCurrentTab());
                if (fragment != null) {
                    if (fragment instanceof InviteFragment) {
                        ((InviteFragment) fragment).showRewardDialog(rewardInfo);
                    } else if (fragment instanceof MineFragment) {
                        ((MineFragment) fragment).showRewardDialog(rewardInfo);
                    }
                }
            }
        }
    }

    /**
     * <p>
     * web分享
     * </p>
     *
     * @param shareTitle：   分享标题
     * @param shareContent： 分享内容
     * @param shareImageUrl：分享图片URL
     * @param shareQQUrl：   分享QQ地址
     * @param shareWXTmlinUrl
     * @param shareTarget：  分享目标，如QQ，QQzone,微信好友，微信朋友圈
     */
    @JavascriptInterface
    public void share(String shareTitle, String shareContent, String shareImageUrl, String shareQQUrl, String
            shareWXTmlinUrl, String shareTarget) {
        Logger.log(TAG, "shareTitle: " + shareTitle);
        Logger.log(TAG, "shareContent: " + shareContent);
        Logger.log(TAG, "shareImageUrl: " + shareImageUrl);
        Logger.log(TAG, "shareQQUrl: " + shareQQUrl);
        Logger.log(TAG, "shareWXUrl: " + shareWXTmlinUrl);
        Logger.log(TAG, "shareTarget: " + shareTarget);
        // An empty or missing value under key "jkd_preference" skips ShareActivity and shares
        // directly by target through shareImage.
        String appid = SpUtil.getString(MyApplication.getAppContext(), "jkd_preference", "");
        Logger.log(TAG, "shareappid = " + appid);
        if (appid == null || "".equals(appid)) {
            this.shareImage(shareTitle, shareContent, shareImageUrl, shareQQUrl, shareWXTmlinUrl, shareTarget);
        } else {

            // If building or starting the intent throws, the same arguments are retried through
            // shareImage.
            try {
                    Intent intent = new Intent(mActivity, ShareActivity.class);
                    intent.putExtra("url", shareQQUrl);
                    intent.putExtra("image", shareImageUrl);
                    intent.putExtra("text", shareContent);
                    intent.putExtra("title", shareTitle);
                    intent.putExtra("wxurl", shareWXTmlinUrl);
                    // The target string travels under the key "sharewechat"; ShareActivity reads
                    // these exact extra names.
                    intent.putExtra("sharewechat", shareTarget);
                    mActivity.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                shareImage(shareTitle, shareContent, shareImageUrl, shareQQUrl, shareWXTmlinUrl, shareTarget);
            }
        }
    }

    /**
     * <p>
     * web分享
     * </p>
     *
     * @param shareVideoTitle：      分享标题
     * @param shareVideoThumbImgUrl：分享图片URL
     * @param shareContent：         分享内容
     * @param shareVideoQQUrl：      分享QQ地址
     * @param shareVideoWXTmlinUrl
     * @param shareTarget：          分享目标，如QQ，QQzone,微信好友，微信朋友圈
     */
    @JavascriptInterface
    public void shareVideo(String shareVideoTitle, String shareVideoThumbImgUrl, String
            shareContent, String shareVideoQQUrl, String shareVideoWXTmlinUrl, String shareTarget) {
        // Same preference check as share. An empty value goes straight to shareImage.
        String appid = SpUtil.getString(MyApplication.getAppContext(), "jkd_preference", "");
        if (appid == null || "".equals(appid)) {
            // shareImage takes (title, content, imageUrl, …), so the thumbnail URL and content
            // swap places here compared with this method's own parameter order.
            shareImage(shareVideoTitle, shareContent, shareVideoThumbImgUrl, shareVideoQQUrl, shareVideoWXTmlinUrl,
                    shareTarget);
        } else {
            try {
                // These extra keys differ from those share uses for ShareActivity, and must match
                // what ShareVideoActivity reads.
                Intent intent = new Intent(mActivity, ShareVideoActivity.class);
                intent.putExtra("shareTitle", shareVideoTitle);
                intent.putExtra("shareVideoThumbImgUrl", shareVideoThumbImgUrl);
                intent.putExtra("shareContent", shareContent);
                intent.putExtra("shareQQUrl", shareVideoQQUrl);
                intent.putExtra("shareWXUrl", shareVideoWXTmlinUrl);
                intent.putExtra("shareTarget", shareTarget);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                shareImage(shareVideoTitle, shareContent, shareVideoThumbImgUrl, shareVideoQQUrl, shareVideoWXTmlinUrl,
                        shareTarget);
            }
        }
    }

    /**
     * <p>
     * web分享
     * </p>
     *
     * @param shareTitle：   分享标题
     * @param shareContent： 分享内容
     * @param shareImageUrl：分享图片URL
     * @param shareQQUrl：   分享QQ地址
     * @param shareTarget：  分享目标，如QQ，QQzone,微信好友，微信朋友圈
     */
    @JavascriptInterface
    public void shareImage(String shareTitle, String shareContent, String shareImageUrl, String shareQQUrl, String
            shareWXTmlinUrl, String shareTarget) {
        // shareTarget must be non-null because equals is called on it. "weixin" and "qq" share
        // text only, "weixintmline" shares a downloaded image, and "qzone" or any other value
        // opens ShareActivity with the full set of extras.
        if (shareTarget.equals("weixin")) {

            ArticleNavigator.getInstance().shareTextToWX(mActivity, shareTitle + shareQQUrl);

        } else if (shareTarget.equals("weixintmline")) {

            // The image is saved under Constants.ROOT_DIR, so without write permission the user
            // only gets a toast and nothing is downloaded.
            if (!checkWritePermission()) {

                AppUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");

            } else {

                // Type 1 is the timeline branch in downloadImageAndShare, which uses the title
                // here, built from the title plus the timeline URL.
                downloadImageAndShare(shareImageUrl, shareTitle+shareWXTmlinUrl, 1);
            }
        } else if (shareTarget.equals("qq")) {

            ArticleNavigator.getInstance().shareTextToQQ(mActivity, shareTitle + shareQQUrl);
        } else if (shareTarget.equals("qzone")) {

            Logger.log(TAG, "分享到QQ空间");
            // Uses the same ShareActivity extras as share(), so QQ-zone sharing always goes
            // through that screen.
            Intent intent = new Intent(mActivity, ShareActivity.class);
            intent.putExtra("url", shareQQUrl);
            intent.putExtra("image", shareImageUrl);
            intent.putExtra("text", shareContent);
            intent.putExtra("title", shareTitle);
            intent.putExtra("wxurl", shareWXTmlinUrl);
            intent.putExtra("sharewechat", shareTarget);
            mActivity.startActivity(intent);

        } else {
            Intent intent = new Intent(mActivity, ShareActivity.class);
            intent.putExtra("url", shareQQUrl);
            intent.putExtra("image", shareImageUrl);
            intent.putExtra("text", shareContent);
            intent.putExtra("title", shareTitle);
            intent.putExtra("wxurl", shareWXTmlinUrl);
            intent.putExtra("sharewechat", shareTarget);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 分享微信图片
     *
     * @param shareImageUrl
     */
    @JavascriptInterface
    public void shareImageWX(String shareImageUrl) {
        // Type 2 routes to ArticleNavigator.shareImageToWX. The title is empty because that branch
        // does not use it.
        if (!checkWritePermission()) {

            AppUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");

        } else {

            downloadImageAndShare(shareImageUrl, "", 2);
        }
    }

    /**
     * 分享微信朋友圈图片
     *
     * @param shareImageUrl
     */
    @JavascriptInterface
    public void shareImageWeixintmline(String shareImageUrl) {

        // Type 1 routes to the timeline share, here with an empty title.
        if (!checkWritePermission()) {

            AppUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");

        } else {

            downloadImageAndShare(shareImageUrl, "", 1);
        }
    }


    /**
     * 分享qq图片
     *
     * @param shareImageUrl
     */
    @JavascriptInterface
    public void shareImageQQ(String shareImageUrl) {
        // Type 3 hands the local file path to the Tencent SDK's shareToQQ with cflag 2.
        if (!checkWritePermission()) {

            AppUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");

        } else {

            downloadImageAndShare(shareImageUrl, "", 3);
        }
    }

    /**
     * 分享qq空间图片
     *
     * @param shareImageUrl
     */
    @JavascriptInterface
    public void shareImageQZone(String shareImageUrl) {

        // Type 4 takes the same shareToQQ path as type 3, differing only in cflag 1.
        if (!checkWritePermission()) {

            AppUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");

        } else {

            downloadImageAndShare(shareImageUrl, "", 4);
        }

    }

    /**
     * <p>
     * web复制
     * </p>
     *
     * @param value： 需要复制的信息
     */
    @JavascriptInterface
    public void onCopy(String value) {
        // Null or empty input is ignored with no feedback.
        if (value != null && !"".equals(value)) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", value);
            if (cmb != null) {
                cmb.setPrimaryClip(clip);
            }
            // After copying, the app installed as package com.taobao.taobao is launched if
            // present. If the launch throws, a toast reports it, but the clipboard content stays
            // set.
            if (AppUtils.isAppInstalled("com.taobao.taobao")) {
                AppUtils.showToast("淘口令 已复制到剪切板 ->自动打开 淘宝app");
                try {
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    AppUtils.showToast("打开淘宝失败...请允许唤醒淘宝");
                }
            } else {
                AppUtils.showToast("没有找到淘宝app,请先下载淘宝");
            }

        }
    }

    /**
     * 用淘宝打开链接，未安装淘宝时用浏览器打开
     *
     * @param activityNAme
     * @param value
     */
    @JavascriptInterface
    public void onTaobao(String activityNAme, String value) {

        String taobaoUrl = value;
        // A null or empty activity name falls back to a fixed class inside that package.
        if (activityNAme == null || "".equals(activityNAme)) {
            activityNAme = "com.taobao.browser.BrowserActivity";
        }

        if (AppUtils.isAppInstalled("com.taobao.taobao")) {
            AppUtils.showToast("正在打开淘宝app...");
            // An explicit component plus ACTION_VIEW makes the target activity open the URL
            // itself. Without the package installed, the URL goes to the browser instead.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(taobaoUrl);
            intent.setData(uri);
            intent.setClassName("com.taobao.taobao", activityNAme);
            mActivity.startActivity(intent);
        } else {
            openBrowser(taobaoUrl);
        }
    }

    /**
     * 没有存储权限时用浏览器打开下载地址，否则直接下载apk
     *
     * @param value
     */
    @JavascriptInterface
    public void onLoadApp(String value) {
        // Without storage permission the APK link is opened in a browser. With it, the host
        // activity's startDownloadApk does the download.
        if (!checkWritePermission()) {

            ArticleNavigator.getInstance().openBrowser(mActivity, value);

        } else {
            mActivity.startDownloadApk(value);
        }

    }

    /**
     * 跳转浏览器
     */
    @JavascriptInterface
    public void openBrowser(String value) {
        ArticleNavigator.getInstance().openBrowser(mActivity, value);
    }

    /**
     * 单纯的复制
     *
     * @param value
     */
    @JavascriptInterface
    public void onCopyJust(String value) {
        // Unlike onCopy, an empty value shows a toast and nothing else is launched.
        if (value != null && !"".equals(value)) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", value);
            cmb.setPrimaryClip(clip);
            AppUtils.showToast("复制>" + value + "<成功!现在可以去粘贴了");
        } else {
            AppUtils.showToast("要复制的字符串不能为空");
        }
    }

    @JavascriptInterface
    public void cancel() {
        // Logs the user out: the float flag, tourist flag, credentials, token and cached
        // bottom-menu data are reset. The private "database" directory is then cleared, and only
        // after that is LoginActivity started and the current screen finished.
        Intent intent = new Intent(mActivity, LoginActivity.class);
        MyApplication.setIsShowFloatX(0);
        SpUtil.putInt(MyApplication.getAppContext(), "is_tourists", 0);
        SpUtil.putString(MyApplication.getAppContext(), "username", "");
        SpUtil.putString(MyApplication.getAppContext(), "password", "");
        SpUtil.putString(MyApplication.getAppContext(), "phone_token", "");
        SpUtil.putString(MyApplication.getAppContext(), "bottomMenuData", "");
        SpUtil.putString(MyApplication.getAppContext(), "bottomVersion", "");
        // getDir creates the directory if it does not exist yet, so DataCleaner always receives a
        // valid path.
        String path = mContext.getDir("database", Context.MODE_PRIVATE).getAbsolutePath();
        DataCleaner.clearAll(mContext, path);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * 检测更新
     */
    @JavascriptInterface
    public void checkAppUpdate() {
        // The answer arrives asynchronously as a toast or an update dialog, never as a return
        // value to the page.
        requestAppUpdate(mContext);
    }

    public void cleanDataCache() {


    }

    /**
     * <p>
     * web判断app当前版本号
     * </p>
     */
    @JavascriptInterface
    public int getAppVersion() {

        // Integer version code, the same value requestAppUpdate compares the server version
        // against.
        return AppUtils.getVersionCode();
    }

    /**
     * <p>
     * web判断系统当前版本号
     * </p>
     */
    @JavascriptInterface
    public int getOSVersion() {

        // API level as an integer, e.g. 24 on Android 7.0.
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取系统版本号
     *
     * @return
     */
    @JavascriptInterface
    public String getSystemVersion() {
        // User-visible release string such as "9", unlike the integer from getOSVersion.
        return Build.VERSION.RELEASE;
    }

    /**
     * <p>
     * web判断系统当前版本名称
     * </p>
     */
    @JavascriptInterface
    public String getAppVersionName() {

        return AppUtils.getVersionName();
    }


    /**
     * 跳转手机Q
     *
     * @param key
     * @return
     */
    @JavascriptInterface
    public boolean openQQ(String key) {
        // Stays true unless startActivity throws, for example when no installed app handles the
        // URI scheme.
        boolean result = true;
        Intent intent = new Intent();
        // The page-supplied key is appended as-is to a fixed URI.
        intent.setData(
                Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            result = false;
            AppUtils.showToast("未安装手Q或安装的版本不支持");
        }
        return result;
    }


    /*** 底部按钮点击路由

     * @param buttonId 点击索引
     */
    @JavascriptInterface
    public void button(int buttonId) {

        // The id is passed on as a string, e.g. 3 becomes "3".
        ArticleNavigator.getInstance().onBottomButtonClick(mActivity, buttonId + "", isFragment);
    }


    //下载图片
    public void downloadImageAndShare(String url, String title, int type) {
        // Every download writes to the same fixed file, so each share overwrites the previous
        // image, and overlapping calls share that one file.
        RequestParams requestParams = new RequestParams(url);
        // Connect timeout in milliseconds: 10 * 1000 = 10 seconds.
        requestParams.setConnectTimeout(10 * 1000);
        requestParams.setSaveFilePath(Constants.ROOT_DIR + "ShareImage/abcd.jpg");
        x.http().get(requestParams, new Callback.CommonCallback<File>() {

            @Override
            public void onSuccess(File result) {

                Logger.log(TAG, "下载分享图片成功," + result.getAbsolutePath());
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(MyApplication.getAppContext(), "com.zenreren.jukandian.fileprovider", result);
                } else {
                    uri = Uri.fromFile(result);
                }
                // Type codes: 1 is the timeline share with title, 2 is the direct WX image share,
                // 3 and 4 are the Tencent SDK shares. Any other value only reports where the file
                // was saved.
                if (type == 1) {
                    ArticleNavigator.getInstance().shareImageToWXTimeline(mActivity, title, uri);
                } else if (type == 2) {
                    ArticleNavigator.getInstance().shareImageToWX(mActivity, uri);
                } else if (type == 3) {

                    // The Tencent SDK gets the absolute file path rather than the content URI
                    // built above.
                    Bundle params = new Bundle();
                    params.putString("imageLocalUrl", result.getAbsolutePath());
                    params.putString("appName", mContext.getString(R.string.app_name));
                    params.putInt("req_type", 5);
                    params.putInt("cflag",2);
                    MyApplication.mTencent.shareToQQ(mActivity, params, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            AppUtils.showToast("分享到QQ成功");
                        }

                        @Override
                        public void onError(UiError uiError) {
                            AppUtils.showToast("分享到QQ失败...ex = " + uiError.errorCode);
                        }

                        @Override
                        public void onCancel() {
                            AppUtils.showToast("分享到QQ取消");
                        }
                    });
                } else if (type == 4) {

                    // Same bundle as type 3 except cflag, which is 1 here instead of 2.
                    Bundle params = new Bundle();
                    params.putString("imageLocalUrl", result.getAbsolutePath());
                    params.putString("appName", mContext.getString(R.string.app_name));
                    params.putInt("req_type", 5);
                    params.putInt("cflag", 1);
                    MyApplication.mTencent.shareToQQ(mActivity, params, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            AppUtils.showToast("分享到QQ成功");
                        }

                        @Override
                        public void onError(UiError uiError) {
                            AppUtils.showToast("分享到QQ失败...ex = " + uiError.errorCode);
                        }

                        @Override
                        public void onCancel() {
                            AppUtils.showToast("分享到QQ取消");
                        }
                    });
                } else {
                    AppUtils.showToast("下载成功! 文件位置:" + result.getAbsolutePath());
                }

            }

            // The failure message shows in a toast. onCancelled and onFinished have nothing to
            // clean up.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Logger.log(TAG, "下载分享图片失败," + ex.getMessage());
                AppUtils.showToast("分享图片获取失败!" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    private boolean checkWritePermission() {

        // Only checks the runtime grant and never requests it; callers show the settings hint when
        // it is false.
        int writeStoragePermission = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writeStoragePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    //检测更新
    private void requestAppUpdate(Context context) {
        // The request body is a BaseRequestEntity wrapping an empty AutoCheckAPKVersionEntity and
        // the current version name. Gson serializes it into the "jdata" form field next to
        // opttype=APP_UPDATE.
        final AutoCheckAPKVersionEntity entity = new AutoCheckAPKVersionEntity();

        BaseRequestEntity<AutoCheckAPKVersionEntity> request_entity = new BaseRequestEntity<>();
        request_entity.setPars(entity);
        request_entity.setVersion(AppUtils.getVersionName());
        String json = new Gson().toJson(request_entity);
        RequestParams parms = new RequestParams(AppUrl.APP_URL);
        parms.setHeader("appsign", "<APP_SIGN>");
        parms.addBodyParameter("opttype", "APP_UPDATE");
        parms.addBodyParameter("jdata", json);
        Logger.log(TAG, "检测版本: url = " + AppUrl.APP_URL + "?opttype=APP_UPDATE&jdata=" + json);
        HttpClient.getInstance().send(parms, new HttpClient.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "检测版本获取成功:" + result);
                // Parsed on success; a null result from Gson yields no feedback at all.
                CheckAPKVersionResponse rp = new Gson().fromJson(result, new TypeToken<CheckAPKVersionResponse>() {
                }
                        .getType());
                if (rp != null) {
                    // Only a ret of "ok" reaches the version check; otherwise the server's
                    // return_msg is shown.
                    if (rp.getRet().equals("ok")) {
                        // Null datas on an "ok" reply also ends without any message.
                        if (rp.getDatas() != null) {
                            try {
                                // The server sends the version as a string. "105" against an
                                // installed code of 104 shows the update dialog, "104" shows the
                                // up-to-date toast, and a non-numeric value throws and shows that
                                // same toast.
                                if (Integer.parseInt(rp.getDatas().getVersion()) > AppUtils.getVersionCode()) {

                                    UpdateManager manager = new UpdateManager(mContext);
                                    manager.showUpdateDialog(rp.getDatas());
                                } else {
                                    AppUtils.showToast("当前已经是最新了,不需要升级app!");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                AppUtils.showToast("当前已经是最新了,不需要升级app!");
                            }
                        }

                    } else {
                        AppUtils.showToast("检测版本失败:" + rp.getReturn_msg());
                    }

                }

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {

                // Transport failures show the exception message; onFinished does nothing.
                AppUtils.showToast("检测版本失败:" + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });

    }

}
