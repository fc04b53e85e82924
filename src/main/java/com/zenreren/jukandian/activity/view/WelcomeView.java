/*
 * Receives the tourist lookup outcome: the parsed data on success, or the originally requested
 * tourist id on failure.
 */
package com.zenreren.jukandian.activity.view;

import com.zenreren.jukandian.base.IBaseView;
import com.zenreren.jukandian.net.response.TouristesResponse;

/**
 * 欢迎页面view 接口
 */

public interface WelcomeView extends IBaseView {
    void showTourist(TouristesResponse.DatasBean data);

    void showTouristFailed(String touristId);
}
