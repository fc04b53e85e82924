/*
 * Shows the comments of one article, picked by the mArtTypeId and mArtId intent extras, as a paged
 * list of top-level comments plus a sliding drawer holding one comment and its paged replies.
 * Every server call builds a request object, wraps it in a BaseRequestEntity with the app version,
 * turns it into the jdata body field with Gson next to an opttype name, and sends it through
 * HttpClient. Callbacks parse the answer with Gson and act on the lists only when ret equals "ok".
 * The lists, adapters and page counters are shared state: load-more listeners advance a page,
 * loads append, sends insert at the top, and up-vote answers edit items in place. selectedPosition
 * ties the drawer, its reply list and reply sending to one top-level comment, and leaving the
 * screen returns a total comment count as the activity result.
 */
package com.zenreren.jukandian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.adapter.OneLevelCommentAdapter;
import com.zenreren.jukandian.adapter.CommentAdapter;
import com.zenreren.jukandian.base.BaseActivity;
import com.zenreren.jukandian.base.BaseRequestEntity;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.listener.ViewClickListener;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.util.NetworkUtil;
import com.zenreren.jukandian.util.SpUtil;
import com.zenreren.jukandian.util.AccountUtil;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.net.AppUrl;
import com.zenreren.jukandian.net.request.CommentListOneRequest;
import com.zenreren.jukandian.net.request.CommentOneRequest;
import com.zenreren.jukandian.net.request.DianZanCommentRequest;
import com.zenreren.jukandian.net.response.ArticalCommentOneResponse;
import com.zenreren.jukandian.net.response.CommentResponse;
import com.zenreren.jukandian.net.response.CommentTwoListResponse;
import com.zenreren.jukandian.net.response.CommentTwoResponse;
import com.zenreren.jukandian.net.response.DianZanResponse;
import com.zenreren.jukandian.widget.CommentDialog;
import com.zenreren.jukandian.widget.MyDividerItemDecoration;
import com.zenreren.jukandian.widget.ReadRewardDialog;
import com.zenreren.jukandian.widget.SuperSlidingDrawer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Row taps from both adapters reach this activity through ViewClickListener.onViewClick, and its
 * own view taps reach onClickView, so one instance drives both lists and the drawer.
 */
public class CommentListActivity extends BaseActivity implements ViewClickListener {

    //评论父级
    private SmartRefreshLayout commentRefreshLayout;
    /**
     * Top-level comment list, backed by oneLevelComments through oneLevelAdapter; it is also
     * handed to each CommentDialog.
     */
    private RecyclerView mRecyclerView;
    /**
     * Shown in place of commentRefreshLayout when no top-level comment is loaded; the code
     * switches the two as a pair.
     */
    private LinearLayout commentEmptyLayout;
    private TextView hintText;

    /**
     * Tapping it opens the dialog for a new top-level comment.
     */
    private LinearLayout writeCommentLayout;

    //抽屉
    private SuperSlidingDrawer commentDrawer;
    private ImageView closeButton;

    //抽屉内布局
    private ImageView userHeader;

    /**
     * Name of the comment shown in the drawer; its text also builds the hint of the reply dialog.
     */
    private TextView userNick;

    private TextView userContent;

    /**
     * Set from the comment's intime through AccountUtil.formatTime.
     */
    private TextView replayTime;
    /**
     * This icon and the count below reflect isCommentUp and allup of the drawer's comment; tapping
     * either sends an up-vote for the comment at selectedPosition.
     */
    private ImageView dianzanImage;

    private TextView dianzanNum;

    /**
     * Tapping it opens the reply dialog for the drawer's comment.
     */
    private LinearLayout twoCommentLayout;

    /**
     * Shown instead of twoCommentRecycler when the reply list has nothing to show.
     */
    private LinearLayout twoEmptyLayout;

    /**
     * Load-more only; each pull requests the next page of replies.
     */
    private SmartRefreshLayout twoRefreshLayout;

    private RecyclerView twoCommentRecycler;

    //title
    private TextView titleText;

    /**
     * Made visible in initViews and handled as the back action that finishes with the comment
     * count.
     */
    private ImageView menuImage;

    private final String TAG = "CommentListActivity";

    /**
     * Replaced in initViews by the mArtTypeId extra, which yields null if the extra is absent; it
     * is sent as articletypeid in every request.
     */
    private String articleTypeId = "0";
    /**
     * Filled from the mArtId extra and sent as articleid in every request.
     */
    private String articleId;

    /**
     * Read once in initViews from SpUtil with an empty default and sent as openid in every request
     * this screen makes.
     */
    private String username; //当前登录用户的id

    /**
     * Each adapter holds one of the lists below, so every edit to a list is followed by a notify
     * call on its adapter.
     */
    private OneLevelCommentAdapter oneLevelAdapter;
    private CommentAdapter twoLevelAdapter;

