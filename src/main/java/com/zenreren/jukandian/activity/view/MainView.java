/*
 * Callbacks through which main-screen results reach the view: the bottom menu, the APK version
 * check, the share package and the user task, plus resetView.
 */
package com.zenreren.jukandian.activity.view;

import com.zenreren.jukandian.base.IBaseView;
import com.zenreren.jukandian.net.response.BottomMenuResponse;
import com.zenreren.jukandian.net.response.CheckAPKVersionResponse;
import com.zenreren.jukandian.net.response.SharePackageResponse;
import com.zenreren.jukandian.net.response.UserTaskResponseEntity;

public interface MainView extends IBaseView {
    void showBottomMenu(BottomMenuResponse.DatasBean datasBean);

    void resetView();

    void showApkVersion(CheckAPKVersionResponse.DatasBean versionBean);

    void showSharePackage(SharePackageResponse sharePackageResponse);

    void showUserTask(UserTaskResponseEntity.DatasBean task);
}
