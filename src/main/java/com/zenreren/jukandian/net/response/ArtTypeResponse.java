/*
 * Gson-mapped reply listing article or video categories. Each @SerializedName binds a field to the
 * JSON key of the same name. datas holds id and name pairs in display order, and displayindex
 * selects one of them.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 文章/视频 标题分类, displayindex 是默认选中的分类位置
 */
public class ArtTypeResponse implements Serializable {

    /**
     * ret is kept as a String, so status checks compare text.
     */
    @SerializedName("ret")
    private String ret;
    @SerializedName("return_msg")
    private String return_msg;
    /**
     * Index into datas counted from 0, so 2 selects the third category. When the key is absent,
     * Gson leaves the int at 0.
     */
    @SerializedName("displayindex")
    private int displayindex;
    /**
     * Null when the key is missing from the JSON.
     */
    @SerializedName("datas")
    private List<DatasBean> datas;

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

    public int getDisplayindex() {
        return displayindex;
    }

    public void setDisplayindex(int displayindex) {
        this.displayindex = displayindex;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One category: art_typeid is the id sent back in later requests, and art_typename is the
     * label shown to the user.
     */
    public static class DatasBean implements Serializable {
        @SerializedName("art_typeid")
        private String art_typeid;
        @SerializedName("art_typename")
        private String art_typename;

        public String getArt_typeid() {
            return art_typeid;
        }

        public void setArt_typeid(String art_typeid) {
            this.art_typeid = art_typeid;
        }

        public String getArt_typename() {
            return art_typename;
        }

        public void setArt_typename(String art_typename) {
            this.art_typename = art_typename;
        }
    }
}