    /**
     * Index into oneLevelComments, set by showCommentDetail; reply paging and reply sending check
     * it against the list size before using it.
     */
    private int selectedPosition = 0; //当前选中的位置

    /**
     * Reply count of the selected comment: seeded from its allcomment in showCommentDetail, raised
     * by one per reply sent, then written back to that comment.
     */
    private int commentCount = 0;

    /**
     * One-based page of top-level comments last requested; a load-more raises it before the
     * request and an empty, non-ok or failed answer steps it back, never below 1.
     */
    private int page = 1;
    /**
     * Page of replies for the drawer's comment; reset to 1 when the drawer opens on a comment that
     * has replies, raised by each reply load-more.
     */
    private int twoPage = 1;

    /**
     * Top-level comments in display order: pages are appended and the user's own new comment is
     * inserted at index 0.
     */
    private List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> oneLevelComments = new ArrayList<>();
    /**
     * Replies of the drawer's comment; cleared when the drawer closes, appended by paging, and new
     * replies inserted at index 0.
     */
    private List<CommentTwoListResponse.DatasBean.CommentTwosArrBean> twoLevelComments = new ArrayList<>();

    /**
     * Built on the first showCommentDialog call and reused for every later dialog.
     */
    private CommentDialog.SendListener sendListener = null;

    /**
     * Plays the reward sound; created lazily in showRewardDialog and released in the lifecycle
     * methods further down.
     */
    private MediaPlayer mediaPlayer = null;

    private Toast toast = null;

