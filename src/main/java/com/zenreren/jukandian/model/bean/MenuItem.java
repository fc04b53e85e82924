/*
 * Immutable holder of one int menu type, fixed when constructed.
 */
package com.zenreren.jukandian.model.bean;

/**
 * 我的页面菜单项, type 1: 普通菜单 2: 分隔行
 */
public class MenuItem {
    private int type;

    public MenuItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
