/*
 * A thin front end to LogUtils.logLongMessage. Each method picks a level constant and a tag, and a
 * static debug flag, set by init, controls only the log method.
 */
package com.zenreren.jukandian.util;

/**
 * 日志工具，长日志由 LogUtils 分段输出
 * Debug-level calls (log) are written only after init(true); info and e always.
 */
public class Logger {
    private static final String TAG = "jukandian";
    // LogUtils levels
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int ERROR = 5;

    private static boolean debug = false;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String message) {
        if (debug) {
            // String.valueOf turns a null message into the text "null" instead of passing null on.
            LogUtils.logLongMessage(DEBUG, tag, String.valueOf(message));
        }
    }

    public static void info(String tag, String message) {
        LogUtils.logLongMessage(INFO, tag, String.valueOf(message));
    }

    public static void e(String message) {
        // e always logs under the fixed TAG, while log and info use the caller's tag.
        LogUtils.logLongMessage(ERROR, TAG, String.valueOf(message));
    }
}
