/*
 * Gson maps the hot-fix check reply onto this class and its nested DatasBean. The outer "ret"
 * status and the inner patch fields stay null or zero when the server leaves them out. Both
 * classes implement Serializable, so the whole object can be put into a Bundle or an Intent.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 热更新补丁日期, isUpd 为 1 时拉取补丁
 */
public class HotFixResponse implements Serializable {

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
        @SerializedName("updateVersoin")
        private String updateVersoin;
        /**
         * When the "isUpd" key is missing, the int keeps its default of 0, so only an explicit 1
         * from the server means a patch is available.
         */
        @SerializedName("isUpd")
        private int isUpd;

        public String getUpdateVersoin() {
            return updateVersoin;
        }

        public void setUpdateVersoin(String updateVersoin) {
            this.updateVersoin = updateVersoin;
        }

        public int getIsUpd() {
            return isUpd;
        }

        public void setIsUpd(int isUpd) {
            this.isUpd = isUpd;
        }
    }
}
