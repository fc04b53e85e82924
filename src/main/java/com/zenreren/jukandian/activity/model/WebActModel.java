/*
 * Declares the request that posts an article comment, with the result delivered through an
 * HttpCallback.
 */
package com.zenreren.jukandian.activity.model;

import com.zenreren.jukandian.util.HttpClient;

public interface WebActModel {
    void addComment(int flag,String topId, String username,
                           String articleId, String articletypeId, String comment, HttpClient.HttpCallback callback);
}
