/*
 * Turns an article timestamp string into a relative label for display, falling back to a calendar
 * date after a week and returning non-numeric text unchanged.
 */
package com.zenreren.jukandian.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文章时间的显示
 */
public class DateUtils {

    /**
     * art_time（秒或毫秒的时间戳）转为显示文本：刚刚、N分钟前、N小时前、N天前，更早的为 "yyyy-MM-dd"。
     * 不是时间戳的文本原样返回
     */
    public static String formatTime(String artTime) {
        if (artTime == null) {
            return "";
        }
        long time;
        try {
            time = Long.parseLong(artTime.trim());
        } catch (NumberFormatException e) {
            return artTime;
        }
        // 秒转毫秒
        if (time < 100000000000L) {
            // Values below 1e11 are taken as seconds, so "1500000000" becomes 1500000000000 ms,
            // while a millisecond stamp is already above the threshold and is left alone.
            time = time * 1000L;
        }
        long diff = System.currentTimeMillis() - time;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        // Integer division truncates, so a diff of 90 minutes yields "1小时前", and a future
        // timestamp's negative diff lands in this first branch.
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < 7 * day) {
            return diff / day + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