    /**
     * xUtils view injection runs first; initViews then binds the views with findViewById and
     * starts the first page load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        x.view().inject(this);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The extras are read before any request is built, since every load and send uses
        // articleId and articleTypeId.
        Intent intent = getIntent();
        articleTypeId = intent.getStringExtra("mArtTypeId");
        articleId = intent.getStringExtra("mArtId");
        commentRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_comment_refreash_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_comment_list_view);
        commentEmptyLayout = (LinearLayout) findViewById(R.id.ll_comment_list_data_empty);
        hintText = (TextView) findViewById(R.id.tv_comment_list_hint);

        writeCommentLayout = (LinearLayout) findViewById(R.id.ll_web_write_comment_layout);

        commentDrawer = (SuperSlidingDrawer) findViewById(R.id.sliding_drawer_comment_list);
        closeButton = (ImageView) findViewById(R.id.comment_list_close_dialog);

        userHeader = (ImageView) findViewById(R.id.comment_two_user_header);
        userNick = (TextView) findViewById(R.id.comment_two_user_nick);
        userContent = (TextView) findViewById(R.id.comment_two_user_content);
        replayTime = (TextView) findViewById(R.id.comment_two_user_comment_replay_time);
        dianzanImage = (ImageView) findViewById(R.id.comment_two_user_comment_dianzan_img);
        dianzanNum = (TextView) findViewById(R.id.comment_two_user_comment_dianzan_num);
        twoCommentLayout = (LinearLayout) findViewById(R.id.ll_comment_two_ccs_layout);
        twoEmptyLayout = (LinearLayout) findViewById(R.id.ll_comment_two_list_data_empty);
        twoRefreshLayout = (SmartRefreshLayout) findViewById(R.id.comment_two_user_refreash_layout);
        twoCommentRecycler = (RecyclerView) findViewById(R.id.comment_two_user_comment_listview);

        titleText = (TextView) findViewById(R.id.tv_tool_bar_title);
        menuImage = (ImageView) findViewById(R.id.image_tool_bar_menu1);
        username = SpUtil.getString(MyApplication.getAppContext(), "username", "");

        titleText.setText("评论");
        menuImage.setVisibility(View.VISIBLE);
        menuImage.setOnClickListener(this);

        //设置监听
        twoCommentLayout.setOnClickListener(this);
        writeCommentLayout.setOnClickListener(this);

        //抽屉内评论点赞事件
        dianzanImage.setOnClickListener(this);
        dianzanNum.setOnClickListener(this);

        // The list adapter gets this activity as ViewClickListener, so a row tap reaches
        // onViewClick with the row position.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        oneLevelAdapter = new OneLevelCommentAdapter(this, oneLevelComments);
        oneLevelAdapter.setViewClickListener(this);
        mRecyclerView.setAdapter(oneLevelAdapter);

        // The reply list is set up like the top-level list, with the same divider and click
        // listener, but with nested scrolling turned off.
        twoCommentRecycler.setNestedScrollingEnabled(false);
        twoCommentRecycler.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        twoCommentRecycler.setLayoutManager(new LinearLayoutManager(this));
        twoLevelAdapter = new CommentAdapter(this, twoLevelComments);
        twoLevelAdapter.setViewClickListener(this);
        twoCommentRecycler.setAdapter(twoLevelAdapter);
        // Pull-down refresh is off; only load-more at the bottom fetches further reply pages.
        twoRefreshLayout.setEnableRefresh(false);
        twoRefreshLayout.setEnableLoadMore(true);
        //添加刷新监听
        twoRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (NetworkUtil.isNetworkAvailable()) {
                    // Paging needs a selected comment: if selectedPosition is no longer inside
                    // oneLevelComments, nothing is requested. Example: with twoPage at 1, a pull
                    // asks for page 2 of the replies to the cid at selectedPosition, 10 per page.
                    if (oneLevelComments.size() > selectedPosition) {
                        twoPage = twoPage + 1;
                        int topId = oneLevelComments.get(selectedPosition).getCid();
                        loadTwoLevelComments(topId, twoPage, 10);
                    }
                } else {
                    // Without a network no request is sent, so the load-more state ends here.
                    refreshLayout.finishLoadMore(false);
                }
            }
        });

        // The top-level list also pages only by pulling up; no network check is made here, so an
        // offline pull ends in onFailed of the request.
        commentRefreshLayout.setEnableRefresh(false);
        commentRefreshLayout.setEnableLoadMore(true);

        //添加刷新控制器
        commentRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; loadOneLevelComments steps it back if the
                // answer is empty or fails, so the same page is asked for again on the next pull.
                page = page + 1;
                loadOneLevelComments(page, 10);
            }
        });

        //抽屉打开
        commentDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // Opening unlocks the drawer and gives it the half_black background; the close
                // listener below locks and hides it again.
                commentDrawer.unlock();
                commentDrawer.setVisibility(View.VISIBLE);
                commentDrawer.setBackgroundColor(getResources().getColor(R.color.half_black));
            }
        });
        //抽屉关闭
        commentDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                // Clearing the replies on close means each opening starts from an empty list that
                // loadTwoLevelComments fills again.
                commentDrawer.lock();
                commentDrawer.setVisibility(View.GONE);
                twoLevelComments.clear();
                if (twoLevelAdapter != null)
                    twoLevelAdapter.notifyDataSetChanged();
            }
        });
        // First page of top-level comments, 10 per page.
        loadOneLevelComments(page, 10);

    }

    /**
     * 加载二级评论
     *
     * @param topid
     * @param mPage
     * @param count
     */
    private void loadTwoLevelComments(int topid, int mPage, int count) {

        // Same request shape as loadOneLevelComments plus topid, the cid of the top-level comment
        // whose replies are wanted; page and size travel as strings.
        CommentListOneRequest commonentOneRequest = new CommentListOneRequest();
        commonentOneRequest.setOpenid(username);
        commonentOneRequest.setPage(mPage + "");
        commonentOneRequest.setPagesize(count + "");
        commonentOneRequest.setArticleid(articleId);
        commonentOneRequest.setArticletypeid(articleTypeId);
        commonentOneRequest.setTopid(topid);

        // The entity carries the request under pars together with the app version, and Gson turns
        // the whole entity into the jdata string.
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setPars(commonentOneRequest);
        baseRequestEntity.setVersion(AppUtils.getVersionName());

        String commonentOneJson = new Gson().toJson(baseRequestEntity);

        // Here jdata goes out as plain JSON, without the AccountUtil.encode passes the send
        // methods apply.
        RequestParams commentListParams = new RequestParams(AppUrl.APP_URL);
        commentListParams.setHeader("appsign", "YOUR_APP_SIGN");
        commentListParams.addBodyParameter("opttype", "zqCommentTwoAll");
        commentListParams.addBodyParameter("jdata", commonentOneJson);
        Logger.log(TAG, "获取2级评论列表 url = " + AppUrl.APP_URL + "?opttype=zqCommentTwoAll&jdata=" + commonentOneJson);

        HttpClient.getInstance().send(commentListParams, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "获取2级评论列表 result = " + result);
                // An anonymous TypeToken subclass hands Gson the full response type.
                CommentTwoListResponse commentTwoListResponse = new Gson().fromJson(result, new TypeToken<CommentTwoListResponse>() {
                }.getType());

                if (commentTwoListResponse != null) {
                    // On ok the page is appended to twoLevelComments; on any other ret the empty
                    // view is shown only if no reply is listed yet, so a later empty page leaves
                    // earlier replies visible.
                    if (commentTwoListResponse.getRet().equals("ok")) {
                        twoEmptyLayout.setVisibility(View.GONE);
                        twoCommentRecycler.setVisibility(View.VISIBLE);
                        addTwoLevelComments(commentTwoListResponse.getDatas());
                    } else {
                        if (twoLevelComments.size() == 0) {
                            twoEmptyLayout.setVisibility(View.VISIBLE);
                            twoCommentRecycler.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Logger.log(TAG, "获取2级评论列表失败 ex=" + ex.getMessage());
                AppUtils.showToast("获取2级评论列表失败 ex=" + ex.getMessage());
                // A failed request switches to the empty view even when earlier reply pages are
                // loaded.
                twoEmptyLayout.setVisibility(View.VISIBLE);
                twoCommentRecycler.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                // The load-more state is ended only while the refresh layout is visible; the first
                // reply load started by showCommentDetail also ends here.
                if (twoRefreshLayout != null && twoRefreshLayout.getVisibility() == View.VISIBLE) {
                    twoRefreshLayout.finishLoadMore(true);
                }
            }
        });
    }

