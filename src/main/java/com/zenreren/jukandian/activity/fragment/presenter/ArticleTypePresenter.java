/*
 * Declares requests for the article and video category lists.
 */
package com.zenreren.jukandian.activity.fragment.presenter;

public interface ArticleTypePresenter {

    /**
     * 获取文章的标题数据
     */
    void loadArticleTypes();

    /**
     * 获取视频的标题类别
     */
    void loadVideoTypes();
}
