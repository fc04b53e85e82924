/*
 * Shows a list of plain strings as tappable rows inside the type-picker dialog. Each row is
 * inflated from item_type_list_layout and held by LoadMoreViewHolder, whose loadMoreType text view
 * shows the string. A tap on the row reports its position to itemClickListener, and the caller
 * uses that index to find the chosen entry in its own list.
 */
package com.zenreren.jukandian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.jukandian.R;
import com.zenreren.jukandian.adapter.holder.LoadMoreViewHolder;
import com.zenreren.jukandian.listener.ViewClickListener;

import java.util.List;

/**
 * 分类弹窗里的分类列表
 */
public class TypeListAdapter extends RecyclerView.Adapter<LoadMoreViewHolder> {

    /**
     * May be null; getItemCount then returns 0.
     */
    private List<String> list = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Set through setOnItemClickListener; while it is null, taps are ignored.
     */
    private ViewClickListener itemClickListener = null;

    public TypeListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(ViewClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public LoadMoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row reuses LoadMoreViewHolder, so the layout must provide the view that holder binds
        // as loadMoreType.
        return new LoadMoreViewHolder(inflater.inflate(R.layout.item_type_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(LoadMoreViewHolder holder, final int position) {
        // A null entry in the list shows as empty text.
        holder.loadMoreType.setText(list.get(position));
        // The listener is set on itemView, so a tap anywhere on the row counts. It is replaced on
        // each bind so a recycled row reports its new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onViewClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }
}
