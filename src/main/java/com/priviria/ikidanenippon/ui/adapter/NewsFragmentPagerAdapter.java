/*
 * Serves fragments by position from its own list, and the page count is the list size. Clearing
 * the list and notifying leaves the pager with no pages.
 */
package com.priviria.ikidanenippon.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a list of fragments; removeAllData empties it.
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * getItem indexes this list directly, so positions must be below its size.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public NewsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void removeAllData() {
        fragments.clear();
        notifyDataSetChanged();
    }
}
