/*
 * Carries login values passed through one six-argument constructor, plus os. os is "android" after
 * construction because the field initializer and the constructor both set it, and setOs can change
 * it afterwards.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

public class  LoginWXData implements Serializable {
    String os = "android";
    String uniqueid;
    String wxcode;
    String mobileplus;
    String userMobileUUID;
    String upopenid;
    String channel;
    /**
     * Arguments are stored in the same order as the fields. uniqueid and channel get no getters or
     * setters and are package-private, so only code in this package reads them directly.
     */
    public LoginWXData(String uniqueid, String wxcode, String mobileplus, String userMobileUUID, String upopenid, String channel) {
        this.uniqueid = uniqueid;
        this.wxcode = wxcode;
        this.mobileplus = mobileplus;
        this.userMobileUUID = userMobileUUID;
        this.upopenid = upopenid;
        this.os = "android";
        this.channel = channel;

    }

    public String getWxcode() {
        return wxcode;
    }

    public void setWxcode(String wxcode) {
        this.wxcode = wxcode;
    }

    public String getMobileplus() {
        return mobileplus;
    }

    public void setMobileplus(String mobileplus) {
        this.mobileplus = mobileplus;
    }

    public String getUserMobileUUID() {
        return userMobileUUID;
    }

    public void setUserMobileUUID(String userMobileUUID) {
        this.userMobileUUID = userMobileUUID;
    }

    public String getUpopenid() {
        return upopenid;
    }

    public void setUpopenid(String upopenid) {
        this.upopenid = upopenid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
