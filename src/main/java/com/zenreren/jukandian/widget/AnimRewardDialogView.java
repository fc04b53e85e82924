/*
 * Declares a popup window type with no members beyond PopupWindow's.
 */
package com.zenreren.jukandian.widget;

import android.widget.PopupWindow;

public class AnimRewardDialogView extends PopupWindow{
}
