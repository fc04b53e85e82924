/*
 * Preference key strings kept in one place, so that code reading and code writing a value use the
 * same key.
 */
package com.zenreren.jukandian.util;

/**
 * SharePrefs 使用的键
 */
public class PrefKeys {
    public static final String KEY_ARTICLE = "article";
    public static final String KEY_ARTICLE_MODEL = "articlemodel";
}
