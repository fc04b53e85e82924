/*
 * Builds a title-less reward popup from its fragment arguments. onCreateDialog reads the text and
 * type, inflates the layout into a plain Dialog with a see-through window, fills the two labels
 * and makes any tap on the content dismiss it.
 */
package com.zenreren.jukandian.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenreren.jukandian.R;

/**
 * 领取奖励的弹窗。参数 "rewardTxt" 奖励文字，"showType" 1 阅读奖励 2 其他奖励。
 * The callers play the reward sound and dismiss it after 2 s; a tap closes it earlier.
 */
public class ReadRewardDialog extends DialogFragment {

    private String rewardTxt = "";
    private int showType = 1;

    public ReadRewardDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are read again on every creation, so a recreated dialog shows the same text;
        // absent keys keep the field defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            rewardTxt = bundle.getString("rewardTxt", "");
            showType = bundle.getInt("showType", 1);
        }

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_read_reward, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background lets the layout's own background show instead of
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView titleText = (TextView) view.findViewById(R.id.tv_read_reward_title);
        TextView rewardText = (TextView) view.findViewById(R.id.tv_read_reward_txt);

        // Any showType other than 1, including unknown values, gets the generic title.
        titleText.setText(showType == 1 ? "阅读奖励" : "恭喜获得");
        rewardText.setText(rewardTxt);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
