/*
 * Mutable holder for the parameters of an article-list request. Every value, page and page size
 * included, is a String, and nothing here validates or converts them.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

/**
 * No field has a default, so anything never set stays null. last_time and start_id share their
 * names with the fields of ArtListResponse.NextBean.
 */
public class ArtListRequestEntity implements Serializable {
    private String last_time;
    private String page;
    private String pagesize;
    private String before_hour;
    private String start_id;
    private String orderby;
    private String art_type;
    private String openid;

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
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

    public String getBefore_hour() {
        return before_hour;
    }

    public void setBefore_hour(String before_hour) {
        this.before_hour = before_hour;
    }

    /**
     * start_id is a String here but an int in ArtListResponse.NextBean, so a value copied across
     * needs a conversion: String.valueOf(20) gives "20".
     */
    public String getStart_id() {
        return start_id;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public String getArt_type() {
        return art_type;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
