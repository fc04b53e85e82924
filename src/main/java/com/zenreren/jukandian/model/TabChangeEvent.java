/*
 * An event holding one tab number, set in the constructor and changeable by its setter;
 * finishVideoRefresh posts it with 1.
 */
package com.zenreren.jukandian.model;

import java.io.Serializable;

public class TabChangeEvent implements Serializable {

    public TabChangeEvent(int tabNum){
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
