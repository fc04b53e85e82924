/*
 * Writes arbitrarily long strings to Logcat at a numeric level. logLongMessage cuts the text into
 * 4000-character pieces and hands each to logByLevel, which maps levels 1–6 to the matching
 * android.util.Log call.
 */
package com.zenreren.jukandian.util;

import android.util.Log;

class LogUtils {
    // Logcat truncates long entries, so the message is written in 4000-char chunks
    public static void logLongMessage(int logType, String TAG, String message) {
        int maxLogSize = 4000;
        int length = message.length();
        // Number of full chunks, e.g. 9000 characters gives 2 full chunks of 4000 and then a final
        // 1000-character piece. At exactly 8000 the final piece is empty.
        int count = length / maxLogSize;

        if(count > 0) {
            int start = 0;

            for(int i = 0; i < count; ++i) {
                String part = message.substring(start, start + maxLogSize);
                logByLevel(logType, TAG, part);
                start += maxLogSize;
            }

            String part = message.substring(start, length);
            logByLevel(logType, TAG, part);
        } else {
            logByLevel(logType, TAG, message);
        }
    }

    /**
     * 1 verbose, 2 debug, 3 info, 4 warn, 5 error, 6 wtf; any other level logs nothing.
     */
    private static void logByLevel(int level, String TAG, String part) {
        switch(level) {
            case 1:
                Log.v(TAG, part);
                break;
            case 2:
                Log.d(TAG, part);
                break;
            case 3:
                Log.i(TAG, part);
                break;
            case 4:
                Log.w(TAG, part);
                break;
            case 5:
                Log.e(TAG, part);
                break;
            case 6:
                Log.wtf(TAG, part);
        }

    }
}
