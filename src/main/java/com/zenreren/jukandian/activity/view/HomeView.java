package com.zenreren.jukandian.activity.view;

import com.zenreren.jukandian.base.IBaseView;

/**
 * Phone login progress and success callbacks.
 */
public interface HomeView extends IBaseView {
    void showProgress();

    void hideProgress();

    void onLoginSuccess();
}
