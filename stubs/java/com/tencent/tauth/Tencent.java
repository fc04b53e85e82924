// Stand-in for the QQ SDK (com.tencent.tauth.Tencent): QQ is not on this machine, so shares fail.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    /** the error code a share gets when QQ is not installed */
    private static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        // The context is dropped here, whereas the library keeps it for its calls.
        return new Tencent(appId);
    }

    /**
     * QQ is not installed here: the listener hears onError on the main looper.
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final UiError error = new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", "appId " + appId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }
}
