/*
 * Shows activity entries whose icon and label are fixed by position, 0 through 3. The string list
 * only sets how many rows appear; its contents are not read. onCreateViewHolder and
 * onBindViewHolder only delegate to newViewHolder and bindItem. Those two inflate the one layout
 * and fill it with a drawable loaded through Glide and a fixed label.
 */
package com.zenreren.jukandian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.adapter.holder.MineActViewHolder;

import java.util.List;

/**
 * Description : 我的新活动
 */
public class MineActivityAdapter extends RecyclerView.Adapter {
    private List<String> list = null;
    private Context context = null;
    private LayoutInflater inflater = null;

    public MineActivityAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 重写onBindViewHolder方法，会让RecyclerView获得viewholder进行对数据的绑定,该函数的
     * 第一个参数就是onCreateViewHolder中得到的viewholder,而position是当前viewhodler对应数据
     * 的位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates comes from newViewHolder.
        bindItem((MineActViewHolder) holder, position);
    }

    /**
     * RecyclerView会让子类去实现真正的viewholder的生成（onCreateViewHolder只会在必要时调用到，
     * 避免重新生成已经存在的item对应的view对象）
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * 创建ViewHolder
     */
    public MineActViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while the parent still
        // supplies its layout params.
        MineActViewHolder viewHolder = new MineActViewHolder(inflater.inflate(R.layout.item_mine_new_act_layout, parent, false));
        return viewHolder;
    }

    /**
     * 将viewholder和界面的item进行绑定，使得viewholder绑定的数据可以通过item进行显示
     */
    public void bindItem(MineActViewHolder holder, int position) {
        // Each branch sets both the icon and the text, so a reused holder at positions 0 to 3
        // shows nothing from its earlier row. A position of 4 or more matches no branch and keeps
        // whatever the holder last showed.
        if (position == 0) {
            //加载图片
            Glide.with(context)
                    .load(R.drawable.ico_mine_xinshou)
                    .asBitmap()
                    .into(holder.icon);
            holder.text.setText("新手学习");
        } else if (position == 1) {
            Glide.with(context)
                    .load(R.drawable.ico_mine_paihangbang)
                    .asBitmap()
                    .into(holder.icon);
            holder.text.setText("排行榜");
        } else if (position == 2) {
            //加载图片
            Glide.with(context)
                    .load(R.drawable.ico_mine_zhongdajiang)
                    .asBitmap()
                    .into(holder.icon);
            holder.text.setText("中大奖");
        } else if (position == 3) {
            Glide.with(context)
                    .load(R.drawable.ico_mine_wenjuan)
                    .asBitmap()
                    .into(holder.icon);
            holder.text.setText("问卷调查");
        }
    }

    /**
     * 返回RecyclerView的List集合的长度
     */
    @Override
    public int getItemCount() {
        // A null list gives no rows. A list of more than four strings gives extra rows that use
        // the same layout.
        return list == null ? 0 : list.size();
    }
}
