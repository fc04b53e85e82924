/*
 * Starts Sophix in attachBaseContext, ahead of the application class named in SophixEntry. That
 * application stores the server's patch date under temp_hotfix_patch_date. When the listener
 * reports code 1, the date is copied to hotfix_patch_date. MyApplication compares the server's
 * date with that value on the next launch, so a loaded patch is not queried again.
 */
package com.zenreren.jukandian.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.Keep;
import android.util.Log;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.zenreren.jukandian.util.SpUtil;

/**
 * 热修复入口 Application：先初始化 Sophix，再加载 MyApplication
 */
public class SophixStubApplication extends SophixApplication {

    private final String TAG = "SophixStubApplication";
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        initSophix();
    }

    private void initSophix() {
        // If the package lookup fails, Sophix gets "0.0.0" as the app version.
        String appVersion = "0.0.0";
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (Exception e) {
        }
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(true)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.i(TAG, "sophix load patch success!");
                            // The date stored by MyApplication's last successful response becomes
                            // the recorded applied date.
                            String tempHotfixDate = SpUtil.getString(SophixStubApplication.this,"temp_hotfix_patch_date","");
                            Log.i(TAG, "onLoad: tempHotFixDate = " + tempHotfixDate);
                            SpUtil.putString(SophixStubApplication.this,"hotfix_patch_date",tempHotfixDate);
                        } else if (code == 12) {
                            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                        } else if(code == 6){
                            Log.i(TAG, "sophix server not patch.");
                        }
                    }
                }).initialize();
    }

    @Keep
    @SophixEntry(MyApplication.class)
    static class RealApplicationStub {
    }
}
