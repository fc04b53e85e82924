/*
 * Envelope that is turned into JSON for API requests. app_id, app_token and the os tag go with
 * every request, pars holds the payload for each operation and version holds the app version. os
 * has no setter, so it keeps its initial value.
 */
package com.zenreren.jukandian.base;

import java.io.Serializable;

public class BaseRequestEntity<T> implements Serializable {
    private String app_id = "YOUR_APP_ID";
    private String app_token = "YOUR_APP_TOKEN";
    private T pars;
    private String os = "android";
    private String version;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public T getPars() {
        return pars;
    }

    public void setPars(T pars) {
        this.pars = pars;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
