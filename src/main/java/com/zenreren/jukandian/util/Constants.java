package com.zenreren.jukandian.util;

import android.os.Environment;

/**
 * 文件目录，均在外部存储上并以 "/" 结尾，调用处直接拼接文件名
 */
public class Constants {
    // 应用根目录
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jukandian/";
    public static final String ROOT_PATH = ROOT_DIR;
    public static final String APP_DIR = ROOT_DIR;
    public static final String BASE_DIR = ROOT_DIR;
    public static final String SAVE_PATH = ROOT_DIR;
    public static final String IMAGE_ROOT = ROOT_DIR;
    // 更新apk的下载目录
    public static final String DOWNLOAD_PATH = ROOT_DIR + "download/";
}
