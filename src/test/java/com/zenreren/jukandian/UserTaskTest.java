/*
 * Waits for the user task answer to show the "userTask" dialog and the floating image
 * img_user_task on the main screen, then taps each one. assertOpens checks that the next started
 * screen is DoWebViewActivity with the expected "loadUrl". The dialog's picture opens the activity
 * page and closes the dialog; the floating image opens the task page. Both URLs carry the tourist
 * openid yk10001.
 */
package com.zenreren.jukandian;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.zenreren.jukandian.activity.DoWebViewActivity;
import com.zenreren.jukandian.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The user task answer shows the activity dialog and the floating task image; taps open their links. */
public class UserTaskTest extends AppTestBase {

    private static final String HOST = "http://newsreader.example/jkd/";

    private static void assertOpens(MainActivity main, String url) {
        Intent intent = nextStarted(main);
        assertEquals(DoWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("loadUrl"));
    }

    @Test
    public void userTaskShowsDialogAndFloatingImageWhoseTapsOpenTheirLinks() {
        MainActivity main = startMain();
        // The dialog appears only after the user task answer arrives, so its tag is polled.
        waitUntil("the activity dialog", () -> main.getSupportFragmentManager().findFragmentByTag("userTask") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("userTask");
        View image = main.findViewById(R.id.img_user_task);
        assertEquals(View.VISIBLE, image.getVisibility());

        dialog.getDialog().findViewById(R.id.iv_user_task_pic).performClick();
        // The short idle lets the dialog's removal finish before its tag is looked up again.
        idle(10);
        assertOpens(main, HOST + "page/activity.html?openid=yk10001");
        assertNull(main.getSupportFragmentManager().findFragmentByTag("userTask"));

        image.performClick();
        assertOpens(main, HOST + "page/task.html?openid=yk10001");
    }
}
