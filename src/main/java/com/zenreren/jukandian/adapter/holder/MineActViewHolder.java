/*
 * Holds the parent layout, icon and label of one activity entry on the mine page. All three are
 * looked up once by id, so binding a recycled row only needs to set the icon and text.
 */
package com.zenreren.jukandian.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.jukandian.R;

/**
 * 我的页面活动item
 */
public class MineActViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout parent;
    public ImageView icon;
    public TextView text;
    public MineActViewHolder(View itemView) {
        super(itemView);

        parent = (LinearLayout)itemView.findViewById(R.id.item_mine_act_parent);
        icon = (ImageView)itemView.findViewById(R.id.item_mine_act_icon);
        text = (TextView)itemView.findViewById(R.id.item_mine_act_text);
    }
}
