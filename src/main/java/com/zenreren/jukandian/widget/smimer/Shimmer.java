/*
 * Drives a ShimmerTextView's sweep. start switches the view into shimmer mode and runs an
 * endlessly repeating linear animator from 0 to 1 each second, passing every value to setProgress.
 * cancel stops it, and the animator's end callback turns shimmer mode off.
 */
package com.zenreren.jukandian.widget.smimer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 让 ShimmerTextView 的亮光不停扫过, 直到 cancel().
 */
public class Shimmer {

    // 扫过一次的时间
    private static final long DURATION = 1000;
    private ValueAnimator animator;
    // start() 之后到 cancel() 之前为 true
    private boolean animating;

    public void start(final ShimmerTextView view) {
        // A repeated start before cancel is ignored, even when it names a different view.
        if (isAnimating()) {
            return;
        }
        animating = true;
        view.setShimmering(true);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setShimmering(false);
            }
        });
        animator.start();
    }

    public boolean isAnimating() {
        return animating;
    }

    public void cancel() {
        animating = false;
        if (animator != null) {
            // Cancelling a ValueAnimator also fires onAnimationEnd, which clears the view's
            // shader; a later start builds a fresh animator.
            animator.cancel();
            animator = null;
        }
    }
}
