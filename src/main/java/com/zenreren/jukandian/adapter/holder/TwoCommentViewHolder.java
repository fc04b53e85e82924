/*
 * Holds the views of one second-level comment row: the avatar header, nick, content and
 * replayTime, plus dianzanNum, dianzanImage and dianzanLayout. All are found by id once at
 * construction, so a recycled row is rebound without new lookups.
 */
package com.zenreren.jukandian.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.jukandian.R;

/**
 * 二级评论布局
 */
public class TwoCommentViewHolder extends RecyclerView.ViewHolder {

    public ImageView header;
    public TextView nick;
    public TextView content;
    public TextView replayTime;
    public TextView dianzanNum;
    public ImageView dianzanImage;
    public LinearLayout dianzanLayout;

    public TwoCommentViewHolder(View itemView) {
        super(itemView);

        header = (ImageView)itemView.findViewById(R.id.item_two_comment_user_header);
        nick = (TextView)itemView.findViewById(R.id.item_two_comment_user_nick);
        content = (TextView)itemView.findViewById(R.id.item_two_comment_user_comment_content);
        replayTime = (TextView)itemView.findViewById(R.id.item_two_comment_user_comment_replay_time);
        dianzanNum = (TextView)itemView.findViewById(R.id.item_two_comment_user_comment_dianzan_num);
        // The dianzan image, count and layout are separate references, so the image and the number
        // can be updated on their own.
        dianzanImage = (ImageView)itemView.findViewById(R.id.item_two_comment_user_comment_dianzan_img);
        dianzanLayout = (LinearLayout)itemView.findViewById(R.id.item_two_comment_user_comment_dianzan_layout);
    }
}
