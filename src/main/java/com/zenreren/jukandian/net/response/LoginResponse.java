/*
 * Gson reads the phone-login reply into this class: "ret" and "return_msg" report the outcome, and
 * the nested DatasBean carries the openid, usercode and umengShareId values. Any key the server
 * leaves out stays null. If the "datas" object is missing, datas itself is null, so callers must
 * check it before they read the identifiers.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 手机号登陆
 */
public class LoginResponse implements Serializable {

    @SerializedName("ret")
    private String ret;
    @SerializedName("return_msg")
    private String return_msg;
    @SerializedName("datas")
    private DatasBean datas;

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

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Serializable because serializing the outer response also serializes this field, and a nested
     * type that is not serializable would make that fail.
     */
    public static class DatasBean implements Serializable {
        @SerializedName("openid")
        private String openid;
        @SerializedName("usercode")
        private String usercode;
        @SerializedName("umengShareId")
        private String umengShareId;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getUsercode() {
            return usercode;
        }

        public void setUsercode(String usercode) {
            this.usercode = usercode;
        }

        public String getUmengShareId() {
            return umengShareId;
        }

        public void setUmengShareId(String umengShareId) {
            this.umengShareId = umengShareId;
        }
    }
}
