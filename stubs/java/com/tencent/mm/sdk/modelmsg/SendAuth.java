// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg.SendAuth): the WeChat login request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        /** authorization scope, e.g. "snsapi_userinfo" */
        public String scope;
        /** returned unchanged with the answer */
        public String state;
    }
}
