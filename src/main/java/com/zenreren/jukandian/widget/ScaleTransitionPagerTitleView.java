/*
 * Category tab title that adds size to the inherited colour fade. The navigator's select,
 * deselect, enter and leave callbacks each call the parent first and then set an equal X/Y scale
 * between MIN_SCALE and 1.
 */
package com.zenreren.jukandian.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 分类标题: 颜色随滑动渐变, 选中时放大到原大小, 未选中时缩小.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    // 未选中时的缩放比例
    private static final float MIN_SCALE = 0.8f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        // The title starts at the deselected size until the navigator selects it.
        setScale(MIN_SCALE);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1.0f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(MIN_SCALE);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The title shrinks linearly as the page leaves: leavePercent 0.5 gives 1 + (-0.2)(0.5) =
        // 0.9.
        setScale(1.0f + (MIN_SCALE - 1.0f) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // This mirrors onLeave: enterPercent 0.25 gives 0.8 + 0.2 × 0.25 = 0.85.
        setScale(MIN_SCALE + (1.0f - MIN_SCALE) * enterPercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
