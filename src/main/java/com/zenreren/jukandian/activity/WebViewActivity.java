/*
 * Shows one article or video in a WebView and adds a bottom bar for writing comments, opening the
 * comment list, collecting and sharing, plus a sliding drawer that holds one top-level comment and
 * its replies. The page comes from the "loadUrl" extra, and the page's JavaScript can reach this
 * activity through the bridge registered as "mobile". Public methods such as showCommentDetail,
 * setCommentCount, setShareText, setStoreState and showRewardDialog update the bar and the drawer
 * from outside. Replies live in commentList, which the adapter, the praise and reply requests and
 * the drawer's close listener all share. Each server call builds a request bean, wraps it in
 * BaseRequestEntity with the app version, serializes it with Gson into "jdata", posts it with an
 * "opttype" to AppUrl.APP_URL through HttpClient, and parses the reply with Gson in the callback.
 */
package com.zenreren.jukandian.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.activity.view.ShareView;
import com.zenreren.jukandian.activity.presenter.WebActPresenter;
import com.zenreren.jukandian.activity.welcome.presenter.WebActPresenterImpl;
import com.zenreren.jukandian.adapter.CommentAdapter;
import com.zenreren.jukandian.base.BaseActivity;
import com.zenreren.jukandian.base.BaseRequestEntity;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.listener.ViewClickListener;
import com.zenreren.jukandian.net.AppUrl;
import com.zenreren.jukandian.net.request.CollectionArticalRequest;
import com.zenreren.jukandian.net.request.CommentListOneRequest;
import com.zenreren.jukandian.net.request.CommentOneRequest;
import com.zenreren.jukandian.net.request.DianZanCommentRequest;
import com.zenreren.jukandian.net.request.ShareArtVideoRequest;
import com.zenreren.jukandian.net.response.ArtListResponse;
import com.zenreren.jukandian.net.response.CollectArticalVideoResponse;
import com.zenreren.jukandian.net.response.CommentTwoListResponse;
import com.zenreren.jukandian.net.response.CommentTwoResponse;
import com.zenreren.jukandian.net.response.DianZanResponse;
import com.zenreren.jukandian.net.response.ShareArtVideoResponse;
import com.zenreren.jukandian.net.response.VideoResponseEntity;
import com.zenreren.jukandian.util.AccountUtil;
import com.zenreren.jukandian.util.AndroidJsUtils;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.ArticleNavigator;
import com.zenreren.jukandian.util.Constants;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.util.NetworkUtil;
import com.zenreren.jukandian.util.SpUtil;
import com.zenreren.jukandian.widget.CommentDialog;
import com.zenreren.jukandian.widget.ReadRewardDialog;
import com.zenreren.jukandian.widget.SafeWebView;
import com.zenreren.jukandian.widget.ShareBottomDialog;
import com.zenreren.jukandian.widget.SuperSlidingDrawer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.http.RequestParams;

/**
 * 文章/视频详情页面
 */
public class WebViewActivity extends BaseActivity implements ShareView, ViewClickListener, ShareBottomDialog.OnShareBoardClickListener {

    /**
     * Destroyed, detached from its parent and set to null in onDestroy, so code that runs after
     * that must not use it.
     */
    private SafeWebView webView;
    private ProgressBar progressBar;
    private LinearLayout writeCommentLayout;
    private FrameLayout commentLayout;
    private TextView commentNumText, titleText;
    private ImageView collectImage, menuButton;
    private LinearLayout collectLayout, shareLayout, commentTwoLayout;
    private TextView commentHintText;

    /**
     * Read from the intent in initViews. initWebView either loads it, hands it to
     * AppUrl.openOtherSite, or shows a toast when it is null or empty.
     */
    private String loadUrl;
    /**
     * The article type id from the intent. It is sent as the article type in every comment,
     * collect and praise request.
     */
    private String typeId;
    /**
     * Set only by showCommentDetail. Until then, praise and reply requests send "0" as the article
     * id.
     */
    private String articleId = "0";

    /**
     * Read from the "loadType" extra, which defaults to 1 when absent.
     */
    private int loadType = 1;
    /**
     * Whichever bean is non-null supplies the id for comments, collecting and sharing. The article
     * bean is always checked first, so when both are present the article wins.
     */
    private VideoResponseEntity.DatasBean videoBean;
    private ArtListResponse.DatasBean articleBean;

    /**
     * Fixed target for images saved by long press, so each save writes to the same file path.
     */
    private String shareImagePath = Constants.ROOT_DIR + "ShareImage/" + "downloadImage.jpg";// 保存的确切路径
    /**
     * Hold the pending URL while the storage permission prompt is open. onRequestPermissionsResult
     * reads them back to resume the save or download.
     */
    private String imageUrl, downloadUrl;
    /**
     * Passed to the share dialog. setShareText restores this same default when given empty text.
     */
    private String shareText = "好文章就要与好友一起分享~";
    /**
     * Read once in initViews and used only as the user in share requests. Other requests read the
     * "username" preference again when they are sent.
     */
    private String userName;

