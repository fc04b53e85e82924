// Stand-in for the Bugtags SDK (com.bugtags.library.Bugtags): bug reporting service, not reachable here.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

/**
 * No Bugtags service is reachable, so every call does nothing.
 */
public final class Bugtags {

    private Bugtags() {
    }

    public static void start(String appKey, Application application, int invocationEvent) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
