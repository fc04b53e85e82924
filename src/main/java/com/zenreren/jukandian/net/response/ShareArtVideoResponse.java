/*
 * Gson fills this holder from the reply that gives share content for an article or a video.
 * DatasBean carries the title, text, image, url and wxurl values that one share needs. datas is
 * null when the reply has no "datas" object, and each string is null when its key is missing. Both
 * levels are Serializable so the result can travel in an Intent.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 文章/视频 分享内容
 */
public class ShareArtVideoResponse implements Serializable {

    @SerializedName("ret")
    private String ret;
    @SerializedName("datas")
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean implements Serializable {
        @SerializedName("title")
        private String title;
        @SerializedName("text")
        private String text;
        @SerializedName("image")
        private String image;
        @SerializedName("url")
        private String url;
        /**
         * "wxurl" and "url" are separate keys, and filling one never fills the other, so a caller
         * that chooses between them must handle either one being null.
         */
        @SerializedName("wxurl")
        private String wxurl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWxurl() {
            return wxurl;
        }

        public void setWxurl(String wxurl) {
            this.wxurl = wxurl;
        }
    }
}
