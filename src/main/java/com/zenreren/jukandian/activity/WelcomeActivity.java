/*
 * Runs the full-screen start screen. It seeds a default app version setting, reads any stored
 * username, then runs the permission check before deciding how to enter the app. enterApp is
 * reached straight from checkPermissions when everything is already granted, or from
 * onRequestPermissionsResult after the user answers, whatever the answer was. A stored username
 * sets is_tourists to 1 and opens the main screen. Without one, it sets is_tourists to 0 and asks
 * the presenter for a tourist id, and the answer comes back through showTourist or
 * showTouristFailed. Each of these paths ends by opening the main screen after a 500 ms delay.
 */
package com.zenreren.jukandian.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;

import com.zenreren.jukandian.R;
import com.zenreren.jukandian.activity.presenter.WelcomePresenter;
import com.zenreren.jukandian.activity.welcome.presenter.WelcomePresenterImpl;
import com.zenreren.jukandian.activity.view.WelcomeView;
import com.zenreren.jukandian.base.BaseActivity;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.net.response.TouristesResponse;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.ArticleNavigator;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.util.SpUtil;

public class WelcomeActivity extends BaseActivity implements WelcomeView {

    private String username = null;
    private WelcomePresenter presenter = null;

    private final int REQUEST_EXTERNAL_STORAGE = 1;
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    public void checkPermissions(Context context) {
        int permission1 = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);

        int permission2 = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int permission3 = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Logger.log("LoginActivity", "1 = " + permission1 + ",2 = " + permission2 + ", 3 = " + permission3);

        if (permission1 != PackageManager.PERMISSION_GRANTED
                || permission2 != PackageManager.PERMISSION_GRANTED
                || permission3 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        } else {
            enterApp();
        }
    }

    private void enterApp() {
        // username is not null here, because onCreate reads it with an empty default before
        // calling checkPermissions. An empty string means no user has been stored yet.
        if (username.equals("")) {
            // The device uuid is the key for the tourist request, and the reply arrives later in
            // showTourist or showTouristFailed.
            String uuid = AppUtils.getUuid(MyApplication.getAppContext());
            SpUtil.putInt(MyApplication.getAppContext(), "is_tourists", 0);
            presenter.getTouristId(uuid);
        } else {
            SpUtil.putInt(MyApplication.getAppContext(), "is_tourists", 1);
            // Opens the main screen 500 ms later rather than at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ArticleNavigator.getInstance().openMain(WelcomeActivity.this);
                }
            }, 500);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && permissions.length == grantResults.length) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppUtils.showToast("我们需要" + permissions[i] + "权限");
                    }
                }
            }
            // enterApp runs even when permissions were denied, so refusing only costs the toasts
            // above and the app still opens.
            enterApp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        // Seeds app_version_name with "1" only when it reads back empty; an existing value is left
        // as it is.
        if (SpUtil.getString(MyApplication.getAppContext(), "app_version_name", "").equals("")) {
            SpUtil.putString(MyApplication.getAppContext(), "app_version_name", "1");
        }

        // Both the presenter and username must be set before checkPermissions, because it may call
        // enterApp at once, and enterApp uses both.
        presenter = new WelcomePresenterImpl(this);
        username = SpUtil.getString(MyApplication.getAppContext(), "username", "");
        checkPermissions(this);
    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    public void showToast(String msg) {
        AppUtils.showToast(msg);
    }

    @Override
    public void showTourist(TouristesResponse.DatasBean touristesData) {
        // Only a non-empty openid is stored. Otherwise the main screen opens as on a failed request,
        // with no username stored.
        if (touristesData != null && touristesData.getOpenid() != null && !"".equals(touristesData.getOpenid())) {
            SpUtil.putString(MyApplication.getAppContext(), "username", touristesData.getOpenid());
            // The umeng_share_id is stored exactly as returned, even when it is null or empty;
            // only the openid is checked.
            SpUtil.putString(MyApplication.getAppContext(), "umeng_share_id", touristesData.getUmengShareId());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ArticleNavigator.getInstance().openMain(WelcomeActivity.this);
                }
            }, 500);
        } else {
            // Falls back to the failure path, passing an empty message that showTouristFailed
            // ignores.
            showTouristFailed("");
        }
    }

    @Override
    public void showTouristFailed(String msg) {
        // The message is never shown. A failed tourist request still opens the main screen after
        // 500 ms, and because username stays empty, the next launch requests a tourist id again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ArticleNavigator.getInstance().openMain(WelcomeActivity.this);
            }
        }, 500);
    }
}
