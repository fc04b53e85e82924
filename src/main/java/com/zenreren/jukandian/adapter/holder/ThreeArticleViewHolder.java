/*
 * Holds the views of a three-image article row: parent, title, three image views, read count,
 * publish time, type and comment count. All are looked up once by id, so recycled rows are rebound
 * without searching the layout again.
 */
package com.zenreren.jukandian.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.jukandian.R;

/**
 * 文章item-three样式holder
 */
public class ThreeArticleViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout parent;
    public TextView title;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public TextView readNum;
    public TextView publishTime;
    public TextView artType;
    public TextView commentNum;

    public ThreeArticleViewHolder(View itemView) {
        super(itemView);
        parent = (LinearLayout)itemView.findViewById(R.id.item_artical_three_parent);
        title = (TextView)itemView.findViewById(R.id.item_artical_three_title_tv);
        // The three images are separate fields, not an array, so each slot is filled by its own
        // name. The layout must contain item_artical_three_image1 to image3, or the missing field
        // stays null.
        image1 = (ImageView)itemView.findViewById(R.id.item_artical_three_image1);
        image2 = (ImageView)itemView.findViewById(R.id.item_artical_three_image2);
        image3 = (ImageView)itemView.findViewById(R.id.item_artical_three_image3);
        readNum = (TextView)itemView.findViewById(R.id.item_artical_three_read_num);
        publishTime = (TextView)itemView.findViewById(R.id.item_artical_three_publish_time);
        artType = (TextView)itemView.findViewById(R.id.item_artical_three_art_type);
        commentNum = (TextView)itemView.findViewById(R.id.item_artical_three_comment_num);
    }
}
