/*
 * Supplies a ViewPager with one fragment per entry of the given list, through a pager adapter that
 * saves fragment state. Returning POSITION_NONE for every item makes the pager drop and rebuild
 * all pages whenever notifyDataSetChanged is called, so a changed fragment list takes effect.
 */
package com.zenreren.jukandian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zenreren.jukandian.net.response.ArtTypeResponse;

import java.util.List;

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private List<ArtTypeResponse.DatasBean> channels = null;

    public ChannelPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<ArtTypeResponse.DatasBean> channels) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo keeps the index inside the list. For positions below getCount it returns the
        // same index, e.g. 2 % 5 = 2.
        return fragments.get(position % fragments.size());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
