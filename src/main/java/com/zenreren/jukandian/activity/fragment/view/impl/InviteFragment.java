/*
 * Shows the task web page in a SafeWebView inside a pull-to-refresh layout. The page URL comes
 * from the "mRWUrl" argument. initWebView sets up the page clients, turns on JavaScript, exposes a
 * "mobile" bridge and writes an account cookie before the first load. Pulling down or calling
 * refreshPage reloads that same URL, and the toolbar menu icon acts as a back button while a
 * different page is showing. Long-pressing an image offers to save it, and page downloads are
 * saved through downloadFile. showRewardDialog plays a sound, which onPause, onStop and
 * onDestroyView pause or release.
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
import com.zenreren.jukandian.util.Constants;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.widget.ReadRewardDialog;
import com.zenreren.jukandian.widget.SafeWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 任务界面的 fragment
 */
public class InviteFragment extends BaseFragment implements View.OnClickListener {

    private final String TAG = "InviteFragment";
    private MainActivity mActivity;
    private Context mContext;
    private TextView titleText;
    private ImageView menuImage;
    private SmartRefreshLayout refreshLayout;
    private SafeWebView webView;
    private String taskUrl;
    private Toast toast = null;
    /**
     * Created on first use in showRewardDialog and reused after that; set back to null whenever it
     * is released, so the next reward creates a new one.
     */
    private MediaPlayer mediaPlayer = null;
    private AlertDialog.Builder dialogBuilder;

    public SafeWebView getWebView() {
        // Null until onViewCreated has run.
        return webView;
    }

