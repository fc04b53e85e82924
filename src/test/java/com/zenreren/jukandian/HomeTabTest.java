/*
 * Checks the home tab: the server's categories as ViewPager tabs and as a popup list, and each
 * tab's article list with its picture layouts, refresh marker row, paging, trimming and retry
 * view. Each test starts the app with startMain, often after restartServer has edited the data,
 * and finds the shown category page through ListTestBase's shownTab. shownList and atRest wait for
 * the page's rows, and for its SmartRefreshLayout to be back at rest, because refresh and
 * load-more answer on request threads. Row counts follow the server's pages: ten articles on each
 * of the first two pages of the default category, then four on the third.
 */
package com.zenreren.jukandian;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenreren.jukandian.activity.DoWebViewActivity;
import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.WebViewActivity;
import com.zenreren.jukandian.activity.fragment.MainFragmentController;
import com.zenreren.jukandian.activity.fragment.view.impl.ArticalFragmentContent;
import com.zenreren.jukandian.net.response.ArtListResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's categories and its article lists. */
public class HomeTabTest extends ListTestBase {

    /**
     * Prefix of the loadUrl extras that the app builds for pages and articles.
     */
    private static final String HOST = "http://newsreader.example/jkd/";

    private static ArticalFragmentContent shownList(MainActivity main) {
        Fragment tab = shownTab(main, R.id.view_pager);
        // The cast holds only for article pages, and only after rows have arrived.
        waitUntil("articles", () -> rows(tab) > 0);
        return (ArticalFragmentContent) tab;
    }

    private static SmartRefreshLayout refresh(Fragment tab) {
        return tab.getView().findViewById(R.id.sm_artical_list_layout);
    }

    /** Waits until the header has gone back: until then it scrolls the list, and autoRefresh does nothing */
    private static void atRest(Fragment tab) {
        waitUntil("the list at rest", () -> refresh(tab).getState() == RefreshState.None);
    }

