/*
 * Turns list requests from the fragment view into model calls and sends each network outcome back
 * to that view. Each method passes the stored username and the caller's paging values to the
 * model, along with a callback. The callback parses the JSON body with Gson and shows the list
 * when ret equals "ok"; otherwise it reports a list error. A transport failure also toasts its
 * message, and onFinished ends the matching refresh. The caller's isRefresh flag goes back to the
 * view unchanged.
 */
package com.zenreren.jukandian.activity.fragment.presenter.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.jukandian.activity.fragment.model.ArticleListModel;
import com.zenreren.jukandian.activity.fragment.model.impl.ArticleListModelImpl;
import com.zenreren.jukandian.activity.fragment.presenter.ArticleListPresenter;
import com.zenreren.jukandian.activity.fragment.view.ArticleListView;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.net.response.ArtListResponse;
import com.zenreren.jukandian.net.response.VideoResponseEntity;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.util.SpUtil;

public class ArticleListPresenterImpl implements ArticleListPresenter {

    private final String TAG = "ArticalListPresenterImpl";
    private ArticleListView view;
    private ArticleListModel model;
    /**
     * Read once in the constructor with an empty default, so a username saved later is not seen by
     * this presenter.
     */
    private String username;

    public ArticleListPresenterImpl(ArticleListView view){
        this.view = view;
        this.username = SpUtil.getString(MyApplication.getAppContext(), "username", "");
        initModel();
    }

    private void initModel() {
        model = new ArticleListModelImpl();
    }


    /**
     * 请求文章列表
     */
    @Override
    public void loadArticleList(boolean isNeedLoading,
                                final boolean isRefresh,
                                int page,
                                String artTypeId,
                                String startId,
                                String lastTime) {

        // isRefresh is declared final so the anonymous callback below can read it and hand it back
        // to the view.
        model.loadArticles( 
                username, 
                page,
                artTypeId, 
                startId, 
                lastTime, new HttpClient.HttpCallback() {
                    
                    @Override
                    public void onSuccess(String result) {
                        //解析数据
                        Logger.log(TAG, "获取文章列表成功 result = " + result);

                        // Malformed JSON makes Gson throw JsonSyntaxException out of this
                        // callback, while an empty body gives null and skips both view calls.
                        ArtListResponse response = new Gson().fromJson(result,
                                new TypeToken<ArtListResponse>(){}.getType());

                        if (response != null){
                            // Any ret other than exactly "ok" counts as a failed load, so the view
                            // can restore its empty or list state.
                            if (response.getRet().equals("ok")){
                                view.showArticleList(isRefresh, response);
                            } else {
                                view.showArticleListError(isRefresh);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        // The exception message is shown to the user, then the same error path as
                        // a non-ok response runs.
                        view.showToast("请求文章列表失败error:"+ ex.getMessage());
                        view.showArticleListError(isRefresh);
                    }

                    @Override
                    public void onFinished() {
                        // Hands control to the view, which stops its indicators and picks the
                        // empty or list layout.
                        view.finishArticleRefresh();
                    }

                    
                });
    }

    /**
     * 请求视频列表
     */
    @Override
    public void loadVideoList(boolean isNeedLoading,
                              final boolean isRefresh,
                              int page,
                              String artTypeId,
                              String startId,
                              String lastTime) {
        model.loadVideos(
                username,
                page,
                artTypeId,
                startId,
                lastTime, new HttpClient.HttpCallback() {
                    
                    @Override
                    public void onSuccess(String result) {

                        Logger.log(TAG, "获取视频列表成功 result = " + result);

                        // Parsed into a separate response type; the same null and ret rules apply
                        // as for articles.
                        VideoResponseEntity videoResponseEntity = new Gson().fromJson(result,
                                new TypeToken<VideoResponseEntity>() {
                                }.getType());

                        if (videoResponseEntity != null){
                            if (videoResponseEntity.getRet().equals("ok")){
                                view.showVideoList(isRefresh, videoResponseEntity);
                            } else {
                                view.showVideoListError(isRefresh);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {

                        // Unlike the article path, the failure is also logged before the toast.
                        Logger.log(TAG, "获取视频列表失败: ex="+ ex.getMessage());
                        view.showToast("获取视频列表失败: ex="+ ex.getMessage());
                        view.showVideoListError(isRefresh);
                    }

                    @Override
                    public void onFinished() {

                        // Signals the end of the video request so the view can stop its refresh
                        // indicator.
                        view.finishVideoRefresh();
                    }

                });
    }

}
