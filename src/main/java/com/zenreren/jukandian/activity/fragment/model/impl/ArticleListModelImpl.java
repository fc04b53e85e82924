/*
 * Builds paged list requests for articles and videos and posts them to the single app endpoint.
 * Each method fills a request entity, wraps it in a versioned BaseRequestEntity, serialises that
 * to JSON with Gson, and sends it as the "jdata" body field. It goes alongside an "opttype" field
 * naming the operation and an "appsign" header. The response is not parsed here; it goes straight
 * to the caller's callback.
 */
package com.zenreren.jukandian.activity.fragment.model.impl;

import com.google.gson.Gson;
import com.zenreren.jukandian.activity.fragment.model.ArticleListModel;
import com.zenreren.jukandian.base.BaseRequestEntity;
import com.zenreren.jukandian.net.AppUrl;
import com.zenreren.jukandian.net.request.ArtListRequestEntity;
import com.zenreren.jukandian.net.request.VideoRequestEntity;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.util.Logger;

import org.xutils.http.RequestParams;

/**
 * 文章列表modelImpl
 */

public class ArticleListModelImpl implements ArticleListModel {
    private final String TAG = "ArticalListModelImpl";


    @Override
    public void loadArticles(String openId, int page, String art_type, String start_id, String last_time, HttpClient.HttpCallback callback) {
        ArtListRequestEntity artListRequestEntity = new ArtListRequestEntity();
        // The page goes out as a decimal string, for example page 3 becomes "3". Page size is
        // fixed at 10 items and before_hour at "0".
        artListRequestEntity.setPage("" + page);
        artListRequestEntity.setPagesize("10");
        artListRequestEntity.setArt_type(art_type);
        // Articles are requested ascending while loadVideos asks for "desc".
        artListRequestEntity.setOrderby("asc");
        artListRequestEntity.setBefore_hour("0");
        artListRequestEntity.setStart_id(start_id);
        artListRequestEntity.setOpenid(openId);
        artListRequestEntity.setLast_time(last_time);


        BaseRequestEntity<ArtListRequestEntity> requestEntity = new BaseRequestEntity<>();
        // The version here is the literal "1.0", whereas the other requests send the app's version
        // name.
        requestEntity.setVersion("1.0");
        requestEntity.setPars(artListRequestEntity);

        String jData = new Gson().toJson(requestEntity);
        // The logged URL is a readable GET-style form only; the request itself carries these
        // values as body parameters.
        Logger.log(TAG, "获取文章列表url = " + AppUrl.APP_URL + "?opttype=ART_LIST&jdata=" + jData);


        RequestParams params = new RequestParams(AppUrl.APP_URL);
        params.addBodyParameter("opttype", "ART_LIST");
        params.addBodyParameter("jdata", jData);
        params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
        HttpClient.getInstance().send(params, callback);

    }

    @Override
    public void loadVideos(String openId, int page, String video_type, String start_id, String last_time, HttpClient.HttpCallback callback) {
        // Same steps as loadArticles except for descending order, the video_type field, the app
        // version name and opttype "INF_VIDEO".
        VideoRequestEntity videoRequestEntity = new VideoRequestEntity();
        videoRequestEntity.setOpenid(openId);
        videoRequestEntity.setBefore_hour("0");
        videoRequestEntity.setOrderby("desc");
        videoRequestEntity.setPage("" + page);
        videoRequestEntity.setStart_id(start_id);
        videoRequestEntity.setVideo_type(video_type);
        videoRequestEntity.setPagesize("10");
        videoRequestEntity.setLast_time(last_time);

        BaseRequestEntity<VideoRequestEntity> requestEntity = new BaseRequestEntity<>();
        requestEntity.setPars(videoRequestEntity);
        requestEntity.setVersion(AppUtils.getVersionName());

        String jData = new Gson().toJson(requestEntity);
        Logger.log(TAG, "获取视频地址 url = " + AppUrl.APP_URL + "?opttype=INF_VIDEO&jdata=" + jData);

        RequestParams params = new RequestParams(AppUrl.APP_URL);
        params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
        params.addBodyParameter("opttype", "INF_VIDEO");
        params.addBodyParameter("jdata", jData);


        HttpClient.getInstance().send(params, callback);
    }

}
