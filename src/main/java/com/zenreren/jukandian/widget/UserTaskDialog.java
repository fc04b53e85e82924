/*
 * Shows a promotional image popup. onCreateDialog reads the image and link arguments and loads the
 * image with Glide into a dialog with a transparent window. A tap on the image opens the link
 * through ArticleNavigator and then dismisses the popup.
 */
package com.zenreren.jukandian.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.util.ArticleNavigator;

/**
 * 用户任务的活动弹窗。参数 "picUrl" 活动图片，"linkUrl" 点击图片后打开的链接；点击后关闭。
 */
public class UserTaskDialog extends DialogFragment {

    /**
     * Both fields stay empty when there are no arguments; the click handler reads linkUrl at the
     * moment of the tap.
     */
    private String linkUrl = "";
    private String picUrl = "";

    public UserTaskDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            linkUrl = getArguments().getString("linkUrl", "");
            picUrl = getArguments().getString("picUrl", "");
        }

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_user_task, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            // The window is transparent so only the layout's own content is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The default drawable is set both as placeholder and as error image, so the frame is
        // filled while the image loads and after a failed load.
        ImageView picImage = (ImageView) view.findViewById(R.id.iv_user_task_pic);
        //加载活动图片
        Glide.with(getActivity())
                .load(picUrl)
                .placeholder(R.drawable.ico_image_load_default)
                .error(R.drawable.ico_image_load_default)
                .into(picImage);

        picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link skips navigation, so the tap only closes the popup.
                if (!TextUtils.isEmpty(linkUrl)) {
                    ArticleNavigator.getInstance().openUrl(getActivity(), linkUrl);
                }
                dismiss();
            }
        });
        return dialog;
    }
}
