/*
 * Static helpers that query the package manager through the application context: the version name
 * and code, whether another package is installed, and a per-install UUID stored through SpUtil.
 * installApk can check a downloaded apk against this app's package name and signatures before it
 * hands the file to the system installer. showToast can be called from any thread.
 */
package com.zenreren.jukandian.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.zenreren.jukandian.base.MyApplication;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

/**
 * 应用信息、安装、提示
 */
public class AppUtils {
    private static final String KEY_UUID = "app_uuid";

    /**
     * Both version getters use this method. A failed lookup is printed and returns null, which the
     * getters turn into "" or 0.
     */
    private static PackageInfo getPackageInfo() {
        Context context = MyApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 当前安装包的版本名
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : "";
    }

    /**
     * 当前安装包的版本号
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    /**
     * 本次安装的唯一标识，第一次生成后保存在配置中
     */
    public static String getUuid(Context context) {
        // An empty stored value means no id exists yet, so the first call creates a random UUID
        // and saves it. Later calls return that same text until the preference is cleared.
        String uuid = SpUtil.getString(context, KEY_UUID, "");
        if ("".equals(uuid)) {
            uuid = UUID.randomUUID().toString();
            SpUtil.putString(context, KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * 手机是否安装了包名为 packageName 的应用
     */
    public static boolean isAppInstalled(String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // Only the exception matters here: getPackageInfo throws NameNotFoundException for a
            // package that is not installed.
            MyApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装apk，intent 与 UpdateManager 的相同
     *
     * @param checkSignature true 时只安装与当前应用包名、签名一致的apk，不一致则删除
     */
    public static void installApk(Context context, String apkPath, boolean checkSignature) {
        File file = new File(apkPath);
        if (!file.exists()) {
            return;
        }
        // When the check fails, the file is deleted before the method returns, and the log records
        // the boolean returned by delete().
        if (checkSignature && !hasSameSignature(context, file)) {
            Logger.e("apk签名与当前应用不一致,删除 : " + file.delete());
            return;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        //Android 7.0(API 24) 适配 FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, "com.zenreren.jukandian.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file.getAbsoluteFile()), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    private static boolean hasSameSignature(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Every condition must hold: the archive could be parsed, its package name equals
            // ours, it carries at least one signature, and Arrays.equals finds both signature
            // arrays equal element by element, in order.
            return archive != null && installed != null
                    && context.getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 短提示，可在任意线程调用
     */
    public static void showToast(final String msg) {
        // A Toast needs a Looper thread. On the main thread it is shown at once; on any other
        // thread the same call is posted to a Handler on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
