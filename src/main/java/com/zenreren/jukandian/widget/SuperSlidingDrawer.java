/*
 * Reply drawer that is a plain SlidingDrawer under a project class name; it adds no behaviour.
 */
package com.zenreren.jukandian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * 回复抽屉: 系统 SlidingDrawer, 布局里用 android:handle 和 android:content 指定把手与内容的 id.
 * open/close/animateOpen/animateClose/isOpened/lock/unlock 与监听器都来自 SlidingDrawer.
 */
public class SuperSlidingDrawer extends SlidingDrawer {

    /**
     * Only constructors that take attributes exist, because SlidingDrawer reads its handle and
     * content ids from layout attributes.
     */
    public SuperSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
