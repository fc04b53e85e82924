// Stand-in for the swipe-back library (cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper): no drag gesture; going back finishes the activity.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;

/**
 * Keeps the swipe settings of one activity. There is no drag gesture here, so a swipe is never
 * in progress; going back and the end of a swipe finish the activity.
 */
public class BGASwipeBackHelper {

    private final Activity activity;
    private final Delegate delegate;
    private boolean swipeBackEnable;
    private boolean onlyTrackingLeftEdge;
    private boolean weChatStyle;
    private int shadowResId;
    private boolean needShowShadow;
    private boolean shadowAlphaGradient;
    private float swipeBackThreshold = 0.3f;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        this.swipeBackEnable = swipeBackEnable && delegate.isSupportSwipeBack();
        return this;
    }

    /**
     * These setters only store values that nothing reads, while the library passes them to its
     * swipe-back layout.
     */
    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean onlyTrackingLeftEdge) {
        this.onlyTrackingLeftEdge = onlyTrackingLeftEdge;
        return this;
    }

    public BGASwipeBackHelper setIsWeChatStyle(boolean weChatStyle) {
        this.weChatStyle = weChatStyle;
        return this;
    }

    public BGASwipeBackHelper setShadowResId(int shadowResId) {
        this.shadowResId = shadowResId;
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean needShowShadow) {
        this.needShowShadow = needShowShadow;
        return this;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean shadowAlphaGradient) {
        this.shadowAlphaGradient = shadowAlphaGradient;
        return this;
    }

    public BGASwipeBackHelper setSwipeBackThreshold(float swipeBackThreshold) {
        this.swipeBackThreshold = swipeBackThreshold;
        return this;
    }

    /**
     * No drag gesture here, so never.
     */
    public boolean isSliding() {
        return false;
    }

    /**
     * Back: finishes the activity.
     */
    public void backward() {
        // Unlike the library, no keyboard is closed and no exit animation plays; the activity only
        // finishes.
        activity.finish();
    }

    /**
     * End of a swipe: finishes the activity.
     */
    public void swipeBackward() {
        activity.finish();
    }

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }
}
