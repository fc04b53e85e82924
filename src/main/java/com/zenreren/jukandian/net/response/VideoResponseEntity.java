/*
 * Describes the JSON reply of a video list request so Gson can map it: a status block (ret,
 * err_code, return_msg), a "next" object and a "datas" array whose elements become DatasBean
 * items. Each @SerializedName string is the exact JSON key, so a Java field can be renamed freely
 * but its annotation must keep matching the server key. All three classes implement Serializable,
 * so a parsed reply, nested beans included, can be put into an Intent or Bundle as one object.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoResponseEntity implements Serializable {

    /**
     * Stays null when the reply has no "next" key, so callers must check it before reading
     * start_id or last_time.
     */
    @SerializedName("next")
    private NextBean next;

    /**
     * Null when the "datas" key is missing, and an empty list when the array is present but empty.
     */
    @SerializedName("datas")
    private List<DatasBean> datas;

    /**
     * The status fields are Strings, so Gson accepts a JSON string or a JSON number here; a
     * numeric 0 arrives as "0", and comparisons must use equals rather than ==.
     */
    @SerializedName("ret")
    private String ret;

    @SerializedName("err_code")
    private String err_code;

    @SerializedName("return_msg")
    private String return_msg;

    public NextBean getNext() {
        return next;
    }

    public void setNext(NextBean next) {
        this.next = next;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }


    /**
     * Gson builds NextBean through its implicit no-argument constructor, so the initializers run
     * first and a key missing from the JSON leaves start_id at 0 and last_time at "" instead of
     * null. An explicit JSON null still sets last_time to null, while the primitive start_id keeps
     * 0.
     */
    public static class NextBean implements Serializable{

        @SerializedName("start_id")
        private int start_id = 0;

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        @SerializedName("last_time")
        private String last_time = "";

        public int getStart_id() {
            return start_id;
        }

        public void setStart_id(int start_id) {
            this.start_id = start_id;
        }
    }

    /**
     * One video entry from "datas"; it has no initializers, so a missing int key reads as 0 and a
     * missing String key as null.
     */
    public static class DatasBean implements Serializable{

        public void setArt_timestr(String art_timestr) {
            this.art_timestr = art_timestr;
        }

        public String getArt_timestr() {
            return art_timestr;
        }

        /**
         * The int fields (allcomment, allup, art_id, vistts) need integer JSON values; a quoted
         * integer such as "12" is still accepted, but "12a" or 1.5 makes Gson throw
         * JsonSyntaxException and the whole reply fails to parse.
         */
        @SerializedName("allcomment")
        private int allcomment;
        @SerializedName("allup")
        private int allup;
        /**
         * The remaining fields stay raw Strings, so values such as readprice or duration reach the
         * caller exactly as sent, and any numeric conversion is up to the code that reads this
         * bean.
         */
        @SerializedName("store")
        private String store;
        @SerializedName("art_typeid")
        private String art_typeid;
        @SerializedName("duration")
        private String duration;
        @SerializedName("art_url")
        private String art_url;
        @SerializedName("readprice")
        private String readprice;
        @SerializedName("art_id")
        private int art_id;
        @SerializedName("art_title")
        private String art_title;
        @SerializedName("art_pic")
        private String art_pic;

        @SerializedName("videosource")
        private String videosource;

        @SerializedName("comments")
        private String comments;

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

        @SerializedName("vistts")
        private int vistts;
        /**
         * The accessors for this field appear at the top of the class; Gson maps fields, not
         * accessors, so their position has no effect on parsing.
         */
        @SerializedName("art_timestr")
        private String art_timestr;




        public String getStore() {
            return store;
        }

        public void setStore(String store) {
            this.store = store;
        }

        public String getArt_typeid() {
            return art_typeid;
        }

        public void setArt_typeid(String art_typeid) {
            this.art_typeid = art_typeid;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getArt_url() {
            return art_url;
        }

        public void setArt_url(String art_url) {
            this.art_url = art_url;
        }

        public String getReadprice() {
            return readprice;
        }

        public void setReadprice(String readprice) {
            this.readprice = readprice;
        }

        public int getArt_id() {
            return art_id;
        }

        public void setArt_id(int art_id) {
            this.art_id = art_id;
        }

        public String getArt_title() {
            return art_title;
        }

        public void setArt_title(String art_title) {
            this.art_title = art_title;
        }

        public String getArt_pic() {
            return art_pic;
        }

        public void setArt_pic(String art_pic) {
            this.art_pic = art_pic;
        }

        public String getVideosource() {
            return videosource;
        }

        public void setVideosource(String videosource) {
            this.videosource = videosource;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public int getVistts() {
            return vistts;
        }

        public void setVistts(int vistts) {
            this.vistts = vistts;
        }
    }
}
