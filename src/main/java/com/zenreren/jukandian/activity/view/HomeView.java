package com.zenreren.jukandian.activity.view;

import com.zenreren.jukandian.base.IBaseView;

/**
 * Callbacks for switching to the home, video or invite tab.
 */
public interface HomeView extends IBaseView {
    void onHomeTab();

    void onVideoTab();

    void onInviteTab();
}
