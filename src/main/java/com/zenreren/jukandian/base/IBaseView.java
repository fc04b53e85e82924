/*
 * Contract for views that can show a short message.
 */
package com.zenreren.jukandian.base;

public interface IBaseView {

    void showToast(String msg);

}
