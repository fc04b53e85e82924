/*
 * Requests a tourist id. The given id is wrapped in a TouristsUserRequest and BaseRequestEntity
 * with the version name, then serialized with Gson. It is posted to AppUrl.APP_URL with opttype
 * LOGIN_YK and an appsign header.
 */
package com.zenreren.jukandian.activity.model.impl;

import com.google.gson.Gson;
import com.zenreren.jukandian.activity.model.WelcomeModel;
import com.zenreren.jukandian.base.BaseRequestEntity;
import com.zenreren.jukandian.net.AppUrl;
import com.zenreren.jukandian.net.request.TouristsUserRequest;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.util.Logger;

import org.xutils.http.RequestParams;

public class WelcomeModelImpl implements WelcomeModel {
    private final String TAG = "WelcomeModelImpl";

    @Override
    public void getTouristId(String id,HttpClient.HttpCallback callback) {
        TouristsUserRequest userRequest = new TouristsUserRequest(id);
        BaseRequestEntity<TouristsUserRequest> baseRequestEntity = new BaseRequestEntity<>();
        baseRequestEntity.setPars(userRequest);
        baseRequestEntity.setVersion(AppUtils.getVersionName());
        String inputString = new Gson().toJson(baseRequestEntity);
        Logger.log(TAG, "获取游客ID" + " url = " + AppUrl.APP_URL + "?opttype=LOGIN_YK&jdata=" + inputString);

        RequestParams params = new RequestParams(AppUrl.APP_URL);
        params.setHeader("appsign", "YOUR_APP_SIGN");
        // Both timeouts are 1000, far shorter than the 3000 read timeout on the main screen
        // requests, so a slow server ends this call sooner.
        params.setConnectTimeout(1000);
        params.setReadTimeout(1000);
        params.addBodyParameter("opttype", "LOGIN_YK");
        params.addBodyParameter("jdata", inputString);
        HttpClient.getInstance().send(params, callback);
    }
}
