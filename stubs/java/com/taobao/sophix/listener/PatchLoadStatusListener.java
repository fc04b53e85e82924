// Stand-in for Alibaba Sophix hot patch (com.taobao.sophix.listener.PatchLoadStatusListener): patch load outcome.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    /**
     * @param code 1 patch loaded, 6 no patch on the server, 12 patch loaded on next start
     */
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
