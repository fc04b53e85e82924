/*
 * Application that sets up services for the whole process: xUtils, logging, the WeChat and QQ SDK
 * handles, swipe-back and Bugtags. Default pull-to-refresh headers and footers are registered in a
 * static block, before any layout exists. On every launch it asks the server for a hot-fix patch
 * date and has Sophix load a patch when that date differs from the one stored after the last load.
 * It also keeps a static activity list with add, remove, lookup and finish-all helpers, and a
 * background looper that runOnOtherThread starts on first use.
 */
package com.zenreren.jukandian.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bugtags.library.Bugtags;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.HttpClient;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.util.SpUtil;
import com.zenreren.jukandian.net.AppUrl;
import com.zenreren.jukandian.net.request.HotFixRequestEntity;
import com.zenreren.jukandian.net.response.HotFixResponse;
import com.zenreren.jukandian.share.MessageLooper;
import com.zenreren.jukandian.share.SharePrefs;
import com.zenreren.jukandian.share.SharedAppIdStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackManager;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyApplication extends Application {

    /**
     * appContext and singleton are set in onCreate and are null before it runs.
     */
    private static Context appContext;
    private static MyApplication singleton;
    private SharePrefs config;
    private SharedAppIdStore shareConfig;
    private MessageLooper runInOtherThread;
    protected static List<Activity> listActivitys;
    //QQ
    public static Tencent mTencent;
    //WeiXin
    public static IWXAPI mWXApi;
    // 设置一个静态变量，来控制悬浮窗的显示与关闭！
    private static int isShowFloatX = 0;

    public static int getIsShowFloatX() {
        return isShowFloatX;
    }

    public static void setIsShowFloatX(int is) {
        isShowFloatX = is;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static MyApplication getSingleton() {
        return singleton;
    }

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Called each time a layout needs a header; both primary colors are set on that
                // layout before a ClassicsHeader is returned.
                layout.setPrimaryColorsId(R.color.drag_down_layout_bg, R.color.drag_down_txt_layout_bg);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A new, empty list is created each time the application is created.
        listActivitys = new ArrayList<Activity>();
        appContext = this;
        singleton = this;

        config = new SharePrefs(this);
        shareConfig = new SharedAppIdStore(this);
        runInOtherThread = new MessageLooper();

        // xUtils is initialised before getHotFixData builds its RequestParams and sends the
        // request.
        x.Ext.init(this);
        x.Ext.setDebug(false);
        Logger.init(false);
        //请求获取补丁日期
        getHotFixData();
        //注册微信API
        mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Registers the same app id the API was created with; mWXApi and mTencent are public
        // statics so other classes can reach the SDKs.
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");
        //打开QQAPI
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        // The swipe-back manager is set up here, before any BaseActivity creates its helper.
        BGASwipeBackManager.getInstance().init(this);

        // Bugtags starts last; BaseActivity passes lifecycle and touch events to it.
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0);

    }

    private void initHotfix() {
        String hotFixVersion = "5.3.3";
        Logger.log("MyApplication", "获取当前到版本号 = " + hotFixVersion);
        try {
            SophixManager.getInstance().setContext(this)
                    .setAppVersion(hotFixVersion)
                    .setAesKey(null)
                    .setEnableDebug(true)
                    .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                        @Override
                        public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                            // 补丁加载回调通知
                            Logger.log("MyApplication", "mode = " + mode + " code = " + code + " info = " + info + " handlePatchVersion = " + handlePatchVersion);
                            if (code == 1) {
                                // 表明补丁加载成功
                                Log.e("Application", "onLoad: load suc ! code = " + code);
                            }
                        }

                    }).initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SharePrefs getConfig() {
        return config;
    }

    public SharedAppIdStore getShareConfig() {
        return shareConfig;
    }

    public void runOnOtherThread(Runnable task) {
        // The looper is started on first use; the task is posted only when getHandler returns a
        // handler.
        if (!runInOtherThread.isRunning()) {
            runInOtherThread.start();
        }
        Handler mHandler = runInOtherThread.getHandler();
        if (mHandler != null) {
            mHandler.post(task);
        }
    }

    /**
     * 添加Activity到容器中
     */
    public static void addActivity(Activity activity) {
        if (listActivitys != null) {
            listActivitys.add(activity);
        } else {
            listActivitys = new ArrayList<Activity>();
        }

    }

    /**
     * 把Activity从活动列表中移除掉
     */
    public static void removeActivity(Activity activity) {
        if (listActivitys != null && listActivitys.size() > 0) {
            // This also finishes the activity, not only unregisters it; an activity that is not in
            // the list keeps running.
            if (listActivitys.contains(activity)) {
                activity.finish();
                listActivitys.remove(activity);
            }

        }
    }

    /**
     * 获取某个activity的实例
     */
    public static Activity getActivity(int location) {
        if (listActivitys != null && listActivitys.size() > 0) {
            // location must lie in 0..size-1, otherwise List.get throws IndexOutOfBoundsException;
            // a null or empty list returns null.
            return listActivitys.get(location);
        } else {
            return null;
        }

    }

    /**
     * 关闭所有的活动
     */
    public static void removeAllActivity() {
        if (listActivitys != null && listActivitys.size() > 0) {
            // Every activity is finished but stays in the list.
            for (Activity activity : listActivitys) {
                activity.finish();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.log("MyApplication", "-----------内存过低...自动释放内存图片缓存!-----------");
        // Glide's in-memory image cache is dropped; its disk cache is left alone.
        Glide.get(this).clearMemory();
    }

    /**
     * 获取热更新补丁日期
     */

    private void getHotFixData() {
        // hotfix_patch_date is written by SophixStubApplication after a patch loads, and it is the
        // value the server's date is compared with below.
        String hotfixDate = SpUtil.getString(getAppContext(), "hotfix_patch_date", "");
        Log.d("MyApplication", "getHotFixData: hotfixDate = " + hotfixDate);
        BaseRequestEntity entity = new BaseRequestEntity();
        HotFixRequestEntity hotFixRequestEntity = new HotFixRequestEntity();
        entity.setPars(hotFixRequestEntity);
        entity.setVersion(AppUtils.getVersionName());
        // The body sends the envelope JSON (credentials, an empty HotFixRequestEntity and the
        // version name) as jdata, with opttype APP_HOST_UPDATE and the appsign header.
        String json = new Gson().toJson(entity);
        RequestParams params = new RequestParams(AppUrl.APP_URL);
        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.addBodyParameter("opttype", "APP_HOST_UPDATE");
        params.addBodyParameter("jdata", json);
        Log.d("MyApplication", "请求热更新补丁 url = " + AppUrl.APP_URL + "?opttype=APP_HOST_UPDATE&jdata=" + json);
        HttpClient.getInstance().send(params, new HttpClient.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                Log.d("MyApplication", "获取热更新补丁日期成功 result = " + result);
                Gson gson = new Gson();
                Type type = new TypeToken<HotFixResponse>() {
                }.getType();
                HotFixResponse response = gson.fromJson(result, type);
                // With ret "ok", the server's updateVersoin is stored under the temp key.
                // SophixStubApplication copies it to hotfix_patch_date only once a patch has
                // loaded. The empty put just before is overwritten at once by the second put.
                if (response != null && response.getRet().equals("ok")) {
                    //先清空临时补丁日期
                    SpUtil.putString(MyApplication.this, "temp_hotfix_patch_date", "");
                    SpUtil.putString(MyApplication.this, "temp_hotfix_patch_date", response.getDatas().getUpdateVersoin());
                    // For example, stored X and server Y differ and isUpd is 1, so a patch query
                    // runs; if the two are equal, no query is made at all.
                    if (!hotfixDate.equals(response.getDatas().getUpdateVersoin())) {
                        //isUpd 为 1 时拉取补丁
                        if (response.getDatas().getIsUpd() == 1) {
                            SophixManager.getInstance().queryAndLoadNewPatch();
                        } else {
                            Log.d("MyApplication", "server not patch !!! don't query patch");
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // ex.getMessage() may return null, which the concatenation logs as "null".
                Logger.log("MyApplication", "获取热更新补丁日期失败 ex = " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
