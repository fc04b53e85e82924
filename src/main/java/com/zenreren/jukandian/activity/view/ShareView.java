package com.zenreren.jukandian.activity.view;

import com.zenreren.jukandian.base.IBaseView;

/**
 * Single callback invoked once a comment has been added.
 */
public interface ShareView extends IBaseView {
    void onCommentAdded();
}
