/*
 * Gson binds the server's reply to liking a comment into this object: "ret" holds the status
 * string and "return_msg" the message, and each stays null when its key is absent.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 评论点赞
 */
public class DianZanResponse implements Serializable {

    @SerializedName("ret")
    private String ret;
    @SerializedName("return_msg")
    private String return_msg;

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
}
