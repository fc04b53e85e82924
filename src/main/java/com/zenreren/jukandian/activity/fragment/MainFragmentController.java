/*
 * Keeps the four bottom-tab fragments of a host activity in one process-wide controller, adds them
 * to a single container under the tags "0" to "3", and switches tabs by hiding every fragment and
 * then showing one. getInstance builds the instance on first use. It restores the fragments from
 * the fragment manager when a saved-state bundle exists, and otherwise creates them. Later calls
 * only update the static freshStart flag and return the existing instance. reset drops the
 * instance so that the next getInstance builds it again against a new activity. List index and tag
 * always match, so selectTab(i) and getFragment(i) both mean the fragment tagged "i".
 */
package com.zenreren.jukandian.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenreren.jukandian.activity.fragment.view.impl.HomeFragment;
import com.zenreren.jukandian.activity.fragment.view.impl.InviteFragment;
import com.zenreren.jukandian.activity.fragment.view.impl.MineFragment;
import com.zenreren.jukandian.activity.fragment.view.impl.VideoFragment;
import com.zenreren.jukandian.net.response.BottomMenuResponse;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentController {
    /**
     * Shared instance. It holds the fragment manager of whichever activity first created it until
     * reset is called.
     */
    private static MainFragmentController instance;
    /**
     * Index i holds the fragment tagged "i": 0 HomeFragment, 1 VideoFragment, 2 InviteFragment, 3
     * MineFragment. An entry can be null after a restore whose tag lookup found nothing.
     */
    private ArrayList<Fragment> fragments;
    private int containerId;
    private FragmentManager fragmentManager;
    /**
     * Static and overwritten on every getInstance call, but read only in createFragments, which
     * runs only from the constructor.
     */
    private static boolean freshStart;
    private Bundle savedState = null;
    private BottomMenuResponse.DatasBean menuBean = null;

    /**
     * Only the first call after reset uses activity, savedInstanceState, containerId and menuBean.
     * Later calls ignore them and only overwrite freshStart.
     */
    public static MainFragmentController getInstance(FragmentActivity activity,
                                                     Bundle savedInstanceState, int containerId, boolean freshStart, BottomMenuResponse.DatasBean menuBean) {
        MainFragmentController.freshStart = freshStart;
        if (instance == null) {
            instance = new MainFragmentController(activity, savedInstanceState,
                    containerId, menuBean);
        }
        return instance;
    }

    /**
     * Without this, the next getInstance keeps returning the controller bound to the earlier
     * activity's fragment manager and fragment list.
     */
    public static void reset() {
        instance = null;
    }

    private MainFragmentController(FragmentActivity activity,
                                   Bundle savedInstanceState, int containerId, BottomMenuResponse.DatasBean menuBean) {
        this.containerId = containerId;
        this.menuBean = menuBean;
        savedState = savedInstanceState;
        fragments = new ArrayList<Fragment>();
        fragmentManager = activity.getSupportFragmentManager();
        // A non-null bundle means the activity is being recreated, so the manager should already
        // hold the tagged fragments and creating new ones would duplicate them.
        if (savedInstanceState != null) {
            restoreFragments();
        } else {
            createFragments();
        }
    }

    private void restoreFragments() {
        try {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without this key reopens
            // the first tab.
            int pos = savedState.getInt("mSavePressFragmentPos");
            Logger.log("mController","bundle != null ,, "+pos );
            // Each tag is cast to the type createFragments stored under it. A mismatch or any
            // later exception is caught below and only a restart-app toast is shown.
            HomeFragment fg0 = (HomeFragment) fragmentManager
                    .findFragmentByTag("0");
            VideoFragment fg1 = (VideoFragment) fragmentManager
                    .findFragmentByTag("1");
            InviteFragment fg2 = (InviteFragment) fragmentManager
                    .findFragmentByTag("2");
            MineFragment fg3 = (MineFragment) fragmentManager
                    .findFragmentByTag("3");
            fragments.add(fg0);
            fragments.add(fg1);
            fragments.add(fg2);
            fragments.add(fg3);
            hideAllFragments();
            selectTab(pos);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast("检测到当前系统可用内存过低,获取数据异常...请重启app");
        }

    }

    private void createFragments() {
        Logger.log("mController","bundle == null ,, ");
        // When false, no new fragments are built and the ones already registered under "0" to "3"
        // are reused.
        if (freshStart) {

            HomeFragment fg0 = new HomeFragment();
            VideoFragment fg1 = new VideoFragment();
            InviteFragment fg2 = new InviteFragment();
            MineFragment fg3 = new MineFragment();
            if (menuBean != null) {
                List<BottomMenuResponse.DatasBean.ButtonincBean> buttonincBeen = menuBean.getButtoninc();
                // URLs are handed out only with at least two buttons: button 0 goes to
                // InviteFragment as "mRWUrl" and button 1 to MineFragment as "mWDUrl". With one
                // button or none, no fragment gets arguments. VideoFragment never gets any.
                if (buttonincBeen != null && buttonincBeen.size() >= 2) {
                    // acturl is checked separately, so HomeFragment gets "mFLUrl" only when both
                    // the button count and this value allow it.
                    if (menuBean.getActurl() != null) {
                        Bundle bundle0 = new Bundle();
                        bundle0.putString("mFLUrl", menuBean.getActurl());
                        fg0.setArguments(bundle0);
                    }

                    Bundle bundle2 = new Bundle();
                    bundle2.putString("mRWUrl", buttonincBeen.get(0).getUrl());
                    fg2.setArguments(bundle2);

                    Bundle bundle3 = new Bundle();
                    bundle3.putString("mWDUrl", buttonincBeen.get(1).getUrl());
                    fg3.setArguments(bundle3);
                }

            }

            fragments.add(fg0);
            fragments.add(fg1);
            fragments.add(fg2);
            fragments.add(fg3);
            if (fragmentManager != null && !fragmentManager.isDestroyed()) {
                // One transaction adds all four, each tagged by its index. restoreFragments and
                // the reuse branch rely on these tags. commitAllowingStateLoss lets the commit
                // proceed even after the activity state has been saved.
                FragmentTransaction tx = fragmentManager.beginTransaction();
                for (int i = 0; i < fragments.size(); i++) {
                    tx.add(containerId, fragments.get(i), "" + i);
                }
                tx.commitAllowingStateLoss();
            } else {
                AppUtils.showToast("检测到当前系统可用内存过低,获取数据异常...请重启app");
            }

        } else {
            // 非首次创建: 按tag取回已添加的fragment
            fragments.clear();
            // Always four lookups. If the manager is null or destroyed, nothing is added, the
            // toast appears on each pass, and the list stays empty.
            for (int i = 0; i < 4; i++) {
                if (fragmentManager != null && !fragmentManager.isDestroyed()) {
                    fragments.add(fragmentManager.findFragmentByTag("" + i));
                } else {
                    AppUtils.showToast("检测到当前系统可用内存过低,获取数据异常...请重启app");
                }
            }
        }
    }


    /**
     * 显示指定位置的fragment
     */
    public void selectTab(int position) {
        // Hiding and showing are two separate commits. position must lie in 0 to size-1 or
        // ArrayList.get throws; for example, tab 2 shows the fragment tagged "2".
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            hideAllFragments();
            Fragment fragment = fragments.get(position);
            FragmentTransaction tx = fragmentManager.beginTransaction();
            tx.show(fragment);
            tx.commitAllowingStateLoss();
        } else {
            AppUtils.showToast("检测到当前系统可用内存过低,获取数据异常...请重启app");
        }

    }

    /**
     * 隐藏所有fragment
     */
    public void hideAllFragments() {
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            FragmentTransaction tx = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                // Skips null entries left by a restore that found no fragment for a tag.
                if (fragment != null) {
                    tx.hide(fragment);
                }
            }
            tx.commitAllowingStateLoss();
        } else {
            AppUtils.showToast("检测到当前系统可用内存过低,获取数据异常...请重启app");
        }
    }

    /**
     * No bounds check; the index follows the same index-to-tag mapping as selectTab.
     */
    public Fragment getFragment(int position) {

        return fragments.get(position);
    }

}
