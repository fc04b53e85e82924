/*
 * Offers an app update described by a CheckAPKVersionResponse.DatasBean and downloads the APK with
 * xUtils to a fixed file under Constants.DOWNLOAD_PATH. It opens the system installer only when
 * that file's package name and signatures match the running app. The constructor deletes any file
 * already at that path. mContext is cast to Activity, and the dialog field lives from onStarted to
 * onFinished of a download.
 */
package com.zenreren.jukandian.update;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.zenreren.jukandian.base.BaseActivity;
import com.zenreren.jukandian.net.response.CheckAPKVersionResponse;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.ArticleNavigator;
import com.zenreren.jukandian.util.Constants;
import com.zenreren.jukandian.util.Logger;

import java.io.File;
import java.util.Arrays;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateManager {

	private Context mContext;
	/**
	 * Shared by the constructor, the download target and installApk, so all three act on the same
	 * file.
	 */
	private String apkPath = Constants.DOWNLOAD_PATH + "jkd-update-mobile.apk";
	private ProgressDialog dialog;

	/**
	 * 删除本地残留的更新apk
	 * */
	public UpdateManager(Context context) {
		this.mContext = context;
		File file = new File(apkPath);
		if(file.exists()) {
			Logger.e("版本更新，发现本地有apk,删除 : " + file.delete());
		}

	}

	/**
	 * 显示更新对话框
	 */
	public void showUpdateDialog(final CheckAPKVersionResponse.DatasBean bean) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		StringBuffer sb = new StringBuffer();
		sb.append("更新的内容为:\n");
		sb.append(bean.getMessage());

		builder.setTitle("发现新版本");
		builder.setMessage(sb.toString());

		// Force "1" makes the dialog non-cancelable, and only "0" adds the later button. Any other
		// value gives a cancelable dialog with just the upgrade button.
		if(bean.getForce().equals("1")) {// 表示强制更新
			builder.setCancelable(false);
		}else {
			builder.setCancelable(true);
		}
		builder.setPositiveButton("现在升级", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 下载apk
				ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					downloadApk(bean.getNewapkpath());
				}else {
					// Without storage permission, the download is handed to ArticleNavigator along
					// with the activity, which requires mContext to be a BaseActivity.
					BaseActivity baseActivity = (BaseActivity)mContext;
					ArticleNavigator.getInstance().requestPermissionAndDownload(baseActivity,bean.getNewapkpath());
				}

			}
		});
		if(bean.getForce().equals("0")) {// 表示非强制更新
			// An empty listener is enough, because clicking an AlertDialog button closes the
			// dialog.
			builder.setNeutralButton("以后再说", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
		}

		// The dialog is shown only on an activity that is not finishing; otherwise the user gets a
		// failure toast.
		if(mContext != null && !((Activity)mContext).isFinishing()){
			builder.show();
		}else {
			AppUtils.showToast("获取版本更新失败...");
		}

	}

	/**
	 * 根据url下载apk
	 *
	 * @param url
	 */
	private void downloadApk(String url) {
		RequestParams params = new RequestParams(url);
		// Lets xUtils continue a partly written file at apkPath instead of starting over.
		params.setAutoResume(true);
		params.setSaveFilePath(apkPath);
		Log.e("info", "params..." + params);

		Callback.ProgressCallback<File> callback = new Callback.ProgressCallback<File>() {

			@Override
			public void onWaiting() {
				Log.e("info", "onWaiting...");
			}

			@Override
			public void onStarted() {
				Log.e("info", "onStarted...");
				dialog = new ProgressDialog(mContext);
				dialog.setTitle("更新中...");
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				Log.e("info", "onLoading..." + current + "/" + total);
				// Both values are shown in units of 1024 bytes: a 5,242,880-byte total with
				// 1,048,576 bytes read gives max 5120 and progress 1024.
				dialog.setProgress((int)current / 1024);
				dialog.setMax((int)total / 1024);
			}

			@Override
			public void onSuccess(File result) {
				Log.e("info", "onSuccess..." + result);
				AppUtils.showToast("下载成功");
				// installApk reads apkPath rather than result; it is the same file because apkPath
				// was set as the save path.
				installApk();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("info", "onError..." + ex.toString());
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Log.e("info", "onCancelled..." + cex.toString());
			}

			@Override
			public void onFinished() {
				Log.e("info", "onFinished...");
				// xUtils calls onFinished after success, error or cancel, so the progress dialog
				// created in onStarted is closed in each case.
				dialog.dismiss();
			}
		};
		x.http().get(params, callback);
	}

	/**
	 * 安装apk
	 */
	private void installApk() {
		File file = new File(apkPath);
		if(!file.exists()) {
			return;
		}
		// A package that does not match the running app is deleted and never offered for install.
		if(!hasSameSignature(file)) {
			Logger.e("版本更新，apk签名与当前应用不一致,删除 : " + file.delete());
			return;
		}

		Intent intent = new Intent();
		// 设置intent的Action属性
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		//Android 7.0(API 24) 适配 FileProvider
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri apkUri = FileProvider.getUriForFile(mContext, "com.zenreren.jukandian.fileprovider", file);
			intent.setDataAndType(apkUri,"application/vnd.android.package-archive");
		}else {
			intent.setDataAndType(Uri.fromFile(file.getAbsoluteFile()), "application/vnd.android.package-archive");
		}

		((Activity)mContext).startActivity(intent);

	}

	/**
	 * 校验apk的包名和签名与当前应用一致
	 */
	private boolean hasSameSignature(File file) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// The length check matters because Arrays.equals treats two empty arrays as equal.
			// Both packages must also parse, and the archive must carry this app's package name.
			return archive != null && installed != null
					&& mContext.getPackageName().equals(archive.packageName)
					&& archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// Failing to look up this app's own package counts as a mismatch.
			return false;
		}
	}
}
