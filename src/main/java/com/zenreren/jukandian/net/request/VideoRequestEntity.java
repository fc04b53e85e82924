/*
 * Video counterpart of ArtListRequestEntity: it has the same String-only paging fields, with
 * video_type in place of art_type and openid declared first.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

/**
 * No field has a default, so unset fields are null. start_id is a String here, while the start_id
 * in ArtListResponse.NextBean is an int, so copying it needs a conversion: 20 becomes "20".
 */
public class VideoRequestEntity implements Serializable {
    private String openid;
    private String last_time;
    private String page;
    private String pagesize;
    private String before_hour;
    private String start_id;
    private String orderby;
    /**
     * video_type is the only field this class does not share with ArtListRequestEntity.
     */
    private String video_type;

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

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }



    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
