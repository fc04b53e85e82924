/*
 * Static String and int accessors over one private SharedPreferences file, which is fetched from
 * the given Context on every call.
 */
package com.zenreren.jukandian.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置的读写，全部存在 "wcz_preference" 文件中
 */
public class SpUtil {
    private static final String FILE_NAME = "wcz_preference";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        getSp(context).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        // Reading a key stored as a String with getInt throws ClassCastException, so each key must
        // keep a single type.
        return getSp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }
}
