/*
 * Declares the login action a view calls with phone and password.
 */
package com.zenreren.jukandian.activity.presenter;

public interface PhoneLoginPresenter {
   void login(String phone,String pwd );
}
