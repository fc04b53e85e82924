/*
 * Posts an article comment. The comment fields go into a CommentOneRequest wrapped with the
 * version name, and the resulting JSON is passed through AccountUtil.encode twice. It is then sent
 * as jdata to AppUrl.APP_URL, with flag choosing the server action.
 */
package com.zenreren.jukandian.activity.model.impl;

import com.google.gson.Gson;
import com.zenreren.jukandian.activity.model.WebActModel;
import com.zenreren.jukandian.base.BaseRequestEntity;
import com.zenreren.jukandian.net.AppUrl;
import com.zenreren.jukandian.net.request.CommentOneRequest;
import com.zenreren.jukandian.util.AccountUtil;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.util.Logger;

import org.xutils.http.RequestParams;

public class WebActModelImpl implements WebActModel {
    private final String TAG = "WebActModelImpl";

    @Override
    public void addComment(int flag, String topId, String username,
                           String articleId, String articletypeId, String comment, HttpClient.HttpCallback callback) {
        RequestParams params = new RequestParams(AppUrl.APP_URL);
        BaseRequestEntity<CommentOneRequest> commonEntity = new BaseRequestEntity<>();
        CommentOneRequest entity = new CommentOneRequest();
        // The username argument is stored as the openid; the presenter passes the openid it read
        // from preferences.
        entity.setOpenid(username);
        entity.setArticletypeid(articletypeId);
        entity.setArticleid(articleId);
        entity.setContent(comment);

        // topId is included only for flag 2, which also selects addZqCommentTwo below; for other
        // flags it is left unset.
        if (flag == 2) {
            entity.setTopid(topId);
        }
        // 设置属性列表
        commonEntity.setPars(entity);
        commonEntity.setVersion(AppUtils.getVersionName());

        String json = new Gson().toJson(commonEntity);
        String info = AccountUtil.encode(AccountUtil.encode(json));
        params.setHeader("appsign", "YOUR_APP_SIGN");
        // Flag 1 selects addZqCommentOne and flag 2 addZqCommentTwo; any other value adds no
        // opttype parameter at all.
        if (flag == 1) {
            params.addBodyParameter("opttype", "addZqCommentOne");
        } else if (flag == 2) {
            params.addBodyParameter("opttype", "addZqCommentTwo");
        }
        params.addBodyParameter("jdata", info);
        Logger.log(TAG, "添加文章1级评论 url = " + AppUrl.APP_URL + "?opttype=addZqCommentOne&jdata=" + info);
        HttpClient.getInstance().send(params, callback);
    }
}
