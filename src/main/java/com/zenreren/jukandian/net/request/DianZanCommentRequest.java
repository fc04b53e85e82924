/*
 * Serializable request body for liking a comment. It names the user, the article and its type, the
 * comment id and the comment level. Every field is a String, starts as null and is filled through
 * setters.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

/**
 * 评论点赞, commentlevel 1: 一级评论 2: 二级评论
 */
public class DianZanCommentRequest implements Serializable {
    private String openid;
    private String articletypeid;
    private String articleid;
    /**
     * Comment ids arrive as int cid in the response beans, so the caller converts, for example cid
     * 57 becomes "57".
     */
    private String commentid;
    /**
     * Held as text, so the level is set as the string "1" or "2" and not as a number.
     */
    private String commentlevel;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getArticletypeid() {
        return articletypeid;
    }

    public void setArticletypeid(String articletypeid) {
        this.articletypeid = articletypeid;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    /**
     * Nothing here checks that the level matches the kind of comment that commentid refers to; the
     * caller keeps them consistent.
     */
    public String getCommentlevel() {
        return commentlevel;
    }

    public void setCommentlevel(String commentlevel) {
        this.commentlevel = commentlevel;
    }
}
