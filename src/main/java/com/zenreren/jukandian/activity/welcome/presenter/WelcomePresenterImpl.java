/*
 * Connects the welcome view to WelcomeModelImpl for the tourist login request, parses the JSON
 * reply with Gson and routes the outcome to the view. showTourist is called only when the parsed
 * response is non-null and its ret equals "ok". A null parse, any other ret, or a request failure
 * each call showTouristFailed with the id originally passed in. The model is created in the
 * constructor, so each presenter owns one model.
 */
package com.zenreren.jukandian.activity.welcome.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.jukandian.activity.model.WelcomeModel;
import com.zenreren.jukandian.activity.model.impl.WelcomeModelImpl;
import com.zenreren.jukandian.activity.presenter.WelcomePresenter;
import com.zenreren.jukandian.activity.view.WelcomeView;
import com.zenreren.jukandian.net.response.TouristesResponse;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.util.Logger;

/**
 * 欢迎presenter 实现
 */

public class WelcomePresenterImpl implements WelcomePresenter {
    private final String TAG = "WelcomePresenterImpl";
    private WelcomeView view;
    private WelcomeModel model;

    public WelcomePresenterImpl(WelcomeView view) {
        this.view = view;
        model = new WelcomeModelImpl();
    }

    @Override
    public void getTouristId(final String touristId) {
        model.getTouristId(touristId, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "获取游客登陆suc result = " + result);
                // Gson returns null for empty result text, and the null check below turns that
                // into a failure.
                TouristesResponse touristesResponse = new Gson().fromJson(result, new TypeToken<TouristesResponse>() {
                }.getType());
                if (touristesResponse != null) {
                    if (touristesResponse.getRet().equals("ok")) {
                        view.showTourist(touristesResponse.getDatas());
                    } else {
                        view.showTouristFailed(touristId);
                    }
                } else {
                    view.showTouristFailed(touristId);
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isCallbackError) {
                Logger.log(TAG, "获取游客登陆fail ex = " + ex.getMessage());
                view.showTouristFailed(touristId);
            }

            @Override
            public void onFinished() {

            }
        });

    }
}
