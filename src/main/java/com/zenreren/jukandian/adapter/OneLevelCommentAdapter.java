/*
 * Binds an article's first-level comments into a RecyclerView using UserCommentViewHolder rows
 * inflated from item_user_comment_layout. Avatar loading and the liked or not-liked styling are
 * delegated to CommentAdapter's static helpers, so both levels look alike. Compared with replies,
 * each row also shows a reply count. The whole row, the like area and the reply count all report
 * to one ViewClickListener with the row position.
 */
package com.zenreren.jukandian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.jukandian.R;
import com.zenreren.jukandian.adapter.holder.UserCommentViewHolder;
import com.zenreren.jukandian.listener.ViewClickListener;
import com.zenreren.jukandian.net.response.ArticalCommentOneResponse;
import com.zenreren.jukandian.util.AccountUtil;

import java.util.Date;
import java.util.List;

/**
 * 一级评论列表
 */
public class OneLevelCommentAdapter extends RecyclerView.Adapter<UserCommentViewHolder> {

    /**
     * May be null; getItemCount then returns 0 and no row is bound.
     */
    private List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> list = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Null until setViewClickListener is called; taps before that are ignored.
     */
    private ViewClickListener viewClickListener = null;

    public OneLevelCommentAdapter(Context context, List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setViewClickListener(ViewClickListener listener) {
        this.viewClickListener = listener;
    }

    @Override
    public UserCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new UserCommentViewHolder(inflater.inflate(R.layout.item_user_comment_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(UserCommentViewHolder holder, final int position) {
        // Safe while the caller's list is not shortened without a notify call, since position is
        // below getItemCount.
        ArticalCommentOneResponse.DatasBean.CommentOnesArrBean bean = list.get(position);

        //头像
        CommentAdapter.loadHeader(context, bean.getUpic(), holder.header);

        // Nulls become empty strings so recycled rows don't show stale text.
        holder.nick.setText(bean.getUname() == null ? "" : bean.getUname());
        holder.content.setText(bean.getContent() == null ? "" : bean.getContent());
        // intime is in seconds
        holder.replayTime.setText(AccountUtil.formatTime(new Date(bean.getIntime() * 1000L)));
        // The "" concatenation turns the int into text, because setText(int) would look up a
        // resource id.
        holder.dianzanNum.setText(bean.getAllup() + "");
        // allcomment is shown with the reply label appended. For example, 12 becomes "12回复", and 0
        // still shows "0回复".
        holder.replayNum.setText(bean.getAllcomment() + "回复");

        //是否已点赞
        CommentAdapter.showPraise(context, bean.getIsCommentUp() == 1, holder.dianzanImage, holder.dianzanNum);

        // The row, the like area and the reply count each report their own view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, all three click targets do nothing.
                if (viewClickListener != null) {
                    viewClickListener.onViewClick(view, position);
                }
            }
        };
        // One listener instance is made per bind and captures this bind's position; all three
        // views share it.
        holder.parent.setOnClickListener(clickListener);
        holder.dianzanLayout.setOnClickListener(clickListener);
        holder.replayNum.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }
}
