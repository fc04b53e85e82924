/*
 * Serializable request body for a paged comment list. page and pagesize travel as strings, and
 * topid picks the level of comments to list. There is no constructor, so every field starts as
 * null or 0 until its setter is called.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

/**
 * 评论列表: 一级评论 (topid 为 0) 或某条一级评论的回复 (topid 为其 cid)
 */
public class CommentListOneRequest implements Serializable {
    private String openid;
    /**
     * page and pagesize are Strings, so callers convert the numbers themselves, for example
     * String.valueOf(2) for the second page.
     */
    private String page;
    private String pagesize;
    private String articleid;
    private String articletypeid;
    /**
     * An int defaults to 0, so a request that never calls setTopid asks for first-level comments.
     */
    private int topid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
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

    /**
     * The value to pass for a reply list is the parent comment's cid, which the response beans
     * also hold as an int, so no conversion is needed.
     */
    public int getTopid() {
        return topid;
    }

    public void setTopid(int topid) {
        this.topid = topid;
    }
}
