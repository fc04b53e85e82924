/*
 * Holds the one text view of the load-more row, found once by id so an adapter can set its text
 * without another lookup.
 */
package com.zenreren.jukandian.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenreren.jukandian.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public TextView loadMoreType;
    public LoadMoreViewHolder(View itemView) {
        super(itemView);

        loadMoreType = (TextView)itemView.findViewById(R.id.tv_pop_load_more_type);
    }
}
