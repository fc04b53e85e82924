/*
 * Gson-mapped reply for one page of an article's first-level comments. ret carries the status, and
 * datas wraps the count and the list of CommentOnesArrBean that OneLevelCommentAdapter renders.
 * Fields are bound to JSON keys through @SerializedName, and a missing key leaves the field null
 * or 0.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 文章一级评论列表, total 是本页的条数
 */
public class ArticalCommentOneResponse implements Serializable {

    /**
     * Status as text; no message field is mapped in this reply.
     */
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
        /**
         * Because total counts only this page, a value below the requested pagesize means no
         * further page.
         */
        @SerializedName("total")
        private int total;
        @SerializedName("commentOnesArr")
        private List<CommentOnesArrBean> commentOnesArr;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<CommentOnesArrBean> getCommentOnesArr() {
            return commentOnesArr;
        }

        public void setCommentOnesArr(List<CommentOnesArrBean> commentOnesArr) {
            this.commentOnesArr = commentOnesArr;
        }

        /**
         * intime 单位为秒, isCommentUp 1 表示当前用户已点赞
         */
        public static class CommentOnesArrBean implements Serializable {
            /**
             * This id is what a reply request or reply list uses as topid, and what a like request
             * sends as commentid.
             */
            @SerializedName("cid")
            private int cid;
            @SerializedName("uname")
            private String uname;
            /**
             * Passed to Glide as the avatar URL; null or a failed load shows the default avatar.
             */
            @SerializedName("upic")
            private String upic;
            @SerializedName("content")
            private String content;
            /**
             * A long, which the adapter multiplies by 1000 to get milliseconds, for example
             * 1500000000 becomes 1500000000000.
             */
            @SerializedName("intime")
            private long intime;
            /**
             * Shown as the like count next to the like icon.
             */
            @SerializedName("allup")
            private int allup;
            /**
             * Shown with the reply label appended, for example 4 as "4回复".
             */
            @SerializedName("allcomment")
            private int allcomment;
            /**
             * The adapter treats only the value 1 as liked; 0 or any other value shows the default
             * icon.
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
        }
    }
}
