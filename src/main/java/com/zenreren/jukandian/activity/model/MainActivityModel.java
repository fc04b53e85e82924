/*
 * Declares the network calls behind the main screen: version check, bottom menu, user task and
 * share package. Each one reports through an HttpCallback.
 */
package com.zenreren.jukandian.activity.model;

import com.zenreren.jukandian.util.HttpClient;

public interface MainActivityModel {

    void checkAppVersion( HttpClient.HttpCallback callback);

    void getBottomMenu(String openid,HttpClient.HttpCallback callback);

    void getUserTask(String mid, HttpClient.HttpCallback callback);

    void getSharePackage(String sharePack,HttpClient.HttpCallback callback);
}
