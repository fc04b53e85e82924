/*
 * Gson-mapped reply after posting a first-level comment. datas.commentOne echoes the new comment
 * with the same fields as a list entry, plus isProfit and profitStr. CommentOneBean is a different
 * type from ArticalCommentOneResponse's CommentOnesArrBean, so adding the new comment to
 * OneLevelCommentAdapter's list means copying the fields into a new list bean. Missing keys leave
 * fields null or 0.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 发表一级评论, isProfit 为 1 时 profitStr 是收益提示
 */
public class CommentResponse implements Serializable {

    @SerializedName("ret")
    private String ret;
    @SerializedName("return_msg")
    private String return_msg;
    /**
     * Null when the JSON has no datas key, for example when the post is rejected.
     */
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
        @SerializedName("commentOne")
        private CommentOneBean commentOne;

        public CommentOneBean getCommentOne() {
            return commentOne;
        }

        public void setCommentOne(CommentOneBean commentOne) {
            this.commentOne = commentOne;
        }

        public static class CommentOneBean implements Serializable {
            /**
             * The new comment's id, usable at once as topid for replies or as commentid for likes.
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
             * Seconds, like the list beans, so it needs multiplying by 1000 before building a
             * Date.
             */
            @SerializedName("intime")
            private long intime;
            @SerializedName("allup")
            private int allup;
            /**
             * For a comment that was just posted, the reply count is whatever the server sends;
             * this class adds no default.
             */
            @SerializedName("allcomment")
            private int allcomment;
            /**
             * The same 1 means liked rule applies as for list rows.
             */
            @SerializedName("isCommentUp")
            private int isCommentUp;
            /**
             * An int that defaults to 0 when the key is absent, so a missing flag reads as no
             * reward.
             */
            @SerializedName("isProfit")
            private int isProfit;
            /**
             * Read only when isProfit is 1; otherwise it may be null.
             */
            @SerializedName("profitStr")
            private String profitStr;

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

            public int getAllcomment() {
                return allcomment;
            }

            public void setAllcomment(int allcomment) {
                this.allcomment = allcomment;
            }

            public int getIsCommentUp() {
                return isCommentUp;
            }

            public void setIsCommentUp(int isCommentUp) {
                this.isCommentUp = isCommentUp;
            }

            public int getIsProfit() {
                return isProfit;
            }

            public void setIsProfit(int isProfit) {
                this.isProfit = isProfit;
            }

            public String getProfitStr() {
                return profitStr;
            }

            public void setProfitStr(String profitStr) {
                this.profitStr = profitStr;
            }
        }
    }
}
