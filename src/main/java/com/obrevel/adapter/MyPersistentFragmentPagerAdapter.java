/*
 * Pager adapter that pages over a fragment list supplied by the caller; items and the count are
 * read straight from that list.
 */
package com.obrevel.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrevel.fragment.BaseFragment;

import java.util.ArrayList;

public class MyPersistentFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Starts as an empty list, so getCount is 0 before setFragments is called.
     */
    public ArrayList<BaseFragment> fragments=new ArrayList<>();

    public MyPersistentFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Swaps in the caller's list itself and does not call notifyDataSetChanged.
     */
    public void setFragments(ArrayList<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
