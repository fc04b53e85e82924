/*
 * Sends a phone-number login. The password is transformed before it leaves the device, then
 * wrapped with the phone number and app version in BaseRequestEntity. The result is posted to
 * AppUrl.APP_URL with opttype LOGIN_MB.
 */
package com.zenreren.jukandian.activity.model.impl;

import com.google.gson.Gson;
import com.zenreren.jukandian.activity.model.PhoneLoginModel;
import com.zenreren.jukandian.base.BaseRequestEntity;
import com.zenreren.jukandian.net.AppUrl;
import com.zenreren.jukandian.net.request.PhoneLoginRequestEntity;
import com.zenreren.jukandian.util.AccountUtil;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.CipherProvider;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.util.Logger;

import org.xutils.http.RequestParams;

public class PhoneLoginModelImpl implements PhoneLoginModel {
    private final String TAG = "PhoneLoginModelImpl";

    @Override
    public void login(String phone, String password, HttpClient.HttpCallback callback) {
        String pwd;
        try {
            // On the main path the password goes through the cipher built for CipherProvider.KEY,
            // then through AccountUtil.encode twice, each pass applied to the previous output.
            pwd = CipherProvider.getCipher(CipherProvider.KEY).encode(password);
            pwd = AccountUtil.encode(pwd);
            pwd = AccountUtil.encode(pwd);
        } catch (Exception e) {
            e.printStackTrace();
            // If any of those steps throws, the raw password goes through AccountUtil.encode once
            // instead, so the server may receive either form.
            pwd = AccountUtil.encode(password);
        }
        PhoneLoginRequestEntity entity = new PhoneLoginRequestEntity(phone, pwd);
        BaseRequestEntity<PhoneLoginRequestEntity> baseRequestEntity = new BaseRequestEntity<>();
        baseRequestEntity.setPars(entity);
        baseRequestEntity.setVersion(AppUtils.getVersionName());
        String inputString = new Gson().toJson(baseRequestEntity);
        // Only the url and opttype are logged; the jdata carrying the password is not.
        Logger.log(TAG, "手机号登陆: url = " + AppUrl.APP_URL + "?opttype=LOGIN_MB");
        RequestParams params = new RequestParams(AppUrl.APP_URL);
        params.addBodyParameter("opttype", "LOGIN_MB");
        params.addBodyParameter("jdata", inputString);
        HttpClient.getInstance().send(params, callback);
    }
}
