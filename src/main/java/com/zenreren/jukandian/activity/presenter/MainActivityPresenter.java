/*
 * Declares the main screen actions: user task, share package, version check and bottom menu.
 */
package com.zenreren.jukandian.activity.presenter;

public interface MainActivityPresenter {

    void requestUserTask(String userId);

    void requestSharePackage(String sharePackage);

    void checkAppVersion();

    void requestBottomMenu();
}
