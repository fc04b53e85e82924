// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): no platform answers through activity results here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * No share platform is on this machine, so no result is for the SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
