/*
 * Request holder with code, ce and simNum preset to fixed strings and sharepackage left null. Each
 * field keeps its preset until a setter overwrites it.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

public class ShareInfoRequest implements Serializable {
    private String code = "C003";
    private String ce = "android";
    private String simNum = "12345";
    private String sharepackage;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCe() {
        return ce;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public String getSimNum() {
        return simNum;
    }

    public void setSimNum(String simNum) {
        this.simNum = simNum;
    }

    public String getSharepackage() {
        return sharepackage;
    }

    /**
     * sharepackage is the only field without a preset, so it is the one value not filled in
     * advance.
     */
    public void setSharepackage(String sharepackage) {
        this.sharepackage = sharepackage;
    }
}
