/*
 * Runs a phone login for HomeView. login checks the inputs locally, then asks PhoneLoginModelImpl
 * to send the request. On an ok reply the callback stores the account fields in shared preferences
 * and tells the view; otherwise it toasts the reason. The view's progress indicator brackets the
 * whole attempt.
 */
package com.zenreren.jukandian.activity.welcome.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.jukandian.activity.model.PhoneLoginModel;
import com.zenreren.jukandian.activity.model.impl.PhoneLoginModelImpl;
import com.zenreren.jukandian.activity.presenter.PhoneLoginPresenter;
import com.zenreren.jukandian.activity.view.HomeView;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.net.response.LoginResponse;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.util.SpUtil;

public class PhoneLoginPresenterImpl implements PhoneLoginPresenter {
    private HomeView view;
    private PhoneLoginModel model;
    public PhoneLoginPresenterImpl(HomeView view){
     this.view=view;
     initModel();
    }

    private void initModel() {
        model=new PhoneLoginModelImpl();
    }

    @Override
    public void login(String phone, String pwd) {
        // Shows the progress first. Every early exit and onFinished hide it again. After a
        // successful login, onLoginSuccess runs and then onFinished still calls hideProgress.
        view.showProgress();
        // A null or empty phone or password is rejected before the length check and before any
        // network call.
        if (phone == null || "".equals(phone) || pwd == null || "".equals(pwd)) {
            view.showToast("手机号或密码为空...");
            view.hideProgress();
            return ;
        }
        //判断手机号是否合法
        if (phone.length() == 11) {
            //正式登陆
            this.model.login(phone, pwd, new HttpClient.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    Logger.log("TAG","手机号登陆成功-");
                    // A null parse, as from an empty reply, shows nothing; onFinished still hides
                    // the progress.
                    LoginResponse loginResponse = new Gson().fromJson(result, new TypeToken<LoginResponse>() {
                    }.getType());
                    if (loginResponse != null) {
                        if (loginResponse.getRet().equals("ok")) {
                            // These preference writes run before onLoginSuccess. username receives
                            // the openid that WebActPresenterImpl later reads, and password is set
                            // to the empty string.
                            SpUtil.putInt(MyApplication.getAppContext(), "is_tourists", 1);
                            SpUtil.putString(MyApplication.getAppContext(), "username", loginResponse.getDatas().getOpenid());
                            SpUtil.putString(MyApplication.getAppContext(), "phone_token", loginResponse.getDatas().getUsercode());
                            SpUtil.putString(MyApplication.getAppContext(), "password", "");
                            SpUtil.putString(MyApplication.getAppContext(), "umeng_share_id", loginResponse.getDatas().getUmengShareId());
                            view.onLoginSuccess();
                        } else {
                            view.showToast("手机号登陆失败" + loginResponse.getReturn_msg());
                        }
                    }
                }

                @Override
                public void onFailed(Throwable ex, boolean isOnCallback) {
                    Logger.log("TAG","手机号登陆失败-"+ex.getMessage());
                    // A network failure only toasts; the progress is hidden by onFinished.
                    view.showToast("手机号登陆失败-" + ex.getMessage());
                }

                @Override
                public void onFinished() {
                    Logger.log("TAG","手机号登陆完成-");
                    view.hideProgress();
                }
            });
        } else {
            // Reached when the phone is not exactly 11 characters long: 10 or 12 fail, while any
            // 11 characters, digits or not, are sent.
            view.showToast("手机号输入不正确...");
            view.hideProgress();
        }


    }
}
