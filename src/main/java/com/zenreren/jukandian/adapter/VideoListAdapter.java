/*
 * Binds a list of video beans to one row layout: title, play count, publish time, duration and a
 * thumbnail loaded through Glide. Each row also gets a click handler that passes its position to
 * the listener given to setItemClickListener. onCreateViewHolder and onBindViewHolder only
 * delegate to newViewHolder and bindItem.
 */
package com.zenreren.jukandian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.adapter.holder.VideoViewHolder;
import com.zenreren.jukandian.listener.ViewClickListener;
import com.zenreren.jukandian.net.response.VideoResponseEntity;

import java.util.List;

/**
 * Description : 视频列表adapter
 */
public class VideoListAdapter extends RecyclerView.Adapter {

    private List<VideoResponseEntity.DatasBean> list = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    private final String TAG = "VideoListAdapter";

    /**
     * Stays null until setItemClickListener is called. Each click handler reads it when the click
     * happens, so a listener set after binding still gets clicks.
     */
    private ViewClickListener itemClickListener = null;

    public void setItemClickListener(ViewClickListener l) {
        this.itemClickListener = l;
    }

    public VideoListAdapter(Context context, List<VideoResponseEntity.DatasBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context) ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because newViewHolder builds every holder this adapter hands out.
        bindItem((VideoViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * 创建ViewHolder
     */
    public VideoViewHolder newViewHolder(ViewGroup parent, int viewType) {
        VideoViewHolder viewHolder = new VideoViewHolder(inflater.inflate(R.layout.item_video_listview_layout,parent, false));
        return viewHolder;
    }

    /**
     * 将viewholder和界面的item进行绑定，使得viewholder绑定的数据可以通过item进行显示
     */
    public void bindItem(VideoViewHolder holder, final int position) {
        VideoResponseEntity.DatasBean bean = list.get(position);
        String title = "";
        String playNum = "";
        String time = "";
        String duration = "";//时长

        if ( bean.getArt_title() != null ) {
            title = bean.getArt_title();
        }
        // The count is shown even when it is zero, e.g. 0 becomes "0次播放" and 42 becomes "42次播放".
        playNum = bean.getVistts()+"次播放";
        if (bean.getArt_timestr() != null) {
            time = bean.getArt_timestr();
        }
        // A missing duration is shown as "00:00", so the duration view never holds text from a
        // previously bound video.
        if (bean.getDuration() != null) {
            duration = bean.getDuration();
        } else {
            duration = "00:00";
        }

        holder.title.setText(title);
        holder.playNum.setText(playNum);
        holder.publishTime.setText(time);
        // The duration view is hidden on every bind, so the text set just after it is kept but not
        // seen.
        holder.playTime.setVisibility(View.GONE);
        holder.playTime.setText(duration);

        Glide.with(context)
                .load(bean.getArt_pic())
                .asBitmap().error(R.drawable.ico_image_load_default)
                .placeholder(R.drawable.ico_image_load_default)
                .into(holder.thumb);

        // Every bind attaches a new listener that replaces the one from the holder's previous
        // item, so a recycled row reports its current position.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onViewClick(view,position);
                }
            }
        });

    }

    /**
     * 返回的是RecyclerView的List集合的长度
     */
    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindItem is never asked for a position.
        return list == null ? 0 : list.size();
    }

}
