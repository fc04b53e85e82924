package com.zenreren.jukandian.activity.view;

import com.zenreren.jukandian.base.IBaseView;

/**
 * Single callback invoked once a share has completed.
 */
public interface ShareView extends IBaseView {
    void onShareDone();
}
