/*
 * Declares loading of a user's article and video category lists, with each result delivered to the
 * given HttpClient callback.
 */
package com.zenreren.jukandian.activity.fragment.model;

import com.zenreren.jukandian.util.HttpClient;

/**
 * 文章/视频标题分类 model
 */

public interface ArticleModel {
    void loadArticleTypes(String openId,HttpClient.HttpCallback callback);

    void loadVideoTypes(String openId,HttpClient.HttpCallback callback);
}
