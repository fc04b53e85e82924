/*
 * Holds three strings, article_id, openid and sharewechat, all set together by the only
 * constructor. Each setter replaces one of them afterwards. With no no-arg constructor, every
 * instance starts with all three passed in, even if some are null.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;


public class ShareArtVideoRequest implements Serializable {
    private String article_id;
    private String openid;
    private String sharewechat;

    public ShareArtVideoRequest(String article_id, String openid, String sharewechat) {
        this.article_id = article_id;
        this.openid = openid;
        this.sharewechat = sharewechat;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getSharewechat() {
        return sharewechat;
    }

    public void setSharewechat(String sharewechat) {
        this.sharewechat = sharewechat;
    }
}
