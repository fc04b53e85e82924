/*
 * Immutable pair of a count and a type string, fixed in the constructor and exposed only through
 * getters. There are no setters, so a marker keeps its position once built.
 */
package com.zenreren.jukandian.model;

/**
 * 文章列表中 "上次看到这里" 的标记行. count 是刷新得到的新文章条数 (即标记所在的位置), type 是标记的种类
 */
public class ArticleCountHeader {
    private int count;
    private String type;

    public ArticleCountHeader(int count, String type) {
        this.count = count;
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public String getType() {
        return type;
    }
}
