/*
 * Serves a caller-built list of fragments to a ViewPager: getItem returns the fragment at the page
 * index, and getCount returns the list's size.
 */
package com.yj.zbsdk.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of fragments; only the shown page is resumed.
 */
public class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, not copied, so the caller's list sets the page count at each getCount
     * call.
     */
    private final List<Fragment> fragments;

    public MyFrageStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
