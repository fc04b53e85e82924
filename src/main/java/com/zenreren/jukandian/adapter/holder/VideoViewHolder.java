/*
 * Holds the views of one video row: parent, thumbnail, title, play count, publish time, play icon
 * and play time. All are looked up once by id, so a recycled row is rebound without new lookups.
 */
package com.zenreren.jukandian.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.jukandian.R;

/**
 * 视频
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout parent;
    public ImageView thumb;
    public TextView title;
    public TextView playNum;
    public TextView publishTime;
    public ImageView playIcon;
    public TextView playTime;

    public VideoViewHolder(View itemView) {
        super(itemView);

        // A missing item_video id leaves that field null, and a view of another type fails its
        // cast.
        parent = (LinearLayout)itemView.findViewById(R.id.item_video_parent);
        thumb = (ImageView)itemView.findViewById(R.id.item_video_thumb);
        title = (TextView)itemView.findViewById(R.id.item_video_title);
        playNum = (TextView)itemView.findViewById(R.id.item_video_play_num);
        publishTime = (TextView)itemView.findViewById(R.id.item_video_publish_time);
        playIcon = (ImageView)itemView.findViewById(R.id.item_video_play);
        playTime = (TextView)itemView.findViewById(R.id.item_video_play_time);
    }
}
