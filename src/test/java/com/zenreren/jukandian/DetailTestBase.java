/*
 * Brings the app from launch to the article detail and its comment list by taps, as a user would,
 * and gives the comment tests their shared helpers. openFirstArticle builds on startMain,
 * openComments needs a detail screen, and sendComment needs a comment dialog that a tap has just
 * asked for. loadMore, row and waitToast wait through waitUntil, so each one either sees its
 * condition or fails the test at the time limit. addComment edits the JSON that restartServer
 * hands to StubServer.
 */
package com.zenreren.jukandian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenreren.jukandian.activity.CommentListActivity;
import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.WebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The article detail and its comment screens, opened the way the app opens them. */
abstract class DetailTestBase extends AppTestBase {

    /** Adds a comment (topid 0) or a reply of user_13900139000 to the data. */
    protected static void addComment(JsonObject data, int cid, String articleid, int topid, String content) {
        // topid 0 marks a top-level comment; any other value is the cid of its parent, as the
        // tests use it. ups starts as an empty array. Fails when the data has no comments array,
        // because getAsJsonArray then returns null.
        JsonObject c = new JsonObject();
        c.addProperty("cid", cid);
        c.addProperty("articleid", articleid);
        c.addProperty("topid", topid);
        c.addProperty("openid", "user_13900139000");
        c.addProperty("content", content);
        c.addProperty("time", "2024-05-03 08:00:00");
        c.add("ups", new JsonArray());
        data.getAsJsonArray("comments").add(c);
    }

    /** The app from its launcher to the first article of the home list, opened by a tap. */
    protected WebViewActivity openFirstArticle() {
        MainActivity main = startMain();
        RecyclerView[] list = new RecyclerView[1];
        // Looks the list up on every pass, because it exists only once the home tab's fragment has
        // built its view, and its first row must also be laid out.
        waitUntil("the article list", () -> (list[0] = main.findViewById(R.id.rv_artical_list_view)) != null
                && list[0].findViewHolderForAdapterPosition(0) != null);
        // The tap runs the app's own click handling, so the intent carries the extras a real tap
        // would.
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** The comment list the detail opens from its comment button. */
    protected static CommentListActivity openComments(WebViewActivity web) {
        web.findViewById(R.id.fl_comment_layout).performClick();
        // The detail starts the list for a result; this takes that intent, which openComments then
        // uses to build the screen.
        Intent intent = shadowOf(web).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
    }

    /** Types text into the comment dialog the screen opened and taps send. */
    protected static void sendComment(FragmentActivity activity, String text) {
        // Lets the tap's dialog transaction run before the lookup; the idle after the send runs
        // the work the send posted.
        idle(100);
        Dialog d = dialog(activity, "comment").getDialog();
        ((EditText) d.findViewById(R.id.dialog_comment_content)).setText(text);
        d.findViewById(R.id.dialog_comment_send).performClick();
        idle(100);
    }

    /** Pulls up for the next page once the last load has settled. */
    protected static void loadMore(SmartRefreshLayout layout) {
        // Starts only from state None, so the last load and its footer have finished. It does not
        // wait for the new load.
        waitUntil("the list to settle", () -> layout.getState() == RefreshState.None);
        layout.autoLoadMore();
    }

    protected static View row(RecyclerView list, int position, int id) {
        // Rows are laid out only after the adapter's data arrives, so this waits for the holder
        // and fails for a position that never gets laid out.
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Returns null when no fragment has this tag, which the tests assert to check that a
        // dialog is gone.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected static void waitToast(String text) {
        // String.valueOf turns a missing toast into the text "null", so the check is false instead
        // of throwing. startsWith lets a message that adds detail after the expected text still
        // match.
        waitUntil("toast " + text, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
    }
}
