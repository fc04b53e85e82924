/*
 * Builds a native screen for the user's own page. onViewCreated looks up the user info views and
 * fills two lists with fixed entries. Four strings go to MineActivityAdapter in a four-column
 * grid, and nine MenuItem objects go to MineMenuAdapter in a vertical list. The item lists are
 * fields that outlive the view, so they are cleared before they are refilled on each view
 * creation.
 */
package com.zenreren.jukandian.activity.fragment.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.jukandian.R;
import com.zenreren.jukandian.adapter.MineActivityAdapter;
import com.zenreren.jukandian.adapter.MineMenuAdapter;
import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.model.bean.MenuItem;
import com.zenreren.jukandian.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MineFragmentNew extends BaseFragment{

    private final String TAG = "";
    private MainActivity mActivity;
    private Context mContext;
    private LinearLayout userInfoParent;
    private ImageView userHeader;
    private TextView userNick;

    private TextView inviteCode;
    private TextView coinText;
    private TextView balanceText;

    private RecyclerView activityList;
    private RecyclerView menuList;

    /**
     * Kept across view recreation; onViewCreated clears and refills them each time.
     */
    private List<String> activityItems = new ArrayList<>();
    private List<MenuItem> menuItems = new ArrayList<>();
    private MineActivityAdapter activityAdapter = null;
    private MineMenuAdapter menuAdapter = null;

    public MineFragmentNew() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userInfoParent = (LinearLayout) view.findViewById(R.id.mine_user_info_parent);
        userHeader = (ImageView) view.findViewById(R.id.mine_user_header);
        userNick = (TextView) view.findViewById(R.id.mine_user_nick);

        coinText = (TextView) view.findViewById(R.id.mine_user_jinbi);
        balanceText = (TextView) view.findViewById(R.id.mine_user_lingqian);
        inviteCode = (TextView) view.findViewById(R.id.mine_user_invite_code);


        activityList = (RecyclerView) view.findViewById(R.id.rv_mine_act_listview);
        menuList = (RecyclerView) view.findViewById(R.id.rv_mine_menu_listview);


        // With four columns, the four entries added below fill exactly one row.
        activityList.setLayoutManager(new GridLayoutManager(mContext,4));
        menuList.setLayoutManager(new LinearLayoutManager(mContext));

        // 视图重建时列表先清空, 避免重复
        activityItems.clear();
        activityItems.add("1");
        activityItems.add("1");
        activityItems.add("1");
        activityItems.add("1");
        // A new adapter is built on every view creation, bound to the same list object.
        activityAdapter = new MineActivityAdapter(mContext,activityItems);
        activityList.setAdapter(activityAdapter);

        menuItems.clear();
        // Entries reach MineMenuAdapter in this order; the third and sixth hold 2, and the rest
        // hold 1.
        menuItems.add(new MenuItem(1));
        menuItems.add(new MenuItem(1));
        menuItems.add(new MenuItem(2));
        menuItems.add(new MenuItem(1));
        menuItems.add(new MenuItem(1));
        menuItems.add(new MenuItem(2));
        menuItems.add(new MenuItem(1));
        menuItems.add(new MenuItem(1));
        menuItems.add(new MenuItem(1));
        menuAdapter = new MineMenuAdapter(mContext,menuItems);
        // Both adapters hold the lists themselves, so later changes to these fields reach them
        // only after the adapters are notified.
        menuList.setAdapter(menuAdapter);


    }

}
