/*
 * Gson-mapped reply for the app version check. datas holds the latest version, a message, a force
 * flag, the package download path and the umengShareId string. Every field is a String, so readers
 * compare and parse the text themselves.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 版本检测, umengShareId 是加密后的分享包名, 以逗号分隔
 */
public class CheckAPKVersionResponse implements Serializable {

    @SerializedName("ret")
    private String ret;
    @SerializedName("return_msg")
    private String return_msg;
    /**
     * Null when the JSON has no datas key.
     */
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

    public static class DatasBean implements Serializable {
        /**
         * A String, so it cannot be ordered numerically without parsing by the reader.
         */
        @SerializedName("version")
        private String version;
        @SerializedName("message")
        private String message;
        /**
         * Text, not a boolean; readers compare it against the expected string value.
         */
        @SerializedName("force")
        private String force;
        /**
         * The location from which a newer package is fetched.
         */
        @SerializedName("newapkpath")
        private String newapkpath;
        /**
         * Kept as one string; splitting on commas and decoding are left to the reader.
         */
        @SerializedName("umengShareId")
        private String umengShareId;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getForce() {
            return force;
        }

        public void setForce(String force) {
            this.force = force;
        }

        public String getNewapkpath() {
            return newapkpath;
        }

        public void setNewapkpath(String newapkpath) {
            this.newapkpath = newapkpath;
        }

        public String getUmengShareId() {
            return umengShareId;
        }

        public void setUmengShareId(String umengShareId) {
            this.umengShareId = umengShareId;
        }
    }
}
