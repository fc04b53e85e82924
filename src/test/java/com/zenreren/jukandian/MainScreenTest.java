/*
 * Tests the main screen: the bottom menu gives four tabs their URLs and is cached in preferences,
 * tab taps switch which fragment is hidden and which label is highlighted, a second home tap in a
 * row animates a refresh, and targetTab intents switch only to known tabs. They also cover the
 * two-press back rule and the fallback to the cached menu when requests fail. Each test starts
 * from startMain() and drives clicks, EventBus posts, intents and key events directly, waiting on
 * toasts or states because requests finish asynchronously.
 */
package com.zenreren.jukandian;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.WelcomeActivity;
import com.zenreren.jukandian.activity.fragment.MainFragmentController;
import com.zenreren.jukandian.activity.fragment.view.impl.HomeFragment;
import com.zenreren.jukandian.activity.fragment.view.impl.InviteFragment;
import com.zenreren.jukandian.activity.fragment.view.impl.MineFragment;
import com.zenreren.jukandian.activity.fragment.view.impl.VideoFragment;
import com.zenreren.jukandian.model.TabChangeEvent;
import com.zenreren.jukandian.util.ArticleNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's bottom menu, tabs, refresh taps, targetTab and the back rule. */
public class MainScreenTest extends AppTestBase {

    /**
     * Expected start of every tab URL in the stub server's menu data.
     */
    private static final String HOST = "http://newsreader.example/jkd/";
    /**
     * Toast shown by a back press that does not exit.
     */
    private static final String EXIT_HINT = "再按一次退出程序";

    private static SharedPreferences prefs() {
        // The app's preference file; mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("wcz_preference", 0);
    }

    private static Fragment tab(MainActivity main, int i) {
        return main.getFragmentController().getFragment(i);
    }

    private static boolean animating(MainActivity main, int imageId) {
        // Only a running AnimationDrawable counts as animating; a static image or a stopped
        // animation gives false.
        Object d = ((ImageView) main.findViewById(imageId)).getDrawable();
        return d instanceof AnimationDrawable && ((AnimationDrawable) d).isRunning();
    }

    private static boolean back(MainActivity main) {
        // onKeyDown is called directly so that its return value shows whether the key was
        // consumed.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void bottomMenuGivesFourTabsTheirUrlsIsCachedAndTapHighlightsTab() {
        MainActivity main = startMain();
        assertTrue(tab(main, 0) instanceof HomeFragment);
        assertTrue(tab(main, 1) instanceof VideoFragment);
        assertEquals(HOST + "page/gift.html", tab(main, 0).getArguments().getString("mFLUrl"));
        assertTrue(tab(main, 2) instanceof InviteFragment);
        // The stored account's openid is appended to the task and mine URLs but not to the gift
        // URL.
        assertEquals(HOST + "page/task.html?openid=yk10001", tab(main, 2).getArguments().getString("mRWUrl"));
        assertTrue(tab(main, 3) instanceof MineFragment);
        assertEquals(HOST + "page/mine.html?openid=yk10001", tab(main, 3).getArguments().getString("mWDUrl"));
        // The raw menu answer is cached under bottomMenuData, and the offline start in the last
        // test rebuilds its tabs from this cache.
        assertTrue(prefs().getString("bottomMenuData", "").contains("page/mine.html"));

        int press = main.getResources().getColor(R.color.color_tab_txt_press);
        assertEquals(press, ((TextView) main.findViewById(R.id.tv_tab1)).getCurrentTextColor());
        main.findViewById(R.id.ll_tab4_layout).performClick();
        // The idle lets the fragment transaction run before the hidden states are read.
        idle(10);
        assertEquals(3, main.getCurrentTab());
        assertFalse(tab(main, 3).isHidden());
        assertTrue(tab(main, 0).isHidden());
        assertEquals(press, ((TextView) main.findViewById(R.id.tv_tab4)).getCurrentTextColor());
        TextView home = main.findViewById(R.id.tv_tab1);
        assertEquals("首页", home.getText().toString());
        // The tab that was left goes back to the normal color while keeping its label.
        assertEquals(main.getResources().getColor(R.color.color_tab_txt_normal), home.getCurrentTextColor());
    }

