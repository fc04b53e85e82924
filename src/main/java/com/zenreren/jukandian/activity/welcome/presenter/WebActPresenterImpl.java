/*
 * Adds article comments for a ShareView. addComment hands the model the comment data together with
 * the openId read from shared preferences. The callback parses the reply with Gson into a
 * CommentResponse and reports the outcome to the view as toasts.
 */
package com.zenreren.jukandian.activity.welcome.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.jukandian.activity.model.WebActModel;
import com.zenreren.jukandian.activity.model.impl.WebActModelImpl;
import com.zenreren.jukandian.activity.presenter.WebActPresenter;
import com.zenreren.jukandian.activity.view.ShareView;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.net.response.CommentResponse;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.util.SpUtil;

public class WebActPresenterImpl implements WebActPresenter {
    private final String TAG = "WebActPresenterImpl";
    private ShareView view;
    private String openId;
    private WebActModel model;

    public WebActPresenterImpl(ShareView view) {
        this.view = view;
        // The username key, which PhoneLoginPresenterImpl writes on login, is read only once here,
        // so a login after construction is not seen. With no stored value, the empty string is
        // sent as the commenter.
        this.openId = SpUtil.getString(MyApplication.getAppContext(), "username", "");
        initModel();
    }

    private void initModel() {
        model = new WebActModelImpl();
    }

    @Override
    public void addComment(int flag, String topId, String articleId, String articletypeId, String comment) {
        // The flag, 1 or 2, passes through unchanged and picks the server action in the model;
        // this presenter's openId fills the model's username argument.
        this.model.addComment(flag, topId, openId, articleId, articletypeId, comment, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "添加评论成功 result = " + result);
                CommentResponse response = new Gson().fromJson(result, new TypeToken<CommentResponse>() {
                }.getType());
                // A null parse result shows nothing. onCommentAdded runs only on an ok response.
                if (response != null) {
                    if (response.getRet().equals("ok")) {
                        view.showToast("添加评论成功~");
                        view.onCommentAdded();
                    } else {
                        view.showToast("添加评论失败! 原因:" + response.getReturn_msg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // Failures show the exception message only; onCommentAdded is not called.
                view.showToast("添加评论失败 ex="+ex.getMessage());
                view.showToast("添加评论失败 ex="+ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
