/*
 * Drives the comment dialog that the article detail's write-comment bar opens, and finds it each
 * time in the fragment manager under the tag "comment". One test covers the emoji panel, the
 * character counter, the refusal of blank text and the sending of trimmed text, then reads the
 * comment back from the comment list. The other tests check the dialog when it is shown again, and
 * after the detail screen is recreated while the dialog is open. Every test starts from
 * openFirstArticle, so each one launches the whole app against StubServer.
 */
package com.zenreren.jukandian;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenreren.jukandian.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** The comment input dialog (CommentDialog) opened from the detail's write-comment bar. */
public class CommentDialogTest extends DetailTestBase {

    @Test
    public void emojiPanelCountEmptyToastAndSendOfTrimmedText() {
        WebViewActivity web = openFirstArticle();
        web.findViewById(R.id.ll_web_write_comment_layout).performClick();
        // The dialog fragment is added by a posted transaction, so the looper must run before the
        // fragment can be found by its tag.
        idle(100);
        Dialog d = dialog(web, "comment").getDialog();
        EditText input = d.findViewById(R.id.dialog_comment_content);
        CheckBox emoji = d.findViewById(R.id.cb_smile);
        View panel = d.findViewById(R.id.ll_face_container1);
        assertEquals("优质评论将会被优先展示", input.getHint().toString());
        // The panel starts hidden, and the checkbox toggles it.
        assertEquals(View.GONE, panel.getVisibility());
        emoji.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Idled so that the ViewPager lays out its first page before that page's GridView is taken
        // as child 0.
        idle(100);
        GridView page = (GridView) ((ViewPager) d.findViewById(R.id.viewPager1)).getChildAt(0);
        // Taps the first emoji cell. The inserted text is two UTF-16 chars long, which is why the
        // counter reads 2/250 and not 1/250.
        page.performItemClick(null, 0, 0);
        assertEquals("\uD83D\uDE00", input.getText().toString());
        assertEquals("2/250", ((TextView) d.findViewById(R.id.tv_comment_text_count)).getText().toString());
        emoji.performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // Text made only of spaces counts as empty: the dialog stays open, and only a toast
        // answers.
        input.setText("   ");
        d.findViewById(R.id.dialog_comment_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        // Leading and trailing spaces are dropped before sending, as the stored row checked below
        // shows.
        input.setText("  好文章 ");
        d.findViewById(R.id.dialog_comment_send).performClick();
        idle(100);
        assertFalse(d.isShowing());
        waitToast("添加评论成功~");
        RecyclerView list = openComments(web).findViewById(R.id.rv_comment_list_view);
        // The list loads from StubServer, so the new comment appears only once that request
        // answers.
        waitUntil("the stored comment", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("好文章", ((TextView) row(list, 0, R.id.item_user_comment_content)).getText().toString());
    }

    /** The write-comment bar's dialog, opened on the screen. */
    private static Dialog openDialog(WebViewActivity web) {
        web.findViewById(R.id.ll_web_write_comment_layout).performClick();
        idle(100);
        return dialog(web, "comment").getDialog();
    }

    @Test
    public void sameDialogShownAgainHasAWorkingEmojiButton() {
        WebViewActivity web = openFirstArticle();
        Dialog first = openDialog(web);
        DialogFragment comment = dialog(web, "comment");
        // Cancel dismisses the dialog, but the same fragment instance is kept and shown again
        // below, so the emoji button must still work in the second dialog it creates.
        first.findViewById(R.id.dialog_comment_cancle).performClick();
        idle(100);
        // Shows the same instance again under the same tag.
        comment.show(web.getSupportFragmentManager(), "comment");
        idle(100);
        Dialog d = comment.getDialog();
        d.findViewById(R.id.cb_smile).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_face_container1).getVisibility());
    }

    @Test
    public void screenRecreatedWithDialogOpenDropsItAndTheBarOpensOneThatSends() {
        // Built from the first detail's intent, so that this test holds a controller it can
        // recreate.
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, openFirstArticle().getIntent()).setup();
        openDialog(screen.get());
        // recreate destroys and rebuilds the activity, and the open dialog must not come back with
        // it.
        screen.recreate();
        idle(100);
        assertNull(dialog(screen.get(), "comment"));
        openDialog(screen.get());
        sendComment(screen.get(), "好文章");
        waitToast("添加评论成功~");
    }
}
