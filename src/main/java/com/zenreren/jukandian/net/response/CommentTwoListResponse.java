/*
 * Gson-mapped reply for the replies under one first-level comment. datas.commentTwosArr is the
 * list type that CommentAdapter's constructor takes, so it can be handed over as is. Unlike the
 * first-level list, it has no total field and its entries carry no reply count. Missing keys leave
 * fields null or 0.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 一级评论的回复 (二级评论) 列表
 */
public class CommentTwoListResponse implements Serializable {

    @SerializedName("ret")
    private String ret;
    /**
     * Null when the JSON has no datas key.
     */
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
        /**
         * A null list given straight to CommentAdapter shows zero rows, because getItemCount
         * checks for null.
         */
        @SerializedName("commentTwosArr")
        private List<CommentTwosArrBean> commentTwosArr;

        public List<CommentTwosArrBean> getCommentTwosArr() {
            return commentTwosArr;
        }

        public void setCommentTwosArr(List<CommentTwosArrBean> commentTwosArr) {
            this.commentTwosArr = commentTwosArr;
        }

        /**
         * Has no allcomment field, which matches CommentAdapter showing no reply count.
         */
        public static class CommentTwosArrBean implements Serializable {
            /**
             * Sent as commentid, converted to a String, when liking this reply.
             */
            @SerializedName("cid")
            private int cid;
            @SerializedName("uname")
            private String uname;
            @SerializedName("upic")
            private String upic;
            @SerializedName("content")
            private String content;
            /**
             * Seconds since the epoch; CommentAdapter multiplies by 1000 before building the Date.
             */
            @SerializedName("intime")
            private long intime;
            /**
             * Rendered as text via string concatenation in CommentAdapter.
             */
            @SerializedName("allup")
            private int allup;
            /**
             * CommentAdapter treats only 1 as liked.
             */
            @SerializedName("isCommentUp")
            private int isCommentUp;

            public int getCid() {
                return cid;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getUpic() {
                return upic;
            }

            public void setUpic(String upic) {
                this.upic = upic;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getIntime() {
                return intime;
            }

            public void setIntime(long intime) {
                this.intime = intime;
            }

            public int getAllup() {
                return allup;
            }

            public void setAllup(int allup) {
                this.allup = allup;
            }

            public int getIsCommentUp() {
                return isCommentUp;
            }

            public void setIsCommentUp(int isCommentUp) {
                this.isCommentUp = isCommentUp;
            }
        }
    }
}
