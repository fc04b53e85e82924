package com.zenreren.jukandian.net.response;

import com.b.a.a.c;

import java.io.Serializable;

public class SharePackageResponse implements Serializable {

    @c(iS = "shareappid")
    private String shareappid;
    @c(iS = "articlemodel")
    private String articlemodel;
    @c(iS = "wxappid")
    private String wxappid;
    @c(iS = "qqapkpath")
    private String qqapkpath;
    @c(iS = "validshare")
    private String validshare;
    @c(iS = "invalidshare")
    private String invalidshare;
    @c(iS = "validpath")
    private String validpath;
    @c(iS = "sharecode")
    private String sharecode;
    @c(iS = "wxappsecret")
    private String wxappsecret;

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
