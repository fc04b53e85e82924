/*
 * Shows video categories as swipeable pages, one VideoFragmentContent per category, with a
 * MagicIndicator title strip and a dropdown grid for picking a category. onViewCreated asks
 * ArticleTypePresenter for video types when the network is available. The presenter calls back
 * showVideoTypes, and setupTabs builds the pages, fills titleList and binds the indicator to the
 * ViewPager. titleList is shared by the indicator adapter and the popup, so both show the
 * categories from the last setupTabs call. refreshCurrentTab posts a TabSwitchEvent and scrolls
 * the current page to the top.
 */
package com.zenreren.jukandian.activity.fragment.view.impl;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenreren.jukandian.R;
import com.zenreren.jukandian.adapter.ChannelPagerAdapter;
import com.zenreren.jukandian.adapter.TypeListAdapter;
import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.fragment.presenter.ArticleTypePresenter;
import com.zenreren.jukandian.activity.fragment.presenter.impl.ArticleTypePresenterImpl;
import com.zenreren.jukandian.activity.fragment.view.ArticleTypeView;
import com.zenreren.jukandian.listener.ViewClickListener;
import com.zenreren.jukandian.model.TabSwitchEvent;
import com.zenreren.jukandian.base.BaseFragment;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.Logger;
import com.zenreren.jukandian.util.NetworkUtil;
import com.zenreren.jukandian.net.response.ArtTypeResponse;
import com.zenreren.jukandian.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频
 */

public class VideoFragment extends BaseFragment implements View.OnClickListener,ArticleTypeView {

    private final String TAG = "VideoFragment";
    private MainActivity mActivity;
    private Context mContext;
    private ViewPager mViewPager;
    private MagicIndicator magicIndicator;
    private ImageView moreTypeImage;

    /**
     * Created on the first setupTabs call and kept for later calls.
     */
    private ChannelPagerAdapter pagerAdapter;
    private ArticleTypePresenter presenter = null;

    /**
     * Shared by the indicator adapter, which reads it on every count and title request, and by
     * showTypePopup; setupTabs clears and refills it.
     */
    private List<String> titleList = new ArrayList<>();

    public VideoFragment() {
    }

    /**
     * 加载当前视屏Tab页
     */
    public void refreshCurrentTab() {
        if (null != pagerAdapter && null != mViewPager) {
            // Only a VideoFragmentContent at the current index is refreshed; before tabs exist
            // both fields are null and nothing happens.
            int currPosition = mViewPager.getCurrentItem();
            Fragment fragment = pagerAdapter.getItem(currPosition);
            if (fragment instanceof VideoFragmentContent) {
                // The event goes out only while the host activity is registered with the default
                // EventBus.
                if (EventBus.getDefault().isRegistered(mActivity)) {
                    TabSwitchEvent switchEvent = new TabSwitchEvent(1);
                    EventBus.getDefault().post(switchEvent);
                }
                ((VideoFragmentContent) fragment).refreshToTop();
            }
        }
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
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        moreTypeImage = (ImageView) view.findViewById(R.id.video_more_type_image);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator_video);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager_video);

        moreTypeImage.setOnClickListener(this);

        // A new presenter is made on each view creation; without a network only a toast shows, and
        // no tabs are built until the view is created again.
        presenter = new ArticleTypePresenterImpl(this);
        boolean isConnected = NetworkUtil.isNetworkAvailable();
        if (isConnected) {
            presenter.loadVideoTypes();
        } else {
            showToast("网络链接失败...");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showToast(String msg) {
        AppUtils.showToast(msg);
    }

    @Override
    public void showArticleTypes(List<ArtTypeResponse.DatasBean> list, int defaultType) {
    }

    @Override
    public void showVideoTypes(List<ArtTypeResponse.DatasBean> types,int position) {
        // A null or empty result leaves any existing tabs in place.
        if (null != types && types.size() > 0) {
            setupTabs(types,position);
        }
    }

    private void setupTabs(List<ArtTypeResponse.DatasBean> types,int position) {
        List<Fragment> fragmentLists = new ArrayList<>();
        // 标题只取这次的分类, 上次的标题先清空
        titleList.clear();
        // Each page gets its category id under "mVideoTypeId", and titles are added in the same
        // order, so index i names page i.
        for (int i = 0; i < types.size(); i++) {
            VideoFragmentContent videoContent = new VideoFragmentContent();
            Bundle bundle = new Bundle();
            bundle.putString("mVideoTypeId", types.get(i).getArt_typeid());
            videoContent.setArguments(bundle);
            fragmentLists.add(videoContent);
            titleList.add(types.get(i).getArt_typename());
        }
        // The adapter is built only on the first call, so the fragment list built here is passed
        // to it only that once.
        if (pagerAdapter == null) {
            pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragmentLists,types);
        }
        mViewPager.setAdapter(pagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                Logger.log(TAG, "mTitleDataList.size = " + titleList.size());
                // Read on each request, so the count always matches the titles of the last
                // setupTabs call; with five categories the strip shows five titles.
                return titleList != null ? titleList.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FDCECC"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                // index comes from getCount's range, so titleList.get stays in bounds while the
                // list is unchanged.
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setPadding(30, 0, 30, 0);
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects the page and updates the indicator at once.
                        mViewPager.setCurrentItem(index);
                        magicIndicator.onPageSelected(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // A line height of 0 leaves the indicator line invisible while it still tracks the
                // selection.
                indicator.setLineHeight(0f);
                indicator.setColors(Color.parseColor("#FFFFFF"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // bind forwards ViewPager scroll and selection events to the indicator, so swipes move the
        // title strip.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        Logger.log(TAG,"服务器选中位置: "+position);
        // -1 keeps the pager's current page; for example, position 2 selects the third category
        // and highlights its title.
        if (position != -1) {
            mViewPager.setCurrentItem(position);
            magicIndicator.onPageSelected(position);
        }
    }

    /**
     * 显示分类弹窗
     */
    private void showTypePopup(Context context) {
        // Inflated with no parent because the popup supplies its own window.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_zq_pop_load_more_type, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_pop_listview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        // Being focusable lets a tap outside the popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.activity_bg));
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(magicIndicator, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Rotates the arrow back from 180 to 0, undoing the turn that onClick starts
                // before showing the popup.
                ObjectAnimator animator = ObjectAnimator.ofFloat(moreTypeImage, "rotationX", 180, 0);
                animator.setDuration(200);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animator);
                animatorSet.start();
            }
        });
        // With no titles the popup still opens, empty, and a toast reports the failure.
        if (null != titleList && titleList.size() > 0) {
            TypeListAdapter adapter = new TypeListAdapter(context, titleList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view, int position) {
                    popupWindow.dismiss();
                    // The indicator is moved before the pager, and setCurrentItem jumps without
                    // smooth scrolling, so the pages in between are not swiped through.
                    magicIndicator.onPageScrolled(position, 0, 0);
                    magicIndicator.onPageSelected(position);
                    mViewPager.setCurrentItem(position, false);
                }
            });
        } else {
            AppUtils.showToast("获取文章分类失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_more_type_image:
                // mContext is null until onAttach, and then no popup is shown.
                if (null != mContext) {
                    // Flips the arrow about its horizontal axis over 200 ms while the popup opens.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(moreTypeImage, "rotationX", 0, -180);
                    animator.setDuration(200);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animator);
                    animatorSet.start();
                    showTypePopup(mContext);
                }
                break;
            default:
                break;
        }
    }
}
