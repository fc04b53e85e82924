/*
 * Holds an openid from the constructor and os. The initializer sets os to "android" and the
 * constructor sets it again, so the two agree; setOs can override it later.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

public class UserTaskRequestEntity implements Serializable {
    private String openid;
    private String os = "android";

    public UserTaskRequestEntity(String openid) {
        this.openid = openid;
        os = "android";
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
