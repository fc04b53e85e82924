/*
 * Declares the phone-and-password login request, answered through an HttpCallback.
 */
package com.zenreren.jukandian.activity.model;

import com.zenreren.jukandian.util.HttpClient;

public interface PhoneLoginModel {
    void login(String phone, String pwd, HttpClient.HttpCallback callback);
}
