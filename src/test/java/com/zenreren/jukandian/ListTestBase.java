/*
 * Helpers for the list tests: they find the category page the main screen's pager shows, reach its
 * RecyclerView and refresh layout by page type, and read its rows and texts. shownTab has to run
 * first, because every other page helper needs the page's view. addItems and lastTypeShown change
 * a JSON data object before the stub server serves it.
 */
package com.zenreren.jukandian;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.fragment.view.impl.VideoFragmentContent;

import java.util.ArrayList;
import java.util.function.Consumer;

/** The article and video tabs' lists on the main screen, and data changes for them. */
abstract class ListTestBase extends AppTestBase {

    /** The category page the pager shows, once its view exists */
    static Fragment shownTab(MainActivity main, int pagerId) {
        // The adapter and the page's view are set asynchronously, so each wait guards the
        // dereference after it: the first guards the adapter cast, the second makes list(), row()
        // and loadMore() usable.
        ViewPager pager = main.findViewById(pagerId);
        waitUntil("the category tabs", () -> pager.getAdapter() != null);
        Fragment tab = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        waitUntil("the category page", () -> tab.getView() != null);
        return tab;
    }

    static RecyclerView list(Fragment tab) {
        // The id depends on the page type: a VideoFragmentContent holds the video list, and every
        // other page holds the article list.
        return tab.getView().findViewById(
                tab instanceof VideoFragmentContent ? R.id.rv_video_list_view : R.id.rv_artical_list_view);
    }

    static int rows(Fragment tab) {
        return list(tab).getAdapter().getItemCount();
    }

    /** The row at position i, scrolled into view */
    static View row(Fragment tab, int i) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the scroll and the idle before it keep itemView from throwing a NullPointerException.
        list(tab).scrollToPosition(i);
        idle(100);
        return list(tab).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Pulls the list up for more, and waits until the answer ends the loading */
    static void loadMore(Fragment tab) {
        SmartRefreshLayout layout = tab.getView().findViewById(
                tab instanceof VideoFragmentContent ? R.id.sm_video_list_layout : R.id.sm_artical_list_layout);
        layout.autoLoadMore();
        // The two waits run in order: LoadFinish marks the answer as handled, and None marks the
        // finish animation as over, so the next step sees a settled list.
        waitUntil("the answer", () -> layout.getState() == RefreshState.LoadFinish);
        waitUntil("the list at rest", () -> layout.getState() == RefreshState.None);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case, so
        // a part of a title is enough.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Adds n items of category typeid to items ("articles"/"videos"), newer than all, 新条目0 .. 新条目n-1 */
    static void addItems(JsonObject data, String items, String typeid, int n) {
        // Each item gets id 900 + i, title index i and time day i + 1; for example, n = 2 adds ids
        // 900 and 901 with days 01 and 02, and %02d pads the day.
        for (int i = 0; i < n; i++) {
            data.getAsJsonArray(items).add(JsonParser.parseString(String.format("{\"id\":%d,\"typeid\":\"%s\","
                    + "\"title\":\"新条目%d\",\"source\":\"s\",\"picmode\":\"M_TL_PR\",\"time\":\"2024-06-%02d 08:00:00\","
                    + "\"vistts\":1,\"readprice\":\"1\"}", 900 + i, typeid, i, i + 1)));
        }
    }

    /** A last category typeid in types ("articleTypes"/"videoTypes"), the one the server has shown first, with n items */
    static Consumer<JsonObject> lastTypeShown(String types, String items, String typeid, int n) {
        return data -> {
            JsonObject t = data.getAsJsonObject(types);
            // The new category is appended after the existing ones.
            t.getAsJsonArray("list").add(JsonParser.parseString("{\"art_typeid\":\"" + typeid + "\",\"art_typename\":\"新类\"}"));
            // displayindex is set to the size minus one, so with two categories already present it
            // becomes 2, the appended one.
            t.addProperty("displayindex", t.getAsJsonArray("list").size() - 1);
            addItems(data, items, typeid, n);
        };
    }
}
