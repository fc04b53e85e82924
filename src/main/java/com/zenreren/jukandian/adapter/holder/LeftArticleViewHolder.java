/*
 * Holds the views of one left-style article row. Parent, image, title, read count, publish time,
 * type and comment count are each looked up once by id, so recycled rows are rebound without
 * searching the layout again.
 */
package com.zenreren.jukandian.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.jukandian.R;

/**
 * 左文章item样式holder
 */
public class LeftArticleViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout parent;
    public ImageView image;
    public TextView title;
    public TextView readNum;
    public TextView publishTime;
    public TextView artType;
    public TextView commentNum;
    
    public LeftArticleViewHolder(View itemView) {
        super(itemView);

        // Each lookup needs the item_artical_left ids in the inflated layout. A missing id leaves
        // the field null, and a view of another type fails the cast.
        parent = (LinearLayout)itemView.findViewById(R.id.item_artical_left_parent);
        image = (ImageView)itemView.findViewById(R.id.item_artical_left_image);
        title = (TextView)itemView.findViewById(R.id.item_artical_left_title_tv);
        readNum = (TextView)itemView.findViewById(R.id.item_artical_left_read_num);
        publishTime = (TextView)itemView.findViewById(R.id.item_artical_left_publish_time);
        artType = (TextView)itemView.findViewById(R.id.item_artical_left_art_type);
        commentNum = (TextView)itemView.findViewById(R.id.item_artical_left_comment_num);
    }
}
