package com.zenreren.jukandian.util;

import android.os.Environment;

/**
 * 文件目录，均在外部存储上并以 "/" 结尾，调用处直接拼接文件名
 */
public class Constants {
    // 应用根目录
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jukandian/";
    // 更新apk的下载目录
    public static final String DOWNLOAD_PATH = ROOT_DIR + "download/";
}
