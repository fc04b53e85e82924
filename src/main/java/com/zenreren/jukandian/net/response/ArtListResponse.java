/*
 * Gson-mapped model of an article-list reply. It has status strings (ret, err_code, return_msg,
 * version), feed items in datas, two lists of title, picture and url entries under scroll and
 * float, and a next object whose last_time and start_id share their names with fields of the list
 * request entities. Every class is Serializable so that a whole reply, nested lists included, can
 * pass through Java serialization. The default values set on fields survive only when Gson builds
 * an object through its no-arg constructor and the JSON lacks that key.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArtListResponse implements Serializable {


    /**
     * The status fields are kept as strings exactly as received; this class does no parsing and no
     * success check.
     */
    @SerializedName("ret")
    private String ret;
    @SerializedName("err_code")
    private String err_code;
    @SerializedName("return_msg")
    private String return_msg;
    @SerializedName("version")
    private String version;
    /**
     * Null when the reply has no datas key, because no default list is assigned, so code that
     * iterates over it needs a null check first.
     */
    @SerializedName("datas")
    private List<DatasBean> datas;
    @SerializedName("scroll")
    private List<ScrollBean> scroll;
    @SerializedName("float")
    private List<FloatBean> floatX;
    /**
     * Null when the reply has no next object. Otherwise start_id falls back to 0 and last_time to
     * null when their keys are missing.
     */
    @SerializedName("next")
    private NextBean next;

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the list Gson filled, or null. This is the same reference, not a copy, so edits to
     * it change this response.
     */
    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public List<ScrollBean> getScroll() {
        return scroll;
    }

    public void setScroll(List<ScrollBean> scroll) {
        this.scroll = scroll;
    }

    public List<FloatBean> getFloatX() {
        return floatX;
    }

    public void setFloatX(List<FloatBean> floatX) {
        this.floatX = floatX;
    }

    /**
     * Has the same three keys and "" defaults as ScrollBean but is a separate type, used for the
     * float list.
     */
    public static class FloatBean implements Serializable{
        @SerializedName("title")
        private String title = "";
        @SerializedName("activitypic")
        private String activitypic = "";
        @SerializedName("url")
        private String url = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getActivitypic() {
            return activitypic;
        }

        public void setActivitypic(String activitypic) {
            this.activitypic = activitypic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Holds last_time as a String and start_id as an int, whereas the request entities hold
     * start_id as a String.
     */
    public static class NextBean implements Serializable{

        /**
         * Null when missing, because unlike most strings in this file it has no "" default.
         */
        @SerializedName("last_time")
        private String last_time;
        /**
         * Gson needs a JSON number or a numeric string here; when the key is missing, the
         * initializer's 0 stays.
         */
        @SerializedName("start_id")
        private int start_id = 0;

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public int getStart_id() {
            return start_id;
        }

        public void setStart_id(int start_id) {
            this.start_id = start_id;
        }
    }

    /**
     * Title, picture and url entries for the scroll list. This type is also the element type of
     * DatasBean.activitys.
     */
    public static class ScrollBean implements Serializable{
        @SerializedName("title")
        private String title = "";
        @SerializedName("activitypic")
        private String activitypic = "";
        @SerializedName("url")
        private String url = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getActivitypic() {
            return activitypic;
        }

        public void setActivitypic(String activitypic) {
            this.activitypic = activitypic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One feed item. A single type holds both the art_-prefixed keys and an unprefixed group
     * running from click_url through package_name, so each entry fills only the keys it contains
     * and the rest keep their defaults. Most defaults are "", but art_ad, allcomment, allup and
     * headers default to "0", so an absent value reads the same as an explicit "0".
     */
    public static class DatasBean implements Serializable{

        /**
         * Defaults to "" while art_ad defaults to "0", so an entry lacking both keys reads "" for
         * one and "0" for the other.
         */
        @SerializedName("ad")
        private String ad = "";
        /**
         * The int fields art_id, vistts and store read as 0 when missing, which cannot be told
         * apart from a real 0.
         */
        @SerializedName("art_id")
        private int art_id;
        @SerializedName("art_title")
        private String art_title = "";
        @SerializedName("art_typeid")
        private String art_typeid = "";
        @SerializedName("art_share_domain")
        private String art_share_domain = "";
        @SerializedName("art_preview_domain")
        private String art_preview_domain = "";
        @SerializedName("art_model")
        private String art_model = "";
        @SerializedName("art_url")
        private String art_url = "";
        /**
         * Kept as a String even though its default is the digit 0, so comparisons need string
         * equality, as in "0".equals(getArt_ad()).
         */
        @SerializedName("art_ad")
        private String art_ad = "0";
        @SerializedName("readprice")
        private String readprice = "";
        @SerializedName("art_picmode")
        private String art_picmode = "";
        @SerializedName("art_pic")
        private String art_pic = "";
        @SerializedName("art_source")
        private String art_source = "";
        @SerializedName("comments")
        private String comments = "";
        @SerializedName("art_time")
        private String art_time = "";
        @SerializedName("vistts")
        private int vistts;
        @SerializedName("click_url")
        private String click_url = "";
        @SerializedName("creative_type")
        private String creative_type = "";
        @SerializedName("download_url")
        private String download_url = "";
        @SerializedName("image")
        private String image = "";
        @SerializedName("source")
        private String source = "";
        @SerializedName("image_mode")
        private String image_mode = "";
        @SerializedName("interaction_type")
        private String interaction_type = "";
        @SerializedName("show_url")
        private String show_url = "";
        @SerializedName("target_url")
        private String target_url = "";
        @SerializedName("title")
        private String title = "";
        @SerializedName("did")
        private String did = "";
        @SerializedName("extra")
        private String extra = "";
        @SerializedName("app_name")
        private String app_name = "";
        @SerializedName("package_name")
        private String package_name = "";

        /**
         * Defaults to "0", so an entry without these keys yields "0" rather than null or empty.
         */
        @SerializedName("allcomment")
        private String allcomment = "0";
        @SerializedName("allup")
        private String allup = "0";

        /**
         * store is an int while allcomment and allup are Strings, so the two need different
         * handling when compared.
         */
        @SerializedName("store")
        private int store = 0;
        /**
         * Defaults to "", like art_typeid; they are separate keys and nothing here keeps them
         * consistent.
         */
        @SerializedName("art_typename")
        private String art_typename = "";

        public String getArt_typename() {
            return art_typename;
        }

        public void setArt_typename(String art_typename) {
            this.art_typename = art_typename;
        }

        private List<ScrollBean> activitys;
        /**
         * Null unless the entry has an image_list array; each element carries its own width,
         * height and url.
         */
        @SerializedName("image_list")
        private List<ImageListBean> image_list;
        /**
         * Also unannotated, so it maps from the headers key by field name; it defaults to "0" like
         * art_ad.
         */
        private String headers = "0";

        public int getStore() {
            return store;
        }

        public void setStore(int store) {
            this.store = store;
        }

        public String getAllcomment() {
            return allcomment;
        }

        public void setAllcomment(String allcomment) {
            this.allcomment = allcomment;
        }

        public String getAllup() {
            return allup;
        }

        public void setAllup(String allup) {
            this.allup = allup;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }

        public List<ScrollBean> getActivitys() {
            return activitys;
        }

        public void setActivitys(List<ScrollBean> activitys) {
            this.activitys = activitys;
        }

        public String getHeaders() {
            return headers;
        }

        public void setHeaders(String headers) {
            this.headers = headers;
        }

        public String getAd() {
            return ad;
        }

        public void setAd(String ad) {
            this.ad = ad;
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

        public String getArt_typeid() {
            return art_typeid;
        }

        public void setArt_typeid(String art_typeid) {
            this.art_typeid = art_typeid;
        }

        public String getArt_share_domain() {
            return art_share_domain;
        }

        public void setArt_share_domain(String art_share_domain) {
            this.art_share_domain = art_share_domain;
        }

        public String getArt_preview_domain() {
            return art_preview_domain;
        }

        public void setArt_preview_domain(String art_preview_domain) {
            this.art_preview_domain = art_preview_domain;
        }

        public String getArt_model() {
            return art_model;
        }

        public void setArt_model(String art_model) {
            this.art_model = art_model;
        }

        public String getArt_url() {
            return art_url;
        }

        public void setArt_url(String art_url) {
            this.art_url = art_url;
        }

        public String getArt_ad() {
            return art_ad;
        }

        public void setArt_ad(String art_ad) {
            this.art_ad = art_ad;
        }

        public String getReadprice() {
            return readprice;
        }

        public void setReadprice(String readprice) {
            this.readprice = readprice;
        }

        public String getArt_picmode() {
            return art_picmode;
        }

        public void setArt_picmode(String art_picmode) {
            this.art_picmode = art_picmode;
        }

        public String getArt_pic() {
            return art_pic;
        }

        public void setArt_pic(String art_pic) {
            this.art_pic = art_pic;
        }

        public String getArt_source() {
            return art_source;
        }

        public void setArt_source(String art_source) {
            this.art_source = art_source;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getArt_time() {
            return art_time;
        }

        public void setArt_time(String art_time) {
            this.art_time = art_time;
        }

        public int getVistts() {
            return vistts;
        }

        public void setVistts(int vistts) {
            this.vistts = vistts;
        }

        public String getClick_url() {
            return click_url;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public String getCreative_type() {
            return creative_type;
        }

        public void setCreative_type(String creative_type) {
            this.creative_type = creative_type;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage_mode() {
            return image_mode;
        }

        public void setImage_mode(String image_mode) {
            this.image_mode = image_mode;
        }

        public String getInteraction_type() {
            return interaction_type;
        }

        public void setInteraction_type(String interaction_type) {
            this.interaction_type = interaction_type;
        }

        public String getShow_url() {
            return show_url;
        }

        public void setShow_url(String show_url) {
            this.show_url = show_url;
        }

        public String getTarget_url() {
            return target_url;
        }

        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ImageListBean> getImage_list() {
            return image_list;
        }

        public void setImage_list(List<ImageListBean> image_list) {
            this.image_list = image_list;
        }

        /**
         * One image of an item. width and height are ints that read 0 when missing, and url is
         * null when missing.
         */
        public static class ImageListBean implements Serializable{
            @SerializedName("height")
            private int height;
            /**
             * Has no default, unlike the "" strings of DatasBean, so reading a missing url gives
             * null.
             */
            @SerializedName("url")
            private String url;
            @SerializedName("width")
            private int width;

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }
    }
}
