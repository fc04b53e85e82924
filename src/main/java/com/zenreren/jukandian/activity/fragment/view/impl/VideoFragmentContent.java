/*
 * Shows a paged list of videos for one type id taken from the fragment arguments, with
 * pull-to-refresh, pull-up load-more, and a second load-more path that fires when scrolling stops
 * near the end of the list. Every request goes through the presenter, which reports back through
 * showVideoList, showVideoListError and finishVideoRefresh. The fields pageIndex, startId,
 * lastTime and loadingMore are shared by all these paths, and a load-more started by either path
 * blocks the next one until finishVideoRefresh runs. Three views are switched: a shimmering
 * loading layout, an empty layout that retries on click, and the refresh layout holding the list.
 */
package com.zenreren.jukandian.activity.fragment.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.adapter.VideoListAdapter;
import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.fragment.presenter.ArticleListPresenter;
import com.zenreren.jukandian.activity.fragment.presenter.impl.ArticleListPresenterImpl;
import com.zenreren.jukandian.activity.fragment.view.ArticleListView;
import com.zenreren.jukandian.base.BaseFragment;
import com.zenreren.jukandian.listener.ViewClickListener;
import com.zenreren.jukandian.model.TabChangeEvent;
import com.zenreren.jukandian.util.ArticleNavigator;
import com.zenreren.jukandian.util.NetworkUtil;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.net.response.ArtListResponse;
import com.zenreren.jukandian.net.response.VideoResponseEntity;
import com.zenreren.jukandian.widget.smimer.Shimmer;
import com.zenreren.jukandian.widget.smimer.ShimmerTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoFragmentContent extends BaseFragment
        implements OnLoadMoreListener, OnRefreshListener, ArticleListView, ViewClickListener {
    private final String TAG = "VideoFragmentContent";
    private String videoTypeId;
    private Context mContext;
    private MainActivity mActivity;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private ArticleListPresenter presenter = null;
    private List<VideoResponseEntity.DatasBean> videoList;
    private VideoListAdapter adapter;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;
    private ShimmerTextView loadingText;
    /**
     * Cursor from the latest response. It is sent back on a refresh and on loads through onLoadMore.
     */
    private String lastTime;
    // 页索引
    private int pageIndex = 1;
    /**
     * Start id from the latest response. It is reset to 0 on a refresh and sent as text only by onLoadMore.
     */
    private int startId = 0;

    /**
     * Does nothing until onViewCreated has set the views and the list. refreshingToTop is set
     * before autoRefresh starts the refresh layout's refresh, so the finishVideoRefresh that ends
     * it posts TabChangeEvent(1).
     */
    public void refreshToTop() {
        if (refreshLayout != null && videoList != null && mRecyclerView != null) {
            refreshingToTop = true;
            refreshLayout.autoRefresh();
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    // 是否是通过refreshToTop方式刷新列表
    private boolean refreshingToTop = false;
    // 只允许一个加载更多请求(滑动到底或上拉), finishVideoRefresh 时清除
    private boolean loadingMore = false;

    private Shimmer shimmer = null;

    public VideoFragmentContent() {

    }

    /**
     * The host must be a MainActivity, or the cast throws ClassCastException. mActivity is used
     * later for the EventBus check and to open details.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (MainActivity) context;
    }

    /**
     * videoTypeId stays null when there are no arguments or no "mVideoTypeId" key, and it is then
     * sent as null in every request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoTypeId = bundle.getString("mVideoTypeId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_content, container, false);
    }

    /**
     * Sets up the views, list, presenter, adapter and listeners, and starts the shimmer. It then
     * asks for page 1 with start id and last time "0", but only when a network is available;
     * otherwise no request is sent here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.sm_video_list_layout);
        mRecyclerView = view.findViewById(R.id.rv_video_list_view);
        emptyLayout = view.findViewById(R.id.ll_video_content_data_empty);
        loadingLayout = view.findViewById(R.id.ll_video_content_loading_layout);
        loadingText = view.findViewById(R.id.smimer_video_content_loading_txt);
        // Retry from the empty view. It swaps to the loading layout unless that is already visible
        // and restarts the shimmer if it stopped. After 500 ms it requests page 1 with the same
        // flags as onRefresh, but with the stored lastTime instead of "0".
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingLayout.getVisibility() != View.VISIBLE) {
                    emptyLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                if (shimmer != null && !shimmer.isAnimating()) {
                    shimmer.start(loadingText);
                }
                pageIndex = 1;
                // new Handler() binds to the looper of the click's thread, the main thread, so the
                // delayed request starts there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadVideoList(false, true,
                                pageIndex, videoTypeId, "0", lastTime);
                    }
                }, 500);
            }
        });
        // This single list instance is handed to the adapter below, so showVideoList edits it in
        // place and then notifies the adapter.
        videoList = new ArrayList<>();
        presenter = new ArticleListPresenterImpl(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only when a scroll settles, not on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //可视的最后一个view
                    int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    //加载更多功能的代码
                    if (videoList != null && videoList.size() > 0) {
                        // Example: with 20 items, a last visible position of 17 gives |20 - 17| =
                        // 3 and triggers a load. A position of 16 gives 4 and does not.
                        if (Math.abs(videoList.size() - lastItemPosition) <= 3) {
                            //网络已连接
                            if (NetworkUtil.isNetworkAvailable() && !loadingMore) {
                                // The page number is raised before the request. showVideoListError
                                // with isFirst false lowers it again. This path sends start id "0"
                                // and an empty last time, unlike onLoadMore.
                                pageIndex++;
                                loadingMore = true;
                                presenter.loadVideoList(
                                        false, false, pageIndex, videoTypeId, "0", "");
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // This fragment is the item click listener, so taps reach onViewClick with the item
        // position.
        adapter = new VideoListAdapter(mContext, videoList);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        refreshLayout.setDragRate(0.9f);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The shimmer is created and started before the first request, so finishVideoRefresh finds
        // it animating and cancels it.
        shimmer = new Shimmer();
        shimmer.start(loadingText);
        if (NetworkUtil.isNetworkAvailable()) {
            presenter.loadVideoList(true, true,
                    pageIndex, videoTypeId, "0", "0");
        }
    }

    @Override
    public void showToast(String msg) {
        AppUtils.showToast(msg);
    }

    /**
     * The article-list callbacks of the shared view interface do nothing in this fragment.
     */
    @Override
    public void showArticleList(boolean isFirst, ArtListResponse response) {

    }

    @Override
    public void showArticleListError(boolean isFirst) {

    }

    @Override
    public void finishArticleRefresh() {

    }

    /**
     * Saves the next cursor (start id and last time) from the response. It then replaces the list
     * when isFirst is true, or appends otherwise, and redraws the whole adapter. A null entity or
     * null data leaves the list and cursors unchanged and only shows a toast.
     */
    @Override
    public void showVideoList(boolean isFirst, VideoResponseEntity entity) {
        if (entity != null && entity.getDatas() != null) {
            startId = entity.getNext().getStart_id();
            lastTime = entity.getNext().getLast_time();
            if (isFirst) {
                videoList.clear();
            }
            videoList.addAll(entity.getDatas());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            showToast("获取视频列表数据异常");
        }
    }

    /**
     * Only a failed non-first load moves the page back, undoing the pageIndex++ of a load-more,
     * with a floor of 1. Example: a failure at page 3 returns to 2, and a failure at page 1 stays
     * at 1.
     */
    @Override
    public void showVideoListError(boolean isFirst) {
        if (!isFirst) {
            if (pageIndex > 1) {
                pageIndex--;
            } else {
                pageIndex = 1;
            }
        }
    }

    /**
     * Runs when a request ends and also directly when there is no network. It ends both the
     * refresh and load-more animations, opens the load-more gate, stops the shimmer, and shows the
     * empty layout when the list has no items or the list otherwise.
     */
    @Override
    public void finishVideoRefresh() {
        // 结束刷新布局的刷新与加载状态
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
        loadingMore = false;
        // 如果是通过refreshToTop方式刷新列表，完成刷新后向Activity发送标签事件
        if (refreshingToTop) {
            refreshingToTop = false;
            // When the activity is not registered on the default bus, the event is dropped, but
            // refreshingToTop has already been cleared.
            if (EventBus.getDefault().isRegistered(mActivity)) {
                EventBus.getDefault().post(new TabChangeEvent(1));
            }
        }
        if (shimmer != null && shimmer.isAnimating()) {
            shimmer.cancel();
        }
        // The empty branch changes visibility only if the empty layout is not already shown, so
        // repeated calls leave the views alone.
        if (videoList.size() == 0) {
            if (emptyLayout.getVisibility() != View.VISIBLE) {
                emptyLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the scroll path, this sends the stored startId and lastTime; for example, startId 0
     * is sent as "0". Without a network it shows a toast and calls finishVideoRefresh, which also
     * clears loadingMore even if another load is still in flight.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (NetworkUtil.isNetworkAvailable()) {
            // 另一个加载更多进行中时, 它结束时也结束这次上拉
            if (!loadingMore) {
                pageIndex++;
                loadingMore = true;
                presenter.loadVideoList(false, false,
                        pageIndex, videoTypeId, startId + "", lastTime);
            }
        } else {
            showToast("网络链接失败...");
            finishVideoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts from page 1 with start id and last time "0". Without a network nothing is
        // requested and the refresh ends at once, but pageIndex is still reset.
        pageIndex = 1;
        // lastTime is reset only for an empty list. onRefresh itself sends "0", but the empty-view
        // retry sends the stored lastTime.
        if (videoList.size() == 0) {
            // 列表为空时重置lastTime
            lastTime = "0";
        }
        if (NetworkUtil.isNetworkAvailable()) {
            startId = 0;
            presenter.loadVideoList(false, true,
                    pageIndex, videoTypeId, "0", "0");
        } else {
            finishVideoRefresh();
        }
    }

    /**
     * Positions not below the list size are ignored. Otherwise the detail view opens with the
     * item's URL and type id, null as the fourth argument, and the item itself.
     */
    @Override
    public void onViewClick(View view, int position) {
        if (videoList.size() > position) {
            // 打开文章详情页
            String url = videoList.get(position).getArt_url();
            String typeId = videoList.get(position).getArt_typeid();
            ArticleNavigator.getInstance().openArticleDetail(mActivity, url, typeId, null, videoList.get(position));
        }
    }
}
