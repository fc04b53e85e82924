/*
 * Declares paged loading of article and video lists from a user openId, page number, category,
 * start id and last time, with the raw response handed to the HttpClient callback.
 */
package com.zenreren.jukandian.activity.fragment.model;

import com.zenreren.jukandian.util.HttpClient;

/**
 * 文章列表model 接口
 */

public interface ArticleListModel {

    void loadArticles(String openId, int page, String art_type, String start_id,
                      String last_time, HttpClient.HttpCallback callback);

    void loadVideos(String openId, int page, String video_type, String start_id,
                    String last_time, HttpClient.HttpCallback callback);
}
