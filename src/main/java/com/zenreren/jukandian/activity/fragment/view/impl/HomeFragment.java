/*
 * Shows the article home screen: a tab strip over a ViewPager, with one article list page per
 * category. Once the view exists, ArticleTypePresenterImpl loads the categories and calls back
 * into showArticleTypes. bindTabs then builds the pages, fills the shared titles list and wires
 * the MagicIndicator to the pager. The titles list is also read by the category popup and kept in
 * the saved instance state. The toolbar gift icon opens the URL passed in the arguments, and the
 * arrow icon opens a grid popup for jumping to any category.
 */
package com.zenreren.jukandian.activity.fragment.view.impl;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.zenreren.jukandian.util.ArticleNavigator;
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

/*******************************
 * Describe    类描述: 文章列表页卡
 *******************************/
public class HomeFragment extends BaseFragment implements View.OnClickListener, ArticleTypeView {

    private final String TAG = "HomeFragment";
    /**
     * Set in onAttach by casting the host, so the hosting activity must be a MainActivity or
     * attaching throws ClassCastException.
     */
    private MainActivity mActivity;
    private Context mContext;
    private ImageView toolbarGiftImage;
    private ImageView moreDownImage;
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    private ArticleTypePresenter presenter = null;
    private ChannelPagerAdapter adapter = null;
    /**
     * Tab labels in the same order as the pager pages, so index i names page i in the pager, the
     * indicator and the popup grid.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Read from the "mFLUrl" argument; a null or empty value makes the gift icon do nothing.
     */
    private String giftUrl = null;

