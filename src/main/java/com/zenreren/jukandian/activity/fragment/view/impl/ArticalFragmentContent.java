/*
 * Shows one article category as a pull-to-refresh list that fetches further pages when scrolled
 * near its end. The category id comes from the fragment arguments. onViewCreated builds the
 * presenter and starts a first refresh; results come back through showArticleList or
 * showArticleListError, and finishArticleRefresh closes the indicators. page, startId and lastTime
 * form the paging cursor, updated from each non-empty response. A refresh puts new items on top
 * with a count marker after them, while a load-more appends. finishArticleRefresh then shows the
 * empty or list layout depending on whether dataList has entries.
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
import com.zenreren.jukandian.adapter.ArticleListAdapter;
import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.fragment.presenter.ArticleListPresenter;
import com.zenreren.jukandian.activity.fragment.presenter.impl.ArticleListPresenterImpl;
import com.zenreren.jukandian.activity.fragment.view.ArticleListView;
import com.zenreren.jukandian.base.BaseFragment;
import com.zenreren.jukandian.listener.ViewClickListener;
import com.zenreren.jukandian.model.ArticleCountHeader;
import com.zenreren.jukandian.model.TabChangeEvent;
import com.zenreren.jukandian.util.ArticleNavigator;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.util.NetworkUtil;
import com.zenreren.jukandian.net.response.ArtListResponse;
import com.zenreren.jukandian.net.response.VideoResponseEntity;
import com.zenreren.jukandian.widget.MyDividerItemDecoration;
import com.zenreren.jukandian.widget.smimer.Shimmer;
import com.zenreren.jukandian.widget.smimer.ShimmerTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ArticalFragmentContent extends BaseFragment implements OnLoadMoreListener,
        OnRefreshListener, ArticleListView, ViewClickListener{

    private final String TAG = "ArticalFragmentContent";

    private MainActivity mActivity;
    private Context mContext;

    private  SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;
    private ShimmerTextView loadingText;
    /**
     * Null when the fragment was created without arguments or without the mArticalTypeId key.
     */
    private String artTypeId;

    /**
     * Index of the count marker in dataList, equal to the number of items the last refresh
     * inserted above it; -1 before any marker exists.
     */
    private int markerPosition = -1;
    /**
     * Page number sent with each request: reset to 1 on refresh, raised before each load-more and
     * lowered again if that load fails.
     */
    private int page = 1;
    /**
     * Cursor from the last successful response, sent as a string; 0 until one arrives.
     */
    private int startId = 0;
    private String lastTime = "";

    /**
     * Holds article items and ArticleCountHeader markers; the adapter reads this same list, so
     * changes show after notifyDataSetChanged. Null until onViewCreated.
     */
    private List<Object> dataList = null;
    private ArticleListPresenter presenter = null;
    private ArticleListAdapter adapter = null;
    /**
     * Only scrollToTopAndRefresh sets this. The next finishArticleRefresh posts a TabChangeEvent and
     * clears it.
     */
    private boolean pullRefreshing = false;
    /**
     * Lets only one load-more (scroll-triggered or from the footer) run at a time;
     * finishArticleRefresh clears it.
     */
    private boolean loadingMore = false;
    private Shimmer shimmer = null;

    /**
     * Acts only once the view exists and no refresh is running; SmartRefreshLayout's autoRefresh
     * triggers onRefresh, and the flag makes that refresh end with a TabChangeEvent.
     */
    public void scrollToTopAndRefresh(){
        if (refreshLayout != null && dataList != null && !refreshLayout.isRefreshing()){
            pullRefreshing = true;
            refreshLayout.autoRefresh();
            if (mRecyclerView != null){
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.mContext = context;
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        this.mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传递过来的artical的ID
        Bundle args = getArguments();
        if (args != null) {
            artTypeId = args.getString("mArticalTypeId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_content,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created with the view; until then dataList is null and scrollToTopAndRefresh returns
        // without acting.
        dataList = new ArrayList<>();
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.sm_artical_list_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_artical_list_view);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_artical_content_data_empty);
        loadingLayout = (LinearLayout) view.findViewById(R.id.ll_artical_content_loading_layout);
        loadingText = (ShimmerTextView) view.findViewById(R.id.smimer_artical_content_loading_txt);
        // The presenter keeps this fragment as its view and reads the stored username once at this
        // point.
        presenter = new ArticleListPresenterImpl(this);

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the loading layout is shown are ignored, so one retry request runs at
                // a time.
                if (loadingLayout.getVisibility() != View.VISIBLE){
                    emptyLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    if (shimmer != null && !shimmer.isAnimating()){
                        shimmer.start(loadingText);
                    }

                    // A retry is a first-page refresh; it reuses the current startId and lastTime
                    // cursor.
                    page = 1;
                    // The request is sent 500 ms after the layout switch, on the thread that
                    // created this Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.loadArticleList(false, true, page, artTypeId, "" + startId, lastTime);
                        }
                    }, 500);
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new MyDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load-more is checked only when scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (dataList != null && dataList.size() > 0){
                        int size = dataList.size();
                        // Only when the last entry is an article item; a trailing
                        // ArticleCountHeader blocks this trigger.
                        if (dataList.get(size - 1) instanceof ArtListResponse.DatasBean) {
                            // Triggers within three positions of the end: with 20 entries and the
                            // last visible at index 17, the gap is 3 and a page is requested.
                            if (Math.abs(size - lastVisibleItemPosition) <= 3) {
                                if (NetworkUtil.isNetworkAvailable()) {
                                    if (!loadingMore) {
                                        page++;
                                        loadingMore = true;
                                        // This scroll path passes an empty lastTime string.
                                        presenter.loadArticleList(false, false,
                                                page, artTypeId, "" + startId, "");
                                    }
                                }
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

        adapter = new ArticleListAdapter(mContext, dataList);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setDragRate(0.9f);
        // The list stays hidden behind the shimmer loading layout until finishArticleRefresh picks
        // a layout.
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        shimmer = new Shimmer();
        shimmer.start(loadingText);

        // Without a network, no request is made and the empty view shows, whose tap loads again.
        if (NetworkUtil.isNetworkAvailable()){
            Logger.log(TAG, "artTypeid = " + artTypeId
                    + " ,size = " + dataList.size()
                    + ", time = " + lastTime);
            // The first request uses "0" for both cursor values instead of the fields.
            presenter.loadArticleList(true, true, page, artTypeId, "0", "0");
        } else {
            finishArticleRefresh();
        }
    }

    @Override
    public void showToast(String message) {
        AppUtils.showToast(message);
    }

    @Override
    public void showArticleList(boolean isRefresh, ArtListResponse result) {

        // A null data list changes nothing; an empty one only shows the no-more toast and leaves
        // the cursor and list as they were.
        if (result.getDatas() != null){
            if (result.getDatas().size() == 0){
                showToast("没有更多了");
            } else {
                // 成功
                Logger.log(TAG, "刷新成功的数据size = " + result.getDatas().size());
                // The cursor moves only when items arrive, so later requests continue from this
                // response.
                startId = result.getNext().getStart_id();
                lastTime = result.getNext().getLast_time();

                if (isRefresh) {
                    // The first refresh into an empty list just appends, with no marker.
                    if (dataList.size() != 0){
                        //列表不为空：移除上次的标记，标记不存在时清空列表
                        if(markerPosition != -1 && dataList.size() > markerPosition) { // 标记位置存在就移除标记
                            // The older items below the marker stay, and the new batch goes above
                            // them.
                            dataList.remove(markerPosition);
                        } else { //标记位置不存在就都清空
                            dataList.clear(); // 清空数据
                        }

                        //删除超出110的数据
                        if(dataList.size() > 110) {
                            // Trims to 109 entries before new items are added: with 120 entries,
                            // indices 109 to 119 are dropped.
                            dataList.subList(109, dataList.size()).clear();
                            Logger.log(TAG, "删除110之后的数据=="+ dataList.size());
                        }

                        // The marker's index equals the new batch size: with 10 new items, the
                        // loop below puts them at indices 0 to 9 and pushes the marker to index
                        // 10, which the next refresh removes.
                        markerPosition = result.getDatas().size();
                        ArticleCountHeader marker = new ArticleCountHeader(markerPosition, 1 + "");
                        dataList.add(0, marker);

                        // Iterates backwards while inserting at 0 so the batch keeps its server
                        // order above the marker.
                        for (int i = result.getDatas().size() - 1; i >= 0; i--) {
                            dataList.add(0, result.getDatas().get(i));
                        }

                    } else {
                        dataList.addAll(result.getDatas());
                    }

                } else {
                    // Load-more results go to the end without a marker.
                    dataList.addAll(result.getDatas());
                }

                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void showArticleListError(boolean isRefresh) {

        // Undoes the page++ made before a load-more, never going below 1.
        if (!isRefresh) {
            if (page > 1) {
                page--;
            } else {
                page = 1;
            }
        }

        if (shimmer!=null && shimmer.isAnimating()) {
            shimmer.cancel();
        }

        // An empty list after a failed refresh shows the tappable empty layout; otherwise the
        // existing list stays visible.
        if (isRefresh&&dataList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishArticleRefresh() {
        // Both indicators are finished because this one method ends either kind of request.
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore();
        // Runs after every list request, and in place of one without a network, so the load-more
        // guard is released here.
        loadingMore = false;

        if (pullRefreshing){
            pullRefreshing = false;
            //发送接受事件
            EventBus.getDefault().post(new TabChangeEvent(0));
        }

        if (shimmer != null && shimmer.isAnimating()) {
            shimmer.cancel();
        }
        // The layout choice depends only on whether dataList has entries, so a refresh that fails
        // with older items keeps them on screen.
        if (dataList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVideoList(boolean isRefresh, VideoResponseEntity result) {

    }

    @Override
    public void showVideoListError(boolean isRefresh) {

    }

    @Override
    public void finishVideoRefresh() {

    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more from the refresh layout. It sends "0" as lastTime. While another load-more
        // runs, its end also finishes this one.
        if (NetworkUtil.isNetworkAvailable()){
            if (!loadingMore) {
                page++;
                loadingMore = true;
                // page is raised before the request; showArticleListError lowers it again if the
                // request fails.
                presenter.loadArticleList(false, false, page, artTypeId, "" + startId, "0");
            }
        } else {
            // Without a network, finishArticleRefresh closes the footer indicator without any
            // request.
            showToast("网络链接异常...");
            finishArticleRefresh();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // With no items, lastTime is reset to "0" so the request starts like the first load;
        // startId keeps its current value.
        if (dataList.size() == 0){
            lastTime = "0";
        }

        if (NetworkUtil.isNetworkAvailable()){
            presenter.loadArticleList(false, true, page, artTypeId, "" + startId, lastTime);
        } else {
            showToast("网络链接异常...");
            finishArticleRefresh();
        }
    }

    @Override
    public void onViewClick(View view, int postion) {
        // Positions at or past the list size are ignored.
        if (postion < dataList.size()){
            if (dataList.get(postion) instanceof ArtListResponse.DatasBean){
                String url =  ((ArtListResponse.DatasBean) dataList.get(postion)).getArt_url();
                String typeId = ((ArtListResponse.DatasBean) dataList.get(postion)).getArt_typeid() + "";

                ArticleNavigator.getInstance().openArticleDetail(mActivity, url, typeId,
                        (ArtListResponse.DatasBean)dataList.get(postion), null);
            } else if (dataList.get(postion) instanceof ArticleCountHeader) {
                mRecyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        }

    }

}
