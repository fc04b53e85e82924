/*
 * Holds the views of one top-level user comment row: parent, avatar header, nick, content,
 * replayTime, replayNum and the dianzan image, count and layout. All are looked up once by id, so
 * a recycled row is rebound without searching the layout again.
 */
package com.zenreren.jukandian.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.jukandian.R;

/**
 * 用户评论item样式holder
 */
public class UserCommentViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout parent;
    public LinearLayout dianzanLayout;
    public ImageView header;
    public TextView nick;
    public ImageView dianzanImage;
    public TextView dianzanNum;
    public TextView content;
    public TextView replayTime;
    public TextView replayNum;

    public UserCommentViewHolder(View itemView) {
        super(itemView);

        parent = (LinearLayout)itemView.findViewById(R.id.item_user_comment_parent);
        header = (ImageView)itemView.findViewById(R.id.item_user_comment_header);
        nick = (TextView)itemView.findViewById(R.id.item_user_comment_nick);
        dianzanImage = (ImageView)itemView.findViewById(R.id.item_user_comment_dianzan_img);
        dianzanNum = (TextView)itemView.findViewById(R.id.item_user_comment_dianzan_num);
        content = (TextView)itemView.findViewById(R.id.item_user_comment_content);
        replayTime = (TextView)itemView.findViewById(R.id.item_user_comment_replay_time);
        // replayNum is bound to the replay2_num id, and dianzanLayout is looked up last even
        // though it is declared second. The order of the lookups does not matter.
        replayNum = (TextView)itemView.findViewById(R.id.item_user_comment_replay2_num);
        dianzanLayout = (LinearLayout)itemView.findViewById(R.id.ll_item_user_comment_dianzan);
    }
}