    /**
     * The two request codes tell onRequestPermissionsResult which pending action (image save or
     * file download) to resume.
     */
    private final int REQUEST_WRITE_STORAGE_IMAGE = 100;
    private final int REQUEST_WRITE_STORAGE_APK = 101;
    private AlertDialog.Builder imageDialogBuilder = null;

    /**
     * Created on the first showCommentDialog and reused afterwards. It reads topCommentId and
     * articleId when a comment is sent, not when the dialog is built.
     */
    private CommentDialog.SendListener sendListener = null;
    private CommentDialog commentDialog = null;
    /**
     * Presenter created with this activity as its view. It posts first-level comments for
     * showCommentDialog.
     */
    private WebActPresenter commentSender = null;
    private int commentPage = 1;
    private int pageSize = 5;
    private CommentAdapter commentAdapter;
    /**
     * Backing list of commentAdapter. It is changed in place (addAll, add at 0, clear), and the
     * adapter sees a change only after notifyDataSetChanged.
     */
    private ArrayList<CommentTwoListResponse.DatasBean.CommentTwosArrBean> commentList;
    private RecyclerView commentRecyclerView;

    //是否已收藏
    private boolean isCollected = false;

    //获取文章评论第二级列表page
    private int commentListPage = 1;

    //查看二级评论详情需要记录一级评论id和赞的个数
    private int topCommentId = 0;
    /**
     * Praise count of the drawer's top comment. showCommentDetail seeds it, and a successful
     * level-1 praise increments it before it is shown.
     */
    private int praiseCount = 0;

    private SmartRefreshLayout refreshLayout;
    private ImageView commentTwoUserHeader, commentTwoDianzanImg;
    private TextView commentTwoUserNick, commentTwoUserContent, commentTwoReplayTime, commentTwoDianzanNum;

    /**
     * Locked and hidden when closed, unlocked when opened. Both happen in the listeners set in
     * initViews.
     */
    private SuperSlidingDrawer commentDrawer;

    /**
     * Created lazily in showRewardDialog. It is released in onStop only while playing, and always
     * in onDestroy.
     */
    private MediaPlayer mediaPlayer = null;

    private ShareBottomDialog shareDialog = null;
    /**
     * Must exist before initWebView runs, because that method registers it as the page's "mobile"
     * object.
     */
    private AndroidJsUtils jsBridge = null;
    private final String TAG = "WebViewActivity";

