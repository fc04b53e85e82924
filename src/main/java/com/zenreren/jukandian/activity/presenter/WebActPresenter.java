/*
 * Declares the comment action; the caller passes no user, the implementation supplies one.
 */
package com.zenreren.jukandian.activity.presenter;

public interface WebActPresenter {

    void addComment(int flag,String topId, String articleId, String articletypeId, String comments);
}