    @Test
    public void categoriesBecomeTabsAtServerIndexSwitchedByTitlesAndPopupAndGiftOpensItsPage() throws Exception {
        // displayindex picks the category the pager opens on, counted from 0, so item 2 is shown
        // first.
        restartServer(d -> d.getAsJsonObject("articleTypes").addProperty("displayindex", 2));
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.view_pager);
        Fragment tab = shownList(main);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("全民健身月启动 百项活动进社区", text(row(tab, 0), R.id.item_artical_big_title_tv));
        View titles = main.findViewById(R.id.magic_indicator);
        for (String title : new String[]{"推荐", "科技", "体育", "娱乐", "财经"}) {
            assertTrue(title, shows(titles, title));
        }
        ArrayList<View> found = new ArrayList<>();
        // The indicator's title view is found by its text, and tapping it moves the pager to that
        // category's index.
        titles.findViewsWithText(found, "科技", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertEquals(1, pager.getCurrentItem());

        main.findViewById(R.id.more_title_down_image).performClick();
        // The popup is the latest PopupWindow recorded on the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = popup.getContentView().findViewById(R.id.rv_pop_listview);
        // The idle lays out the popup's list, so position 4, the fifth category, has a holder.
        idle(100);
        View item = types.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("财经", text(item, R.id.tv_pop_load_more_type));
        item.performClick();
        // Choosing a category moves the pager and closes the popup.
        assertEquals(4, pager.getCurrentItem());
        assertFalse(popup.isShowing());

        // The gift button opens DoWebViewActivity with the gift page's address.
        main.findViewById(R.id.img_main_tool_bar_fuli).performClick();
        Intent gift = shadowOf(main).getNextStartedActivity();
        assertEquals(DoWebViewActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals(HOST + "page/gift.html", gift.getStringExtra("loadUrl"));
    }

    @Test
    public void articlesWithUnknownOrEmptyPictureModeShowAsRows() throws Exception {
        // Edits the data with ListTestBase's lastTypeShown, then gives one of the last two
        // articles the picmode M_TT_TXT and removes picmode from the other.
        restartServer(lastTypeShown("articleTypes", "articles", "6", 2).andThen(d -> {
            JsonArray items = d.getAsJsonArray("articles");
            items.get(items.size() - 2).getAsJsonObject().addProperty("picmode", "M_TT_TXT");
            items.get(items.size() - 1).getAsJsonObject().remove("picmode");
        }));
        Fragment tab = shownList(startMain());
        // Both articles fall back to the picture-right row layout, newest first, so the item with
        // the higher number comes first.
        assertEquals(2, rows(tab));
        assertEquals("新条目1", text(row(tab, 0), R.id.item_artical_right_title_tv));
        assertEquals("新条目0", text(row(tab, 1), R.id.item_artical_right_title_tv));
    }

    @Test
    public void categoriesFailingToLoadLeaveNoTabsAndPopupSaysSo() throws Exception {
        startMain();
        // The server goes down after a first start, and the controller is reset, so the new main
        // screen loads its categories again and fails.
        server.stop();
        MainFragmentController.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The article and video category requests each fail with their own toast.
        waitUntil("the categories' failure", () -> ShadowToast.showedToast("获取文章标题数据失败: ex = Connection refused"));
        waitUntil("the video categories' failure", () -> ShadowToast.showedToast("获取视频标题数据失败: ex = Connection refused"));
        // No pager adapter means that no tabs were made.
        assertNull(((ViewPager) main.findViewById(R.id.view_pager)).getAdapter());
        main.findViewById(R.id.more_title_down_image).performClick();
        // With no categories, a tap on the popup arrow answers with a toast instead of a list.
        assertEquals("获取文章分类失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listShowsFourPictureLayoutsAndRowOpensArticleDetail() {
        MainActivity main = startMain();
        Fragment tab = shownList(main);
        assertEquals(10, rows(tab));
        // newest first: 124 big picture, 123 three pictures, 122 picture left, 121 picture right
        assertEquals(R.id.item_artical_big_parent, row(tab, 0).getId());
        assertEquals(R.id.item_artical_three_parent, row(tab, 1).getId());
        assertEquals(R.id.item_artical_left_parent, row(tab, 2).getId());
        assertEquals(R.id.item_artical_right_parent, row(tab, 3).getId());
        assertEquals("农产品电商助力乡村振兴", text(row(tab, 1), R.id.item_artical_three_title_tv));

        // The row at position 1 is article 123. Its intent carries the page URL, the category's
        // typeId, loadType 1 and the list item itself as a Serializable.
        row(tab, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(HOST + "page/article/123.html", intent.getStringExtra("loadUrl"));
        assertEquals("5", intent.getStringExtra("typeId"));
        assertEquals(1, intent.getIntExtra("loadType", 0));
        assertEquals(123, ((ArtListResponse.DatasBean) intent.getSerializableExtra("mArticalBean")).getArt_id());
    }

    @Test
    public void refreshPutsOneMarkerRowAfterNewItemsAndMarkerTapRefreshesFromTop() {
        MainActivity main = startMain();
        ArticalFragmentContent tab = shownList(main);
        // autoRefresh runs the header and the refresh request as a pull-down would.
        refresh(tab).autoRefresh();
        waitUntil("a refresh", () -> rows(tab) != 10);
        atRest(tab);
        // a list without a marker is replaced: 10 new, then the marker
        assertEquals(11, rows(tab));
        assertEquals(R.id.item_artical_up_read_parent, row(tab, 10).getId());
        // Calls the page's refresh listener directly, without the header.
        tab.onRefresh(refresh(tab));
        waitUntil("a second refresh", () -> rows(tab) != 11);
        atRest(tab);
        // the old marker goes: 10 new, the marker, the 10 before
        assertEquals(21, rows(tab));
        assertEquals(R.id.item_artical_up_read_parent, row(tab, 10).getId());
        assertEquals(R.id.item_artical_big_parent, row(tab, 11).getId());
        // Waits until row 20 has a holder, so rows past the marker are laid out before the tap.
        row(tab, 20);
        // Tapping the marker refreshes: 10 new rows come in, 31 in all, and the list shows from
        // position 0.
        row(tab, 10).performClick();
        waitUntil("the marker's refresh", () -> rows(tab) != 21);
        assertEquals(31, rows(tab));
        assertEquals(0, ((LinearLayoutManager) list(tab).getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void loadMoreAppendsPagesAndFailedOrRefusedLoadMoreAsksForTheSamePageAgain() throws Exception {
        MainActivity main = startMain();
        ArticalFragmentContent tab = shownList(main);
        // Each load-more adds a page of 10, taking the list from 10 to 20 rows.
        loadMore(tab);
        assertEquals(20, rows(tab));
        // With the server stopped, the load fails with a toast and the row count stays the same.
        server.stop();
        loadMore(tab);
        assertTrue(ShadowToast.showedToast("请求文章列表失败error:Connection refused"));
        // The restarted data drops the first category, so the server refuses this tab's request.
        // The rows stay at 20, and the next load must still ask for page 3.
        restartServer(d -> d.getAsJsonObject("articleTypes").getAsJsonArray("list").remove(0)); // refuses 推荐
        loadMore(tab);
        assertEquals(20, rows(tab));
        restartServer(null);
        loadMore(tab);
        // page 3 again, the 4 oldest (104 first); page 4 would be empty
        assertEquals(24, rows(tab));
        assertEquals("新能源汽车电池续航再创新高", text(row(tab, 20), R.id.item_artical_big_title_tv));
        loadMore(tab);
        // Page 4 is empty, so the load ends in a toast and adds no rows.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(24, rows(tab));
    }

    @Test
    public void scrollEndsDuringOneRequestCountOnePage() {
        ArticalFragmentContent tab = shownList(startMain());
        // Lays out the last row of page 1, so that a scroll reaches the end of the list.
        row(tab, 9);
        // Two scroll ends before the first page answers must start only one request, so the count
        // goes to 20, not 30.
        for (int i = 0; i < 2; i++) {
            list(tab).smoothScrollBy(0, 1);
            list(tab).stopScroll();
        }
        waitUntil("page 2", () -> rows(tab) == 20);
        row(tab, 19);
        list(tab).smoothScrollBy(0, 1);
        list(tab).stopScroll();
        // Page 3 adds the 4 oldest articles, 24 in all.
        waitUntil("page 3", () -> rows(tab) == 24);
        assertEquals("新能源汽车电池续航再创新高", text(row(tab, 20), R.id.item_artical_big_title_tv));
    }

    @Test
    public void refreshPastHundredTenRowsTrimsTheShownList() {
        ArticalFragmentContent tab = shownList(startMain());
        // The first refresh replaces the 10 rows with 11, and each later one adds 10, so twelve
        // refreshes reach 121 rows before the thirteenth, whose trim the assertion checks.
        for (int i = 0; i < 13; i++) {
            int before = rows(tab);
            tab.onRefresh(refresh(tab));
            waitUntil("a refresh", () -> rows(tab) != before);
        }
        // 120 rows before the last refresh lose the marker and all past 109, then get 10 new and the marker
        assertEquals(120, rows(tab));
    }

    @Test
    public void emptyCategoryShowsRetryViewWhoseTapLoadsAgain() throws Exception {
        // Edited so that the shown category has no articles, which the empty view below waits for.
        restartServer(lastTypeShown("articleTypes", "articles", "6", 0));
        MainActivity main = startMain();
        Fragment tab = shownTab(main, R.id.view_pager);
        View empty = tab.getView().findViewById(R.id.ll_artical_content_data_empty);
        waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);

        // A tap on the retry view while the server is down fails with a toast, and the view stays
        // shown.
        server.stop();
        empty.performClick();
        waitUntil("the failure", () -> ShadowToast.showedToast("请求文章列表失败error:Connection refused"));
        waitUntil("the empty view after the failure", () -> empty.getVisibility() == View.VISIBLE);
        // Restarted with one article in the category, so the next tap fills one row and hides the
        // retry view.
        restartServer(lastTypeShown("articleTypes", "articles", "6", 1));
        empty.performClick();
        waitUntil("the article", () -> rows(tab) == 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, refresh(tab).getVisibility());
        assertEquals("新条目0", text(row(tab, 0), R.id.item_artical_right_title_tv));
    }

    @Test
    public void rebuiltHomeViewShowsEachCategoryTitleOnce() {
        MainActivity main = startMain();
        shownList(main);
        Fragment home = main.getFragmentController().getFragment(0);
        // Detaching and attaching the home fragment destroys and rebuilds its view, and with it
        // the title indicator; each title must appear once, not once per build.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        settle();
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.magic_indicator).findViewsWithText(found, "推荐", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void categoryPageOpenedOfflineShowsRetryView() {
        MainActivity main = startMain();
        shownList(main);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, switching to page 4 shows the retry view at once, without any
        // request.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(4, false);
        Fragment tab = shownTab(main, R.id.view_pager);
        View empty = tab.getView().findViewById(R.id.ll_artical_content_data_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The network is put back before the tap, so the retry's request goes out.
        shadowOf(cm).setActiveNetworkInfo(online);
        empty.performClick();
        waitUntil("the articles", () -> rows(tab) > 0);
    }

    @Test
    public void footerLoadMoreDuringScrollLoadMoreCountsOnePage() {
        ArticalFragmentContent tab = shownList(startMain());
        row(tab, 9);
        // A scroll end starts a page load, then onLoadMore is called directly while that request
        // is still out. Together they must add one page: 20 rows, not 30.
        list(tab).smoothScrollBy(0, 1);
        list(tab).stopScroll();
        tab.onLoadMore(refresh(tab));
        // settle waits until both paths' requests and callbacks have finished before the rows are
        // counted.
        settle();
        assertEquals(20, rows(tab));
    }
}
