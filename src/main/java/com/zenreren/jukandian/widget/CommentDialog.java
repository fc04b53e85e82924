/*
 * Shows a comment input dialog anchored to the bottom of the screen, with an emoji panel, a live
 * character count and cancel and send buttons. onCreateDialog inflates the layout, registers the
 * text watcher and click listeners, and binds an EmotionInputDetector to the edit text, emoji
 * toggle, send button and list. It then fills a paged emoji picker. Each edit updates the send
 * button and counter through afterTextChanged. Send trims the text and, if anything remains,
 * passes it with the comment type to the SendListener and closes the dialog; closing hides the
 * keyboard and toggles soft input 200 ms later.
 */
package com.zenreren.jukandian.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.jukandian.R;
import com.zenreren.jukandian.widget.emoji.CircleIndicator;
import com.zenreren.jukandian.widget.emoji.EmoJiContainerAdapter;
import com.zenreren.jukandian.widget.emoji.EmoJiHelper;
import com.zenreren.jukandian.widget.emoji.EmotionInputDetector;
import com.zenreren.jukandian.widget.emoji.KeyBoardUtils;

public class CommentDialog extends DialogFragment implements TextWatcher,View.OnClickListener{

    private Dialog dialog;
    private View contentView;
    private EditText et_content;
    private TextView tv_count;
    private TextView tv_cancle;
    private TextView tv_send;
    public SendListener sendListener;
    private String hintText;
    /**
     * Handed back unchanged to sendComment so the caller can tell kinds of comment apart; it stays
     * 1 unless the four-argument constructor sets it.
     */
    private int commentType=1;
    private CheckBox iv_emoji;
    private LinearLayout llTest;
    private EmotionInputDetector mDetector;
    private TextView mBiaoQingParentView;

    private ViewPager mFaceViewPager;
    private CircleIndicator mFaceCircleIndicator;

    private LinearLayout mLLFaceParent;

