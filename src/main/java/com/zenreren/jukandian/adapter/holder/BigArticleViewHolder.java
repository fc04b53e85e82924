/*
 * Holds the views of one big-image article row. They are found by id once, when the holder is
 * built, so an adapter can fill in title, image, read count, publish time, type and comment count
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
 * 文章item-big样式holder
 */
public class BigArticleViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout parent;
    public TextView title;
    public ImageView image;
    public TextView readNum;
    public TextView publishTime;
    public TextView artType;
    public TextView commentNum;

    public BigArticleViewHolder(View itemView) {
        super(itemView);
        // Each lookup expects the item_artical_big ids in the inflated layout. A missing id leaves
        // that field null, and a view of another type fails its cast.
        parent = (LinearLayout)itemView.findViewById(R.id.item_artical_big_parent);
        title = (TextView)itemView.findViewById(R.id.item_artical_big_title_tv);
        image = (ImageView)itemView.findViewById(R.id.item_artical_big_image);
        readNum = (TextView)itemView.findViewById(R.id.item_artical_big_read_num);
        publishTime = (TextView)itemView.findViewById(R.id.item_artical_big_publish_time);
        artType = (TextView)itemView.findViewById(R.id.item_artical_big_art_type);
        commentNum = (TextView)itemView.findViewById(R.id.item_artical_big_comment_num);
    }
}
