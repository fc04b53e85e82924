// Stand-in for Alibaba Sophix hot patch (com.taobao.sophix.SophixManager): no patch service here, so no patch ever.
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * Keeps the settings; no patch service is reachable, so a patch query tells the listener
 * code 6 (no patch).
 */
public class SophixManager {

    private static final int CODE_REQ_NO_PATCH = 6;

    private static SophixManager instance;

    private String appVersion;
    private PatchLoadStatusListener listener;

    private SophixManager() {
    }

    public static synchronized SophixManager getInstance() {
        if (instance == null) {
            instance = new SophixManager();
        }
        return instance;
    }

    public SophixManager setContext(Application context) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * Key, secrets and debug switches are dropped here; the library uses them to decrypt and
     * verify patches and to set logging.
     */
    public SophixManager setAesKey(String aesKey) {
        return this;
    }

    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * No patch is stored locally, so nothing is loaded.
     */
    public void initialize() {
    }

    public void queryAndLoadNewPatch() {
        if (listener != null) {
            listener.onLoad(0, CODE_REQ_NO_PATCH, "no patch for version " + appVersion, 0);
        }
    }
}
