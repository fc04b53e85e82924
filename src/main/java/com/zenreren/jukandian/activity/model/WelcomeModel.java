/*
 * Declares the request for a tourist id, answered through an HttpCallback.
 */
package com.zenreren.jukandian.activity.model;

import com.zenreren.jukandian.util.HttpClient;

public interface WelcomeModel {
    void getTouristId(String id,HttpClient.HttpCallback callback);

}
