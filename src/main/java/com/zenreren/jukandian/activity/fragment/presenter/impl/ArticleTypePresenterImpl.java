/*
 * Requests the article and video category lists through the model and hands each parsed result to
 * the category view. Both methods send the username read at construction and parse the body into
 * ArtTypeResponse. On ret "ok" they pass the category list with its display index to the view;
 * otherwise they toast the server's return message. Transport failures are only logged and
 * toasted, and onFinished does nothing, so the view gets no separate completion call.
 */
package com.zenreren.jukandian.activity.fragment.presenter.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.jukandian.activity.fragment.model.ArticleModel;
import com.zenreren.jukandian.activity.fragment.model.impl.ArticleModelImpl;
import com.zenreren.jukandian.activity.fragment.presenter.ArticleTypePresenter;
import com.zenreren.jukandian.activity.fragment.view.ArticleTypeView;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.net.response.ArtTypeResponse;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.util.SpUtil;

public class ArticleTypePresenterImpl implements ArticleTypePresenter {

    private final String TAG = "ArticalPersenterImpl";
    /**
     * Starts empty and is replaced in the constructor by the stored username, which defaults to
     * the empty string.
     */
    private String username = "";
    private ArticleTypeView view;
    private ArticleModel model;

    public ArticleTypePresenterImpl(ArticleTypeView view) {
        this.view = view;
        this.username = SpUtil.getString(MyApplication.getAppContext(), "username", "");
        initModel();
    }

    private void initModel() {
        this.model = new ArticleModelImpl();
    }


    /**
     * 获取文章标题数据
     */
    @Override
    public void loadArticleTypes() {
        model.loadArticleTypes(username, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "获取文章标题数据成功 result = " + result);

                // An empty body gives null from Gson, and then no view method runs and no toast
                // appears.
                ArtTypeResponse response = new Gson().fromJson(result,
                        new TypeToken<ArtTypeResponse>(){}.getType());

                if (response != null){
                    if (response.getRet().equals("ok")){
                        // displayindex comes from the same response and is passed on unchanged;
                        // this class does not check it against the list size.
                        view.showArticleTypes(response.getDatas(), response.getDisplayindex());
                    } else {
                        // Shows the server-supplied message rather than a fixed text.
                        view.showToast("获取文章标题数据失败:"+ response.getReturn_msg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Logger.log(TAG, "获取文章标题数据失败: ex = " + ex.getMessage());
                view.showToast("获取文章标题数据失败: ex = " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 获取视频的标题类别
     */
    @Override
    public void loadVideoTypes() {
        model.loadVideoTypes(username, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {

                Logger.log(TAG, "获取视频标题数据成功 result = " + result);

                // Video categories reuse ArtTypeResponse, so the same fields and checks apply as
                // for articles.
                ArtTypeResponse response = new Gson().fromJson(result, new TypeToken<ArtTypeResponse>(){
                }.getType());
                if(response != null) {
                    if(response.getRet().equals("ok")) {
                        view.showVideoTypes(response.getDatas(), response.getDisplayindex());
                    } else {
                        view.showToast("获取视频标题数据失败:"+response.getReturn_msg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {

                Logger.log(TAG, "获取视频标题数据失败: ex = "+ ex.getMessage());
                view.showToast("获取视频标题数据失败: ex = "+ ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
