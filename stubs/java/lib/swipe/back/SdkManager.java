// Stand-in for the swipe-back library (lib.swipe.back.SdkManager): keeps the application it is started with.
package lib.swipe.back;

import android.app.Application;

public class SdkManager {

    private static SdkManager instance;

    private Application application;

    private SdkManager() {
    }

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
