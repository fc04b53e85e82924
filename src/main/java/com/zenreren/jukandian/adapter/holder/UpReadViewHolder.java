/*
 * Holds only the parent layout of the up-read row, found by id once when the holder is created.
 */
package com.zenreren.jukandian.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zenreren.jukandian.R;

public class UpReadViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout parent;

    public UpReadViewHolder(View itemView) {
        super(itemView);
        parent = (LinearLayout)itemView.findViewById(R.id.item_artical_up_read_parent);
    }
}
