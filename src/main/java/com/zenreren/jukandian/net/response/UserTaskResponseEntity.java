/*
 * Gson binds the user-activity (sign-in) reply into three levels. The outer level holds the status
 * and the message, DatasBean holds the floating task image with its link and display switch, and
 * ActivityBean holds the popup's picture and url. Every level is Serializable so the parsed object
 * can be passed between screens. A missing object is null, so a caller must check datas and then
 * activity before reading the popup fields.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户活动(签到): display 为 "true" 时显示浮动任务图片
 */
public class UserTaskResponseEntity implements Serializable {

    @SerializedName("ret")
    private String ret;
    @SerializedName("return_msg")
    private String return_msg;
    @SerializedName("datas")
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean implements Serializable {
        @SerializedName("linkUrl")
        private String linkUrl;
        @SerializedName("picUrl")
        private String picUrl;
        /**
         * This field is a String, not a boolean, and holds the server's text exactly as sent. A
         * test written as "true".equals(display) also copes with a missing key, which leaves the
         * field null.
         */
        @SerializedName("display")
        private String display;
        /**
         * This object sits under "datas", so the popup data exists only when the reply contains a
         * datas object.
         */
        @SerializedName("activity")
        private ActivityBean activity;

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public ActivityBean getActivity() {
            return activity;
        }

        public void setActivity(ActivityBean activity) {
            this.activity = activity;
        }

        /**
         * 活动弹窗的图片和链接
         */
        public static class ActivityBean implements Serializable {
            @SerializedName("url")
            private String url;
            @SerializedName("activitypic")
            private String activitypic;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getActivitypic() {
                return activitypic;
            }

            public void setActivitypic(String activitypic) {
                this.activitypic = activitypic;
            }
        }
    }
}
