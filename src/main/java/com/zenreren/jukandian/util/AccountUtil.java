/*
 * Stateless static helpers: Base64 text encoding, blank-text checks, formatting of byte sizes and
 * dates, and reading the stored login identifiers through SpUtil. getUserInfo depends on values
 * that other code writes under the "username" and "phone_token" keys.
 */
package com.zenreren.jukandian.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

/**
 * 账号与文本工具
 */
public class AccountUtil {

    /**
     * 可逆的文本编码：UTF-8 字节的 Base64。评论的 jdata 和登录密码会编码两次
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        // Taking the UTF-8 bytes keeps Chinese text intact, and the basic encoder adds "=" padding
        // and never inserts line breaks.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean isEmpty(String text) {
        // Because the text is trimmed first, whitespace-only text counts as empty; for example, "
        // " returns true.
        return text == null || text.trim().length() == 0;
    }

    /**
     * 字节数转为显示文本，如 1536 -> "1.50KB"
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024f * 1024f * 1024f));
    }

    /**
     * 已保存的用户信息：{openid, phone_token}；没有 openid 时为空数组
     */
    public static String[] getUserInfo(Context context) {
        String openid = SpUtil.getString(context, "username", "");
        if (isEmpty(openid)) {
            return new String[0];
        }
        return new String[]{openid, SpUtil.getString(context, "phone_token", "")};
    }

    /**
     * 评论时间，如 "2018-05-06 12:30"
     */
    public static String formatTime(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
