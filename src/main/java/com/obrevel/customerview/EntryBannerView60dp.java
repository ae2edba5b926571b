/*
 * A horizontally paged banner like EntryBannerView, but its pages are HomeEntry60dpViewHolder
 * items; it inflates the same entry_banner layout. setData keeps the entry list, creates one
 * holder per entry, installs the adapter, and posts ScrollTask on the WeakHandler after interval
 * milliseconds. The task sends message 0, and onMessage advances the pager or wraps to page 0.
 * Rescheduling happens in onPageScrollStateChanged whenever the pager settles to idle, so a manual
 * swipe restarts the countdown and automatic paging continues only while page changes keep
 * settling.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.ActionCallback;
import app.util.WeakHandler;
import com.obrevel.R;
import com.obrevel.model.HomeEntryBean;
import ui.home.HomeEntry60dpViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EntryBannerView60dp extends LinearLayout implements ViewPager.OnPageChangeListener , WeakHandler.MessageCallback{
    public Context                     context;
    public ViewPager                   viewPager;
    public List<HomeEntry60dpViewHolder>   bannerViews;
    public List<HomeEntryBean>         entries;
    /**
     * Delay in milliseconds before each automatic page change, read whenever the task is posted.
     */
    public int interval = 8000;     // automatic scroll
    public ScrollTask scrollTask;
    /**
     * Initialized before the constructor body runs, so the ScrollTask created there can capture
     * it.
     */
    public WeakHandler handler = new WeakHandler<>(this);
    public ActionCallback callback;

    public EntryBannerView60dp(Context context, List<HomeEntryBean> entries, ActionCallback callback) {
        super(context);
        // Has to precede setData, because setData posts this task.
        scrollTask = new ScrollTask(handler);
        this.context = context;
        this.callback = callback;
        View root = View.inflate(context, R.layout.entry_banner, this);
        this.viewPager = (ViewPager) root.findViewById(R.id.imgnavigationviewpager);
        setData(entries);
    }

    @Override
    public void onMessage(Message msg) {
        // On the last of 4 pages (index 3), cur becomes 4 and the pager returns to index 0.
        if (msg.what == 0) {
            int cur = viewPager.getCurrentItem();
            cur++;
            if (cur >= bannerViews.size()) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(cur);
            }
        }
    }

    /**
     * Creates all holders at once; binding to entries waits until the adapter instantiates each
     * page.
     */
    public final void setupAdapter() {
        bannerViews = new ArrayList<>();
        for (int i=0; i<entries.size(); i++) {
            HomeEntry60dpViewHolder viewHolder = new HomeEntry60dpViewHolder(context, callback);
            bannerViews.add(viewHolder);
        }
        // Up to 4 pages on either side of the current one stay attached.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new MyPagerAdapter(bannerViews));
        viewPager.addOnPageChangeListener(this);
    }


    public void setData(List<HomeEntryBean> entries) {
        this.entries = entries;
        // With a null list, the old adapter and any pending scroll stay as they were.
        if (entries == null) return;
        setupAdapter();
        // Clearing the pending task first means only one is ever queued and the delay starts over.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager's idle state; reaching it after any settled page change queues the
        // next automatic step.
        if (state == 0) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }

    /**
     * Keeps only a weak reference to the handler and sends message 0; once the handler is
     * collected, running it has no effect.
     */
    public static class ScrollTask implements Runnable {
        public WeakReference<Handler> weakHandler;
        public ScrollTask(Handler handler){
            weakHandler = new WeakReference<Handler>(handler);
        }

        @Override
        public void run() {
            if (weakHandler.get() != null) {
                weakHandler.get().sendEmptyMessage(0);
            }
        }
    }

    public class MyPagerAdapter extends PagerAdapter {

        public List<HomeEntry60dpViewHolder> views;

        public MyPagerAdapter(List<HomeEntry60dpViewHolder> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Uses the entry at the same position, so the holder list and entries must line up one
            // to one.
            HomeEntry60dpViewHolder view = views.get(position);
            view.bindEntry(entries.get(position));
            ((ViewPager) container).addView(view.itemView);
            return view.itemView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page object is the holder's itemView, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            if (views == null) return 0;
            return views.size();
        }

        @Override
        public Parcelable saveState() {
            // The pager gets no saved adapter state to restore.
            return null;
        }
    }
    
}