    /**
     * 加载一级评论列表
     */
    private void loadOneLevelComments(int mPage, int count) {

        // Request for one page of top-level comments of this article, without a topid.
        CommentListOneRequest commonentOneRequest = new CommentListOneRequest();
        commonentOneRequest.setOpenid(username);
        commonentOneRequest.setPage(mPage + "");
        commonentOneRequest.setPagesize(count + "");
        commonentOneRequest.setArticleid(articleId);
        commonentOneRequest.setArticletypeid(articleTypeId);

        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setPars(commonentOneRequest);
        baseRequestEntity.setVersion(AppUtils.getVersionName());

        String commonentOneJon = new Gson().toJson(baseRequestEntity);

        RequestParams commentListParams = new RequestParams(AppUrl.APP_URL);
        commentListParams.setHeader("appsign", "YOUR_APP_SIGN");
        commentListParams.addBodyParameter("opttype", "zqCommentOneAll");
        commentListParams.addBodyParameter("jdata", commonentOneJon);
        Logger.log(TAG, "获取1级评论列表 url = " + AppUrl.APP_URL + "?opttype=zqCommentOneAll&jdata=" + commonentOneJon);

        HttpClient.getInstance().send(commentListParams, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "获取1级评论列表 result = " + result);
                ArticalCommentOneResponse articalCommentOneResponse = new Gson().fromJson(result, new TypeToken<ArticalCommentOneResponse>() {
                }.getType());

                // A null parse result, as Gson gives for an empty body, leaves the views and the
                // page counter as they are.
                if (articalCommentOneResponse != null) {
                    if (articalCommentOneResponse.getRet().equals("ok")) {
                        commentEmptyLayout.setVisibility(View.GONE);
                        commentRefreshLayout.setVisibility(View.VISIBLE);
                        // A total of 0 is taken as the end of the list. Example: page 3 comes back
                        // with total 0 while 20 comments are shown, so a toast says there are no
                        // more and page goes back to 2; with nothing shown the empty view replaces
                        // the list instead.
                        if (articalCommentOneResponse.getDatas().getTotal() != 0) {
                            addOneLevelComments(articalCommentOneResponse.getDatas());
                        } else {
                            if (oneLevelComments.size() == 0) {
                                commentEmptyLayout.setVisibility(View.VISIBLE);
                                commentRefreshLayout.setVisibility(View.GONE);
                            } else {
                                //没有更多评论了，不要再上拉了哦
                                AppUtils.showToast("没有更多的评论了...");
                            }
                            if (page > 1)
                                page = page - 1;
                            else
                                page = 1;
                        }
                    } else {
                        // A non-ok ret also rolls the page back, so the next pull retries it.
                        if (page > 1)
                            page = page - 1;
                        else
                            page = 1;
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Logger.log(TAG, "获取1级评论列表失败 ex=" + ex.getMessage());
                AppUtils.showToast("获取1级评论列表失败 ex=" + ex.getMessage());
                // Failure rolls the page back as well; from page 1 it stays at 1.
                if (page > 1)
                    page = page - 1;
                else
                    page = 1;
            }

            @Override
            public void onFinished() {
                // Runs in onFinished, so the load-more state ends after the first load as well as
                // after each pull, whatever the outcome.
                if (commentRefreshLayout != null) {
                    commentRefreshLayout.finishLoadMore(true);
                }
            }
        });
    }

    /**
     * 列表中添加二级评论
     *
     * @param datasBean
     */
    private void addTwoLevelComments(CommentTwoListResponse.DatasBean datasBean) {
        // Appends in server order without checking for items already listed; a null data block or
        // array changes nothing.
        if (datasBean != null && datasBean.getCommentTwosArr() != null) {
            twoLevelComments.addAll(datasBean.getCommentTwosArr());
            if (twoLevelAdapter != null)
                twoLevelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表中添加一级评论
     *
     * @param datasBean
     */
    private void addOneLevelComments(ArticalCommentOneResponse.DatasBean datasBean) {
        // Also brings the list back in case the empty view was showing.
        if (datasBean != null && datasBean.getCommentOnesArr() != null) {
            commentEmptyLayout.setVisibility(View.GONE);
            commentRefreshLayout.setVisibility(View.VISIBLE);
            oneLevelComments.addAll(datasBean.getCommentOnesArr());
            if (oneLevelAdapter != null)
                oneLevelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 统一View点击事件
     *
     * @param v
     */
    @Override
    protected void onClickView(View v) {
        // Taps from the views that initViews registered with this activity as listener are told
        // apart by view id.
        switch (v.getId()) {
            case R.id.image_tool_bar_menu1:
                //返回按钮
                finishWithCommentCount();
                break;

            case R.id.ll_web_write_comment_layout: //写评论按钮
                showCommentDialog(1);
                break;

            case R.id.ll_comment_two_ccs_layout: //回复二级评论按钮
                showCommentDialog(2);
                break;

            case R.id.comment_two_user_comment_dianzan_img: //抽屉内一级评论点赞
            case R.id.comment_two_user_comment_dianzan_num:
                // The drawer's up-vote targets the top-level comment at selectedPosition.
                praiseComment(1, selectedPosition);
                break;
        }
    }

    @Override
    public void onViewClick(View v, int position) {
        switch (v.getId()) {
            case R.id.item_user_comment_replay2_num:
            case R.id.item_user_comment_parent:
                showCommentDetail(position);
                break;

            case R.id.ll_item_user_comment_dianzan:
                praiseComment(1, position);
                break;

            case R.id.item_two_comment_user_comment_dianzan_layout: //二级评论点赞
                praiseComment(2, position);
                break;
        }
    }

    /**
     * 展示二级评论页
     *
     * @param position
     */
    private void showCommentDetail(int position) {
        // selectedPosition is set first, because reply paging, reply sending and the drawer
        // up-vote read it later.
        selectedPosition = position;
        commentCount = oneLevelComments.get(position).getAllcomment();

        ArticalCommentOneResponse.DatasBean.CommentOnesArrBean commentOne = oneLevelComments.get(position);

        // The avatar is loaded as a bitmap and drawn as a circular RoundedBitmapDrawable;
        // placeholder and error both use the default header icon.
        Glide.with(this)
                .load(commentOne.getUpic())
                .asBitmap()
                .placeholder(R.drawable.ico_user_header_default)
                .error(R.drawable.ico_user_header_default)
                .into(new BitmapImageViewTarget(userHeader) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        userHeader.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // Replies are requested only when allcomment is nonzero, and twoPage restarts at 1 for
        // that request. With allcomment 0 no request is made and the list, cleared on the last
        // close, stays empty.
        if (oneLevelComments.size() > selectedPosition) {
            if (oneLevelComments.get(selectedPosition).getAllcomment() != 0) {
                twoPage = 1;
                loadTwoLevelComments(oneLevelComments.get(selectedPosition).getCid(), twoPage, 10);
            }
        }

        userNick.setText(commentOne.getUname() + "");
        // intime is treated as seconds; the 1000L factor makes the product a long, so
        // 2,000,000,000 s becomes 2,000,000,000,000 ms without int overflow. If building the date
        // throws, the current time is shown instead.
        Date date = null;
        try {
            date = new Date(commentOne.getIntime() * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        replayTime.setText(AccountUtil.formatTime(date));
        dianzanNum.setText(commentOne.getAllup() + "");
        userContent.setText(commentOne.getContent() + "");

        //判断是否点赞
        if (commentOne.getIsCommentUp() == 0) {
            dianzanImage.setImageResource(R.drawable.ico_default_dianzan);
            dianzanNum.setTextColor(getResources().getColor(R.color.text_color));
        } else if (commentOne.getIsCommentUp() == 1) {
            dianzanImage.setImageResource(R.drawable.ico_dianzan);
            dianzanNum.setTextColor(getResources().getColor(R.color.main_color));
        }
        // The drawer is made visible now, and its open animation is posted on a Handler to run 100
        // ms later.
        commentDrawer.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                commentDrawer.animateOpen();
            }
        }, 100);
    }

    /**
     * 点赞
     *
     * @param level 1:一级评论 2：二级评论
     */
    private void praiseComment(int level, int position) {
        // The comment id comes from oneLevelComments for level 1 and from twoLevelComments for
        // level 2, and level is also sent as commentlevel; any other level sends no commentid.
        DianZanCommentRequest dianZanCommentRequest = new DianZanCommentRequest();
        dianZanCommentRequest.setOpenid(username);
        dianZanCommentRequest.setArticletypeid(articleTypeId);
        dianZanCommentRequest.setArticleid(articleId);
        if (level == 1) { //一级评论
            dianZanCommentRequest.setCommentid(oneLevelComments.get(position).getCid() + "");
        } else if (level == 2) { //二级评论
            dianZanCommentRequest.setCommentid(twoLevelComments.get(position).getCid() + "");
        }
        dianZanCommentRequest.setCommentlevel(level + "");
        // Closing the drawer clears the reply list, so the answer updates the reply taken here,
        // not whatever sits at position by then.
        final CommentTwoListResponse.DatasBean.CommentTwosArrBean reply = level == 2 ? twoLevelComments.get(position) : null;

        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setPars(dianZanCommentRequest);
        baseRequestEntity.setVersion(AppUtils.getVersionName());

        String dianZanJson = new Gson().toJson(baseRequestEntity);

        Logger.log(TAG, "点赞url = " + AppUrl.APP_URL + "?opttype=zqCommentPraise&jdata=" + dianZanJson);

        RequestParams dianZanCommentParams = new RequestParams(AppUrl.APP_URL);
        dianZanCommentParams.setHeader("appsign", "YOUR_APP_SIGN");
        dianZanCommentParams.addBodyParameter("opttype", "zqCommentPraise");
        dianZanCommentParams.addBodyParameter("jdata", dianZanJson);
        // Connect and read timeouts are 1000 ms each for this call, so a slow server ends in
        // onFailed after about a second.
        dianZanCommentParams.setConnectTimeout(1000);
        dianZanCommentParams.setReadTimeout(1000);

        HttpClient.getInstance().send(dianZanCommentParams, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "点赞 result = " + result);
                DianZanResponse commentDianZanResponse = new Gson().fromJson(result, new TypeToken<DianZanResponse>() {
                }.getType());

                if (commentDianZanResponse != null) {
                    if (commentDianZanResponse.getRet().equals("ok")) {
                        // For level 1 the item at position gets isCommentUp 1 and allup plus one,
                        // and the drawer icon, color and count are set to match. Example: allup 4
                        // becomes 5 and the drawer count shows 5.
                        if (level == 1) { //一级评论
                            oneLevelComments.get(position).setIsCommentUp(1);
                            int commentUpNum = oneLevelComments.get(position).getAllup() + 1;
                            oneLevelComments.get(position).setAllup(commentUpNum);

                            dianzanImage.setImageResource(R.drawable.ico_dianzan);
                            dianzanNum.setTextColor(getResources().getColor(R.color.main_color));
                            dianzanNum.setText(commentUpNum + "");

                            if (oneLevelAdapter != null) {
                                oneLevelAdapter.notifyDataSetChanged();
                            }

                        } else if (level == 2) { //二级评论
                            // The captured reply bean gets isCommentUp 1 and allup plus one before
                            // the reply list is redrawn.
                            reply.setIsCommentUp(1);
                            int commentUpNum = reply.getAllup() + 1;
                            reply.setAllup(commentUpNum);
                            if (twoLevelAdapter != null) {
                                twoLevelAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A non-ok ret shows the server's return_msg as a toast.
                        AppUtils.showToast(commentDianZanResponse.getReturn_msg());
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

    /**
     * 展示评论输入框
     *
     * @param level 1： 一级 2：二级
     */
    private void showCommentDialog(int level) {
        // The listener is built once; the dialog passes its level back, which chooses between a
        // new top-level comment and a reply to the cid at selectedPosition.
        if (sendListener == null) {
            sendListener = new CommentDialog.SendListener() {
                @Override
                public void sendComment(int level, String content) {
                    if (level == 1) {
                        //发送一级评论
                        sendOneLevelComment(articleId + "", articleTypeId + "", content);
                    } else if (level == 2) {
                        // A reply is sent only while selectedPosition is inside oneLevelComments.
                        if (oneLevelComments.size() > selectedPosition) {
                            //二级评论
                            int topId = oneLevelComments.get(selectedPosition).getCid();
                            sendTwoLevelComment(topId, articleId + "", articleTypeId + "", content);
                        }
                    }
                }
            };
        }

        // Level 2 hints with the drawer's user name, which showCommentDetail set; any other level
        // gets the generic hint.
        String defaultHint = "";
        if (level == 2) {
            defaultHint = "回复:" + userNick.getText().toString();
        } else {
            defaultHint = "优质评论将会被优先展示";
        }
        //显示评论输入框
        CommentDialog commentDialog = new CommentDialog(level, defaultHint, mRecyclerView, sendListener);
        // A new dialog is created on each call and shown through the support fragment manager
        // under the tag comment.
        commentDialog.show(getSupportFragmentManager(), "comment");
    }

    /**
     * 发送二级评论
     *
     * @param topid
     * @param articleId
     * @param articleTypeId
     * @param content
     */
    private void sendTwoLevelComment(int topid, String articleId, String articleTypeId, String content) {
        // Builds a CommentOneRequest whose topid, sent as a string, is the cid of the parent
        // comment.
        RequestParams mParams = null;
        String req = "";
        BaseRequestEntity<CommentOneRequest> baseRequestEntity = new BaseRequestEntity<>();
        CommentOneRequest commentOneRequest = new CommentOneRequest();
        commentOneRequest.setOpenid(username);
        commentOneRequest.setArticletypeid(articleTypeId);
        commentOneRequest.setArticleid(articleId);
        commentOneRequest.setContent(content);
        commentOneRequest.setTopid(topid + "");

        baseRequestEntity.setPars(commentOneRequest);
        baseRequestEntity.setVersion(AppUtils.getVersionName());

        //jdata 经两次编码后发送
        req = new Gson().toJson(baseRequestEntity);
        req = AccountUtil.encode(req);
        req = AccountUtil.encode(req);
        // opttype addZqCommentTwo selects this call; the log line prints the encoded jdata.
        mParams = new RequestParams(AppUrl.APP_URL);
        mParams.setHeader("appsign", "YOUR_APP_SIGN");
        mParams.addBodyParameter("opttype", "addZqCommentTwo");
        mParams.addBodyParameter("jdata", req);

        Logger.log(TAG, "添加文章2级评论 url = " + AppUrl.APP_URL + "?opttype=addZqCommentTwo&jdata=" + req);

        HttpClient.getInstance().send(mParams, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "添加文章评论二级列表返回 result = " + result);
                CommentTwoResponse commentTwoResponse = new Gson().fromJson(result, new TypeToken<CommentTwoResponse>() {
                }.getType());
                // Both a parsed response and a datas block are needed; a response without datas is
                // ignored even when ret is not ok, so no toast appears in that case.
                if (commentTwoResponse != null && commentTwoResponse.getDatas() != null) {
                    if (commentTwoResponse.getRet().equals("ok")) {

                        // commentCount is raised before the reply bean is built, so it counts the
                        // reply even when the response carries no commentTwo.
                        commentCount++;

                        twoEmptyLayout.setVisibility(View.GONE);
                        twoCommentRecycler.setVisibility(View.VISIBLE);
                        // A reward dialog appears when the returned reply has isProfit 1.
                        if (commentTwoResponse.getDatas().getCommentTwo() != null
                                && commentTwoResponse.getDatas().getCommentTwo().getIsProfit() == 1) { //显示收益
                            showRewardDialog(commentTwoResponse.getDatas().getCommentTwo().getProfitStr());
                        }
                        //添加评论到列表中
                        CommentTwoListResponse.DatasBean.CommentTwosArrBean commentTwo = new CommentTwoListResponse.DatasBean.CommentTwosArrBean();
                        if (commentTwoResponse.getDatas().getCommentTwo() != null) {
                            CommentTwoResponse.DatasBean.CommentTwoBean commentTwoBean = commentTwoResponse.getDatas().getCommentTwo();
                            commentTwo.setContent(commentTwoBean.getContent());
                            commentTwo.setAllup(commentTwoBean.getAllup());
                            commentTwo.setCid(commentTwoBean.getCid());
                            commentTwo.setIntime(commentTwoBean.getIntime());
                            commentTwo.setUname(commentTwoBean.getUname());
                            commentTwo.setIsCommentUp(commentTwoBean.getIsCommentUp());
                            commentTwo.setUpic(commentTwoBean.getUpic());
                            twoLevelComments.add(0, commentTwo);
                            if (twoLevelAdapter != null) {
                                twoLevelAdapter.notifyDataSetChanged();
                                if (oneLevelAdapter != null) {
                                    // The new count is written to the selected top-level comment
                                    // and only that row is redrawn. Example: allcomment was 3 when
                                    // the drawer opened and one reply was sent, so the row now
                                    // shows 4.
                                    oneLevelComments.get(selectedPosition).setAllcomment(commentCount);
                                    oneLevelAdapter.notifyItemChanged(selectedPosition);
                                }
                            }
                        }

                    } else {
                        AppUtils.showToast(commentTwoResponse.getReturn_msg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Logger.log(TAG, "请求文章评论二级列表失败 ex=" + ex.getMessage());
                AppUtils.showToast("请求文章评论二级列表失败 ex=" + ex.getMessage());
                // On failure the empty view appears only if no replies are listed.
                if (twoLevelComments.size() == 0) {
                    twoEmptyLayout.setVisibility(View.VISIBLE);
                    twoCommentRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 发送1级评论
     *
     * @param article_id
     * @param article_type_id
     * @param content
     */
    private void sendOneLevelComment(String article_id, String article_type_id, String content) {
        // Built and encoded like sendTwoLevelComment, but without topid and with opttype
        // addZqCommentOne.
        RequestParams mParams = null;
        String req = "";
        BaseRequestEntity<CommentOneRequest> baseRequestEntity = new BaseRequestEntity<>();
        CommentOneRequest commentOneRequest = new CommentOneRequest();
        commentOneRequest.setOpenid(username);
        commentOneRequest.setArticletypeid(article_type_id);
        commentOneRequest.setArticleid(article_id);
        commentOneRequest.setContent(content);

        baseRequestEntity.setPars(commentOneRequest);
        baseRequestEntity.setVersion(AppUtils.getVersionName());

        req = new Gson().toJson(baseRequestEntity);
        req = AccountUtil.encode(req);
        req = AccountUtil.encode(req);
        mParams = new RequestParams(AppUrl.APP_URL);
        mParams.setHeader("appsign", "YOUR_APP_SIGN");
        mParams.addBodyParameter("opttype", "addZqCommentOne");
        mParams.addBodyParameter("jdata", req);

        Logger.log(TAG, "添加文章1级评论 url = " + AppUrl.APP_URL + "?opttype=addZqCommentOne&jdata=" + req);

        HttpClient.getInstance().send(mParams, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "请求文章评论一级列表返回 result = " + result);
                CommentResponse commentResponse = new Gson().fromJson(result, new TypeToken<CommentResponse>() {
                }.getType());

                // On ok the list is shown even if it was empty before, and the returned comment,
                // when present, is added at the top.
                if (commentResponse != null) {
                    if (commentResponse.getRet().equals("ok")) {
                        commentEmptyLayout.setVisibility(View.GONE);
                        commentRefreshLayout.setVisibility(View.VISIBLE);
                        //添加自己新发的评论
                        if (commentResponse.getDatas() != null && commentResponse.getDatas().getCommentOne() != null) {
                            // A reward dialog appears when the new comment has isProfit 1.
                            if (commentResponse.getDatas().getCommentOne().getIsProfit() == 1) {//显示收益
                                showRewardDialog(commentResponse.getDatas().getCommentOne().getProfitStr());
                            }

                            // Fields are copied one by one from CommentResponse's bean, allcomment
                            // included, so the new row shows the server's counts.
                            ArticalCommentOneResponse.DatasBean.CommentOnesArrBean commentOnesArrBean = new ArticalCommentOneResponse.DatasBean.CommentOnesArrBean();
                            commentOnesArrBean.setIsCommentUp(commentResponse.getDatas().getCommentOne().getIsCommentUp());
                            commentOnesArrBean.setAllup(commentResponse.getDatas().getCommentOne().getAllup());
                            commentOnesArrBean.setUname(commentResponse.getDatas().getCommentOne().getUname());
                            commentOnesArrBean.setUpic(commentResponse.getDatas().getCommentOne().getUpic());
                            commentOnesArrBean.setCid(commentResponse.getDatas().getCommentOne().getCid());
                            commentOnesArrBean.setContent(commentResponse.getDatas().getCommentOne().getContent());
                            commentOnesArrBean.setIntime(commentResponse.getDatas().getCommentOne().getIntime());
                            commentOnesArrBean.setAllcomment(commentResponse.getDatas().getCommentOne().getAllcomment());
                            Logger.log(TAG, " 插入之前size = " + oneLevelComments.size());
                            oneLevelComments.add(0, commentOnesArrBean);
                            Logger.log(TAG, " 插入之后size = " + oneLevelComments.size());
                            if (oneLevelAdapter != null)
                                oneLevelAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Logger.log(TAG, "请求文章评论一级列表失败 ex=" + ex.getMessage());
                AppUtils.showToast("请求文章评论一级列表失败 ex=" + ex.getMessage());
                // On failure the empty view appears only if no top-level comment is listed.
                if (oneLevelComments.size() == 0) {
                    commentEmptyLayout.setVisibility(View.VISIBLE);
                    commentRefreshLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer first; only back with the drawer closed returns the comment
        // count and finishes. Other keys go to the superclass.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (commentDrawer != null && commentDrawer.isOpened()) {
                commentDrawer.animateClose();
            } else {
                finishWithCommentCount();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 显示评论收益
     */
    public void showRewardDialog(String rewardTxt) {

        // Sound failures are caught and logged, so the reward dialog is still shown.
        try {
            // The player is created on first use (and again after onStop released it) and reused
            // for later rewards.
            if (mediaPlayer == null) {
                Logger.log("Media", "重新创建");
                mediaPlayer = MediaPlayer.create(CommentListActivity.this, R.raw.diaoluo_da);
            } else {
                Logger.log("Media", "不需要重新创建");
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "获取音效失败 == " + e.getMessage());
        }

        // The dialog receives the reward text and showType 2 as fragment arguments.
        final ReadRewardDialog readRewardDialog = new ReadRewardDialog();
        Bundle bundle = new Bundle();
        bundle.putString("rewardTxt", rewardTxt);
        bundle.putInt("showType", 2);
        readRewardDialog.setArguments(bundle);
        readRewardDialog.show(getSupportFragmentManager(), "readRewardDialog");

        // The reward dialog is dismissed automatically after 2000 ms unless it is gone by then; the
        // state may be saved by then, so the dismissal allows state loss.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (readRewardDialog.isAdded()) {
                    readRewardDialog.dismissAllowingStateLoss();
                }
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the player for later use; only a sound that is playing is paused.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops once the screen is no longer visible. A stopped player cannot start
        // again, so it is released and the next reward creates a new one.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    private void finishWithCommentCount() {

        // The result is the number of top-level comments plus the sum of their allcomment counts.
        // Example: three comments with allcomment 2, 0 and 5 give 7 + 3 = 10, returned as
        // commentNum with RESULT_OK.
        Intent intent = new Intent();
        int count = 0;
        if (oneLevelComments != null) {
            for (int i = 0; i < oneLevelComments.size(); i++) {
                count = count + oneLevelComments.get(i).getAllcomment();
            }
            count = count + oneLevelComments.size();
        }
        intent.putExtra("commentNum", count);

        setResult(RESULT_OK, intent);

        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A player still held here is stopped if playing and then released, even when onStop kept
        // it.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

    }
}
