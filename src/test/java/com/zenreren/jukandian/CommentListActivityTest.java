/*
 * Checks the comment list screen that the detail opens for a result: paging with a retry after a
 * failed load, the empty view and a first comment with its reward, and the reply drawer with its
 * replies, likes and the count it hands back. Each test restarts StubServer with edited data where
 * it needs comments on article 124, the first article of the home list, then opens the screen
 * through openFirstArticle and openComments. Failures come from stopping the server in the middle
 * of a test, and restartServer brings the same port back so the screen's next request reaches the
 * new data. The count goes back to the detail in the result intent, which one test delivers to the
 * detail by hand.
 */
package com.zenreren.jukandian;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenreren.jukandian.activity.CommentListActivity;
import com.zenreren.jukandian.activity.WebViewActivity;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.widget.SuperSlidingDrawer;

import org.junit.Test;

import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The comment list (CommentListActivity) the detail opens, and the count it hands back. */
public class CommentListActivityTest extends DetailTestBase {

    /**
     * Waits for the row through row, then reads the TextView inside it.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    @Test
    public void pagesRetryAfterFailedLoadAndCountGoesBackToDetail() throws Exception {
        // Eleven top-level comments on article 124 (cids 10 to 20), plus one reply (cid 30, topid
        // 10) to the first of them. The list pages ten top-level comments at a time, so the reply
        // is not a row and the second page holds only one.
        Consumer<JsonObject> elevenComments = d -> {
            for (int i = 0; i < 11; i++) {
                addComment(d, 10 + i, "124", 0, "评论" + i);
            }
            addComment(d, 30, "124", 10, "回复");
        };
        // The same change is used again at the second restart, so the data is the same after the
        // outage.
        restartServer(elevenComments);
        WebViewActivity web = openFirstArticle();
        CommentListActivity comments = openComments(web);
        RecyclerView list = comments.findViewById(R.id.rv_comment_list_view);
        SmartRefreshLayout more = comments.findViewById(R.id.srl_comment_refreash_layout);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);

        // With the server down the next page fails, and the row count stays at 10.
        server.stop();
        loadMore(more);
        waitToast("获取1级评论列表失败");
        restartServer(elevenComments);
        loadMore(more);
        // Exactly one row is added, so the failed load did not move the page on and the retry
        // asked for page two again.
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 11);
        // A third load finds nothing left and answers with a toast instead of rows.
        loadMore(more);
        waitToast("没有更多的评论了...");

        // The back button finishes the screen with RESULT_OK and a result intent that holds the
        // count.
        comments.findViewById(R.id.image_tool_bar_menu1).performClick();
        assertTrue(comments.isFinishing());
        Intent result = shadowOf(comments).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        // Robolectric does not pass the result to the detail on its own; receiveResult hands it
        // over as if the list had just closed.
        shadowOf(web).receiveResult(new Intent(web, CommentListActivity.class), Activity.RESULT_OK, result);
        // 12 is the eleven comments plus the reply, so the count handed back includes replies.
        assertEquals("12", text(web, R.id.tv_web_comment_num));
    }

    @Test
    public void articleWithoutCommentsShowsEmptyViewAndFirstCommentEarnsReward() throws Exception {
        // The default data has no comments on the first article, so the empty view shows.
        CommentListActivity comments = openComments(openFirstArticle());
        View empty = comments.findViewById(R.id.ll_comment_list_data_empty);
        waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        // The server is stopped before sending, so the request fails with the toast waited for
        // below and the empty view stays.
        server.stop();
        comments.findViewById(R.id.ll_web_write_comment_layout).performClick();
        sendComment(comments, "沙发");
        waitToast("请求文章评论一级列表失败");
        assertEquals(View.VISIBLE, empty.getVisibility());

        // null brings back the unedited data.
        restartServer(null);
        comments.findViewById(R.id.ll_web_write_comment_layout).performClick();
        sendComment(comments, "沙发");
        RecyclerView list = comments.findViewById(R.id.rv_comment_list_view);
        waitUntil("the new comment", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("沙发", rowText(list, 0, R.id.item_user_comment_content));
        // The new comment replaces the empty view with the list.
        assertEquals(View.GONE, empty.getVisibility());
        // The reward dialog is added by a fragment transaction, so the looper must run before the
        // dialog can be found.
        idle(100);
        assertEquals("评论奖励 +10 金币", ((TextView) dialog(comments, "readRewardDialog").getDialog()
                .findViewById(R.id.tv_read_reward_txt)).getText().toString());
        // After the state has been saved, the reward dialog must still be gone within 2100 ms of
        // the app's clock.
        new Instrumentation().callActivityOnSaveInstanceState(comments, new Bundle()); // the user leaves
        idle(2100);
        assertNull(dialog(comments, "readRewardDialog"));
    }

    @Test
    public void drawerShowsRepliesTakesReplyWithRewardAndLikesEachCommentOnce() throws Exception {
        // Moves every comment in the data to article 124, so the first article has the two
        // comments and the one reply that this test uses.
        restartServer(d -> {
            for (JsonElement c : d.getAsJsonArray("comments")) {
                c.getAsJsonObject().addProperty("articleid", "124");
            }
        });
        CommentListActivity comments = openComments(openFirstArticle());
        RecyclerView list = comments.findViewById(R.id.rv_comment_list_view);
        RecyclerView replies = comments.findViewById(R.id.comment_two_user_comment_listview);
        SuperSlidingDrawer drawer = comments.findViewById(R.id.sliding_drawer_comment_list);
        waitUntil("two comments", () -> list.getAdapter().getItemCount() == 2);
        // Tapping the reply count on the second row opens the drawer with that comment and its
        // replies.
        row(list, 1, R.id.item_user_comment_replay2_num).performClick();
        waitUntil("the drawer with its reply", () -> drawer.isOpened() && replies.getAdapter().getItemCount() == 1);
        assertEquals("阅读达人", text(comments, R.id.comment_two_user_nick));
        assertEquals("同感！", rowText(replies, 0, R.id.item_two_comment_user_comment_content));
        // pulled up for more replies without a network: no request, the footer comes back
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The original NetworkInfo is kept and put back afterwards, so the later steps' requests
        // go out.
        shadowOf(cm).setActiveNetworkInfo(null);
        SmartRefreshLayout more = comments.findViewById(R.id.comment_two_user_refreash_layout);
        loadMore(more);
        waitUntil("the load-more's end", () -> more.getState() == RefreshState.None);
        shadowOf(cm).setActiveNetworkInfo(network);

        // The drawer's own write bar replies to the opened comment, and the new reply goes on top.
        comments.findViewById(R.id.ll_comment_two_ccs_layout).performClick();
        sendComment(comments, "我也觉得");
        waitUntil("the reply on top", () -> replies.getAdapter().getItemCount() == 2);
        assertEquals("我也觉得", rowText(replies, 0, R.id.item_two_comment_user_comment_content));
        // The parent row's reply count rises from 1 to 2 once the reply is stored.
        assertEquals("2回复", rowText(list, 1, R.id.item_user_comment_replay2_num));
        idle(100);
        assertEquals("回复奖励 +5 金币", ((TextView) dialog(comments, "readRewardDialog").getDialog()
                .findViewById(R.id.tv_read_reward_txt)).getText().toString());

        // Liking the opened comment raises its count from 1 to 2. The reply at position 1 is the
        // older one, below the new reply on top, and its count goes from 0 to 1.
        comments.findViewById(R.id.comment_two_user_comment_dianzan_img).performClick();
        waitUntil("the comment's like", () -> "2".equals(text(comments, R.id.comment_two_user_comment_dianzan_num)));
        row(replies, 1, R.id.item_two_comment_user_comment_dianzan_layout).performClick();
        waitUntil("the reply's like", () -> "1".equals(rowText(replies, 1, R.id.item_two_comment_user_comment_dianzan_num)));
        // Liking the same comment again, here through its count, is refused with a toast, and the
        // count stays at 2.
        comments.findViewById(R.id.comment_two_user_comment_dianzan_num).performClick();
        waitToast("您已经赞过了");
        assertEquals("2", text(comments, R.id.comment_two_user_comment_dianzan_num));

        comments.findViewById(R.id.image_tool_bar_menu1).performClick();
        // 4 counts the two comments and their two replies: the reply in the data and the one sent
        // here.
        assertEquals(4, shadowOf(comments).getResultIntent().getIntExtra("commentNum", 0));
    }
}
