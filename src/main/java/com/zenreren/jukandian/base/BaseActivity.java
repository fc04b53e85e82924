/*
 * Gives every screen a shared base: a static list of activities that can all be finished together,
 * a translucent or tinted status bar, left-edge swipe-back through BGASwipeBackHelper, and clicks
 * routed to the subclass's onClickView. The swipe helper is created before super.onCreate, and the
 * download notification is set up right after it. startDownloadApk fetches an APK with xUtils,
 * shows its progress in one notification, and passes the finished file to AppUtils.installApk.
 * onDestroy removes that notification and cancels the running download. Bugtags receives the
 * resume, pause and touch events.
 */
package com.zenreren.jukandian.base;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.NotificationCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bugtags.library.Bugtags;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.util.AccountUtil;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.Constants;
import com.zenreren.jukandian.util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity implements BGASwipeBackHelper.Delegate, View.OnClickListener {
    private final String TAG = "BaseActivity";
    //定义一个静态集合对象
    private static List<Activity> activityList = new ArrayList<>();
    /**
     * Handle of the download started by startDownloadApk, kept so onDestroy can cancel it; a
     * second call replaces it, so only the latest download is tracked.
     */
    private Callback.Cancelable mCancelable = null;

    /**
     * 添加activity到集合中
     *
     * @param activity
     */
    protected void addActivity(Activity activity) {
        // activityList is static, so one list is shared by every subclass instance; entries come
        // in only through addActivity and leave through clearActivity or onDestroy.
        if (activityList != null) {
            activityList.add(activity);
        }
    }

    /**
     * 清除所有的activity
     */
    protected void clearActivity() {
        if (activityList != null && activityList.size() > 0) {
            // finish only schedules destruction, so each activity's onDestroy runs later, after
            // the list below has already been cleared.
            for (Activity activity : activityList) {
                activity.finish();
            }
            activityList.clear();
        }
    }

    /***
     * 获取当前activity集合
     */
    public List<Activity> getActivityList() {
        // Returns the live static list rather than a copy, so a caller's changes are seen by every
        // activity.
        return activityList;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    protected void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on; on older devices the window is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //1. 取出当前 Activity 的 Window 及其属性
            Window window = getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            //2. 改变 Flag
            windowParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            //3. 应用修改 Flag
            window.setAttributes(windowParams);
        }
    }

    //can set status color
    protected void initStatusBar(int colorId) {
        // This overload needs Lollipop because setStatusBarColor only exists from there on; below
        // it neither the flag nor the color is applied, while the no-argument version already
        // works on KitKat. colorId is a color resource id that getResources().getColor resolves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //add FLAG_TRANSLUCENT_STATUS
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attr);
            //set status color
            window.setStatusBarColor(getResources().getColor(colorId));
        }
    }

    /**
     * initSwipeBackFinish runs first, so mSwipeBackHelper is non-null before any back press or
     * swipe callback can reach it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //init swipeBackFinish
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        // The manager and builder are created once per activity and shared by all callbacks of
        // startDownloadApk; they start with the downloading title and app icon, and auto-cancel
        // removes the notification when it is tapped.
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationBuilder = new NotificationCompat.Builder(this);
        mNotificationBuilder.setContentTitle("正在下载...").setSmallIcon(R.mipmap.app_logo);
        mNotificationBuilder.setAutoCancel(true);
    }

    protected BGASwipeBackHelper mSwipeBackHelper;

    private void initSwipeBackFinish() {
        // Only drags that start at the left edge are tracked, and a gradient shadow is drawn.
        // Releasing past 30% of the width completes the back swipe, e.g. beyond 324 px on a 1080
        // px wide screen.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);

        // 左侧滑返回
        mSwipeBackHelper.setSwipeBackEnable(true);
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        mSwipeBackHelper.setIsWeChatStyle(true);
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        mSwipeBackHelper.setIsNeedShowShadow(true);
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Every subclass supports swipe-back unless it overrides this method.
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {
    }

    /**
     * 滑动返回执行完毕，销毁当前 Activity
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        // The helper calls this after the slide has completed.
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            // Back presses during a slide are ignored, so the activity is not sent back a second
            // time.
            return;
        }
        // Back is handled through the helper rather than super.onBackPressed.
        mSwipeBackHelper.backward();
    }

    /**
     * 控件的点击事件统一交给 onClickView 处理
     */
    @Override
    public void onClick(View v) {
        // A subclass that sets this activity as a view's click listener gets the click in
        // onClickView.
        onClickView(v);
    }

    protected abstract void onClickView(View v);

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mNotificationBuilder;
    /**
     * All downloads from this activity use this one id, so they update and replace the same
     * notification entry.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * 下载apk并在通知栏显示进度
     *
     * @param downloadUrl 链接url
     */
    public void startDownloadApk(String downloadUrl) {
        // Connect timeout in milliseconds: 10 s.
        RequestParams params = new RequestParams(downloadUrl);
        params.setConnectTimeout(10 * 1000);
        String fileName = Constants.ROOT_DIR + "TGApk/tuiguang";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The path is ROOT_DIR + "TGApk/tuiguang" + a 14-digit yyyyMMddHHmmss timestamp + ".apk".
        // Each call therefore writes a new file, but two calls in the same second get the same
        // path.
        String saveFilePath = fileName + simpleDateFormat.format(new Date()) + ".apk";
        params.setSaveFilePath(saveFilePath);
        mCancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                AppUtils.showToast("下载成功");
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    mNotificationBuilder.setContentText("下载成功!");
                    // A max of 0 removes the progress bar, so only the result text stays in the
                    // notification.
                    mNotificationBuilder.setProgress(0, 0, false);
                    mNotifyManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
                }
                String name = result.getName();
                // The path built above always ends in .apk, so this check passes for it before the
                // file is handed to the installer.
                if (name.endsWith(".apk")) {
                    //安装apk
                    AppUtils.showToast("开始下载apk...请稍等");
                    AppUtils.installApk(BaseActivity.this, result.getAbsolutePath(), false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.log(TAG, "下载失败--" + ex.getMessage());
                AppUtils.showToast("下载失败 " + ex.getMessage());
                // The builder and manager are checked because onDestroy nulls them while a
                // download may still call back.
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    mNotificationBuilder.setContentText("下载失败!");
                    mNotificationBuilder.setProgress(0, 0, false);
                    mNotifyManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Logger.log("TAG", "主动取消.." + cex.getMessage());
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                AppUtils.showToast("开始后台下载...");
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    // An empty bar, 0 of 100, is shown until the first onLoading arrives.
                    mNotificationBuilder.setProgress(100, 0, false);
                    mNotifyManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // 服务器没给出文件长度时 total 为 0 或负数, 进度记为 0
                int progress = total > 0 ? (int) (100 * current / total) : 0;
                // 100 * current is computed in long before the int cast. For example, total
                // 2,000,000 and current 500,000 give 100 * 500000 / 2000000 = 25. The text shows
                // both sizes as formatted by AccountUtil.formatSize.
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    //通知显示
                    mNotificationBuilder.setProgress(100, progress, false);
                    mNotificationBuilder.setContentText(AccountUtil.formatSize(current) + "/" + AccountUtil.formatSize(total));
                    mNotifyManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
                }
            }
        });
    }

    /**
     * 下载文件
     *
     * @param downloadUrl 链接url
     */
    protected void downloadFile(String downloadUrl, final String savePath) {
        // The file goes to the caller's savePath and the result is only reported by toast; no
        // Cancelable is kept, so onDestroy cannot stop this download.
        RequestParams params = new RequestParams(downloadUrl);
        params.setConnectTimeout(10 * 1000);
        params.setSaveFilePath(savePath);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                AppUtils.showToast("下载文件成功 保存路径:" + result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.showToast("下载文件失败 ex=" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bugtags gets paired resume and pause calls so it can follow which activity is in front.
        Bugtags.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is passed to Bugtags before normal dispatch; the return value is still the
        // superclass's.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing this activity is harmless when it was never added; List.remove then changes
        // nothing.
        activityList.remove(this);
        // The builder is nulled first and the notification id is cancelled, so no progress entry
        // stays behind once the screen is gone.
        if (mNotificationBuilder != null) {
            mNotificationBuilder = null;
            mNotifyManager.cancel(NOTIFICATION_ID);
            mNotifyManager = null;
        } if (mCancelable != null) {
            Logger.log(TAG, "onDestroy -- ");
            // Cancelling the download while the null checks in its callbacks are in place means
            // any late event after destroy skips the notification updates.
            mCancelable.cancel();
            mCancelable = null;
        }
    }

}
