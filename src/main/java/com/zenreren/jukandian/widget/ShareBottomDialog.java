/*
 * Bottom share sheet. onCreateDialog reads the share text argument, docks a full-width title-less
 * dialog to the screen bottom and routes every button to the single onClick. onClick maps the
 * tapped view's id to a target string, passes it to the registered listener if there is one, and
 * always dismisses the sheet.
 */
package com.zenreren.jukandian.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenreren.jukandian.R;

/**
 * 底部分享面板。参数 "shareText"；点中的目标（weixin, weixintmline, qq, qzone）交给
 * OnShareBoardClickListener，然后关闭。
 */
public class ShareBottomDialog extends DialogFragment implements View.OnClickListener {

    /**
     * 分享目标点击
     */
    public interface OnShareBoardClickListener {
        /**
         * view is the tapped button, and target is one of the four fixed strings mapped in
         * onClick.
         */
        void onShareTargetClick(View view, String target);
    }

    /**
     * The listener is optional; when it is null, a target tap only closes the sheet.
     */
    private OnShareBoardClickListener shareBoardClickListener = null;

    public ShareBottomDialog() {
    }

    public void setOnShareBoardClickListener(OnShareBoardClickListener listener) {
        this.shareBoardClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The text defaults to empty when there are no arguments or no key.
        String shareText = "";
        if (getArguments() != null) {
            shareText = getArguments().getString("shareText", "");
        }

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_share_bottom, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        //显示于屏幕底部，宽度铺满
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        ((TextView) view.findViewById(R.id.tv_share_bottom_text)).setText(shareText);
        // All four targets and the cancel button share this object as their listener, so onClick
        // tells them apart by view id.
        view.findViewById(R.id.tv_share_weixin).setOnClickListener(this);
        view.findViewById(R.id.tv_share_weixintmline).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        view.findViewById(R.id.tv_share_bottom_cancel).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The cancel button, and any id not listed in the switch, leaves target null.
        String target = null;
        switch (v.getId()) {
            case R.id.tv_share_weixin:
                target = "weixin";
                break;
            case R.id.tv_share_weixintmline:
                target = "weixintmline";
                break;
            case R.id.tv_share_qq:
                target = "qq";
                break;
            case R.id.tv_share_qzone:
                target = "qzone";
                break;
        }
        // Cancel only closes the panel.
        if (target != null && shareBoardClickListener != null) {
            shareBoardClickListener.onShareTargetClick(v, target);
        }
        // The listener runs before dismiss, while the sheet is still showing.
        dismiss();
    }
}
