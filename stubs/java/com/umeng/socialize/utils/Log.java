// Stand-in for Umeng share (com.umeng.socialize.utils.Log): the SDK's log helper, over android.util.Log.
package com.umeng.socialize.utils;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
