/*
 * Holds a uniqueid passed to the constructor and an os string that starts as "android"; setOs can
 * change os after construction.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

public class TouristsUserRequest implements Serializable {
    private  String os = "android";
    private String uniqueid;
    public TouristsUserRequest(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }



}