    /**
     * 刷新任务页面
     */
    public void refreshPage() {
        Logger.log(TAG, "刷新 任务 页面");
        if (null != webView && null != refreshLayout) {
            // autoRefresh runs the OnRefreshListener set in onViewCreated, which reloads the task
            // URL.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取 任务 地址
        Bundle mBundle = getArguments();
        if (null != mBundle) {
            taskUrl = mBundle.getString("mRWUrl");
            Logger.log(TAG, "获取到 任务 url = " + taskUrl);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = (TextView) view.findViewById(R.id.tv_tool_bar_title);
        menuImage = (ImageView) view.findViewById(R.id.image_tool_bar_menu1);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_inv_refreash_layout);
        webView = (SafeWebView) view.findViewById(R.id.web_inv_detail);
        initWebView();
        menuImage.setOnClickListener(this);
        // A drag rate below 1 makes the content move slightly less than the finger while pulling.
        refreshLayout.setDragRate(0.9f);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A null or empty task URL makes a pull do nothing to the page, so the refresh
                // spinner is never finished by onPageFinished.
                if (null != taskUrl && !"".equals(taskUrl)) {
                    if (null != webView) {
                        webView.loadUrl(taskUrl);
                        // 停留一段时间
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Clears the history after 1000 ms, once the reload has begun, so
                                // the back menu no longer steps back into earlier pages.
                                webView.clearHistory();
                            }
                        }, 1000L);
                    }
                }
            }
        });
        // 长按图片 进行操作
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null != result) {
                    int type = result.getType();
                    // Only images are handled. For IMAGE_TYPE, getExtra holds the image URL, and
                    // returning true keeps the WebView's own long-press handling from running.
                    if (type == WebView.HitTestResult.IMAGE_TYPE) {
                        // 弹窗选择操作方式
                        // 先获取图片的url
                        final String imageUrl = result.getExtra();
                        dialogBuilder = new AlertDialog.Builder(mContext);
                        dialogBuilder.setTitle("是否保存图片");
                        String[] items = {"保存"};
                        dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    // 下载图片
                                    String imagePath = Constants.ROOT_DIR + "ShareImage/downloadImage.jpg";
                                    downloadFile(imageUrl, imagePath);
                                }
                            }
                        });
                        // mContext is the host activity set in onAttach; showing a dialog on a
                        // finishing activity would fail, so it is skipped then.
                        if (!((Activity) mContext).isFinishing()) {
                            dialogBuilder.show();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    //初始化webView页面
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                // The file name is the current day in yyyyMMdd form plus ".apk", so all downloads
                // on one day share one path.
                String filePath = Constants.ROOT_DIR + "download/tuiguang/" + format.format(new Date()) + ".apk";
                downloadFile(url, filePath);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar title follows the title of whatever page is loaded.
                titleText.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // AppUrl.openOtherSite decides; true stops the WebView from loading the URL
                // itself.
                return AppUrl.openOtherSite(view.getContext(), url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse webResourceResponse;
                // Web URLs are fetched as usual. For other schemes, a URL containing ".qq.com" is
                // handed to an external activity with ACTION_VIEW and gets no response here.
                if (url.startsWith("http") || url.startsWith("https")) {
                    // 执行 父类的 获取 内容资源
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                } else {
                    // 如果是 .qq.com，需要跳转
                    if (url.indexOf(".qq.com") > -1) {
                        webResourceResponse = null;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        // 执行 父类的 获取 内容资源
                        webResourceResponse = super.shouldInterceptRequest(view, url);
                    }
                }
                return webResourceResponse;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Any page other than the task URL shows the menu icon, which onClick uses to go
                // back.
                if (!url.equals(taskUrl)) {
                    menuImage.setVisibility(View.VISIBLE);
                } else {
                    menuImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != refreshLayout) {
                    // Ends the pull spinner for both manual pulls and autoRefresh.
                    refreshLayout.finishRefresh(true);
                }
                Logger.log(TAG, "onPageFinished");
            }
        });

        // 启用支持javascript
        settings.setJavaScriptEnabled(true);
        // 自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSavePassword(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // 发布 为 APP 传递参数
        webView.addJavascriptInterface(new AndroidJsUtils(mContext, mActivity, true), "mobile");
        // 将用户数据添加的cookie中
        String[] openIdArr = AccountUtil.getUserInfo(MyApplication.getAppContext());
        // Stays empty when there is no stored account info; otherwise the first element is used.
        String openId = "";
        if (null != openIdArr && openIdArr.length > 0) {
            Logger.log(TAG, "获取openid");
            openId = openIdArr[0];
        }
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie value is the id, "!android!" and the version code; for example, id "abc" with
        // version 12 gives "abc!android!12". It is set and synced before loadUrl so the first
        // request can carry it.
        cookieManager.setCookie("reader.example", "xz_jkd_appkey=" + openId + "!android!" + AppUtils.getVersionCode() + "; domain=reader.example");
        CookieSyncManager.getInstance().sync();
        // Without a task URL, nothing is loaded and a toast reports the failure.
        if (null != taskUrl && !"".equals(taskUrl)) {
            webView.loadUrl(taskUrl);
        } else {
            AppUtils.showToast("获取任务url失败");
        }
        Logger.log("TAG", "任务加载完成");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mediaPlayer) {
            // Only a sound that is playing is paused, so the player stays usable for the next
            // reward.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mediaPlayer) {
            // The player is stopped and released only if it is still playing; otherwise it is kept
            // for reuse.
            if (mediaPlayer.isPlaying()) {
                // 停止后不能再 start, 释放后下次播放时重新创建
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the session cookies, and destroys the WebView with the view, since a new one is
        // built in onViewCreated.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        if (null != webView) {
            webView.destroy();
        }
        if (null != dialogBuilder) {
            dialogBuilder = null;
        }
        if (null != mediaPlayer) {
            // stop is called only while playing; release and clearing the field happen in every
            // case.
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
                // 看webview 是否可以返回
                if (null != webView && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    menuImage.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 打开 领取阅读奖励 的 弹窗
     *
     * @param mess 奖励文字
     */
    public void showRewardDialog(String mess) {
        try {
            // Any exception from creating or starting the sound is caught and logged, so the
            // dialog still opens without sound.
            if (null == mediaPlayer) {
                mediaPlayer = MediaPlayer.create(mActivity, R.raw.diaoluo_da);
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "获取音效失败 == " + e.getMessage());
        }
        final ReadRewardDialog rewardDialog = new ReadRewardDialog();
        Bundle bundle = new Bundle();
        bundle.putString("rewardTxt", mess);
        // Passes the reward text and display type 2 to ReadRewardDialog through its arguments.
        bundle.putInt("showType", 2);
        rewardDialog.setArguments(bundle);
        rewardDialog.show(mActivity.getSupportFragmentManager(), "readRewardDialog");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closes the dialog after 2000 ms if it is still added. dismissAllowingStateLoss
                // avoids an exception if the activity has already saved its state.
                if (rewardDialog.isAdded()) {
                    rewardDialog.dismissAllowingStateLoss();
                }
            }
        }, 2000);
    }
}
