/*
 * Gson maps the guest-login reply onto this class: "ret" reports the outcome, and the nested
 * DatasBean holds the openid and umengShareId issued for the guest. Unlike the phone-login reply,
 * this one has no usercode or return_msg key, so these values are all the guest flow receives. Any
 * missing key leaves its field null.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 游客登陆
 */
public class TouristesResponse implements Serializable {

    @SerializedName("ret")
    private String ret;
    @SerializedName("datas")
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean implements Serializable {
        @SerializedName("openid")
        private String openid;
        @SerializedName("umengShareId")
        private String umengShareId;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getUmengShareId() {
            return umengShareId;
        }

        public void setUmengShareId(String umengShareId) {
            this.umengShareId = umengShareId;
        }
    }
}
