/*
 * Holds one menu row of the mine page: its parent layout, an icon and two text views, menu1 and
 * menu2. All four are found by id once at construction, so recycled rows are rebound without fresh
 * lookups.
 */
package com.zenreren.jukandian.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.jukandian.R;

/**
 * 我的页面菜单item
 */
public class MineMenuViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout parent;
    public ImageView icon;
    public TextView menu1;
    public TextView menu2;
    public MineMenuViewHolder(View itemView) {
        super(itemView);
        // A missing id leaves that field null, so the layout must contain all four item_mine_menu
        // ids.
        parent = (LinearLayout)itemView.findViewById(R.id.item_mine_menu_parent);
        icon = (ImageView)itemView.findViewById(R.id.item_mine_menu_icon);
        menu1 = (TextView)itemView.findViewById(R.id.item_mine_menu_menu1);
        menu2 = (TextView)itemView.findViewById(R.id.item_mine_menu_menu2);
    }
}
