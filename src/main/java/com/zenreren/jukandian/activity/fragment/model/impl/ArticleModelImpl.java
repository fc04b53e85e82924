/*
 * Requests the article and video category lists from the app endpoint. Both methods stop when
 * openId is null, showing a re-login toast instead of sending. Otherwise they wrap an
 * ArtTypeRequestEntity built from openId in a BaseRequestEntity carrying the app version name,
 * serialise it with Gson, and post it with opttype "ART_TYPE" and an "appsign" header.
 */
package com.zenreren.jukandian.activity.fragment.model.impl;

import com.google.gson.Gson;
import com.zenreren.jukandian.activity.fragment.model.ArticleModel;
import com.zenreren.jukandian.base.BaseRequestEntity;
import com.zenreren.jukandian.net.AppUrl;
import com.zenreren.jukandian.net.request.ArtTypeRequestEntity;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.util.Logger;

import org.xutils.http.RequestParams;

/**
 * 文章/视频 标题分类model 实现类
 */

public class ArticleModelImpl implements ArticleModel {
    private final String TAG = "ArticalModelImpl";


    @Override
    public void loadArticleTypes(String openId, HttpClient.HttpCallback callback) {
        // On a null openId no request is made and none of the callback's methods run.
        if (openId == null) {
            AppUtils.showToast("用户数据获取失败...请重新登陆");
        } else {

            ArtTypeRequestEntity artTypeRequestEntity = new ArtTypeRequestEntity(openId);
            BaseRequestEntity<ArtTypeRequestEntity> requestEntity = new BaseRequestEntity<>();
            requestEntity.setPars(artTypeRequestEntity);
            requestEntity.setVersion(AppUtils.getVersionName());
            String jData = new Gson().toJson(requestEntity);

            RequestParams params = new RequestParams(AppUrl.APP_URL);
            params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
            params.addBodyParameter("opttype", "ART_TYPE");
            params.addBodyParameter("jdata", jData);

            // Logged in GET-style form for reading; the values actually travel as body parameters.
            Logger.log(TAG, "获取文章标题分类: url =" + AppUrl.APP_URL + "?opttype=ART_TYPE&jdata=" + jData);

            HttpClient.getInstance().send(params, callback);
        }

    }

    @Override
    public void loadVideoTypes(String openId, HttpClient.HttpCallback callback) {
        if (openId == null) {
            AppUtils.showToast("用户数据获取失败...请重新登陆");
        } else {
            ArtTypeRequestEntity artTypeRequestEntity = new ArtTypeRequestEntity(openId);
            // The video field, set to openId, is the only thing that sets this body apart from
            // loadArticleTypes. opttype is still "ART_TYPE".
            artTypeRequestEntity.setVideo(openId);
            BaseRequestEntity<ArtTypeRequestEntity> requestEntity = new BaseRequestEntity<>();
            requestEntity.setPars(artTypeRequestEntity);
            requestEntity.setVersion(AppUtils.getVersionName());
            String jData = new Gson().toJson(requestEntity);

            RequestParams params = new RequestParams(AppUrl.APP_URL);
            params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
            params.addBodyParameter("opttype", "ART_TYPE");
            params.addBodyParameter("jdata", jData);

            Logger.log(TAG, "获取视频标题分类: url =" + AppUrl.APP_URL + "?opttype=ART_TYPE&jdata=" + jData);

            HttpClient.getInstance().send(params, callback);

        }
    }
}
