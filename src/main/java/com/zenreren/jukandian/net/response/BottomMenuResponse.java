/*
 * Gson-mapped reply for the bottom menu. Besides ret and return_msg, datas carries one link string
 * and a list of button entries, and each button entry holds only a url. Missing keys leave fields
 * null.
 */
package com.zenreren.jukandian.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 底部菜单: acturl 是首页福利链接, buttoninc 依次是任务页和我的页面
 */
public class BottomMenuResponse implements Serializable {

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
        @SerializedName("acturl")
        private String acturl;
        /**
         * Readers pick entries by index, so the server's order decides which page gets which url.
         * A list with fewer entries than expected will make index lookups fail.
         */
        @SerializedName("buttoninc")
        private List<ButtonincBean> buttoninc;

        public String getActurl() {
            return acturl;
        }

        public void setActurl(String acturl) {
            this.acturl = acturl;
        }

        public List<ButtonincBean> getButtoninc() {
            return buttoninc;
        }

        public void setButtoninc(List<ButtonincBean> buttoninc) {
            this.buttoninc = buttoninc;
        }

        /**
         * A button entry carries only its url; no title or icon is mapped.
         */
        public static class ButtonincBean implements Serializable {
            @SerializedName("url")
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
