/*
 * Builds a menu list whose rows are either a menu entry (type 1) or a type-2 row with its own
 * layout, chosen by each MenuItem's getType. The entry's icon, title and subtitle are not read
 * from the MenuItem but fixed by position. Positions 0, 1, 3, 4, 6, 7 and 8 are filled when the
 * item there is type 1. A type-2 item gets an EmptyViewHolder that onBindViewHolder leaves as
 * inflated. The caller's list therefore decides both the row count and where each kind of row
 * appears.
 */
package com.zenreren.jukandian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.adapter.holder.EmptyViewHolder;
import com.zenreren.jukandian.adapter.holder.MineMenuViewHolder;
import com.zenreren.jukandian.model.bean.MenuItem;

import java.util.List;

public class MineMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MenuItem> list = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    private final String TAG = "";
    /**
     * These codes equal the MenuItem.getType values 1 and 2, so getItemViewType can map one to the
     * other directly.
     */
    private final int TYPE_NEW_MENU = 1;
    private final int TYPE_MENU_TYPE2 = 2;

    public MineMenuAdapter(Context context, List<MenuItem> menuItems) {
        this.context = context;
        this.list = menuItems;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position).getType() == 1) {//正常布局
            return TYPE_NEW_MENU;
        } else if (list.get(position).getType() == 2) {
            return TYPE_MENU_TYPE2;
        }
        // Any other type falls back to 0. onCreateViewHolder builds a normal menu row for that
        // code.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Trace: viewType 2 builds an EmptyViewHolder with the type-2 layout; 1, or the fallback
        // 0, builds a MineMenuViewHolder.
        if (viewType == TYPE_NEW_MENU) {
            return new MineMenuViewHolder(inflater.inflate(R.layout.item_mine_new_menu_layout, parent, false));
        } else if (viewType == TYPE_MENU_TYPE2) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_mine_menu_type2_layout, parent , false));
        }
        return new MineMenuViewHolder(inflater.inflate(R.layout.item_mine_new_menu_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both the position and the item type are checked, so a type-2 item at position 0 skips
        // this branch. The instanceof test then guards the cast. Positions with no branch here,
        // such as 2 and 5, are left as inflated.
        if (position == 0 && list.get(position).getType() == 1) {
            if (holder instanceof MineMenuViewHolder) {
                //加载图片
                Glide.with(context)
                        .load(R.drawable.ico_mine_yaoqing)
                        .asBitmap()
                        .into(((MineMenuViewHolder) holder).icon);
                ((MineMenuViewHolder) holder).menu1.setText("邀请好友");
                ((MineMenuViewHolder) holder).menu2.setText("4元/徒弟,上不封顶");
            }
        } else if (position == 1 && list.get(position).getType() == 1) {
            if (holder instanceof MineMenuViewHolder) {
                //加载图片
                Glide.with(context)
                        .load(R.drawable.ico_mine_bangding)
                        .asBitmap()
                        .into(((MineMenuViewHolder) holder).icon);
                ((MineMenuViewHolder) holder).menu1.setText("绑定好友");
                ((MineMenuViewHolder) holder).menu2.setText("输入后奖励500金币");
            }
        } else if (position == 3 && list.get(position).getType() == 1) { //提现
            if (holder instanceof MineMenuViewHolder) {
                //加载图片
                Glide.with(context)
                        .load(R.drawable.ico_mine_tixian)
                        .asBitmap()
                        .into(((MineMenuViewHolder) holder).icon);
                ((MineMenuViewHolder) holder).menu1.setText("提现");
                ((MineMenuViewHolder) holder).menu2.setText("1元即可提现");
            }
        } else if (position == 4 && list.get(position).getType() == 1) { //收入明细
            // The subtitle is set to an empty string instead of being left alone. A recycled
            // MineMenuViewHolder may still hold text from another position, such as "1元即可提现".
            if (holder instanceof MineMenuViewHolder) {
                //加载图片
                Glide.with(context)
                        .load(R.drawable.ico_mine_tixianmingxi)
                        .asBitmap()
                        .into(((MineMenuViewHolder) holder).icon);
                ((MineMenuViewHolder) holder).menu1.setText("收入明细");
                ((MineMenuViewHolder) holder).menu2.setText("");
            }
        } else if (position == 6 && list.get(position).getType() == 1) {
            if (holder instanceof MineMenuViewHolder) {
                //加载图片
                Glide.with(context)
                        .load(R.drawable.ico_mine_shoucang)
                        .asBitmap()
                        .into(((MineMenuViewHolder) holder).icon);
                ((MineMenuViewHolder) holder).menu1.setText("我的收藏");
                ((MineMenuViewHolder) holder).menu2.setText("");
            }
        } else if (position == 7 && list.get(position).getType() == 1) {
            if (holder instanceof MineMenuViewHolder) {
                //加载图片
                Glide.with(context)
                        .load(R.drawable.ico_mine_hezuo)
                        .asBitmap()
                        .into(((MineMenuViewHolder) holder).icon);
                ((MineMenuViewHolder) holder).menu1.setText("商务合作");
                ((MineMenuViewHolder) holder).menu2.setText("");
            }
        } else if (position == 8 && list.get(position).getType() == 1) {
            if (holder instanceof MineMenuViewHolder) {
                //加载图片
                Glide.with(context)
                        .load(R.drawable.ico_mine_kefuqq)
                        .asBitmap()
                        .into(((MineMenuViewHolder) holder).icon);
                ((MineMenuViewHolder) holder).menu1.setText("客服QQ群");
                ((MineMenuViewHolder) holder).menu2.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType and onBindViewHolder are never called on
        // it.
        return list == null ? 0 : list.size();
    }
}
