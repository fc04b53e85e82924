package com.zenreren.jukandian.listener;

import android.view.View;

/**
 * View的点击接口
 */
public interface ViewClickListener {
    /**
     * 控件点击事件
     *
     * @param v        当前控件对应的view
     * @param position item的位置
     */
    void onViewClick(View v, int position);
}
