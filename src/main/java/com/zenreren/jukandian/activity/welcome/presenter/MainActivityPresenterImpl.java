/*
 * Connects MainView to MainActivityModelImpl for the main screen. Each public method asks the
 * model for one request and hands it an anonymous callback that parses the JSON reply with Gson
 * into that request's response type. Three of the callbacks check ret against "ok" and pass the
 * datas to a view method, or else toast the server's return_msg. Network failures always log and
 * toast the exception message. The openId given at construction serves only the bottom-menu
 * request; the user task takes its id per call.
 */
package com.zenreren.jukandian.activity.welcome.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.jukandian.activity.model.MainActivityModel;
import com.zenreren.jukandian.activity.model.impl.MainActivityModelImpl;
import com.zenreren.jukandian.activity.presenter.MainActivityPresenter;
import com.zenreren.jukandian.activity.view.MainView;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.net.response.BottomMenuResponse;
import com.zenreren.jukandian.net.response.CheckAPKVersionResponse;
import com.zenreren.jukandian.net.response.SharePackageResponse;
import com.zenreren.jukandian.net.response.UserTaskResponseEntity;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.util.SpUtil;

public class MainActivityPresenterImpl implements MainActivityPresenter {
    private final String TAG = "MainActivityPersenterImpl";
    private MainView view;
    private MainActivityModel model;
    /**
     * Fixed at construction and used only by requestBottomMenu, so a later change of user needs a
     * new presenter.
     */
    private String openId;
    private long lastTime = 0;

    public MainActivityPresenterImpl(MainView view,String openId) {
        this.view = view;
        this.openId = openId;
        initModel();
    }

    private void initModel() {
        model = new MainActivityModelImpl();
    }




    /**
     * 检查应用程序的版本
     */
  @Override
  public   void checkAppVersion() {
        model.checkAppVersion(new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "检测版本获取成功:" + result);
                // Gson returns null for an empty reply, which is then skipped silently; malformed
                // JSON throws out of onSuccess instead.
                CheckAPKVersionResponse checkAPKVersionResponse = new Gson().fromJson(result, new TypeToken<CheckAPKVersionResponse>() {
                }.getType());
                if (checkAPKVersionResponse != null) {
                    if (checkAPKVersionResponse.getRet().equals("ok")) {
                        view.showApkVersion(checkAPKVersionResponse.getDatas());
                    } else {
                        view.showToast("检测版本失败:" + checkAPKVersionResponse.getReturn_msg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {

                Logger.log(TAG, "检测版本失败:" + ex.getMessage());
                view.showToast("检测版本失败:" + ex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }




    /**
     * 获取底部菜单数据
     */
    @Override
  public   void requestBottomMenu() {
        // Only the empty string is stopped here, with a log and no toast or view update.
        if (openId.equals("")) {
            Logger.log(TAG, "openId 不能位空");
            return;
        }
        model.getBottomMenu(openId, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "获取底部菜单成功 result = " + result);
                BottomMenuResponse bottomMenuResponse = new Gson().fromJson(result, new TypeToken<BottomMenuResponse>() {
                }.getType());
                if (bottomMenuResponse != null && bottomMenuResponse.getRet().equals("ok")) {
                    // The raw reply is cached under bottomMenuData before the menu is shown, so
                    // the stored copy is the exact JSON that was just parsed.
                    SpUtil.putString(MyApplication.getAppContext(), "bottomMenuData", result);
                    view.showBottomMenu(bottomMenuResponse.getDatas());
                } else if (bottomMenuResponse != null && bottomMenuResponse.getReturn_msg() != null) {

                    // Reached only for a non-ok reply that has a return_msg; a null parse or a
                    // missing message changes nothing on screen.
                    view.showToast("获取底部菜单数据失败:" + bottomMenuResponse.getReturn_msg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Logger.log(TAG, "获取底部菜单数据失败:" + ex.getMessage());
                view.showToast("获取底部菜单数据失败:" + ex.getMessage());
                // This is the only request that resets the view on a network failure, after the
                // toast.
                view.resetView();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取用户活动(签到)
     */
    @Override
    public  void requestUserTask(String userId) {

        // An empty id returns here with only a log, so the model's own empty check and its toast
        // are not reached for it.
        if (userId.equals("")) {
            Logger.log(TAG, "openId 不能位空");
            return;
        }
        model.getUserTask(userId, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG, "请求用户活动-(签到)返回成功: " + result);
                UserTaskResponseEntity userTaskResponseEntity = new Gson().fromJson(result, new TypeToken<UserTaskResponseEntity>() {
                }.getType());
                if (userTaskResponseEntity != null) {
                    if (userTaskResponseEntity.getRet().equals("ok")) {
                        view.showUserTask(userTaskResponseEntity.getDatas());
                    } else {
                        // The bare return_msg is shown, without the prefix that the other failure
                        // toasts carry.
                        view.showToast(userTaskResponseEntity.getReturn_msg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Logger.log(TAG, "请求用户活动-(签到)返回失败:" + ex.getMessage());
                view.showToast("请求用户活动-(签到)返回失败:" + ex.getLocalizedMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public   void requestSharePackage(String sharePackage) {
        model.getSharePackage(sharePackage, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(TAG,"获取分享包名成功: result = "+result);
                SharePackageResponse response = new Gson().fromJson(result, new TypeToken<SharePackageResponse>() {
                }.getType() );
                // The response is passed on whole, without checking ret, so the view has to handle
                // a non-ok reply itself.
                if(response!=null){
                    view.showSharePackage(response);
                }else{
                    view.showToast("获取数据异常,请重新登陆...");
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Logger.log(TAG,"获取分享包名失败: ex="+ex.getMessage());
                view.showToast("获取分享包名失败,请重新登陆! ex="+ex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });

    }
}
