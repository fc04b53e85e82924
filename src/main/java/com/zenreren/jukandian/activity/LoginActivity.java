/*
 * Shows the login screen with a toolbar menu icon, a WeChat login entry and a phone login entry,
 * and routes all three taps through onClickView. While the views are set up, it asks for
 * phone-state and storage permissions in one request. A denial is only reported with a toast. The
 * WeChat path first writes a share setting into a shared ContentProvider and then sends an
 * authorization request through the application-wide WeChat API object. The instance adds itself
 * to the shared activity list in onCreate, and leaving through the menu icon takes every
 * LoginActivity back out of that list.
 */
package com.zenreren.jukandian.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.base.BaseActivity;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.db.ContentProviderShare;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.ArticleNavigator;
import com.zenreren.jukandian.util.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    private LinearLayout wxLoginLayout, phoneLoginLayout;
    private ImageView toolbarMenuIcon;

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Request code that ties the request made in checkPermissions to its answer in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * All three permissions are requested together, even when only one of them is missing.
     */
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Checks each permission on its own and, if any one is not granted, asks for the whole array
     * at once. The user's answers arrive later in onRequestPermissionsResult. When all three are
     * granted, nothing happens.
     */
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
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Denials are reported only when the two arrays line up, so an empty result shows
            // nothing. Each denied permission gives its own toast naming it, so two denials give
            // two toasts, and nothing else changes.
            if (grantResults.length > 0 && permissions.length == grantResults.length) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppUtils.showToast("我们需要" + permissions[i] + "权限");
                    }
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // Registers this screen in the shared activity list so that the menu handler below can
        // find it and remove it later.
        getActivityList().add(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(LoginActivity.this);
    }

    private void initView() {
        wxLoginLayout = (LinearLayout) findViewById(R.id.ll_login_wx);
        phoneLoginLayout = (LinearLayout) findViewById(R.id.ll_login_phone);
        toolbarMenuIcon = (ImageView) findViewById(R.id.image_tool_bar_menu1);
        toolbarMenuIcon.setVisibility(View.VISIBLE);

        toolbarMenuIcon.setOnClickListener(this);
        wxLoginLayout.setOnClickListener(this);
        phoneLoginLayout.setOnClickListener(this);

        // Runs every time the screen is created, so the permissions are requested again as long as
        // any one is still missing.
        checkPermissions(this);
    }

    // 向共享的 ContentProvider 写入分享配置
    private void insertShareInfo() {
        // Inserts one row with a single shareappid column into the provider found at
        // ContentProviderShare.shareUri.
        Uri uri = Uri.parse(ContentProviderShare.shareUri);
        ContentValues contentValues = new ContentValues();
        contentValues.put("shareappid", "7BrYYCqZelUYsaD+qhZaMYPpJvmkC2an,QN+Qg5Qka/BzX+GpydsLI3cyBCujL7a1");
        getContentResolver().insert(uri, contentValues);
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.image_tool_bar_menu1:
                ArticleNavigator.getInstance().openMain(this);
                // The list is copied before the loop, because removing entries while iterating the
                // list itself would throw ConcurrentModificationException. The copy also lets the
                // loop remove every LoginActivity entry, not just this one.
                if (getActivityList() != null && getActivityList().size() > 0) {
                    for (Activity activity : new ArrayList<>(getActivityList())) {
                        if (activity instanceof LoginActivity) {
                            getActivityList().remove(activity);
                        }
                    }
                }
                break;
            case R.id.ll_login_wx:
                // Runs before the WeChat check, so the share row is written even when WeChat turns
                // out not to be installed.
                insertShareInfo();

                // Checks by package name whether WeChat is installed; without it no request is
                // sent and only a toast is shown.
                if (AppUtils.isAppInstalled("com.tencent.mm")) {
                    SendAuth.Req req = new SendAuth.Req();
                    //应用授权作用域
                    req.scope = "snsapi_userinfo";
                    //用于保持请求和回调的状态
                    req.state = "carjob_wx_login";
                    // Sends through the WeChat API object held statically by MyApplication, so
                    // that object must already be set when this click happens.
                    MyApplication.mWXApi.sendReq(req);
                    AppUtils.showToast("正在启动微信...");
                } else {
                    AppUtils.showToast("请先安装微信客户端");
                }
                break;
            case R.id.ll_login_phone:
                ArticleNavigator.getInstance().openPhoneLogin(this);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens the main screen first and then still passes the key to the default
            // handling, so the usual back behaviour for this screen also runs.
            ArticleNavigator.getInstance().openMain(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check means unregister is only called for an instance that EventBus reports as
        // registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        Logger.log("TAG", "登陆页面关闭了");
    }
}
