// Stand-in for the swipe-back library (cn.bingoogolapple.swipebacklayout.BGASwipeBackManager): keeps the application it is started with.
package cn.bingoogolapple.swipebacklayout;

import android.app.Application;

public class BGASwipeBackManager {

    private static BGASwipeBackManager instance;

    private Application application;

    private BGASwipeBackManager() {
    }

    public static synchronized BGASwipeBackManager getInstance() {
        if (instance == null) {
            instance = new BGASwipeBackManager();
        }
        return instance;
    }

    public void init(Application application) {
        // Only kept here, whereas the library also registers activity lifecycle callbacks.
        this.application = application;
    }
}
