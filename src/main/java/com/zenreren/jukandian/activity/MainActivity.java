/*
 * Hosts the main screen's four-tab bottom bar, whose content is built only after the presenter
 * returns bottom-menu data to showBottomMenu (or resetView rebuilds it from cached JSON). Those
 * callbacks create the fragment controller and then ask the presenter for the app version and the
 * user task. Tab changes go through two layers that must stay in step: selectTab repaints icons
 * and labels, and fragmentController.selectTab swaps the content. currentTab and the four click
 * counters record which tab is active and whether a repeat tap should refresh it. EventBus events
 * start and stop refresh animations on the first two tab icons, and the back key needs a double
 * press within two seconds to exit.
 */
package com.zenreren.jukandian.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.activity.fragment.MainFragmentController;
import com.zenreren.jukandian.activity.fragment.view.impl.HomeFragment;
import com.zenreren.jukandian.activity.fragment.view.impl.InviteFragment;
import com.zenreren.jukandian.activity.fragment.view.impl.MineFragment;
import com.zenreren.jukandian.activity.fragment.view.impl.VideoFragment;
import com.zenreren.jukandian.activity.presenter.MainActivityPresenter;
import com.zenreren.jukandian.activity.welcome.presenter.MainActivityPresenterImpl;
import com.zenreren.jukandian.activity.view.MainView;
import com.zenreren.jukandian.base.BaseActivity;
import com.zenreren.jukandian.base.BaseFragment;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.db.ContentProviderShare;
import com.zenreren.jukandian.model.TabChangeEvent;
import com.zenreren.jukandian.model.TabSwitchEvent;
import com.zenreren.jukandian.net.response.BottomMenuResponse;
import com.zenreren.jukandian.net.response.CheckAPKVersionResponse;
import com.zenreren.jukandian.net.response.SharePackageResponse;
import com.zenreren.jukandian.net.response.UserTaskResponseEntity;
import com.zenreren.jukandian.share.PackageChecker;
import com.zenreren.jukandian.update.UpdateManager;
import com.zenreren.jukandian.util.AccountUtil;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.ArticleNavigator;
import com.zenreren.jukandian.util.CipherProvider;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.util.NetworkUtil;
import com.zenreren.jukandian.util.SpUtil;
import com.zenreren.jukandian.widget.SafeWebView;
import com.zenreren.jukandian.widget.UserTaskDialog;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements MainView{

    private final String TAG = "MainActivity";

    /**
     * Floating task entry, shown only when the user-task response says "true"; tapping it opens
     * that response's link.
     */
    private ImageView userTaskImage;
    /**
     * Views numbered 1 to 4 belong to tab numbers 0 to 3 respectively.
     */
    private LinearLayout tabLayout1, tabLayout2, tabLayout3, tabLayout4;
    private ImageView tabImage1, tabImage2, tabImage3, tabImage4;
    private TextView tabText1, tabText2, tabText3, tabText4;

    /**
     * Active tab number: 0 home, 1 video, 2 task, 3 mine. It is also written to the saved state
     * under "mSavePressFragmentPos".
     */
    private int currentTab = 0;
    /**
     * Stays null until bottom-menu data arrives, so every use is guarded and a tap before then
     * only repaints the bar and shows an error toast.
     */
    private MainFragmentController fragmentController = null;
    /**
     * Read from preferences in initView, with an empty string when nothing is stored; it is passed
     * to the presenter and to the user-task request.
     */
    private String username;

    /**
     * Created in initView, so initView must run before any presenter call in onCreate.
     */
    private MainActivityPresenter presenter = null;
    /**
     * Last user-task response; while it is null, taps on the task image do nothing.
     */
    private UserTaskResponseEntity.DatasBean userTaskData;
    private BottomMenuResponse.DatasBean bottomMenuData;
    /**
     * Kept from onCreate because the fragment controller is built later, in a callback, and still
     * needs the saved state.
     */
    private Bundle savedState = null;
    /**
     * Time of the back press that last showed the exit hint; 0 means none. Tab taps reset it, so
     * the next back press always shows the hint first.
     */
    private long lastBackPressTime = 0;

    /**
     * Consecutive tap counters. After any switch the active tab's counter is 1 and the others are
     * 0. A second tap on the active tab raises it to 2, which triggers a refresh and sets it back
     * to 1. Tab 0 starts at 1 because it is the first tab shown.
     */
    private int tab1ClickCount = 1;
    private int tab2ClickCount = 0;
    private int tab3ClickCount = 0;
    private int tab4ClickCount = 0;

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Returns null until showBottomMenu or resetView has built the controller.
     */
    public MainFragmentController getFragmentController() {
        return fragmentController;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a "targetTab" extra of "0" to "3" by jumping to that tab. Null, empty or other
        // values are ignored, and so is the whole request while the controller is not yet built.
        Logger.info(TAG, "onNewIntent");
        if (intent != null) {
            String targetTab = intent.getStringExtra("targetTab");
            if(targetTab != null && !"".equals(targetTab)) {
                if(targetTab.equals("0")) {//首页
                    if(fragmentController != null) {
                        currentTab = 0;
                        selectTab(currentTab);
                        fragmentController.selectTab(currentTab);

                        // The target tab's counter is set to 1, so the user's next tap on it
                        // counts as a repeat and refreshes it.
                        tab1ClickCount = 1;
                        tab2ClickCount = 0;
                        tab3ClickCount = 0;
                        tab4ClickCount = 0;
                    }
                } else if(targetTab.equals("1")) {//视频
                    if(fragmentController != null) {
                        currentTab = 1;
                        selectTab(currentTab);
                        fragmentController.selectTab(currentTab);

                        tab1ClickCount = 0;
                        tab2ClickCount = 1;
                        tab3ClickCount = 0;
                        tab4ClickCount = 0;
                    }
                } else if(targetTab.equals("2")) {//任务
                    if(fragmentController != null) {
                        currentTab = 2;
                        selectTab(currentTab);
                        fragmentController.selectTab(currentTab);

                        tab1ClickCount = 0;
                        tab2ClickCount = 0;
                        tab3ClickCount = 1;
                        tab4ClickCount = 0;
                    }
                } else if(targetTab.equals("3")) {//我的
                    if(fragmentController != null) {
                        currentTab = 3;
                        selectTab(currentTab);
                        fragmentController.selectTab(currentTab);

                        tab1ClickCount = 0;
                        tab2ClickCount = 0;
                        tab3ClickCount = 0;
                        tab4ClickCount = 1;
                    }
                }
            }
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Answers the base class's swipe-back query with false for this screen.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //记住当前选择的tab
        outState.putInt("mSavePressFragmentPos", currentTab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must be stored before any presenter callback can build the fragment controller from it.
        savedState = savedInstanceState;

        initView();
        // Without a network, no menu request is made and the controller is never built here, so
        // tabs only repaint and show an error toast until resetView or showBottomMenu runs.
        if(NetworkUtil.isNetworkAvailable()) {
            presenter.requestBottomMenu();
        } else {
            showToast("网络链接失败...");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded because onStart runs each time the screen becomes visible, and EventBus rejects
        // registering the same subscriber twice. Registration also delivers the latest sticky tab
        // events at once.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        tabLayout1 = (LinearLayout) this.findViewById(R.id.ll_tab1_layout);
        tabLayout2 = (LinearLayout) this.findViewById(R.id.ll_tab2_layout);
        tabLayout3 = (LinearLayout) this.findViewById(R.id.ll_tab3_layout);
        tabLayout4 = (LinearLayout) this.findViewById(R.id.ll_tab4_layout);
        tabImage1 = (ImageView) this.findViewById(R.id.image_tab1);
        tabImage2 = (ImageView) this.findViewById(R.id.image_tab2);
        tabImage3 = (ImageView) this.findViewById(R.id.image_tab3);
        tabImage4 = (ImageView) this.findViewById(R.id.image_tab4);
        tabText1 = (TextView) this.findViewById(R.id.tv_tab1);
        tabText2 = (TextView) this.findViewById(R.id.tv_tab2);
        tabText3 = (TextView) this.findViewById(R.id.tv_tab3);
        tabText4 = (TextView) this.findViewById(R.id.tv_tab4);
        userTaskImage = (ImageView) this.findViewById(R.id.img_user_task);

        // The activity itself is the click listener for the four tab layouts and the task image;
        // onClickView separates them by view id.
        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
        tabLayout3.setOnClickListener(this);
        tabLayout4.setOnClickListener(this);
        userTaskImage.setOnClickListener(this);

        // Read before the presenter is built so the presenter receives the stored user name.
        username = SpUtil.getString(MyApplication.getAppContext(), "username", "");

        presenter = new MainActivityPresenterImpl(this, username);
    }

    @Override
    protected void onClickView(View v) {
        // Each tab case follows the same order: clear the back-press time, set currentTab, repaint
        // the bar, switch the content and update the counters. A repeat tap refreshes the fragment
        // only when it has the expected type.
        switch (v.getId()) {
            case R.id.img_user_task://用户任务
                if(userTaskData != null) {
                    // Only a non-empty link is opened; a null or empty link makes the tap do
                    // nothing.
                    String linkUrl = userTaskData.getLinkUrl();
                    if(linkUrl != null && !"".equals(linkUrl)) {
                        ArticleNavigator.getInstance().openUrl(MainActivity.this, linkUrl);
                    }
                }

                break;
            case R.id.ll_tab1_layout:
                lastBackPressTime = 0;
                currentTab = 0;
                selectTab(currentTab);
                if(fragmentController != null) {
                    fragmentController.selectTab(currentTab);

                    tab2ClickCount = 0;
                    tab3ClickCount = 0;
                    tab4ClickCount = 0;
                    // Example: tab 0 is active with count 1, and a tap raises it to 2, so the home
                    // fragment refreshes and the count returns to 1. Coming from tab 1 instead,
                    // the count goes from 0 to 1 and nothing refreshes.
                    tab1ClickCount = tab1ClickCount + 1;
                    if(tab1ClickCount >= 2) {
                        tab1ClickCount = 1;

                        // The return skips the final break but leaves the switch anyway; the tab
                        // has already been repainted and switched by this point.
                        BaseFragment currentFragment = (BaseFragment) fragmentController.getFragment(currentTab);
                        if(currentFragment == null) {
                            AppUtils.showToast("获取数据异常...请重启app");
                            return;
                        }
                        if(currentFragment instanceof HomeFragment) {
                            ((HomeFragment) currentFragment).refreshArticles();
                        }
                    }
                } else {
                    // The bar was repainted above even though the content could not be switched.
                    showToast("获取数据异常...请重启app");
                }

                break;
            case R.id.ll_tab2_layout:
                lastBackPressTime = 0;
                currentTab = 1;
                selectTab(currentTab);
                if(fragmentController != null) {
                    fragmentController.selectTab(currentTab);

                    tab1ClickCount = 0;
                    tab3ClickCount = 0;
                    tab4ClickCount = 0;
                    // Example: tab 1 is active with count 1, and a tap makes it 2, so the current
                    // video tab refreshes and the count goes back to 1.
                    tab2ClickCount = tab2ClickCount + 1;
                    if(tab2ClickCount >= 2) {
                        tab2ClickCount = 1;

                        BaseFragment currentFragment = (BaseFragment) fragmentController.getFragment(currentTab);
                        if(currentFragment == null) {
                            AppUtils.showToast("获取数据异常...请重启app");
                            return;
                        }
                        if(currentFragment instanceof VideoFragment) {
                            ((VideoFragment) currentFragment).refreshCurrentTab();
                        }
                    }

                } else {
                    showToast("获取数据异常...请重启app");
                }

                break;
            case R.id.ll_tab3_layout:
                lastBackPressTime = 0;
                currentTab = 2;
                selectTab(currentTab);
                if(fragmentController != null) {
                    fragmentController.selectTab(currentTab);

                    tab1ClickCount = 0;
                    tab2ClickCount = 0;
                    tab4ClickCount = 0;
                    // A repeat tap reloads the task page through InviteFragment.refreshPage; a
                    // first tap only switches to it.
                    tab3ClickCount = tab3ClickCount + 1;
                    if(tab3ClickCount >= 2) {
                        tab3ClickCount = 1;

                        BaseFragment currentFragment = (BaseFragment) fragmentController.getFragment(currentTab);
                        if (currentFragment == null) {
                            AppUtils.showToast("获取数据异常...请重启app");
                            return;
                        }
                        if (currentFragment instanceof InviteFragment) {
                            ((InviteFragment) currentFragment).refreshPage();
                        }
                    }

                } else {
                    showToast("获取数据异常...请重启app");
                }

                break;
            case R.id.ll_tab4_layout:
                lastBackPressTime = 0;
                currentTab = 3;
                selectTab(currentTab);
                if(fragmentController != null) {
                    fragmentController.selectTab(currentTab);

                    tab1ClickCount = 0;
                    tab2ClickCount = 0;
                    tab3ClickCount = 0;
                    // A repeat tap reloads the mine page through MineFragment.refreshPage; a first
                    // tap only switches to it.
                    tab4ClickCount = tab4ClickCount + 1;
                    if(tab4ClickCount >= 2) {
                        tab4ClickCount = 1;

                        BaseFragment currentFragment = (BaseFragment) fragmentController.getFragment(currentTab);
                        if (currentFragment == null) {
                            AppUtils.showToast("获取数据异常...请重启app");
                            return;
                        }
                        if (currentFragment instanceof MineFragment) {
                            ((MineFragment) currentFragment).refreshPage();
                        }
                    }

                } else {
                    showToast("获取数据异常...请重启app");
                }

                break;
        }
    }

    /**
     * 点击底部菜单的图标和文字改变,同时改变其他确定tab的颜色
     * @param tabNum 底部菜单中tab的顺序从 0 开始
     */
    private void selectTab(int tabNum) {
        // Tabs 0 and 1, when selected, show the refresh label and the animated refresh drawable,
        // though the animation is not started here. Tabs 2 and 3 show their pressed icon with
        // their usual label. resetTabColors then returns the other three tabs to normal.
        switch (tabNum) {
            case 0:
                tabText1.setText(getString(R.string.str_tab_refreash));
                // The drawable is only set here; onTabRefreash starts its animation when a refresh
                // begins.
                tabImage1.setImageDrawable(getResources().getDrawable(R.drawable.tab_refreash_anim));
                tabText1.setTextColor(getResources().getColor(R.color.color_tab_txt_press));

                resetTabColors(0);
                break;
            case 1:
                tabText2.setText(getString(R.string.str_tab_refreash));
                tabImage2.setImageDrawable(getResources().getDrawable(R.drawable.tab_refreash_anim));
                tabText2.setTextColor(getResources().getColor(R.color.color_tab_txt_press));

                resetTabColors(1);
                break;
            case 2:
                tabText3.setText(getString(R.string.str_tab_inv));
                tabImage3.setImageDrawable(getResources().getDrawable(R.drawable.ico_renwu_p));
                tabText3.setTextColor(getResources().getColor(R.color.color_tab_txt_press));

                resetTabColors(2);
                break;
            case 3:
                tabText4.setText(getString(R.string.str_tab_mine));
                tabImage4.setImageDrawable(getResources().getDrawable(R.drawable.ico_mine_p));
                tabText4.setTextColor(getResources().getColor(R.color.color_tab_txt_press));

                resetTabColors(3);
                break;
        }
    }

    /**
     * 当前tab不是选中状态时，全部更换成普通状态
     * @param tabNum 当前选中的序号，在底部菜单中从0开始
     */
    private void resetTabColors(int tabNum) {
        // Each case resets colour, icon and label for every tab except the selected one, whose
        // colour and icon come from selectTab. Cases 2 and 3 also rewrite the selected tab's label
        // with the same string selectTab set.
        switch (tabNum) {
            case 0:
                tabText2.setTextColor(getResources().getColor(R.color.color_tab_txt_normal));
                tabText3.setTextColor(getResources().getColor(R.color.color_tab_txt_normal));
                tabText4.setTextColor(getResources().getColor(R.color.color_tab_txt_normal));

                tabImage2.setImageResource(R.drawable.ico_video_n);
                tabImage3.setImageResource(R.drawable.ico_renwu_n);
                tabImage4.setImageResource(R.drawable.ico_mine_n);

                tabText2.setText(getString(R.string.str_tab_video));
                tabText3.setText(getString(R.string.str_tab_inv));
                tabText4.setText(getString(R.string.str_tab_mine));
                break;
            case 1:
                tabText1.setTextColor(getResources().getColor(R.color.color_tab_txt_normal));
                tabText3.setTextColor(getResources().getColor(R.color.color_tab_txt_normal));
                tabText4.setTextColor(getResources().getColor(R.color.color_tab_txt_normal));

                tabImage1.setImageResource(R.drawable.ico_home_n);
                tabImage3.setImageResource(R.drawable.ico_renwu_n);
                tabImage4.setImageResource(R.drawable.ico_mine_n);

                tabText1.setText(getString(R.string.str_tab_home));
                tabText3.setText(getString(R.string.str_tab_inv));
                tabText4.setText(getString(R.string.str_tab_mine));
                break;
            case 2:
                tabText1.setTextColor(getResources().getColor(R.color.color_tab_txt_normal));
                tabText2.setTextColor(getResources().getColor(R.color.color_tab_txt_normal));
                tabText4.setTextColor(getResources().getColor(R.color.color_tab_txt_normal));

                tabImage1.setImageResource(R.drawable.ico_home_n);
                tabImage2.setImageResource(R.drawable.ico_video_n);
                tabImage4.setImageResource(R.drawable.ico_mine_n);

                tabText1.setText(getString(R.string.str_tab_home));
                tabText2.setText(getString(R.string.str_tab_video));
                tabText3.setText(getString(R.string.str_tab_inv));
                tabText4.setText(getString(R.string.str_tab_mine));
                break;
            case 3:
                tabText1.setTextColor(getResources().getColor(R.color.color_tab_txt_normal));
                tabText2.setTextColor(getResources().getColor(R.color.color_tab_txt_normal));
                tabText3.setTextColor(getResources().getColor(R.color.color_tab_txt_normal));

                tabImage1.setImageResource(R.drawable.ico_home_n);
                tabImage2.setImageResource(R.drawable.ico_video_n);
                tabImage3.setImageResource(R.drawable.ico_renwu_n);

                tabText1.setText(getString(R.string.str_tab_home));
                tabText2.setText(getString(R.string.str_tab_video));
                tabText3.setText(getString(R.string.str_tab_inv));
                tabText4.setText(getString(R.string.str_tab_mine));
                break;
        }
    }

    @Override
    public void showToast(String msg) {
        // Delegates to the app-wide toast helper so presenter messages and local messages appear
        // the same way.
        AppUtils.showToast(msg);
    }

    /**
     * 检查是否有新版本，如果有新版本，则提示更新
     * @param datasBean APP 的版本信息
     */
    @Override
    public void showApkVersion(CheckAPKVersionResponse.DatasBean datasBean) {
        // A null response is ignored, so neither the share-package request nor the update dialog
        // happens.
        if(datasBean != null) {
            // Stores the raw comma-separated list before any parsing, so it is saved even if a
            // later step throws.
            SpUtil.putString(MyApplication.getAppContext(), "umeng_share_id", datasBean.getUmengShareId());

            String sharePackage = "";

            String umengShareId = datasBean.getUmengShareId();
            try {
                //查看分享的包名手机有安装
                if(!AccountUtil.isEmpty(umengShareId)) {
                    // Entries are tried in list order. Each is decoded only for the install check,
                    // and the first installed app wins. The entry kept and sent is the undecoded
                    // one, and an empty string is sent when none is installed.
                    String[] packages = umengShareId.split(",");
                    for (String packageName:packages) {
                        if(PackageChecker.isAppInstalled(MyApplication.getAppContext(), CipherProvider.getDecoder("").decode(packageName))) {
                            sharePackage = packageName;
                            break;
                        }
                    }
                }
                Logger.info(TAG, "sharepackage = " + sharePackage);
                //请求SharePackage接口
                presenter.requestSharePackage(sharePackage);

                // A non-numeric version throws NumberFormatException, which the catch below logs
                // as no upgrade. Example: server "25" against local 24 gives 25 > 24, so the
                // update dialog appears; "24" against 24 does not.
                int versionCode = Integer.parseInt(datasBean.getVersion());
                if(versionCode > AppUtils.getVersionCode()) {
                    //需要升级
                    Logger.info(TAG, "需要升级");
                    UpdateManager manager = new UpdateManager(MainActivity.this);
                    manager.showUpdateDialog(datasBean);
                } else {
                    Logger.info(TAG, "不需要升级");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info(TAG, "不需要升级");
            }
        }
    }

    /**
     * 显示底部菜单
     * @param bottomMenuData 底部菜单的数据
     */
    @Override
    public void showBottomMenu(final BottomMenuResponse.DatasBean bottomMenuData) {
        // Cached for the activity's later use; the controller receives the same object directly.
        this.bottomMenuData = bottomMenuData;
        currentTab = 0;
        // Builds the controller on the content container with the saved state, then shows tab 0.
        // The bar is not repainted here, so the layout's initial look must already match tab 0.
        fragmentController = MainFragmentController.getInstance(MainActivity.this, savedState, R.id.fl_main_content, true, bottomMenuData);
        fragmentController.selectTab(currentTab);

        // The version check and the user-task request are both chained after the menu, so neither
        // is made before the menu has been received.
        if(NetworkUtil.isNetworkAvailable()) {
            //检测更新
            presenter.checkAppVersion();
            //更新检查用户有没有任务
            presenter.requestUserTask(username);
        } else {
            showToast("网络链接失败...");
        }

        // Once the main screen has content, every activity in the base class's list is finished
        // and the list is cleared, which closes earlier screens such as the start-up flow.
        List<Activity> activities = getActivityList();
        Logger.info(TAG, "size = "+activities.size());
        if(activities.size() > 0) {
            for (Activity activity:activities) {
                activity.finish();
            }
            clearActivity();
        }
    }

    /**
     * 显示用户任务
     * @param userTaskData 用户任务数据
     */
    @Override
    public void showUserTask(final UserTaskResponseEntity.DatasBean userTaskData) {
        this.userTaskData = userTaskData;
        // The activity pop-up is shown on every response that carries an activity, independent of
        // the display flag below.
        if(userTaskData.getActivity() != null) {
            showUserTaskDialog(userTaskData.getActivity());
        }

        // Only the exact lowercase string "true" shows the image; any other value hides it.
        if(userTaskData.getDisplay().equals("true")) {
            Glide.with(MainActivity.this).load(userTaskData.getPicUrl()).into(userTaskImage);

            userTaskImage.setVisibility(View.VISIBLE);
        } else {
            userTaskImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetView() {
        //获取底部菜单的信息
        String bottomMenuData = SpUtil.getString(MyApplication.getAppContext(), "bottomMenuData", "");
        if(!"".equals(bottomMenuData)) {
            Gson gson = new Gson();
            // Gson needs the TypeToken's runtime type to fill the generic response; malformed JSON
            // throws from here out of this method.
            BottomMenuResponse entity = gson.fromJson(bottomMenuData, new TypeToken<BottomMenuResponse>() {
            }.getType());
            if(entity != null) {
                // Only an "ok" response builds the controller. Otherwise the tabs stay empty, but
                // the version and task requests below still run.
                if (entity.getRet().equals("ok")) {
                    currentTab = 0;
                    fragmentController = MainFragmentController.getInstance(MainActivity.this, savedState, R.id.fl_main_content, true, entity.getDatas());
                    fragmentController.selectTab(currentTab);
                }
            }
            if(NetworkUtil.isNetworkAvailable()) {
                //检测更新
                presenter.checkAppVersion();
                //更新检查用户有没有任务
                presenter.requestUserTask(username);
            } else {
                showToast("网络链接失败...");
            }
        } else {
            showToast("获取菜单数据失败...请重启APP");
        }
    }

    @Override
    public void showSharePackage(SharePackageResponse entity) {//微信登录涉及的 appid, QQ 登录相关的参数

        // The share app id is kept both in preferences and through the content provider, so other
        // readers of either store see the same value.
        SpUtil.putString(MyApplication.getAppContext(), "jkd_preference", entity.getShareappid());
        saveShareAppId(entity.getShareappid());

        SpUtil.putString(MyApplication.getAppContext(), "jkd_share_code", entity.getSharecode());
        SpUtil.putString(MyApplication.getAppContext(), "jkd_validshare", entity.getValidshare());
        SpUtil.putString(MyApplication.getAppContext(), "jkd_invalidshare", entity.getInvalidshare());
        SpUtil.putString(MyApplication.getAppContext(), "jkd_validpath", entity.getValidpath());
        SpUtil.putString(MyApplication.getAppContext(), "jkd_articlemodel", entity.getArticlemodel());

        // The WeChat platform is set up from ids returned by the server, while the QQ zone below
        // is set with fixed literal values.
        PlatformConfig.setWeixin(entity.getWxappid(), entity.getWxappsecret());

        //设置QQ登录的参数
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * 保存 ShareAppId 到 Provider
     */
    private void saveShareAppId(String shareAppId) {
        // Empty ids are not written. Each non-empty call inserts a row through the provider, and
        // any exception becomes a toast carrying its message.
        try {
            if(!AccountUtil.isEmpty(shareAppId)) {
                Uri share_uri = Uri.parse(ContentProviderShare.shareUri);
                ContentValues values = new ContentValues();
                values.put("shareappid", shareAppId);
                getContentResolver().insert(share_uri, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast("获取数据异常...请重新登陆" + e.getMessage());
        }
    }

    /**
     * 展示用户任务的活动弹窗
     * @param activityBean 活动的图片以及点击后跳转的链接地址
     */
    private void showUserTaskDialog(UserTaskResponseEntity.DatasBean.ActivityBean activityBean) {
        UserTaskDialog dialog = new UserTaskDialog();

        // The link and picture travel in the fragment arguments, which the framework keeps when it
        // recreates the dialog. The "userTask" tag names this dialog in the fragment manager.
        Bundle bundle = new Bundle();
        bundle.putString("linkUrl", activityBean.getUrl());
        bundle.putString("picUrl", activityBean.getActivitypic());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "userTask");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        /**
         * 设置了统计页面
         */
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        // Unregistering stops sticky tab events from reaching a destroyed activity whose views are
        // gone.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The static reset is called only if this activity obtained a controller, so the next
        // MainActivity gets its controller from getInstance again.
        if(fragmentController != null) {
            MainFragmentController.reset();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For home, video, or a fragment of no known type, back needs two presses within 2000 ms
        // to exit. Task and mine first step back through their web view history. Keys other than
        // back go straight to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(fragmentController != null) {
                BaseFragment currentFragment = (BaseFragment) fragmentController.getFragment(currentTab);
                if(currentFragment != null) {
                    if(currentFragment instanceof HomeFragment) {
                        long currentTime = System.currentTimeMillis();
                        // Example: with the last time at 0, a press at 10000 gives 10000 > 2000,
                        // so the hint is shown and 10000 is stored. A press at 11500 gives 1500,
                        // so the app exits, while a press at 12500 gives 2500 and shows the hint
                        // again.
                        if(currentTime - lastBackPressTime > 2000) {
                            Toast.makeText(MyApplication.getAppContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                            lastBackPressTime = currentTime;
                            return true;
                        } else {
                            // Finishes all tracked activities and then ends the process, so
                            // nothing of the app stays resumed.
                            MyApplication.removeAllActivity();
                            System.exit(0);
                        }
                    } else if(currentFragment instanceof VideoFragment) {
                        long currentTime = System.currentTimeMillis();
                        if(currentTime - lastBackPressTime > 2000) {
                            Toast.makeText(MyApplication.getAppContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                            lastBackPressTime = currentTime;
                            return true;
                        } else {
                            MyApplication.removeAllActivity();
                            System.exit(0);
                        }
                    } else if(currentFragment instanceof InviteFragment) {
                        // Web history is checked first, so back moves through the page's own
                        // navigation before the exit rule applies.
                        SafeWebView webView = ((InviteFragment) currentFragment).getWebView();
                        if(webView != null && webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        } else {
                            long currentTime = System.currentTimeMillis();
                            if(currentTime - lastBackPressTime > 2000) {
                                Toast.makeText(MyApplication.getAppContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                                lastBackPressTime = currentTime;
                                return true;
                            } else {
                                MyApplication.removeAllActivity();
                                System.exit(0);
                            }
                        }

                    } else if(currentFragment instanceof MineFragment) {
                        SafeWebView webView = ((MineFragment) currentFragment).getWebView();
                        if(webView != null && webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        } else {
                            long currentTime = System.currentTimeMillis();
                            if(currentTime - lastBackPressTime > 2000) {
                                Toast.makeText(MyApplication.getAppContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                                lastBackPressTime = currentTime;
                                return true;
                            } else {
                                MyApplication.removeAllActivity();
                                System.exit(0);
                            }
                        }
                    }
                } else {
                    // The slot returned no fragment, so only the exit rule applies.
                    long currentTime = System.currentTimeMillis();
                    if(currentTime - lastBackPressTime > 2000) {
                        Toast.makeText(MyApplication.getAppContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        lastBackPressTime = currentTime;
                        return true;
                    } else {
                        MyApplication.removeAllActivity();
                        System.exit(0);
                    }
                }
            } else {
                // No controller exists yet, as before menu data arrives, so back only follows the
                // exit rule.
                long currentTime = System.currentTimeMillis();
                if(currentTime - lastBackPressTime > 2000) {
                    Toast.makeText(MyApplication.getAppContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = currentTime;
                    return true;
                } else {
                    MyApplication.removeAllActivity();
                    System.exit(0);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These hold the drawables started by onTabRefreash so the end event can stop them; each stays
     * null until its tab's first start event.
     */
    AnimationDrawable articleRefreshAnim = null;
    AnimationDrawable videoRefreshAnim = null;
    /**
     * Sticky delivery means the latest start event arrives as soon as the activity registers in
     * onStart. Tab numbers other than 0 and 1 are ignored.
     */
    @Subscribe(sticky = true)
    public void onTabRefreash(final TabSwitchEvent tabSwitchEvent) {
        switch (tabSwitchEvent.getTabNum()) {
            case 0:
                Logger.info(TAG, "刷新文章 --- 开始");

                tabImage1.setImageResource(R.drawable.tab_refreash_anim);
                // The cast needs tab_refreash_anim to be an animation drawable, and the image
                // resource is set first so getDrawable returns that fresh instance.
                articleRefreshAnim = (AnimationDrawable)tabImage1.getDrawable();
                articleRefreshAnim.start();

                break;
            case 1:
                Logger.info(TAG, "刷新视频 --- 开始");

                tabImage2.setImageResource(R.drawable.tab_refreash_anim);
                videoRefreshAnim = (AnimationDrawable) tabImage2.getDrawable();
                videoRefreshAnim.start();

                break;
        }
    }

    @Subscribe(sticky = true)
    public void onTabRefreashEnd(final TabChangeEvent tabChangeEvent) {
        // Tab numbers other than 0 and 1 are ignored.
        switch (tabChangeEvent.getTabNum()) {
            case 0:
                // Stopping 400 ms later keeps the animation visible briefly even when the refresh
                // ends at once. The animation exists only once a tab 0 refresh-start event ran.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (articleRefreshAnim != null) {
                            articleRefreshAnim.stop();
                        }
                        Logger.info(TAG, "刷新文章 --- 结束");
                    }
                }, 400);

                break;
            case 1:
                Logger.info(TAG, "刷新视频 --- 结束");
                // For video, the running state is checked when the event arrives, so an animation
                // that is not running then gets no delayed stop.
                if(videoRefreshAnim != null && videoRefreshAnim.isRunning()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoRefreshAnim.stop();
                        }
                    }, 400);
                }

                break;
        }
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:
                    // The unchecked cast throws ClassCastException if obj is not a map; a null map
                    // skips the update.
                    final Map<String, String> config = (Map<String, String>) msg.obj;
                    if(config != null) {
                        applyShareConfig(MyApplication.getSingleton(), config);
                    }

                    break;
                case 12:
                    applyDefaultConfig(MyApplication.getSingleton());
                    break;

            }
        }
    };

    /**
     * Applies the same settings as showSharePackage, but to the application's config objects
     * instead of preferences. A missing key reads as null from the map and is passed on as null.
     */
    private void applyShareConfig(MyApplication myApplication, Map<String, String> config) {

        myApplication.getShareConfig().setShareappid(config.get("shareappid"));
        saveShareAppIdToProvider(myApplication, config.get("shareappid"));

        myApplication.getConfig().setSharecode(config.get("sharecode"));
        myApplication.getConfig().saveValidShare(config.get("validshare"));
        myApplication.getConfig().saveInvalidShare(config.get("invalidshare"));
        myApplication.getConfig().saveValidPath(config.get("validpath"));
        myApplication.getConfig().setArticlemodel(config.get("articlemodel"));

        //微信登陆appId
        PlatformConfig.setWeixin(config.get("wxappid"), config.get("wxappsecret"));
        //设置QQ登录的参数
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Same provider insert as saveShareAppId, through the application's content resolver: empty
     * ids are skipped and exceptions become a toast.
     */
    private void saveShareAppIdToProvider(MyApplication myApplication, String shareAppId) {
        try {
            if(!AccountUtil.isEmpty(shareAppId)) {
                Uri share_uri = Uri.parse(ContentProviderShare.shareUri);
                ContentValues values = new ContentValues();
                values.put("shareappid", shareAppId);
                myApplication.getContentResolver().insert(share_uri, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast("获取数据异常...请重新登陆" + e.getMessage());
        }
    }

    /**
     * Sets only the valid share name and path plus both login platforms. The share app id, share
     * code, invalid share and article model keep their previous values.
     */
    private void applyDefaultConfig(MyApplication myApplication) {
        myApplication.getConfig().saveValidShare("com.umeng.share");
        myApplication.getConfig().saveValidPath("/mobileApk/qmw-share.apk");

        //设置QQ登录的参数
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        //微信登陆appId
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
    }

}
