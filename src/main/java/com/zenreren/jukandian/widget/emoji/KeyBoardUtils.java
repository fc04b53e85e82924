/*
 * Hides the soft keyboard for a given view or, when no view is given, for the activity's focused
 * view.
 */
package com.zenreren.jukandian.widget.emoji;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具.
 */
public class KeyBoardUtils {

    /**
     * 收起软键盘; view 为空时用当前 Activity 的焦点控件的窗口.
     */
    public static void hideInput(Context context, View view) {
        if (context == null) {
            return;
        }
        // With no view and a context that is not an activity, or with nothing focused, the token
        // stays null and the call does nothing; a detached view also has no token.
        IBinder token = null;
        if (view != null) {
            token = view.getWindowToken();
        } else if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            token = ((Activity) context).getCurrentFocus().getWindowToken();
        }
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, 0);
        }
    }
}
