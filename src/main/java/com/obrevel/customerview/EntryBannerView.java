/*
 * A horizontally paged banner of home entries that moves forward one page every interval
 * milliseconds and wraps to the first. setData stores the list, builds one HomeEntryViewHolder per
 * entry for a ViewPager adapter, and posts ScrollTask on the WeakHandler. The task only sends
 * message 0, and onMessage, this view's WeakHandler.MessageCallback method, moves to the next
 * page. The next tick is scheduled by onPageScrollStateChanged when the pager returns to idle.
 * Paging therefore continues as long as each page change ends in a settled scroll, and any manual
 * swipe restarts the delay.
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
import ui.home.HomeEntryViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EntryBannerView extends LinearLayout implements ViewPager.OnPageChangeListener , WeakHandler.MessageCallback{
    public Context                     context;
    public ViewPager                   viewPager;
    public List<HomeEntryViewHolder>   bannerViews;
    public List<HomeEntryBean>         entries;
    /**
     * Milliseconds between automatic page changes, read each time the task is posted.
     */
    public int interval = 8000;     // automatic scroll
    public ScrollTask scrollTask;
    /**
     * Field initializers run before the constructor body, so the handler already exists when
     * scrollTask wraps it.
     */
    public WeakHandler handler = new WeakHandler<>(this);
    public ActionCallback callback;

    public EntryBannerView(Context context, List<HomeEntryBean> entries, ActionCallback callback) {
        super(context);
        // Must come before setData, which posts scrollTask.
        scrollTask = new ScrollTask(handler);
        this.context = context;
        this.callback = callback;
        View root = View.inflate(context, R.layout.entry_banner, this);
        this.viewPager = (ViewPager) root.findViewById(R.id.imgnavigationviewpager);
        setData(entries);
    }

    @Override
    public void onMessage(Message msg) {
        // With 3 entries on page 2, cur becomes 3 and the pager wraps to page 0.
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
     * Builds one holder per entry up front; each holder is bound to its entry only when the
     * adapter instantiates that page.
     */
    public final void setupAdapter() {
        bannerViews = new ArrayList<>();
        for (int i=0; i<entries.size(); i++) {
            HomeEntryViewHolder viewHolder = new HomeEntryViewHolder(context, callback);
            bannerViews.add(viewHolder);
        }
        // Keeps up to 4 pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new MyPagerAdapter(bannerViews));
        viewPager.addOnPageChangeListener(this);
    }


    public void setData(List<HomeEntryBean> entries) {
        this.entries = entries;
        // A null list keeps the previous adapter and leaves any pending scroll in place.
        if (entries == null) return;
        setupAdapter();
        // Removing first leaves only one pending task and restarts the full interval.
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
        // 0 is ViewPager's idle state, reached after a swipe or an automatic page change settles,
        // so each settle schedules the next step.
        if (state == 0) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }

    /**
     * Holds the handler weakly and sends message 0 when run; if the handler is gone, it does
     * nothing.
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

        public List<HomeEntryViewHolder> views;

        public MyPagerAdapter(List<HomeEntryViewHolder> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Binds the entry at the same index, so bannerViews and entries must have the same
            // length and order.
            HomeEntryViewHolder view = views.get(position);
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
            // Pages are matched by the holder's itemView, which is the object instantiateItem
            // returns.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            if (views == null) return 0;
            return views.size();
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved for the pager to restore.
            return null;
        }
    }
    
}
