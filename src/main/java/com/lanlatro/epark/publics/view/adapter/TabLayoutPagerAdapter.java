/*
 * Feeds a tab pager from two parallel lists: position i shows fragments.get(i) under the title
 * titles.get(i), and the page count comes from the fragment list alone.
 */
package com.lanlatro.epark.publics.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanlatro.epark.publics.base.BasisFragment;

import java.util.List;

/**
 * tablayout FragmentPagerAdapter
 */
public class TabLayoutPagerAdapter extends FragmentPagerAdapter {

    private List<BasisFragment> fragments;
    private List<String> titles;

    /**
     * Both lists are stored as given, so titles needs at least as many entries as fragments or
     * getPageTitle throws for the extra pages.
     */
    public TabLayoutPagerAdapter(FragmentManager fm, List<BasisFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
