/*
 * Holds the views of one right-style article row. Parent, image, title, read count, publish time,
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
 * 右文章item样式holder
 */
public class RightArticleViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout parent;
    public ImageView image;
    public TextView title;
    public TextView readNum;
    public TextView publishTime;
    public TextView artType;
    public TextView commentNum;

    public RightArticleViewHolder(View itemView) {
        super(itemView);

        // Each lookup needs the item_artical_right ids in the inflated layout. A missing id leaves
        // the field null, and a view of another type fails the cast.
        parent = (LinearLayout)itemView.findViewById(R.id.item_artical_right_parent);
        image = (ImageView)itemView.findViewById(R.id.item_artical_right_image);
        title = (TextView)itemView.findViewById(R.id.item_artical_right_title_tv);
        readNum = (TextView)itemView.findViewById(R.id.item_artical_right_read_num);
        publishTime = (TextView)itemView.findViewById(R.id.item_artical_right_publish_time);
        artType = (TextView)itemView.findViewById(R.id.item_artical_right_art_type);
        commentNum = (TextView)itemView.findViewById(R.id.item_artical_right_comment_num);
    }
}
