/*
 * Empties app storage areas by deleting the direct children of a directory; clearAll runs the five
 * app locations in a fixed order and then any extra paths. Every public method ends in
 * deleteContents, so each inherits its checks: a null, missing or non-directory path is skipped
 * silently, and File.delete removes a subdirectory only when it is already empty, so nested
 * content survives.
 */
package com.zenreren.jukandian.share;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 本应用数据清除管理器
 */
public class DataCleaner {

    /**
     * * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     */
    public static void clearCacheDir(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases)
     */
    public static void clearDatabases(Context context) {
        // Built from a fixed "/data/data/" prefix plus the package name rather than from a Context
        // directory method, so it relies on that directory layout.
        File dbDir = new File("/data/data/" + context.getPackageName() + "/databases");
        deleteContents(dbDir);
    }


    /**
     * * 清除本应用SharedPreference(/data/data/com.xxx.xxx/shared_prefs)
     */
    public static void clearSharedPrefs(Context context) {
        File sharedPrefsDir = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        deleteContents(sharedPrefsDir);
    }

    /**
     * 清除/data/data/com.xxx.xxx/files下的内容
     */
    public static void clearFilesDir(Context context) {
        deleteContents(context.getFilesDir());
    }

    /**
     * * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
     */
    public static void clearExternalCache(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; this state
        // check skips that case, and deleteContents would also return on null.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除
     */
    public static void clearPath(String filePath) {
        File file = new File(filePath);
        deleteContents(file);
    }

    /**
     * * 清除本应用的所有的数据
     */
    public static void clearAll(Context context, String... filepaths) {
        clearCacheDir(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);

        // Java passes an empty array when no extra paths are given, so this check only matters for
        // an explicit null.
        if (filepaths == null) {
            return;
        }
        for (String filePath : filepaths) {
            clearPath(filePath);
        }

    }


    private static void deleteContents(File directory) {
        if ((null == directory) || !directory.exists() || !directory.isDirectory()) {
            return;
        }
        // listFiles returns null on an I/O error, which is handled like an empty directory; the
        // boolean from each delete is ignored, so a failed deletion is not reported.
        File[] files = directory.listFiles();
        if ((null != files) && (files.length > 0)) {
            for (File file : files) {
                file.delete();
            }
        }
    }

}
