/*
 * Gson-mapped model of a share-configuration reply with nine string keys, each field named after
 * its key. No field has an initializer, so, unlike the beans of ArtListResponse, any key absent
 * from the JSON leaves its field null. Nothing here checks or converts the values.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SharePackageResponse implements Serializable {

    @SerializedName("shareappid")
    private String shareappid;
    @SerializedName("articlemodel")
    private String articlemodel;
    @SerializedName("wxappid")
    private String wxappid;
    @SerializedName("qqapkpath")
    private String qqapkpath;
    /**
     * validshare and invalidshare are separate keys and no link between them is enforced, so
     * either may be null on its own.
     */
    @SerializedName("validshare")
    private String validshare;
    @SerializedName("invalidshare")
    private String invalidshare;
    @SerializedName("validpath")
    private String validpath;
    @SerializedName("sharecode")
    private String sharecode;
    /**
     * Filled like the other fields; getWxappsecret returns exactly the string the reply carried,
     * or null.
     */
    @SerializedName("wxappsecret")
    private String wxappsecret;

    /**
     * The accessors are ordered differently from the fields, but each one pairs with the field of
     * the same name.
     */
    public String getInvalidshare() {
        return invalidshare;
    }

    public void setInvalidshare(String invalidshare) {
        this.invalidshare = invalidshare;
    }

    public String getShareappid() {
        return shareappid;
    }

    public void setShareappid(String shareappid) {
        this.shareappid = shareappid;
    }

    public String getArticlemodel() {
        return articlemodel;
    }

    public void setArticlemodel(String articlemodel) {
        this.articlemodel = articlemodel;
    }

    public String getWxappid() {
        return wxappid;
    }

    public void setWxappid(String wxappid) {
        this.wxappid = wxappid;
    }

    public String getSharecode() {
        return sharecode;
    }

    public void setSharecode(String sharecode) {
        this.sharecode = sharecode;
    }

    public String getValidshare() {
        return validshare;
    }

    public void setValidshare(String validshare) {
        this.validshare = validshare;
    }

    public String getQqapkpath() {
        return qqapkpath;
    }

    public void setQqapkpath(String qqapkpath) {
        this.qqapkpath = qqapkpath;
    }

    public String getValidpath() {
        return validpath;
    }

    public void setValidpath(String validpath) {
        this.validpath = validpath;
    }

    public String getWxappsecret() {
        return wxappsecret;
    }

    public void setWxappsecret(String wxappsecret) {
        this.wxappsecret = wxappsecret;
    }
}
