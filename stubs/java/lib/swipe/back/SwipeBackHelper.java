// Stand-in for the swipe-back library (lib.swipe.back.SwipeBackHelper): no drag gesture; going back finishes the activity.
package lib.swipe.back;

import android.app.Activity;

/**
 * Keeps the swipe settings of one activity. There is no drag gesture here, so a swipe is never
 * in progress; going back and the end of a swipe finish the activity.
 */
public class SwipeBackHelper {

    private final Activity activity;
    private final SwipeBackListener listener;
    private boolean swipeBackEnable;
    private boolean onlyTrackingLeftEdge;
    private boolean weChatStyle;
    private int shadowResId;
    private boolean needShowShadow;
    private boolean shadowAlphaGradient;
    private float swipeBackThreshold = 0.3f;

    public SwipeBackHelper(Activity activity, SwipeBackListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public SwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        this.swipeBackEnable = swipeBackEnable && listener.isSupportSwipeBack();
        return this;
    }

    public SwipeBackHelper setIsOnlyTrackingLeftEdge(boolean onlyTrackingLeftEdge) {
        this.onlyTrackingLeftEdge = onlyTrackingLeftEdge;
        return this;
    }

    public SwipeBackHelper setIsWeChatStyle(boolean weChatStyle) {
        this.weChatStyle = weChatStyle;
        return this;
    }

    public SwipeBackHelper setShadowResId(int shadowResId) {
        this.shadowResId = shadowResId;
        return this;
    }

    public SwipeBackHelper setIsNeedShowShadow(boolean needShowShadow) {
        this.needShowShadow = needShowShadow;
        return this;
    }

    public SwipeBackHelper setIsShadowAlphaGradient(boolean shadowAlphaGradient) {
        this.shadowAlphaGradient = shadowAlphaGradient;
        return this;
    }

    public SwipeBackHelper setSwipeBackThreshold(float swipeBackThreshold) {
        this.swipeBackThreshold = swipeBackThreshold;
        return this;
    }

    /**
     * No drag gesture here, so never.
     */
    public boolean isSwipeInProgress() {
        return false;
    }

    /**
     * Back: finishes the activity.
     */
    public void performBackward() {
        activity.finish();
    }

    /**
     * End of a swipe: finishes the activity.
     */
    public void finishSwipeBack() {
        activity.finish();
    }

    public interface SwipeBackListener {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }
}
