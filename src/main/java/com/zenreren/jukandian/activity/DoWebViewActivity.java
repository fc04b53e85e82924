/*
 * Hosts a web page inside the app. onCreate reads the "loadUrl" extra and binds the toolbar, then
 * initWebView sets up downloads, title updates, URL routing, a JavaScript bridge and a login
 * cookie before it either hands the URL to AppUrl.openOtherSite or loads it. The toolbar menu
 * button and the hardware back key both step back through the web history and finish the activity
 * only when there is none. showRewardDialog plays a sound and shows a dialog that closes itself
 * after two seconds. Its media player is shared with onPause, onStop and onDestroy, which pause,
 * release or tear it down along with the web view.
 */
package com.zenreren.jukandian.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.jukandian.R;
import com.zenreren.jukandian.base.BaseActivity;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.net.AppUrl;
import com.zenreren.jukandian.util.AndroidJsUtils;
import com.zenreren.jukandian.util.Constants;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.util.AccountUtil;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.widget.ReadRewardDialog;
import com.zenreren.jukandian.widget.SafeWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DoWebViewActivity extends BaseActivity {

    private SafeWebView webView;
    private String loadUrl;
    private final String TAG = "DoWebViewActivity";

    private TextView titleView;
    private ImageView menuButton;

    /**
     * Created on demand by showRewardDialog and reset to null every time it is released, so null
     * means the next reward builds a new player.
     */
    private MediaPlayer mediaPlayer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_web);

        webView = (SafeWebView) findViewById(R.id.web_do_detail);
        titleView = (TextView) findViewById(R.id.tv_tool_bar_title);
        menuButton = (ImageView) findViewById(R.id.image_tool_bar_menu1);
        menuButton.setVisibility(View.VISIBLE);
        // The activity itself is the listener; onClickView handles this button's id as a back
        // action.
        menuButton.setOnClickListener(this);

        // Null when the extra is absent; initWebView checks for null or empty before using it.
        loadUrl = getIntent().getStringExtra("loadUrl");
        // Must run after the views above are bound, because the clients it installs write to
        // titleView and the setup uses webView.
        initWebView();
    }
    private void initWebView() {
        WebSettings webSet = webView.getSettings();

        // Every download the page starts goes through downloadFile to Constants.ROOT_DIR plus
        // download/tuiguang/, named by the eight-digit yyyyMMdd date with an .apk suffix whatever
        // the MIME type, so downloads on the same day share one file name.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                String fullName = Constants.ROOT_DIR + "download/tuiguang/" + sdf.format(new Date()) + ".apk";
                downloadFile(url, fullName);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // The toolbar title follows the page's own title and is updated each time the web
                // view reports a new one.
                titleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(webView, url, message, jsResult);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                WebResourceResponse webResponse = null;
                // A URL that does not start with http and contains ".qq.com" is handed to another
                // app through ACTION_VIEW and gets a null response, so the web view uses its
                // default loading for it. Every other URL goes to the default handling. If no app
                // can open the intent, the ActivityNotFoundException is only printed.
                if (url.startsWith("http") || url.startsWith("https")) {
                    webResponse = super.shouldInterceptRequest(webView, url);
                } else {
                    if (url.indexOf(".qq.com") > -1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        webResponse = super.shouldInterceptRequest(webView, url);
                    }
                }
                return webResponse;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the URL because
                // AppUrl.openOtherSite has taken it. Returning false lets the page navigate in
                // place.
                return AppUrl.openOtherSite(view.getContext(), url);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.log(TAG, "onPageFinished");
            }
        });

        webSet.setJavaScriptEnabled(true);
        webSet.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSet.setDefaultTextEncodingName("utf-8");
        webSet.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSet.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSet.setJavaScriptCanOpenWindowsAutomatically(true);
        webSet.setSavePassword(false);
        webSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSet.setDomStorageEnabled(true);
        // Scripts on the page reach the AndroidJsUtils bridge under the name "mobile". That is
        // only possible because JavaScript is enabled above.
        webView.addJavascriptInterface(new AndroidJsUtils(this, this, true), "mobile");


        String[] user = AccountUtil.getUserInfo(MyApplication.getAppContext());
        String uid = "";
        // Only the first element of the user info is used, as the uid. With null or empty info the
        // uid stays "" and the cookie is still set.
        if (user != null && user.length > 0) {
            Logger.log(TAG, "获取openid = " + user[0]);
            uid = user[0];
        }
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager cm = CookieManager.getInstance();
        // The value joins the uid, "!android!" and the version code. For example, uid "u1" and
        // version 12 give "xz_jkd_appkey=u1!android!12". It is set before loadUrl so the first
        // request already carries it.
        String cookie = "xz_jkd_appkey=" + uid + "!android!" + AppUtils.getVersionCode() + "; domain=app.example";
        cm.setCookie("app.example"
                , cookie);
        // CookieSyncManager.getInstance needs the createInstance call above to have run first, or
        // it throws.
        CookieSyncManager.getInstance().sync();


        if (loadUrl != null && !"".equals(loadUrl)) {
            // 其他网站的活动页交给浏览器打开，本页关闭
            if (AppUrl.openOtherSite(this, loadUrl)) {
                finish();
            } else {
                webView.loadUrl(loadUrl);
            }
        } else {
            // With no URL the web view stays blank and the activity stays open.
            AppUtils.showToast("获取活动url失败");
        }
        Logger.log("TAG", "活动加载完成");
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.image_tool_bar_menu1:
                // The webView null check covers clicks that arrive after onDestroy has nulled the
                // field.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, whether or not there is web history. Every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                // 返回键退回
                webView.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Touches only a player that exists and is playing; a released player has already been set
        // to null.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player only if it is still playing at this point. A paused or finished
        // player is kept for the next reward and released in onDestroy.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            // 停止后的播放器不能再 start，释放后下次奖励时重新创建
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the player in any state and clears the field, so nothing is left holding the
        // audio resource after the activity is gone.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (webView != null) {
            // The web view is removed from its parent and cleared of child views before destroy.
            // The field is then nulled so the back handlers' null checks skip it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Plays a sound effect, then shows ReadRewardDialog with rewardTxt and closes it again after
     * 2000 ms.
     */
    public void showRewardDialog(String rewardTxt) {

        //播放音频
        try {
            // The player is reused across rewards and rebuilt only after a release.
            // MediaPlayer.create returns null on failure, and that NPE or any other error is
            // caught and logged so the dialog is still shown.
            if (mediaPlayer == null) {
                Logger.log("Media", "重新创建");
                mediaPlayer = MediaPlayer.create(this, R.raw.diaoluo_da);
            } else {
                Logger.log("Media", "不需要重新创建");
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "获取音效失败 == " + e.getMessage());
        }

        final ReadRewardDialog rewardDialog = new ReadRewardDialog();
        Bundle bundle = new Bundle();
        bundle.putString("rewardTxt", rewardTxt);
        bundle.putInt("showType", 2);
        rewardDialog.setArguments(bundle);
        rewardDialog.show(getSupportFragmentManager(), "readRewardDialog");

        // The Handler is bound to the looper of the calling thread. The isAdded check skips a
        // dialog that is already gone, and dismissAllowingStateLoss avoids failing when the
        // activity state has already been saved.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rewardDialog.isAdded()) {
                    rewardDialog.dismissAllowingStateLoss();
                }
            }
        }, 2000);
    }
}