    public CommentDialog(){
    }
    /**
     * The system recreates fragments through the empty constructor, so hintText, commentType and
     * sendListener would then keep their defaults, with sendListener null; onCreate closes such a
     * dialog.
     */
    @SuppressLint("ValidFragment")
    public CommentDialog(int commentType, String hintText, View contentView, SendListener listener){
        this.hintText=hintText;
        this.commentType=commentType;
        this.sendListener=listener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 系统重建的对话框没有发送回调, 直接关闭, 由界面重新打开
        if (sendListener == null) {
            dismissAllowingStateLoss();
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.contentView = contentView;
        // The title bar is removed before setContentView, because Android requires window features
        // to be requested before content is added.
        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //填充R.layout.dialog_comment布局文件
        View view = View.inflate(getActivity(), R.layout.dialog_comment, null);
        //将R.layout.dialog_comment设置为Dialog的视图

        dialog.setContentView(view);
        // Tapping outside closes the dialog, which also runs the dismiss listener registered
        // below.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        //获取该Window
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            //获取Window的LayoutParams
            params.gravity = Gravity.BOTTOM;
            //设置对话框显示于屏幕底部
            params.alpha = 1.0f;
            //设置对话框的透明度
            params.dimAmount = 0; // 黑暗度

            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            //设置Window的LayoutParams
            window.setAttributes(params);
            // The dim flag is set, but dimAmount is 0, so the screen behind the dialog is not
            // darkened.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        //获取自定义Dialog布局中的控件
        iv_emoji = (CheckBox) view.findViewById(R.id.cb_smile);
        et_content = (EditText) view.findViewById(R.id.dialog_comment_content);
        et_content.setHint(hintText);
        tv_count = (TextView) view.findViewById(R.id.tv_comment_text_count);
        tv_cancle = (TextView) view.findViewById(R.id.dialog_comment_cancle);
        tv_send = (TextView) view.findViewById(R.id.dialog_comment_send);
        llTest = (LinearLayout) view.findViewById(R.id.ll_test);

        mLLFaceParent = (LinearLayout) view.findViewById(R.id.ll_face_container1);
        mFaceViewPager = (ViewPager) view.findViewById(R.id.viewPager1);
        mFaceCircleIndicator = (CircleIndicator) view.findViewById(R.id.circleIndicator1);

        ListView parent=(ListView)view.findViewById(R.id.tv_biaoqing_parent);

        et_content.addTextChangedListener(this);
        tv_cancle.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        // Focus goes to the comment box so typing reaches it as soon as the dialog appears.
        et_content.requestFocus();

        // The handler is bound to the thread that builds the dialog, so the delayed toggle after
        // dismissal runs on that thread's looper.
        final Handler handler=new Handler();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyBoardUtils.hideInput(getContext(),getView());

                // The keyboard is hidden first; 200 ms later toggleInput flips the soft input
                // state.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleInput(getContext());
                    }
                },200);

            }
        });


        // The detector is created once per fragment instance, and bound to the views of every
        // dialog created, before build().
        if(mDetector==null){
            mDetector = EmotionInputDetector.with(getActivity());
        }
        mDetector.bindSendButton(tv_send)
                    .bindToEditText(et_content)
                    .setEmotionView(mLLFaceParent)
                    .bindToContent(parent)
                    .bindToEmotionButton(iv_emoji);

        mDetector.build();

        //初始化表情数据源
        int maxItem = 3;

        // The helper receives et_content along with maxItem and the context, and its pages become
        // the ViewPager's content; the indicator is bound only after the adapter is set.
        EmoJiHelper reader = new EmoJiHelper(maxItem, getContext(), et_content);
        EmoJiContainerAdapter adapter = new EmoJiContainerAdapter(reader.getPagers());

        mFaceViewPager.setAdapter(adapter);
        mFaceCircleIndicator.setViewPager(mFaceViewPager);

        return dialog;
    }
    /**
     * toggleSoftInput with HIDE_NOT_ALWAYS shows the keyboard if it is hidden and hides it if it
     * is shown, unless it was shown with SHOW_FORCED.
     */
    public void toggleInput(Context context){
        InputMethodManager inputMethodManager = (InputMethodManager)context. getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Clearing the text triggers afterTextChanged, which disables send and resets the counter to
     * 0/250. This only works after onCreateDialog has assigned et_content.
     */
    public void cleanText(){
        et_content.setText("");
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Send stays visible in both branches; only its enabled state depends on whether the box
        // holds any character, whitespace included.
        if(s.length()>0){
            tv_send.setEnabled(true);
            tv_send.setVisibility(View.VISIBLE);
        }
        else {
            tv_send.setEnabled(false);
            tv_send.setVisibility(View.VISIBLE);
        }

        // For example, 12 typed characters show as 12/250.
        tv_count.setText(s.length()+"/250");
    }

    @Override
    public void onClick(View v) {

        // Only the cancel and send views registered in onCreateDialog are handled; clicks from
        // other ids do nothing.
        switch (v.getId()){
            case R.id.dialog_comment_cancle:
                dismiss();
                break;
            case R.id.dialog_comment_send:
                checkContent();
                break;
        }
    }
    private void checkContent(){
        // Trimming makes whitespace-only input count as empty, so "   " shows the toast and leaves
        // the dialog open.
        String comment=et_content.getText().toString().trim();
        if(TextUtils.isEmpty(comment)){
            Toast.makeText(getContext(),"评论内容不能为空",Toast.LENGTH_SHORT).show();
        }
        else {
            // A recreated dialog with a null listener was already dismissed in onCreate, so this
            // call is reached with the listener given to the four-argument constructor.
            sendListener.sendComment(commentType,comment);

            // Dismissing runs the dismiss listener from onCreateDialog, which hides the keyboard
            // and then toggles it after the delay.
            dismiss();
        }
    }

    /**
     * Receives the commentType given at construction and the trimmed, non-empty comment text.
     */
    public interface SendListener{
        public void sendComment(int commentType, String comment);
    }
}
