/*
 * Binds second-level comments (replies) into a RecyclerView and provides two static helpers that
 * OneLevelCommentAdapter also calls, so both comment levels draw avatars and likes the same way.
 * onCreateViewHolder inflates item_two_comment_layout into a TwoCommentViewHolder.
 * onBindViewHolder reads the CommentTwosArrBean at that position, fills avatar, name, text, time
 * and like count, and sends taps on the like area to the ViewClickListener with the row position.
 * The adapter keeps the caller's list itself, not a copy, so entries the caller changes show up
 * after a RecyclerView notify call.
 */
package com.zenreren.jukandian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.adapter.holder.TwoCommentViewHolder;
import com.zenreren.jukandian.listener.ViewClickListener;
import com.zenreren.jukandian.net.response.CommentTwoListResponse;
import com.zenreren.jukandian.util.AccountUtil;

import java.util.Date;
import java.util.List;

/**
 * 二级评论（回复）列表
 */
public class CommentAdapter extends RecyclerView.Adapter<TwoCommentViewHolder> {

    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder never reaches list.get on a
     * null list.
     */
    private List<CommentTwoListResponse.DatasBean.CommentTwosArrBean> list = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Null until setViewClickListener is called; taps that arrive before then are dropped by the
     * null check in onBindViewHolder.
     */
    private ViewClickListener viewClickListener = null;

    public CommentAdapter(Context context, List<CommentTwoListResponse.DatasBean.CommentTwosArrBean> list) {
        this.context = context;
        this.list = list;
        // Built once from the constructor's context and reused for every row that
        // onCreateViewHolder inflates.
        this.inflater = LayoutInflater.from(context);
    }

    public void setViewClickListener(ViewClickListener listener) {
        this.viewClickListener = listener;
    }

    @Override
    public TwoCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent keeps the row layout's own layout params, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        return new TwoCommentViewHolder(inflater.inflate(R.layout.item_two_comment_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(TwoCommentViewHolder holder, final int position) {
        // position is always below getItemCount, so this get stays in range for a non-null list.
        CommentTwoListResponse.DatasBean.CommentTwosArrBean bean = list.get(position);

        //头像
        loadHeader(context, bean.getUpic(), holder.header);

        // A null name or body becomes an empty string, so a recycled holder never keeps the
        // previous row's text.
        holder.nick.setText(bean.getUname() == null ? "" : bean.getUname());
        holder.content.setText(bean.getContent() == null ? "" : bean.getContent());
        // intime is in seconds
        holder.replayTime.setText(AccountUtil.formatTime(new Date(bean.getIntime() * 1000L)));
        // Appending "" makes the count a String; an int passed to setText would be read as a
        // string resource id. For example, allup 5 shows "5".
        holder.dianzanNum.setText(bean.getAllup() + "");

        //是否已点赞
        showPraise(context, bean.getIsCommentUp() == 1, holder.dianzanImage, holder.dianzanNum);

        // A fresh listener is set on every bind and replaces the one left from the recycled row.
        // The view passed on is dianzanLayout, and position is the index captured at bind time.
        holder.dianzanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap does nothing.
                if (viewClickListener != null) {
                    viewClickListener.onViewClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * 点赞图标和点赞数的颜色：已赞为主题色
     */
    static void showPraise(Context context, boolean praised, ImageView image, TextView num) {
        // Both branches set the icon and the colour, so a recycled row is always reset. For
        // example, isCommentUp 1 gives ico_dianzan with main_color, while 0 or any other value
        // gives ico_default_dianzan with text_color.
        image.setImageResource(praised ? R.drawable.ico_dianzan : R.drawable.ico_default_dianzan);
        num.setTextColor(context.getResources().getColor(praised ? R.color.main_color : R.color.text_color));
    }

    /**
     * 圆形头像，默认图作占位和失败图
     */
    static void loadHeader(Context context, String url, final ImageView imageView) {
        // Glide loads url as a Bitmap and shows ico_user_header_default while loading and when
        // loading fails. The anonymous BitmapImageViewTarget overrides setResource, so a loaded
        // bitmap reaches the ImageView only through the circular wrapper below.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.ico_user_header_default)
                .error(R.drawable.ico_user_header_default)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The drawable is created with the ImageView's resources so the bitmap is
                        // scaled for the screen density; setCircular(true) then crops it to a
                        // circle.
                        RoundedBitmapDrawable circular = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        circular.setCircular(true);
                        imageView.setImageDrawable(circular);
                    }
                });
    }
}
