/*
 * Shows a web page, whose address arrives as the "mWDUrl" argument, inside a pull-to-refresh
 * layout, with a title bar that follows the page. onViewCreated finds the views, builds jsBridge
 * and calls initWebView. initWebView installs the download, chrome and navigation clients, exposes
 * jsBridge to page scripts, writes an account cookie and loads url. Pulling to refresh reloads the
 * same url, and onPageFinished ends the refresh. onPageStarted and onClick share the back button:
 * it appears when the page differs from url and steps back through WebView history.
 * showRewardDialog plays a sound through the shared mediaPlayer, which the lifecycle callbacks
 * pause or release, and shows a dialog for two seconds.
 */
package com.zenreren.jukandian.activity.fragment.view.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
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
import android.widget.Toast;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.base.BaseFragment;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.net.AppUrl;
import com.zenreren.jukandian.util.AccountUtil;
import com.zenreren.jukandian.util.AndroidJsUtils;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.ArticleNavigator;
import com.zenreren.jukandian.util.Constants;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.util.SpUtil;
import com.zenreren.jukandian.widget.ReadRewardDialog;
import com.zenreren.jukandian.widget.SafeWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 我的
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private final String TAG = "MineFragment";
    private MainActivity mActivity;
    private Context mContext;
    private SmartRefreshLayout refreshLayout;
    private SafeWebView webView;
    /**
     * Start page of the WebView, read from the arguments in onCreate; it stays null when no
     * arguments were given, and then nothing is loaded.
     */
    private String url;
    private TextView titleText;
    private ImageView backButton;
    private ImageView settingsButton;
    /**
     * Built in onViewCreated before initWebView runs, because initWebView registers it with the
     * WebView under the name "mobile".
     */
    private AndroidJsUtils jsBridge = null;
    private Toast toast = null;
    private AlertDialog.Builder imageDialog;
    /**
     * Created lazily by showRewardDialog and reused across rewards; onStop and onDestroyView
     * release it and set it back to null, so the next reward creates a fresh one.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Read from the "is_tourists" preference in onViewCreated, default 0; 0 keeps the settings
     * button hidden, and any other value shows it.
     */
    private int isTourists = 0;

    public MineFragment() {
    }

    public SafeWebView getWebView() {
        return webView;
    }

    // 刷新此页面
    public void refreshPage() {
        Logger.log(TAG,"刷新 我的 页面");
        // autoRefresh fires the OnRefreshListener set in onViewCreated, which reloads url; both
        // fields are null before the view exists, so calls made then are ignored.
        if (null != webView && null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            url = bundle.getString("mWDUrl");
            Logger.log(TAG, "获取到 我的 url = " + url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isTourists = SpUtil.getInt(MyApplication.getAppContext(),"is_tourists", 0);
        Logger.log(TAG,"isTourists = " + isTourists);
        titleText = (TextView) view.findViewById(R.id.tv_tool_bar_title);
        backButton = (ImageView) view.findViewById(R.id.image_tool_bar_menu1);
        settingsButton = (ImageView) view.findViewById(R.id.image_tool_bar_menu2);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_mine_refreash_layout);
        webView = (SafeWebView) view.findViewById(R.id.web_mine_detail);
        jsBridge = new AndroidJsUtils(mContext, mActivity, true);

        initWebView();// 初始化WebView

        settingsButton.setImageResource(R.drawable.ico_setting);

        // onPageStarted applies the same visibility rule again for every page.
        if(isTourists==0){
            settingsButton.setVisibility(View.GONE);
        }else{
            settingsButton.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        refreshLayout.setDragRate(0.9f);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A missing or empty url skips the reload.
                if (null != url && !"".equals(url) && null != webView) {
                    webView.loadUrl(url);
                    // History is cleared one second after the reload starts, so the reloaded page
                    // is left as the only entry; onClick then finds canGoBack false and hides the
                    // back button instead of stepping back to pages from before the refresh.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.clearHistory();
                        }
                    }, 1000);
                }
            }
        });

        // 长按网页图片弹窗,点击保存图片
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The hit test reports what was under the finger at the long press; only images
                // get the save dialog.
                WebView.HitTestResult result = ((WebView) view).getHitTestResult();
                if (null != result) {
                    int type = result.getType();
                    // Other result types fall through to false, so the WebView's own long-press
                    // handling still runs.
                    if (type == WebView.HitTestResult.IMAGE_TYPE) {
                        final String imageUrl = result.getExtra();
                        imageDialog = new AlertDialog.Builder(mContext);
                        imageDialog.setTitle("是否保存图片");
                        final String[] items = {"保存"};
                        imageDialog.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                if (0 == item) {
                                    // 保存到路径: ShareImage/downloadImage.jpg
                                    String saveFilePath = Constants.ROOT_DIR + "ShareImage/downloadImage" +".jpg";
                                    downloadFile(imageUrl, saveFilePath);
                                }
                            }
                        });
                        // mContext is cast to Activity so the dialog is not shown on a finishing
                        // activity, where opening a window fails.
                        if (!((Activity) mContext).isFinishing()) {
                            imageDialog.show();
                        }
                        // Returning true consumes the long press.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        // 点击下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The yyyyMMdd pattern yields an eight-digit file name, so every download started
                // on the same day targets the same .apk file.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                String saveAddress = Constants.ROOT_DIR + "download/tuiguang/" + format.format(new Date()) + ".apk";
                downloadFile(url, saveAddress);
            }
        });
        // WebChromeClient 用网页标题更新标题栏
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title bar follows each page's title as the WebView reports it.
                titleText.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // WebViewClient主要帮助WebView处理各种通知、请求事件
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // openOtherSite decides what happens; returning true stops the WebView from
                // loading the address itself.
                return AppUrl.openOtherSite(view.getContext(), url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                // Any address starting with "http" passes the first test, so only other schemes
                // reach the ".qq.com" check. Those addresses go to an external activity through
                // ACTION_VIEW, and null is returned, which lets the WebView continue with its
                // default handling.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    if (url.indexOf(".qq.com") > -1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        response = super.shouldInterceptRequest(view, url);
                    }
                } else {
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Compares with the fragment's start url, not the shadowing parameter. A link
                // opened from the start page shows the back button, and returning to the start url
                // hides it. Settings visibility depends only on isTourists in both branches.
                if (!url.equals(MineFragment.this.url)) {
                    backButton.setVisibility(View.VISIBLE);
                    if(isTourists==0){
                        settingsButton.setVisibility(View.GONE);
                    }else{
                        settingsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    backButton.setVisibility(View.GONE);
                    if(isTourists==0){
                        settingsButton.setVisibility(View.GONE);
                    }else{
                        settingsButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != refreshLayout) {
                    // Ends the spinner started by a pull or by autoRefresh; this runs for every
                    // finished page, including pages reached through links.
                    refreshLayout.finishRefresh(true);
                }
                Logger.log(TAG, "onPageFinished");
            }
        });

        webSettings.setJavaScriptEnabled(true);// 允许运行JavaScript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);//WebView是否顶部和底部有蓝色阴影
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);

        // Page scripts reach jsBridge through the global object named "mobile".
        webView.addJavascriptInterface(jsBridge, "mobile");
        // The first element of the stored user info becomes the cookie key; with no info the key
        // stays an empty string.
        String[] openIds = AccountUtil.getUserInfo(MyApplication.getAppContext());

        String xz_jkd_appkey = "";
        if (null != openIds && openIds.length > 0) {
            Logger.log(TAG, "获取openid");
            xz_jkd_appkey = openIds[0];
        }
        // 同步Cookie值
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        // The cookie is written before the loadUrl below, so the first request already carries it.
        // Its value joins the key, the word android and the app version code with "!" separators.
        CookieManager.getInstance().setCookie("news-app.example", "xz_jkd_appkey=" + xz_jkd_appkey + "!android!" + AppUtils.getVersionCode() + "; domain=news-app.example");
        CookieSyncManager.getInstance().sync();

        // Without a start url the page stays blank and only a toast reports it; pull-to-refresh
        // then does nothing either.
        if (null != url && !"".equals(url)) {
            webView.loadUrl(url);
        } else {
            AppUtils.showToast("获取我的url失败");
        }

        Logger.log("TAG", "我的加载完成");
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停音频播放
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止音频播放, 释放后下次播放时重新创建
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Session cookies are removed when the view goes away; initWebView writes the account
        // cookie again on the next view creation.
        CookieManager.getInstance().removeSessionCookie();
        if (null != webView) {
            // The WebView is destroyed, but the field keeps the reference until onViewCreated
            // replaces it.
            webView.destroy();
        }
        if(null!=imageDialog){
            imageDialog = null;
        }
        // Releases the player whether or not it is playing, which covers a paused player that
        // onStop left in place.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_tool_bar_menu1:
                // Steps back through WebView history; with no history the start page is showing,
                // so the button is hidden.
                if (null != webView && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    backButton.setVisibility(View.GONE);
                }
                break;
            case R.id.image_tool_bar_menu2:
                // Opens the user info page through ArticleNavigator, using the host activity.
                ArticleNavigator.getInstance().openUrl(mActivity, "http://news-app.example/jkd/weixin20/member/userinfo.action");// 跳转到用户信息页面
                break;
            default:
                break;
        }
    }

    /**
     * 显示奖励弹窗
     *
     * @param rewardText 奖励提示信息
     */
    public void showRewardDialog(String rewardText) {
        // MediaPlayer.create returns null when the sound cannot be prepared, so start then throws;
        // the catch logs the error and the dialog still shows.
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(mActivity, R.raw.diaoluo_da);
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "获取音效失败 == " + e.getMessage());
        }

        final ReadRewardDialog rewardDialog = new ReadRewardDialog();
        Bundle bundle = new Bundle();
        // The dialog reads rewardTxt and showType from these arguments.
        bundle.putString("rewardTxt", rewardText);
        bundle.putInt("showType", 2);
        rewardDialog.setArguments(bundle);
        rewardDialog.show(mActivity.getSupportFragmentManager(), "readRewardDialog");
        // 2s自动消失
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rewardDialog.isAdded()) {
                    rewardDialog.dismissAllowingStateLoss();
                }
            }
        }, 2000);

    }

}
