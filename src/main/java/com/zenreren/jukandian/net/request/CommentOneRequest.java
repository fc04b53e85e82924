/*
 * Serializable request body for posting a comment or a reply on an article: who posts it, which
 * article and article type, the text, and an optional parent. Fields start null and are filled
 * through setters.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

/**
 * 发表评论: 一级评论不设 topid, 回复 (二级评论) 的 topid 为一级评论的 cid
 */
public class CommentOneRequest implements Serializable {
    private String openid;
    private String articletypeid;
    private String articleid;
    private String content;
    /**
     * A String that stays null unless setTopid is called, which is how a first-level comment is
     * sent. For a reply, the parent's int cid must be turned into text, for example 57 becomes
     * "57".
     */
    private String topid;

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

    /**
     * content is passed through unchanged; this class does no trimming or length checks.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopid() {
        return topid;
    }

    public void setTopid(String topid) {
        this.topid = topid;
    }
}
