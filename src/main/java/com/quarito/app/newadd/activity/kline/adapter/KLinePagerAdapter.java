/*
 * Serves a list of fragments and their titles to a ViewPager by position. The count comes from the
 * fragment list, so the title list needs at least as many entries, or getPageTitle throws
 * IndexOutOfBoundsException.
 */
package com.quarito.app.newadd.activity.kline.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages under the K-line chart (depth, trades), titled for the tab bar set up with the pager.
 */
public class KLinePagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public KLinePagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.mContext = context;
        // Both lists are kept as given, not copied, so later changes the caller makes to them show
        // through here.
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