    /**
     * The layout must be set before initViews, because initViews looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        initViews();
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Both the image save and
     * the file download check it before writing.
     */
    private boolean checkWritePermission() {
        if (ContextCompat.checkSelfPermission(WebViewActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Order matters here. The views and the bridge are bound and the intent extras read before
     * initWebView, because initWebView registers the bridge, loads loadUrl and may finish the
     * activity.
     */
    private void initViews() {

        webView = (SafeWebView) findViewById(R.id.web_detail);
        progressBar = (ProgressBar) findViewById(R.id.pb_web_load_progress);
        writeCommentLayout = (LinearLayout) findViewById(R.id.ll_web_write_comment_layout);
        commentNumText = (TextView) findViewById(R.id.tv_web_comment_num);
        collectImage = (ImageView) findViewById(R.id.image_web_shou_chang);
        commentLayout = (FrameLayout) findViewById(R.id.fl_comment_layout);
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect_layout);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share_layout);

        titleText = (TextView) findViewById(R.id.tv_tool_bar_title);
        menuButton = (ImageView) findViewById(R.id.image_tool_bar_menu1);
        commentHintText = (TextView) findViewById(R.id.tv_web_comment_hint);

        commentDrawer = (SuperSlidingDrawer) findViewById(R.id.sliding_drawer);
        commentTwoUserHeader = (ImageView) findViewById(R.id.comment_two_user_header);
        commentTwoUserNick = (TextView) findViewById(R.id.comment_two_user_nick);
        commentTwoUserContent = (TextView) findViewById(R.id.comment_two_user_content);
        commentTwoReplayTime = (TextView) findViewById(R.id.comment_two_user_comment_replay_time);
        commentTwoDianzanImg = (ImageView) findViewById(R.id.comment_two_user_comment_dianzan_img);
        commentTwoDianzanNum = (TextView) findViewById(R.id.comment_two_user_comment_dianzan_num);
        commentTwoLayout = (LinearLayout) findViewById(R.id.ll_comment_two_ccs_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.comment_two_user_refreash_layout);
        commentRecyclerView = (RecyclerView) findViewById(R.id.comment_two_user_comment_listview);

        // Built before initWebView so addJavascriptInterface has a non-null object to register.
        jsBridge = new AndroidJsUtils(WebViewActivity.this, WebViewActivity.this, false);
        userName = SpUtil.getString(MyApplication.getAppContext(), "username", "");
        commentList = new ArrayList<>();

        menuButton.setVisibility(View.VISIBLE);

        menuButton.setOnClickListener(this);
        writeCommentLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        commentTwoLayout.setOnClickListener(this);
        commentTwoDianzanImg.setOnClickListener(this);
        commentTwoDianzanNum.setOnClickListener(this);

        Intent mIntent = getIntent();
        typeId = mIntent.getStringExtra("typeId");
        loadUrl = mIntent.getStringExtra("loadUrl");//获取文章内容的链接
        Logger.log(TAG, "mloadUrl = " + loadUrl);

        // Missing extras leave typeId, loadUrl and the beans null and loadType at 1.
        loadType = mIntent.getIntExtra("loadType", 1);
        articleBean = (ArtListResponse.DatasBean) mIntent.getSerializableExtra("mArticalBean");
        videoBean = (VideoResponseEntity.DatasBean) mIntent.getSerializableExtra("mVideoBean");

        initWebView();

        // Only image hits get the save dialog. Returning true consumes the long press; other hit
        // types return false so the WebView's default long-press handling still runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final Activity context = WebViewActivity.this;
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                // getHitTestResult can return null, and that case is treated as unhandled.
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    final String url = result.getExtra();

                    imageDialogBuilder = new AlertDialog.Builder(context);
                    imageDialogBuilder.setTitle("是否保存图片");

                    String[] items = new String[]{"保存"};
                    imageDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == 0) {

                                // Kept in a field because the permission callback runs later and
                                // needs the URL to resume the save.
                                imageUrl = url;

                                // Without the permission, the save is deferred to
                                // onRequestPermissionsResult with REQUEST_WRITE_STORAGE_IMAGE.
                                // With it, the image is written to shareImagePath at once.
                                if (!checkWritePermission()) {
                                    ActivityCompat.requestPermissions(WebViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_IMAGE);
                                } else {
                                    downloadFile(imageUrl, shareImagePath);
                                }
                            }
                        }
                    });

                    // Skips showing the dialog when the activity is already finishing.
                    if (!context.isFinishing()) {
                        imageDialogBuilder.show();
                    }
                    return true;
                }
                return false;
            }
        });

        commentSender = new WebActPresenterImpl(this);

        if (NetworkUtil.isNetworkAvailable() && articleBean != null) {
        }

        // On close the drawer is locked, hidden and its reply list emptied. The next
        // showCommentDetail therefore starts from an empty list, and praiseComment holds its own
        // reference to the reply for the same reason.
        commentDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                commentDrawer.lock();
                commentDrawer.setVisibility(View.GONE);
                commentList.clear();
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                }
            }
        });

        // Opening unlocks dragging and shows the half-black backdrop behind the drawer.
        commentDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                commentDrawer.unlock();
                commentDrawer.setBackgroundColor(getResources().getColor(R.color.half_black));
                commentDrawer.setVisibility(View.VISIBLE);
            }
        });

        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setNestedScrollingEnabled(false);

        commentAdapter = new CommentAdapter(WebViewActivity.this, commentList);
        commentAdapter.setViewClickListener(this);
        commentRecyclerView.setAdapter(commentAdapter);

        // The reply list only supports load-more paging, never pull-to-refresh.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // With a network, the page number is advanced before the request, with a fixed
                // size of 10. For example, after showCommentDetail loads page 1, the first
                // load-more asks for page 2. Without a network the spinner is stopped as failed
                // and the page number stays the same.
                if (NetworkUtil.isNetworkAvailable()) {
                    commentListPage++;

                    loadCommentList(articleId, topCommentId, commentListPage, 10);
                } else {
                    //没有网络不发请求，结束加载状态
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * Sets up the download, chrome and page clients, the settings, the JS bridge and the login
     * cookie, and only then loads the page. The cookie is set before loadUrl so the first request
     * already carries it.
     */
    private void initWebView() {
        WebSettings mWebSettings = webView.getSettings();

        // Downloads started by the page follow the same permission pattern as the image save: the
        // URL is stored, then either the permission is requested with REQUEST_WRITE_STORAGE_APK or
        // startDownloadApk runs at once.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                downloadUrl = url;

                if (!(checkWritePermission())) {
                    ActivityCompat.requestPermissions(WebViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_APK);
                } else {
                    startDownloadApk(downloadUrl);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                titleText.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is made visible on every callback, so a new navigation shows it again.
                // For example, 40 sets the bar to 40, and 100 hides it, keeping the space it
                // takes.
                super.onProgressChanged(view, newProgress);
                progressBar.setVisibility(View.VISIBLE);

                if (newProgress != 100) {
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // URLs starting with "http" go to the default handling. Other URLs containing
            // ".qq.com" are sent to the system as ACTION_VIEW, and a missing handler is only
            // logged. Returning null lets the WebView handle the request itself.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;

                if (url.startsWith("http") || url.startsWith("https")) {
                    response = super.shouldInterceptRequest(view, url);
                } else if (url.indexOf(".qq.com") > -1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    response = null;
                } else {
                    //其他非http请求走系统默认处理
                    response = super.shouldInterceptRequest(view, url);
                }

                return response;
            }

            // Returning true keeps the WebView from loading the URL. AppUrl.openOtherSite decides
            // this for every in-page navigation.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return AppUrl.openOtherSite(view.getContext(), url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.log(TAG, "url = " + url);
            }

            // After every page load, calls the page's own autoPlayVideo function. If the page has
            // no such function, the failure stays inside the page's JavaScript.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                try {
                    webView.loadUrl("javascript:autoPlayVideo()");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log(TAG, "msg = " + e.getMessage());
                }
                Logger.log(TAG, "onPageFinished");
            }
        });

        // JavaScript must be enabled for the bridge and for the autoPlayVideo call in
        // onPageFinished.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置webview的溢出效果
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        // Wide viewport together with overview mode fits pages built for a wider width to the
        // screen.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setSavePassword(false);
        // LOAD_DEFAULT uses cached resources when their cache headers allow it and the network
        // otherwise.
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置 缓存模式

        mWebSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能

        //注册供网页调用的js接口
        webView.addJavascriptInterface(jsBridge, "mobile");

        //获取appkey
        String appKey = "";
        // The first entry of the user info array is used as the app key. With no info or an empty
        // array, appKey keeps its initial value.
        String[] opendIds = AccountUtil.getUserInfo(MyApplication.getAppContext());

        if (opendIds != null && opendIds.length > 0) {
            Logger.log(TAG, "获取openid = " + opendIds[0]);

            appKey = opendIds[0];// appkey = openid
        }

        // createInstance must run before CookieSyncManager.getInstance().sync(), which flushes the
        // cookie before the page is loaded.
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // The value joins the key, "!android!" and the version code. For example, key "abc" with
        // version code 12 gives "xz_jkd_appkey=abc!android!12" followed by the domain attribute.
        String cookieString = "xz_jkd_appkey=" + appKey + "!android!" + AppUtils.getVersionCode() + "; domain=news.example";

        Logger.log(TAG, "cookieString = " + cookieString);

        cookieManager.setCookie("news.example", cookieString);
        CookieSyncManager.getInstance().sync();

        if (loadUrl != null && !"".equals(loadUrl)) {
            //其他网站的页面交给浏览器打开，本页关闭
            if (AppUrl.openOtherSite(this, loadUrl)) {
                finish();
            } else {
                webView.loadUrl(loadUrl);
            }
        } else {
            // With no URL the WebView stays blank, but the bottom bar still works.
            AppUtils.showToast("获取文章url失败");
        }

        Logger.log("TAG", "新闻阅读加载完成");
    }

    /**
     * Handles the toolbar and bottom-bar clicks registered in initViews, plus the drawer's reply
     * area and praise controls.
     */
    @Override
    protected void onClickView(View view) {
        switch (view.getId()) {

            case R.id.image_tool_bar_menu1://点击返回
                // The menu button works as back: it steps back in the WebView history first and
                // closes the page only when there is no history.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.ll_web_write_comment_layout://写评论（1级）
                showCommentDialog(1);
                break;
            // Uses the article id when an article bean exists, otherwise the video id. With
            // neither, nothing opens.
            case R.id.fl_comment_layout://查看评论和回复（1级，2级）
                if (articleBean != null) {
                    ArticleNavigator.getInstance().openComments(WebViewActivity.this, typeId, articleBean.getArt_id() + "");
                } else if (videoBean != null) {
                    ArticleNavigator.getInstance().openComments(WebViewActivity.this, typeId, videoBean.getArt_id() + "");
                }
                break;
            case R.id.ll_share_layout://分享
                showShareDialog();
                break;
            case R.id.ll_collect_layout://收藏
                toggleCollect();
                break;
            case R.id.ll_comment_two_ccs_layout:
                showToast("要添加2级评论了..");
                // Opens the dialog in reply mode. On send, the reply goes to topCommentId of the
                // comment shown in the drawer.
                showCommentDialog(2);
                break;
            case R.id.comment_two_user_comment_dianzan_img:
            case R.id.comment_two_user_comment_dianzan_num:
                // Level-1 praise targets the drawer's top comment, so position is unused here.
                praiseComment(1, 0, topCommentId);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The comment count is updated only for RESULT_OK with data. The "commentNum" extra wins,
        // and the number shown now is the fallback: with text "7" and no extra the count stays 7,
        // and with extra 9 it becomes 9. Non-numeric text throws and is caught, leaving the count
        // unchanged.
        if (data != null && resultCode == RESULT_OK) {
            try {
                String num = commentNumText.getText().toString();
                int commentNum = data.getIntExtra("commentNum", num != null && !"".equals(num) ? Integer.parseInt(num) : 0);

                setCommentCount(commentNum + "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //授权后继续保存图片或下载
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_WRITE_STORAGE_IMAGE) {
                downloadFile(imageUrl, shareImagePath);
            } else if (requestCode == REQUEST_WRITE_STORAGE_APK) {
                startDownloadApk(downloadUrl);
            }
        }
    }

    /**
     * Fills the drawer header for one top-level comment and opens the drawer. It stores articleId,
     * topCommentId and praiseCount for the later praise, reply and load-more calls.
     */
    public void showCommentDetail(String articleid, String headerUrl, String nick, long time, int replerCount, int dianzanCount, String content, int commentid, int isPraise) {

        articleId = articleid;
        topCommentId = commentid;
        praiseCount = dianzanCount;

        // Glide decodes the avatar as a bitmap and shows it as a circular drawable, using the
        // default avatar both while loading and on error.
        Glide.with(WebViewActivity.this)
                .load(headerUrl)
                .asBitmap()
                .placeholder(R.drawable.ico_user_header_default)
                .error(R.drawable.ico_user_header_default)
                .into(new BitmapImageViewTarget(commentTwoUserHeader) {
                    @Override
                    protected void setResource(Bitmap circularBitmap) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), circularBitmap);
                        circularBitmapDrawable.setCircular(true);
                        commentTwoUserHeader.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // Page 1 of replies is fetched only when there are replies. Resetting commentListPage
        // keeps the next load-more at page 2.
        if (replerCount != 0) {
            commentListPage = 1;

            loadCommentList(articleid, commentid, commentListPage, 10);
        }

        commentTwoUserNick.setText(nick);

        Date mDate = null;

        try {
            // The time is in seconds and becomes milliseconds for Date. For example, 60 becomes
            // 60000.
            mDate = new Date(time * 1000);
        } catch (Exception ex) {
            ex.printStackTrace();

            mDate = new Date();
        }

        commentTwoReplayTime.setText(AccountUtil.formatTime(mDate));
        commentTwoDianzanNum.setText(dianzanCount + "");
        commentTwoUserContent.setText(content);

        // isPraise 0 shows the unpraised icon and color, and 1 shows the praised ones. Any other
        // value leaves the previous state unchanged.
        if (isPraise == 0) {
            commentTwoDianzanImg.setImageResource(R.drawable.ico_default_dianzan);
            commentTwoDianzanNum.setTextColor(getResources().getColor(R.color.text_color));
        } else if (isPraise == 1) {
            commentTwoDianzanImg.setImageResource(R.drawable.ico_dianzan);
            commentTwoDianzanNum.setTextColor(getResources().getColor(R.color.main_color));
        }

        // The drawer is made visible first, and animateOpen is posted to run 100 ms later.
        commentDrawer.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                commentDrawer.animateOpen();
            }
        }, 100);
    }

    /**
     * Posts one page of replies under topid with the "zqCommentTwoAll" opttype. Page and size are
     * sent as strings, and the article type always comes from typeId.
     */
    private void loadCommentList(final String articleid, final int topid, final int page, final int size) {

        final String openid = SpUtil.getString(MyApplication.getAppContext(), "username", "");

        CommentListOneRequest request = new CommentListOneRequest();
        request.setOpenid(openid);
        request.setPage(page + "");
        request.setPagesize(size + "");
        request.setArticleid(articleid);
        request.setArticletypeid(typeId);
        request.setTopid(topid);

        BaseRequestEntity requestEntity = new BaseRequestEntity();

        requestEntity.setPars(request);
        requestEntity.setVersion(AppUtils.getVersionName());

        Gson gson = new Gson();
        String jdata = gson.toJson(requestEntity);

        RequestParams params = new RequestParams(AppUrl.APP_URL);

        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.addBodyParameter("opttype", "zqCommentTwoAll");
        params.addBodyParameter("jdata", jdata);

        Logger.log(TAG, "获取2级评论列表 url = " + AppUrl.APP_URL + "?opttype=zqCommentTwoAll&jdata=" + jdata);

        HttpClient.getInstance().send(params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "获取2级评论列表 result = " + result);

                Gson mgson = new Gson();
                Type type = new TypeToken<CommentTwoListResponse>() {
                }.getType();
                // A reply that is valid JSON but lacks the expected shape gives empty beans, which
                // appendComments ignores.
                CommentTwoListResponse response = mgson.fromJson(result, type);

                if (response != null) {
                    appendComments(response.getDatas());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Logger.log(TAG, "获取2级评论列表失败 ex=" + ex.getMessage());
                AppUtils.showToast("获取2级评论列表失败 ex=" + ex.getMessage());
            }

            // Runs after success or failure and always ends the load-more spinner as successful.
            @Override
            public void onFinished() {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore(true);
                }
            }
        });
    }

    /**
     * Appends one page to the end of commentList. A null page or reply array leaves the list and
     * the adapter unchanged.
     */
    private void appendComments(CommentTwoListResponse.DatasBean responses) {
        if (responses != null && responses.getCommentTwosArr() != null) {
            commentList.addAll(responses.getCommentTwosArr());

            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the same "zqArticleStore" opttype for both collecting and removing. Only a server "ok"
     * flips isCollected and the icon; for example, false plus "ok" gives true and the filled icon.
     * With neither bean present the request stays null and is still sent as the pars.
     */
    private void toggleCollect() {

        String openid = SpUtil.getString(MyApplication.getAppContext(), "username", "");
        CollectionArticalRequest request = null;

        if (articleBean != null) {
            request = new CollectionArticalRequest(openid, articleBean.getArt_id() + "", typeId);
        } else if (videoBean != null) {
            request = new CollectionArticalRequest(openid, videoBean.getArt_id() + "", typeId);
        }

        BaseRequestEntity requestEntity = new BaseRequestEntity();

        requestEntity.setPars(request);
        requestEntity.setVersion(AppUtils.getVersionName());

        Gson gson = new Gson();
        String jdata = gson.toJson(requestEntity);

        RequestParams params = new RequestParams(AppUrl.APP_URL);

        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.addBodyParameter("opttype", "zqArticleStore");
        params.addBodyParameter("jdata", jdata);

        Logger.log(TAG, "添加文章收藏 url = " + AppUrl.APP_URL + "?opttype=zqArticleStore&jdata=" + jdata);

        HttpClient.getInstance().send(params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "收藏文章成功 result = " + result);

                Gson mgson = new Gson();
                Type type = new TypeToken<CollectArticalVideoResponse>() {
                }.getType();
                CollectArticalVideoResponse response = mgson.fromJson(result, type);

                if (response != null && response.getRet().equals("ok")) {
                    if (!isCollected) {
                        isCollected = true;
                        collectImage.setImageResource(R.drawable.ico_shoucang);

                        showToast("添加收藏成功~");
                    } else {
                        isCollected = false;
                        collectImage.setImageResource(R.drawable.ico_shoucang_default);

                        showToast("取消收藏成功~");
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Logger.log(TAG, "收藏文章失败 ex = " + ex.getMessage());
                showToast("收藏文章失败 ex = " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Level 1 sends a top-level comment through the presenter, using the article or video id.
     * Level 2 sends a reply through postSubComment to the drawer's top comment.
     */
    private void showCommentDialog(int mType) {
        if (sendListener == null) {
            sendListener = new CommentDialog.SendListener() {
                @Override
                public void sendComment(int type, String text) {

                    if (commentSender != null) {
                        if (type == 1) {
                            showToast("添加1级评论..");

                            if (articleBean != null) {
                                commentSender.addComment(type, "", articleBean.getArt_id() + "", typeId, text);
                            } else if (videoBean != null) {
                                commentSender.addComment(type, "", videoBean.getArt_id() + "", typeId, text);
                            }
                        } else if (type == 2) {
                            showToast("添加2级评论..");

                            postSubComment(topCommentId, articleId + "", typeId + "", text);
                        }
                    }
                }
            };
        }

        String content = "优质评论将会被优先展示";

        // Reply mode shows "回复:" plus the nickname shown in the drawer as the dialog's hint.
        if (mType == 2) {
            content = "回复:" + commentTwoUserNick.getText().toString();
        }

        commentDialog = new CommentDialog(mType, content, webView, sendListener);
        commentDialog.show(getSupportFragmentManager(), "comment");
    }

    /**
     * Posts a reply to topId with the "addZqCommentTwo" opttype. On success the server's new reply
     * is copied into a list bean and placed at index 0, so it appears first in the drawer.
     */
    private void postSubComment(final int topId, String articleid, String artictletypid, String text) {
        String openid = SpUtil.getString(MyApplication.getAppContext(), "username", "");

        RequestParams params = new RequestParams(AppUrl.APP_URL);
        BaseRequestEntity requestEntity = new BaseRequestEntity();
        CommentOneRequest request = new CommentOneRequest();

        request.setOpenid(openid);
        request.setArticletypeid(artictletypid);
        request.setArticleid(articleid);
        request.setContent(text);
        request.setTopid(topId + "");

        requestEntity.setPars(request);
        requestEntity.setVersion(AppUtils.getVersionName());

        Gson gson = new Gson();
        String jdata = gson.toJson(requestEntity);

        // Of the requests here, only this one runs jdata through AccountUtil.encode, and it does
        // so twice before sending.
        jdata = AccountUtil.encode(AccountUtil.encode(jdata));    //加密两次

        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.addBodyParameter("opttype", "addZqCommentTwo");
        params.addBodyParameter("jdata", jdata);

        Logger.log(TAG, "添加文章2级评论 url = " + AppUrl.APP_URL + "?opttype=addZqCommentTwo&jdata=" + jdata);

        HttpClient.getInstance().send(params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "添加文章评论二级列表返回 result = " + result);
                Gson mgson = new Gson();
                Type type = new TypeToken<CommentTwoResponse>() {
                }.getType();

                CommentTwoResponse response = mgson.fromJson(result, type);

                if (response != null && response.getDatas() != null) {
                    CommentTwoListResponse.DatasBean.CommentTwosArrBean commentBean = new CommentTwoListResponse.DatasBean.CommentTwosArrBean();

                    // Only the fields the adapter row needs are copied from the response bean into
                    // the list bean.
                    if (response.getDatas().getCommentTwo() != null) {
                        CommentTwoResponse.DatasBean.CommentTwoBean bean = response.getDatas().getCommentTwo();

                        commentBean.setContent(bean.getContent());
                        commentBean.setAllup(bean.getAllup());
                        commentBean.setCid(bean.getCid());
                        commentBean.setIntime(bean.getIntime());
                        commentBean.setUname(bean.getUname());
                        commentBean.setIsCommentUp(bean.getIsCommentUp());
                        commentBean.setUpic(bean.getUpic());

                        commentList.add(0, commentBean);

                        if (commentAdapter != null) {
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Logger.log(TAG, "请求文章评论二级列表失败 ex=" + ex.getMessage());
                AppUtils.showToast("请求文章评论二级列表失败 ex=" + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void showToast(String message) {
        AppUtils.showToast(message);
    }

    /**
     * Adds one to the number shown on the comment button. For example, "7" becomes "8"; text that
     * does not parse leaves it unchanged.
     */
    @Override
    public void onCommentAdded() {
        String num = commentNumText.getText().toString();
        int count = 0;

        try {
            count = Integer.parseInt(num);

            setCommentCount((count + 1) + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives clicks from CommentAdapter rows. position indexes commentList.
     */
    @Override
    public void onViewClick(View view, int position) {

        switch (view.getId()) {

            case R.id.item_two_comment_user_comment_dianzan_layout:
                // Level-2 praise looks the reply up by position, so the comment id argument is
                // unused.
                praiseComment(2, position, 0);
                break;
            case R.id.item_user_comment_replay2_num:
                // Opens the drawer in the same way as showCommentDetail, but without changing its
                // header or list.
                commentDrawer.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentDrawer.animateOpen();
                    }
                }, 100);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It closes an open drawer first, then steps back in the WebView
        // history, and finishes only when neither applies. Other keys get the default handling.
        boolean ret = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (commentDrawer != null && commentDrawer.isOpened()) {
                commentDrawer.animateClose();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * A new dialog is created for each tap and gets the current shareText in its arguments.
     */
    private void showShareDialog() {

        shareDialog = new ShareBottomDialog();

        Bundle bundle = new Bundle();
        bundle.putString("shareText", shareText);
        shareDialog.setArguments(bundle);

        shareDialog.setOnShareBoardClickListener(this);
        shareDialog.show(getSupportFragmentManager(), "shareBottomDialog");
    }

    /**
     * mlevel 1 praises the drawer's top comment by articlecommentid. mlevel 2 praises the reply at
     * position in commentList, using its cid.
     */
    private void praiseComment(int mlevel, int position, int articlecommentid) {

        String openid = SpUtil.getString(MyApplication.getAppContext(), "username", "");

        DianZanCommentRequest request = new DianZanCommentRequest();
        request.setOpenid(openid);
        request.setArticletypeid(typeId);
        request.setArticleid(articleId);
        if (mlevel == 1) {
            request.setCommentid(articlecommentid + "");
        } else if (mlevel == 2) {
            request.setCommentid(commentList.get(position).getCid() + "");
        }
        request.setCommentlevel(mlevel + "");
        //抽屉关闭时列表会清空，点赞结果记在请求时的那条回复上
        final CommentTwoListResponse.DatasBean.CommentTwosArrBean reply = mlevel == 2 ? commentList.get(position) : null;

        BaseRequestEntity requestEntity = new BaseRequestEntity();

        requestEntity.setPars(request);
        requestEntity.setVersion(AppUtils.getVersionName());

        Gson gson = new Gson();
        String jdata = gson.toJson(requestEntity);

        Logger.log(TAG, "点赞url = " + AppUrl.APP_URL + "?opttype=zqCommentPraise&jdata=" + jdata);

        RequestParams params = new RequestParams(AppUrl.APP_URL);

        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.addBodyParameter("opttype", "zqCommentPraise");
        params.addBodyParameter("jdata", jdata);

        // Connect and read timeouts of 1000 ms each apply to this request only.
        params.setConnectTimeout(1000);
        params.setReadTimeout(1000);

        HttpClient.getInstance().send(params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {

                Logger.log(TAG, "点赞 result = " + result);

                Gson mgson = new Gson();
                Type type = new TypeToken<DianZanResponse>() {
                }.getType();
                DianZanResponse response = mgson.fromJson(result, type);

                if (response != null) {
                    if (response.getRet().equals("ok")) {
                        // A successful reply praise marks that reply as praised and adds one, for
                        // example allup 3 becomes 4, then refreshes the list.
                        if (mlevel == 2) {
                            reply.setIsCommentUp(1);

                            int allup = reply.getAllup();

                            reply.setAllup(allup + 1);

                            if (commentAdapter != null) {
                                commentAdapter.notifyDataSetChanged();
                            }
                        } else if (mlevel == 1) {
                            // A successful top-comment praise bumps praiseCount and switches the
                            // header to the praised icon and color.
                            praiseCount++;
                            commentTwoDianzanImg.setImageResource(R.drawable.ico_dianzan);
                            commentTwoDianzanNum.setTextColor(getResources().getColor(R.color.main_color));
                            commentTwoDianzanNum.setText(praiseCount + "");
                        }
                    } else {
                        // A non-"ok" reply shows the server's message and changes nothing.
                        AppUtils.showToast(response.getReturn_msg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Logger.log(TAG, "点赞 失败 ex = " + ex.getMessage());
                AppUtils.showToast("点赞 失败 ex = " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The reward sound is paused when the page leaves the foreground.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            //停止后的播放器不能再 start，释放后下次奖励时重新创建
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player is released whatever state it is in, and set to null, so it cannot be used
        // after the activity is gone.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (webView != null) {
            // The WebView is removed from its parent before destroy, so it is no longer attached
            // to the window when destroyed.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        Logger.log(TAG, "onDestroy");
    }

    /**
     * Plays the reward sound and shows a reward dialog that closes itself. The player is reused
     * while it exists and recreated after onStop or onDestroy has released it.
     */
    public void showRewardDialog(String rewardTxt) {

        try {
            if (mediaPlayer == null) {
                Logger.log("Media", "重新创建");
                mediaPlayer = MediaPlayer.create(this, R.raw.diaoluo_da);
            } else {
                Logger.log("Media", "不需要重新创建");
            }

            // Any failure to create or start the player is only logged, and the dialog is still
            // shown.
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(TAG, "获取音效失败 == " + ex.getMessage());
        }

        final ReadRewardDialog rewardDialog = new ReadRewardDialog();

        Bundle bundle = new Bundle();
        bundle.putString("rewardTxt", rewardTxt);
        bundle.putInt("showType", 1);

        rewardDialog.setArguments(bundle);
        rewardDialog.show(getSupportFragmentManager(), "readRewardDialog");

        // Closes the dialog 2000 ms later if it is still added. dismissAllowingStateLoss allows
        // this even after the activity's state has been saved.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rewardDialog.isAdded()) {
                    rewardDialog.dismissAllowingStateLoss();
                }
            }
        }, 2000);
    }

    /**
     * Fetches the share content with the "INF_SHARE" opttype and passes it to the bridge.
     * artvideotype 1 calls share, and 2 calls shareVideo, which takes image before text.
     */
    private void loadShareData(int artvideoid, int artvideotype, String target) {

        ShareArtVideoRequest mshare = new ShareArtVideoRequest(artvideoid + "", userName, target);
        BaseRequestEntity requestEntity = new BaseRequestEntity();

        requestEntity.setPars(mshare);
        requestEntity.setVersion(AppUtils.getVersionName());

        Gson gson = new Gson();
        String jdata = gson.toJson(requestEntity);

        RequestParams params = new RequestParams(AppUrl.APP_URL);

        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.addBodyParameter("opttype", "INF_SHARE");
        params.addBodyParameter("jdata", jdata);

        Logger.log(TAG, "获取分享数据 url = " + AppUrl.APP_URL + "?opttype=INF_SHARE&jdata=" + jdata);

        HttpClient.getInstance().send(params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "获取分享数据 result = " + result);

                Gson mgson = new Gson();
                Type type = new TypeToken<ShareArtVideoResponse>() {
                }.getType();

                ShareArtVideoResponse response = mgson.fromJson(result, type);

                // A missing response and a non-"ok" response both show the same retry toast.
                if (response != null) {
                    if (response.getRet().equals("ok")) {

                        ShareArtVideoResponse.DatasBean msharebean = response.getDatas();

                        if (artvideotype == 1) {
                            jsBridge.share(msharebean.getTitle(), msharebean.getText(), msharebean.getImage(), msharebean.getUrl(), msharebean.getWxurl(), target);
                        } else if (artvideotype == 2) {
                            jsBridge.shareVideo(msharebean.getTitle(), msharebean.getImage(), msharebean.getText(), msharebean.getUrl(), msharebean.getWxurl(), target);
                        }
                    } else {
                        showToast("获取分享数据失败...请重试");
                    }
                } else {
                    showToast("获取分享数据失败...请重试");
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Logger.log(TAG, "获取分享数据 失败 ex= " + ex.getMessage());
                showToast("获取分享数据 失败 ex= " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onShareTargetClick(View view, String target) {

        Logger.log(TAG, "分享-- 目标=" + target);

        // The article id is used in preference to the video id. With neither bean present, nothing
        // is requested.
        if (articleBean != null) {
            loadShareData(articleBean.getArt_id(), 1, target);
        } else if (videoBean != null) {
            loadShareData(videoBean.getArt_id(), 2, target);
        }
    }

    /**
     * Replaces the comment count text. onCommentAdded and onActivityResult later parse this text
     * as an integer.
     */
    public void setCommentCount(String countString) {
        Logger.log(TAG, "设置评论数量 = " + countString);
        commentNumText.setText(countString);
    }

    /**
     * Empty or null text resets to the default share text instead of keeping the previous value.
     */
    public void setShareText(String shareText) {
        if (!TextUtils.isEmpty(shareText)) {
            this.shareText = shareText;
        } else {
            this.shareText = "好文章就要与好友一起分享~";
        }
    }

    /**
     * 1 marks the item as collected and 0 as not collected. Any other value leaves isCollected and
     * the icon unchanged.
     */
    public void setStoreState(int isStore) {
        if (isStore == 1) {

            isCollected = true;
            collectImage.setImageResource(R.drawable.ico_shoucang);
        } else if (isStore == 0) {

            isCollected = false;
            collectImage.setImageResource(R.drawable.ico_shoucang_default);
        }
    }

}
