/*
 * Serializable request body naming the user (openid), the item (articleid) and its kind
 * (articletypeid) for a collect or uncollect call. All three fields can be set in one constructor
 * call and changed later through setters.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

/**
 * 收藏/取消收藏 文章或视频
 */
public class CollectionArticalRequest implements Serializable {
    private String openid;
    private String articleid;
    private String articletypeid;

    /**
     * All three parameters are Strings, so swapped arguments still compile; the order is openid,
     * articleid, articletypeid.
     */
    public CollectionArticalRequest(String openid, String articleid, String articletypeid) {
        this.openid = openid;
        this.articleid = articleid;
        this.articletypeid = articletypeid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getArticletypeid() {
        return articletypeid;
    }

    public void setArticletypeid(String articletypeid) {
        this.articletypeid = articletypeid;
    }
}
