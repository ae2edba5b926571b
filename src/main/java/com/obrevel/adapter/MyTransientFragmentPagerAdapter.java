/*
 * Pager adapter that shows one ScreenLockViewpagerFragment per TaskItem. instantiateItem records
 * the pager container and refreshes each page fragment, whether new or reused from the
 * FragmentManager, with its current task and position. getFragment uses the recorded container to
 * rebuild the tag under which FragmentPagerAdapter stores a page, then looks that fragment up.
 */
package com.obrevel.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrevel.fragment.ScreenLockViewpagerFragment;
import com.ff.common.model.TaskItem;

import java.util.List;

public class MyTransientFragmentPagerAdapter extends FragmentPagerAdapter {
    public List<TaskItem> tasks;
    /**
     * Null until the first instantiateItem, so getFragment returns null before any page has been
     * created.
     */
    public ViewGroup container;
    public FragmentManager fragmentManager;

    public MyTransientFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    public ScreenLockViewpagerFragment getFragment(int position) {
        if (container == null) {
            return null;
        }
        // With the default item id equal to the position, container id 100 and position 2 give the
        // tag android:switcher:100:2.
        String tag = makeFragmentName(container.getId(), position);
        ScreenLockViewpagerFragment frag = (ScreenLockViewpagerFragment) fragmentManager.findFragmentByTag(tag);
        return frag != null ? frag : null;
    }

    /**
     * Same tag format FragmentPagerAdapter uses when it adds page fragments, so lookups find the
     * pages it created.
     */
    public String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public Fragment getItem(int position) {
        return ScreenLockViewpagerFragment.newInstance(tasks.get(position), position);
    }

    @Override
    public int getCount() {
        // A null task list yields an empty pager.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        this.container = container;
        ScreenLockViewpagerFragment frag = (ScreenLockViewpagerFragment) super.instantiateItem(container, position);
        // super.instantiateItem may return a fragment already held by the FragmentManager from an
        // earlier task list, so reset pushes the current task and position into it.
        frag.reset(tasks.get(position),position);
        return frag;
    }
}
