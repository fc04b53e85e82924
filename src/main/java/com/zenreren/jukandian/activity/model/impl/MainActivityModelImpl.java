/*
 * Builds the main screen's requests and sends them through the shared HttpClient. Three of the
 * four methods follow one pattern: a request entity is wrapped in BaseRequestEntity together with
 * the app version name and serialized with Gson. The JSON is posted to AppUrl.APP_URL as the body
 * parameter jdata, with an appsign header and an opttype parameter that selects the server action.
 * getSharePackage departs from it: it posts the bare request, without wrapper, version or header,
 * to APP_SHAREINFO_URL under the parameter input. Each method returns at once, and the result
 * arrives only through the passed callback.
 */
package com.zenreren.jukandian.activity.model.impl;

import com.google.gson.Gson;
import com.zenreren.jukandian.activity.model.MainActivityModel;
import com.zenreren.jukandian.base.BaseRequestEntity;
import com.zenreren.jukandian.net.AppUrl;
import com.zenreren.jukandian.net.request.AutoCheckAPKVersionEntity;
import com.zenreren.jukandian.net.request.BottomMenuRequestEntity;
import com.zenreren.jukandian.net.request.ShareInfoRequest;
import com.zenreren.jukandian.net.request.UserTaskRequestEntity;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.util.Logger;

import org.xutils.http.RequestParams;

public class MainActivityModelImpl implements MainActivityModel {
    private final String TAG = "MainActivityModelImpl";

    @Override
    public void checkAppVersion( HttpClient.HttpCallback callback) {

        // No fields are set on this entity here, so the request carries only the version name and
        // whatever the entity's defaults serialize to.
        AutoCheckAPKVersionEntity entity = new AutoCheckAPKVersionEntity();

        BaseRequestEntity<AutoCheckAPKVersionEntity> baseRequestEntity = new BaseRequestEntity<>();
        baseRequestEntity.setPars(entity);
        baseRequestEntity.setVersion(AppUtils.getVersionName());
        String inputString = new Gson().toJson(baseRequestEntity);
        RequestParams params = new RequestParams(AppUrl.APP_URL);
        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.addBodyParameter("opttype", "APP_UPDATE");
        params.addBodyParameter("jdata", inputString);
        // The logged url is only for reading; the real values travel as body parameters, not in a
        // query string.
        Logger.log(TAG, "检测版本: url = " + AppUrl.APP_URL + "?opttype=APP_UPDATE&jdata=" + inputString);
        HttpClient.getInstance().send(params, callback);
    }

    @Override
    public void getBottomMenu(String openid,HttpClient.HttpCallback callback) {
        BottomMenuRequestEntity entity = new BottomMenuRequestEntity();
        entity.setOpenid(openid);
        BaseRequestEntity<BottomMenuRequestEntity> baseRequestEntity = new BaseRequestEntity<>();
        baseRequestEntity.setPars(entity);
        baseRequestEntity.setVersion(AppUtils.getVersionName());
        String inputString = new Gson().toJson(baseRequestEntity);
        RequestParams requestParams = new RequestParams(AppUrl.APP_URL);
        requestParams.setHeader("appsign", "YOUR_APP_SIGN");
        // 3000 is the read timeout handed to xUtils; the connect timeout is left at the library
        // default.
        requestParams.setReadTimeout(3000);
        requestParams.setReadTimeout(3000);
        requestParams.addBodyParameter("opttype", "BAR_BOTTOM");
        requestParams.addBodyParameter("jdata", inputString);
        Logger.log(TAG, "获取底部菜单: url=\n" + AppUrl.APP_URL + "?opttype=BAR_BOTTOM&jdata=" + inputString);
        HttpClient.getInstance().send(requestParams, callback);
    }


    @Override
    public void getUserTask(String openid, HttpClient.HttpCallback callback) {
        // A null or empty openid sends nothing and only shows a toast. The callback then hears
        // only onFinished, with no onSuccess or onFailed.
        if (openid != null && !"".equals(openid)) {
            UserTaskRequestEntity request = new UserTaskRequestEntity(openid);
            BaseRequestEntity<UserTaskRequestEntity> baseRequestEntity = new BaseRequestEntity<>();
            baseRequestEntity.setPars(request);
            baseRequestEntity.setVersion(AppUtils.getVersionName());
            String inputString = new Gson().toJson(baseRequestEntity);
            Logger.log(TAG, "获取用户活动: url = " + AppUrl.APP_URL + "?opttype=ART_ACT&jdata=" + inputString);
            RequestParams requestParams = new RequestParams(AppUrl.APP_URL);
            requestParams.setHeader("appsign", "YOUR_APP_SIGN");
            requestParams.setReadTimeout(3000);
            requestParams.setReadTimeout(3000);
            requestParams.addBodyParameter("opttype", "ART_ACT");
            requestParams.addBodyParameter("jdata", inputString);
            HttpClient.getInstance().send(requestParams, callback);
        } else {
            AppUtils.showToast("用户信息获取失败..无法获取用户活动信息");
            callback.onFinished();
        }
    }

    @Override
    public void getSharePackage(String packName,HttpClient.HttpCallback callback) {
        // Unlike the other requests, the share request is serialized directly, so the server
        // receives no version field and no appsign header.
        ShareInfoRequest request = new ShareInfoRequest();
        request.setSharepackage(packName);
        RequestParams requestParams = new RequestParams(AppUrl.APP_SHAREINFO_URL);
        String inputString = new Gson().toJson(request);
        requestParams.addBodyParameter("input",inputString );
        Logger.log(TAG, "获取分享包url == " + AppUrl.APP_SHAREINFO_URL + "?input="+inputString);
        HttpClient.getInstance().send(requestParams, callback);
    }

}
