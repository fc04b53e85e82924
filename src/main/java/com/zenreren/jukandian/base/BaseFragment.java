/*
 * Keeps a fragment's hidden or shown state across recreation and offers a file download that
 * installs the result when it is an APK. onSaveInstanceState writes isHidden() under
 * STATE_SAVE_IS_HIDDEN; onCreate reads it back and applies hide or show in a transaction. As a
 * result, a fragment that was hidden before recreation is hidden again afterward. newInstance
 * builds any fragment class by reflection and attaches the given arguments.
 */
package com.zenreren.jukandian.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.jukandian.util.AppUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaseFragment extends Fragment {

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    private final String TAG = "BaseFragment";

    /**
     * c must have a public no-argument constructor; the result is cast to the caller's T without a
     * check.
     */
    public static <T extends Fragment> T newInstance(Class c, Bundle args) {
        Fragment fragment = null;
        try {
            fragment = ((Fragment) c.newInstance());
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        fragment.setArguments(args);
        return (T) fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has a saved bundle; a new fragment keeps its default
        // visibility.
        if (savedInstanceState != null) {
            // 存储了崩溃前Fragment的显示隐藏状态--这里的值进行赋值
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            // commit schedules the transaction; it does not take effect inside this call.
            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 存储当前的显示隐藏状态
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
        // The flag is written before the superclass saves its state, and onCreate reads it back
        // under the same key.
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses override this to supply a layout; the base returns whatever Fragment does.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 下载文件
     *
     * @param downloadUrl 链接url
     */
    protected void downloadFile(String downloadUrl, final String savePath) {
        RequestParams params = new RequestParams(downloadUrl);
        params.setConnectTimeout(10 * 1000);
        params.setSaveFilePath(savePath);
        // No Cancelable is kept, so leaving the screen does not stop the download; only the
        // install step checks getContext.
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                AppUtils.showToast("下载文件成功 保存路径:" + result.getAbsolutePath());
                // 下载完成前已离开界面(getContext 为 null)时不再安装
                if(savePath.endsWith(".apk") && getContext() != null){
                    //安装apk
                    AppUtils.installApk(getContext(),result.getAbsolutePath(),false);
                }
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

}
