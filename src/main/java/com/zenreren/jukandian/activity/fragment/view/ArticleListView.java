/*
 * Callbacks the list presenter uses to deliver articles or videos, report errors and end a
 * refresh; isRefresh tells whether the data is a fresh first page or an appended one.
 */
package com.zenreren.jukandian.activity.fragment.view;

import com.zenreren.jukandian.base.IBaseView;
import com.zenreren.jukandian.net.response.ArtListResponse;
import com.zenreren.jukandian.net.response.VideoResponseEntity;

public interface ArticleListView extends IBaseView {
    void showVideoList(boolean isRefresh, VideoResponseEntity result);
    void showVideoListError(boolean isRefresh);
    void showArticleList(boolean isRefresh, ArtListResponse result);
    void showArticleListError(boolean isRefresh);
    void finishArticleRefresh();
    void finishVideoRefresh();
}
