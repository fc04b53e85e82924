/*
 * Same shape as TabChangeEvent, with one int tab number set in the constructor and changeable by
 * the setter, but it is a separate type.
 */
package com.zenreren.jukandian.model;

import java.io.Serializable;

public class TabSwitchEvent implements Serializable {

    public TabSwitchEvent(int tabNum){
        this.tabNum = tabNum;
    }

    private int tabNum;

    public void setTabNum(int tabNum) {
        this.tabNum = tabNum;
    }

    public int getTabNum() {
        return tabNum;
    }
}
