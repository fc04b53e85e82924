/*
 * Serializable request body holding only an openid, filled through setOpenid after the default
 * constructor.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

public class BottomMenuRequestEntity implements Serializable {
    private String openid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