    @Test
    public void apkDownloadEndingAfterTheMineTabIsGoneStartsNoInstaller() {
        MainActivity main = startMain();
        MineFragment mine = (MineFragment) tab(main, 3);
        // The download starts through the web view's listener, and the fragment is removed before
        // it ends; the test asserts that the end still shows the success toast but starts no
        // installer.
        shadowOf(mine.getWebView()).getDownloadListener().onDownloadStart(HOST + "apk/jukandian-release.apk", "", "", "", 0);
        main.getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
        waitUntil("the download's end", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载文件"));
        idle(100);
        // substring(0, 6) keeps only the success text and drops whatever follows it.
        assertEquals("下载文件成功", ShadowToast.getTextOfLatestToast().substring(0, 6));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void secondTapInARowOnHomeTabRefreshesWithAnimation() {
        MainActivity main = startMain();
        // The list must hold rows before the taps, so that the home refresh has data to reload.
        waitUntil("the article list", () -> {
            RecyclerView list = main.findViewById(R.id.rv_artical_list_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        // Going to tab 2 and back makes the next home tap the first in a row, so it does not
        // animate; only the tap right after it does.
        main.findViewById(R.id.ll_tab2_layout).performClick();
        assertFalse(animating(main, R.id.image_tab2));
        main.findViewById(R.id.ll_tab1_layout).performClick();
        assertFalse(animating(main, R.id.image_tab1));
        main.findViewById(R.id.ll_tab1_layout).performClick();
        assertTrue(animating(main, R.id.image_tab1));
        waitUntil("the refresh's end", () -> !animating(main, R.id.image_tab1));
    }

    @Test
    public void homeRefreshEndBeforeAnyRefreshStartIsIgnored() {
        MainActivity main = startMain();
        // An end-of-refresh event posted for tab 0 before any refresh started must leave the icon
        // static, which is still true after 500 ms.
        EventBus.getDefault().post(new TabChangeEvent(0));
        idle(500);
        assertFalse(animating(main, R.id.image_tab1));
    }

    @Test
    public void targetTabIntentSwitchesTabOnlyForKnownTabs() {
        MainActivity main = startMain();
        // "9" is no tab index, so delivering its intent leaves the current tab at 0; "3" then
        // switches to the mine tab once the transaction runs.
        ArticleNavigator.getInstance().onBottomButtonClick(main, "9", true);
        new Instrumentation().callActivityOnNewIntent(main, nextStarted(main));
        assertEquals(0, main.getCurrentTab());
        ArticleNavigator.getInstance().onBottomButtonClick(main, "3", true);
        new Instrumentation().callActivityOnNewIntent(main, nextStarted(main));
        idle(10);
        assertEquals(3, main.getCurrentTab());
        assertFalse(tab(main, 3).isHidden());
        assertTrue(tab(main, 0).isHidden());
    }

    @Test
    public void backShowsHintAgainAfterTabTapThenExitsOnSecondPress() {
        MainActivity main = startMain();
        // The security manager turns System.exit into a SecurityException so the test process
        // survives; checkPermission is left empty so that setting and restoring the manager is
        // allowed.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertTrue(back(main));
            assertEquals(EXIT_HINT, ShadowToast.getTextOfLatestToast());
            // A tab tap between presses resets the back rule, so the next press shows the hint
            // again; the toast reset ensures the assert sees a new toast.
            main.findViewById(R.id.ll_tab2_layout).performClick();
            ShadowToast.reset();
            assertTrue(back(main));
            assertEquals(EXIT_HINT, ShadowToast.getTextOfLatestToast());
            // The second press in a row calls System.exit(0), which shows up as the exception's
            // message.
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> back(main)).getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void refusedMenuIsNotCachedAndNetworkFailureRebuildsTabsFromCacheOnly() throws Exception {
        // refused (blank openid): a toast, no tabs, nothing cached
        prefs().edit().putString("username", " ").commit();
        grantPermissions();
        // The intent WelcomeActivity starts is reused for each MainActivity start below.
        Intent intent = nextStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        MainActivity refused = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitUntil("the refusal", () -> ShadowToast.showedToast("获取底部菜单数据失败:字段 openid 为空"));
        // With no menu there is no fragment controller, and a tab tap only gives the error toast.
        assertNull(refused.getFragmentController());
        refused.findViewById(R.id.ll_tab2_layout).performClick();
        assertEquals("获取数据异常...请重启app", ShadowToast.getTextOfLatestToast());
        // With the server stopped and nothing cached, the start shows the no-menu toast and still
        // builds no controller.
        server.stop();
        MainActivity uncached = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitUntil("no cached menu", () -> ShadowToast.showedToast("获取菜单数据失败...请重启APP"));
        assertNull(uncached.getFragmentController());

        // a menu cached by a good start, then the server gone
        restartServer(null);
        prefs().edit().remove("username").commit();
        startMain();
        server.stop();
        MainFragmentController.reset();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The version, sign-in and menu requests all fail with the connection refused, yet tab 2
        // still gets its URL from the menu the good start cached.
        waitUntil("the failed requests", () -> ShadowToast.showedToast("检测版本失败:Connection refused")
                && ShadowToast.showedToast("请求用户活动-(签到)返回失败:Connection refused"));
        assertTrue(ShadowToast.showedToast("获取底部菜单数据失败:Connection refused"));
        assertEquals(HOST + "page/task.html?openid=yk10001", tab(offline, 2).getArguments().getString("mRWUrl"));
    }
}
