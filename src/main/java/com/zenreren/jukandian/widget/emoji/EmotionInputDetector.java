/*
 * Switches a comment box between the soft keyboard and an emoji panel. Callers chain with(), the
 * bind and set methods, and then build(). build needs editText, emotionView and emotionButton
 * already set, because it hides the panel, resets the check box and installs the listeners. After
 * that, the check box state decides which input shows, and touching the text field while the panel
 * is visible unchecks the box, which goes back through the same listener.
 */
package com.zenreren.jukandian.widget.emoji;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 评论输入的表情/键盘切换: 勾选表情按钮时收起键盘显示表情面板, 取消勾选或点输入框时收起面板弹出键盘.
 */
public class EmotionInputDetector {

    private InputMethodManager inputManager;
    private EditText editText;
    private View emotionView;
    private CheckBox emotionButton;

    private EmotionInputDetector() {
    }

    public static EmotionInputDetector with(Activity activity) {
        EmotionInputDetector detector = new EmotionInputDetector();
        // Only the input method service is taken from the activity; the detector keeps no
        // reference to the activity itself.
        detector.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return detector;
    }

    // 发送按钮的点击和启用状态仍由调用方处理, 这里不占用它的监听器
    public EmotionInputDetector bindSendButton(TextView sendButton) {
        return this;
    }

    public EmotionInputDetector bindToEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    // 表情面板
    public EmotionInputDetector setEmotionView(View emotionView) {
        this.emotionView = emotionView;
        return this;
    }

    // 面板上方的内容区; 切换时它随布局自然伸缩, 不需要额外处理
    public EmotionInputDetector bindToContent(View contentView) {
        return this;
    }

    public EmotionInputDetector bindToEmotionButton(CheckBox emotionButton) {
        this.emotionButton = emotionButton;
        return this;
    }

    /**
     * 初始为键盘输入: 面板隐藏, 按钮未勾选; 之后按钮和输入框在两者间切换.
     */
    public EmotionInputDetector build() {
        emotionView.setVisibility(View.GONE);
        // The listener is cleared before the reset so that unchecking here does not call
        // showSoftInput during setup.
        emotionButton.setOnCheckedChangeListener(null);
        emotionButton.setChecked(false);
        emotionButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showEmotionView();
                } else {
                    showSoftInput();
                }
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && emotionView.isShown()) {
                    // 取消勾选时切回键盘
                    emotionButton.setChecked(false);
                }
                // Returning false leaves the touch to the EditText, so it still gains focus and
                // places the cursor.
                return false;
            }
        });
        return this;
    }

    private void showEmotionView() {
        // Hiding uses the text field's window token, so the field must be attached to a window.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        emotionView.setVisibility(View.VISIBLE);
    }

    private void showSoftInput() {
        emotionView.setVisibility(View.GONE);
        // Focus comes first so the keyboard has a target view to attach to.
        editText.requestFocus();
        inputManager.showSoftInput(editText, 0);
    }
}
