/*
 * Checks connectivity through the system ConnectivityManager of the application context.
 */
package com.zenreren.jukandian.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenreren.jukandian.base.MyApplication;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and a network can
        // exist while it is still connecting, so both checks are needed.
        return info != null && info.isConnected();
    }
}
