/*
 * Tests the video tab, fragment 1 of the main screen, through the list helpers of ListTestBase.
 * videoTab taps ll_tab2_layout and returns the category page shown in view_pager_video. The
 * default data gives category 21 four videos. restartServer edits the answer data, here to add
 * items, drop the first category or make the last category the one shown. Pages hold 10 rows,
 * which is why 12 videos load as 10 and then 12, and a refresh drops back to 10.
 */
package com.zenreren.jukandian;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.WebViewActivity;
import com.zenreren.jukandian.activity.fragment.view.impl.VideoFragmentContent;
import com.zenreren.jukandian.net.response.VideoResponseEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video tab's categories and lists; the second tap refreshes, a row opens its detail. */
public class VideoTabTest extends ListTestBase {

    /**
     * This is the toast text when the stopped server refuses the connection.
     */
    private static final String FAILED = "获取视频列表失败: ex=Connection refused";

    /** Taps the video tab and returns its shown category page */
    private static VideoFragmentContent videoTab(MainActivity main) {
        main.findViewById(R.id.ll_tab2_layout).performClick();
        return (VideoFragmentContent) shownTab(main, R.id.view_pager_video);
    }

    @Test
    public void videoTabShowsVideoCategoriesAndRowOpensVideoDetail() {
        MainActivity main = startMain();
        VideoFragmentContent tab = videoTab(main);
        waitUntil("videos", () -> rows(tab) == 4);
        View titles = main.findViewById(R.id.magic_indicator_video);
        // The strip behind the category titles is coloured main_color.
        assertEquals(main.getResources().getColor(R.color.main_color), ((ColorDrawable) ((View) titles.getParent()).getBackground()).getColor());
        for (String title : new String[]{"搞笑", "美食", "旅行"}) {
            assertTrue(title, shows(titles, title));
        }
        // Row 1 holds the video with art_id 503 in category 21.
        View row = row(tab, 1);
        assertEquals("宝宝第一次吃柠檬的表情", text(row, R.id.item_video_title));
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://newsreader.example/jkd/page/video/503.html", intent.getStringExtra("loadUrl"));
        assertEquals("21", intent.getStringExtra("typeId"));
        // loadType 2 marks a video detail; the whole row bean goes along as the serializable
        // "mVideoBean".
        assertEquals(2, intent.getIntExtra("loadType", 0));
        assertEquals(503, ((VideoResponseEntity.DatasBean) intent.getSerializableExtra("mVideoBean")).getArt_id());
    }

    @Test
    public void failedOrRefusedLoadMoreAsksForTheSamePageAgainAndSecondTabTapRefreshes() throws Exception {
        // 4 default videos plus 8 added make 12, so the first page shows 10 and the second adds 2.
        restartServer(d -> addItems(d, "videos", "21", 8)); // 12 videos in 搞笑
        MainActivity main = startMain();
        VideoFragmentContent tab = videoTab(main);
        waitUntil("page 1", () -> rows(tab) == 10);
        // With the server stopped, load more fails, toasts FAILED and keeps the 10 rows.
        server.stop();
        loadMore(tab);
        assertTrue(ShadowToast.showedToast(FAILED));
        // The restarted server no longer lists the first category, so this load more adds nothing
        // and the next one asks for the same second page again.
        restartServer(d -> d.getAsJsonObject("videoTypes").getAsJsonArray("list").remove(0)); // refuses 搞笑
        loadMore(tab);
        assertEquals(10, rows(tab));
        restartServer(d -> addItems(d, "videos", "21", 8));
        loadMore(tab);
        // The second page adds the remaining 2 rows, so row 10 is its first video.
        assertEquals(12, rows(tab));
        assertEquals("街头魔术 路人看呆了", text(row(tab, 10), R.id.item_video_title));

        // Adding 9 items puts the ninth new item first, and the refresh on a second tab tap shows
        // it at row 0 with the list back to one page of 10.
        restartServer(d -> addItems(d, "videos", "21", 9)); // a newer video, 新条目8
        main.findViewById(R.id.ll_tab2_layout).performClick();
        waitUntil("the refresh", () -> rows(tab) == 10);
        assertEquals("新条目8", text(row(tab, 0), R.id.item_video_title));
    }

    @Test
    public void emptyVideoCategoryShowsRetryViewWhoseTapLoadsAgain() throws Exception {
        // Category 24, the last one, gets 0 videos, so its page shows the empty view.
        restartServer(lastTypeShown("videoTypes", "videos", "24", 0));
        MainActivity main = startMain();
        Fragment tab = videoTab(main);
        View empty = tab.getView().findViewById(R.id.ll_video_content_data_empty);
        waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);

        // A tap on the empty view with the server stopped toasts the failure and leaves the empty
        // view shown.
        server.stop();
        empty.performClick();
        waitUntil("the failure", () -> ShadowToast.showedToast(FAILED));
        waitUntil("the empty view after the failure", () -> empty.getVisibility() == View.VISIBLE);
        // With one video now in category 24, the tap loads it, hides the empty view and shows the
        // new item as row 0.
        restartServer(lastTypeShown("videoTypes", "videos", "24", 1));
        empty.performClick();
        waitUntil("the video", () -> rows(tab) == 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("新条目0", text(row(tab, 0), R.id.item_video_title));
    }

    @Test
    public void rebuiltVideoViewShowsEachCategoryTitleOnce() {
        MainActivity main = startMain();
        videoTab(main);
        Fragment video = main.getFragmentController().getFragment(1);
        // Detaching and attaching again rebuilds the tab's view; finding "搞笑" once shows the
        // category titles are not added a second time.
        main.getSupportFragmentManager().beginTransaction().detach(video).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(video).commitNow();
        settle();
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.magic_indicator_video).findViewsWithText(found, "搞笑", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void loadMoreWithoutNetworkEndsTheFooter() {
        VideoFragmentContent tab = videoTab(startMain());
        waitUntil("videos", () -> rows(tab) == 4);
        // No active network: load more shows the network toast and keeps the 4 rows instead of
        // asking the server.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        loadMore(tab);
        assertEquals("网络链接失败...", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows(tab));
    }
}
