/*
 * Declares the calls a list screen makes to request one page of articles or videos for a category,
 * with the paging cursor values passed through.
 */
package com.zenreren.jukandian.activity.fragment.presenter;

public interface ArticleListPresenter {


    void loadArticleList(boolean isNeedLoading,
                         boolean isRefresh,
                         int page,
                         String artTypeId,
                         String startId,
                         String lastTime);

    void loadVideoList(boolean isNeedLoading,
                       boolean isRefresh,
                       int page,
                       String artTypeId,
                       String startId,
                       String lastTime);
}
