/*
 * Carries an openid given at construction and an optional video value that stays null unless
 * setVideo is called; openid can be replaced later.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

public class ArtTypeRequestEntity implements Serializable {
    private String openid;
    private String video;

    public ArtTypeRequestEntity(String openid) {
        this.openid = openid;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
