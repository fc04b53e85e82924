/*
 * Declares the action that asks the server for a tourist id.
 */
package com.zenreren.jukandian.activity.presenter;

public interface WelcomePresenter {

    void getTouristId(String id);
}
