/*
 * Gson-mapped reply to a collect or uncollect call that maps only ret; any other keys in the JSON
 * are skipped.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 收藏/取消收藏 文章或视频
 */
public class CollectArticalVideoResponse implements Serializable {

    @SerializedName("ret")
    private String ret;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