    /**
     * 刷新 文章 页面
     */
    public void refreshArticles() {
        Logger.log(TAG, "刷新文章");
        // Does nothing until bindTabs has set the adapter and the view exists, for example when
        // there was no network at view creation.
        if (adapter != null && mViewPager != null) {
            int currIndex = mViewPager.getCurrentItem();
            Fragment fragment = adapter.getItem(currIndex);
            // Only article list pages can scroll and refresh; the TabSwitchEvent with 0 is posted
            // on the default EventBus only after such a page has refreshed.
            if (fragment instanceof ArticalFragmentContent) {
                ((ArticalFragmentContent) fragment).scrollToTopAndRefresh();
                EventBus.getDefault().post(new TabSwitchEvent(0));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the titles written by onSaveInstanceState under the same "mTitleDataList" key.
        if (null != savedInstanceState) {
            titles.clear();
            titles = savedInstanceState.getStringArrayList("mTitleDataList");
        }
        Bundle mBundle = getArguments();
        if (null != mBundle) {
            giftUrl = mBundle.getString("mFLUrl");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because titles is only ever set to an ArrayList, either the initial one
        // or the one restored from the Bundle.
        outState.putStringArrayList("mTitleDataList", (ArrayList<String>) titles);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        moreDownImage = (ImageView) view.findViewById(R.id.more_title_down_image);
        toolbarGiftImage = (ImageView) view.findViewById(R.id.img_main_tool_bar_fuli);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        toolbarGiftImage.setOnClickListener(this);
        moreDownImage.setOnClickListener(this);
        // A new presenter is made each time the view is created; its results come back through
        // showArticleTypes or showToast.
        presenter = new ArticleTypePresenterImpl(this);
        // Without network no categories are requested, so there are no tabs, and the popup shows
        // its failure toast until the view is created again.
        if (NetworkUtil.isNetworkAvailable()) {
            presenter.loadArticleTypes();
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
    public void showArticleTypes(List<ArtTypeResponse.DatasBean> types, int position) {
        // A null or empty result is ignored, so any tabs already bound stay as they are.
        if (null != types && types.size() > 0) {
            bindTabs(types, position);
        }
    }

    @Override
    public void showVideoTypes(List<ArtTypeResponse.DatasBean> types, int position) {
    }

    /**
     * 初始化tab页面
     * <p>
     * position 如果为 -1 选中第一项   否则 选择 对应的 position
     *
     * @param types 文章类型
     */
    private void bindTabs(List<ArtTypeResponse.DatasBean> types, int position) {
        // Each category gets a new ArticalFragmentContent whose category id is passed under
        // "mArticalTypeId".
        List<Fragment> fragments = new ArrayList<>();
        // 标题只取这次的分类, 恢复的或上次的标题先清空
        titles.clear();
        for (int i = 0; i < types.size(); i++) {
            ArticalFragmentContent fragment = new ArticalFragmentContent();
            Bundle bundle = new Bundle();
            bundle.putString("mArticalTypeId", types.get(i).getArt_typeid());
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(types.get(i).getArt_typename());
        }
        // The adapter is created only on the first bind; later binds set the same adapter instance
        // back on the pager.
        if (null == adapter) {
            adapter = new ChannelPagerAdapter(getChildFragmentManager(), fragments, types);
        }
        mViewPager.setAdapter(adapter);
        // A new navigator is built on each bind, and its adapter reads the titles list live when
        // it is asked for counts and views.
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                Logger.log(TAG, "mTitleDataList.size = " + titles.size());
                return titles != null ? titles.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#272727"));
                titleView.setSelectedColor(Color.parseColor("#D95955"));
                titleView.setText(titles.get(index));
                titleView.setPadding(25, 0, 25, 0);
                titleView.setTextSize(20);
                // Tapping a title moves the pager and tells the indicator directly, so the
                // highlight follows at once.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                        magicIndicator.onPageSelected(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(5);
                indicator.setColors(Color.parseColor("#D95955"));
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // The bind forwards the pager's scroll and selection callbacks to the indicator, so
        // swiping also moves the underline.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        Logger.log(TAG, "服务器选中位置: " + position);
        // -1 leaves the pager on its current page, the first one for a new adapter; for example, 3
        // selects the fourth category in both the pager and the strip.
        if (position != -1) {
            mViewPager.setCurrentItem(position);
            magicIndicator.onPageSelected(position);
        }
    }

    /**
     * 显示 分类标签 数据 弹窗
     */
    private void showTypePopup(Context context) {
        // 显示 阅读 类别 的 弹窗
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_zq_pop_load_more_type, null);
        RecyclerView mListView = (RecyclerView) contentView.findViewById(R.id.rv_pop_listview);
        // Four columns, so for example 10 categories fill three rows.
        mListView.setLayoutManager(new GridLayoutManager(context, 4));
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(contentView);
        // 设置可以获取集点
        popupWindow.setFocusable(true);
        // 设置 背景
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.activity_bg));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // The popup drops down directly below the tab strip, at its full width.
        popupWindow.showAsDropDown(magicIndicator, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the arrow back to 0 degrees when the popup closes, undoing the rotation
                // started in onClick.
                ObjectAnimator animator = ObjectAnimator.ofFloat(moreDownImage, "rotationX", 180f, 0f);
                animator.setDuration(200);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animator);
                animatorSet.start();
            }
        });
        // 添加数据
        if (null != titles && titles.size() > 0) {
            // 绑定适配器
            TypeListAdapter adapter = new TypeListAdapter(context, titles);
            mListView.setAdapter(adapter);
            adapter.setOnItemClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v, int position) {
                    popupWindow.dismiss();
                    // Scrolling the indicator with offset 0 before selecting makes the underline
                    // jump straight to the tab. The pager then switches without animation.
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
            case R.id.img_main_tool_bar_fuli:
                // 点击跳转 福利 页面
                if (null != giftUrl && !"".equals(giftUrl)) {
                    ArticleNavigator.getInstance().openUrl(mActivity, giftUrl);
                }
                break;
            case R.id.more_title_down_image:
                // mContext is set only in onAttach, so the arrow does nothing before the fragment
                // is attached.
                if (null != mContext) {
                    // Flips the arrow over 200 ms while the popup opens; the dismiss listener in
                    // showTypePopup flips it back.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(moreDownImage, "rotationX", 0f, -180f);
                    animator.setDuration(200);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animator);
                    animatorSet.start();
                    // 显示 阅读 类别 的 弹窗
                    showTypePopup(mContext);
                }
                break;
        }
    }
}
