/*
 * Shows a list of HomeEntryBean entries as ViewPager pages with a row of indicator dots, and
 * advances the pages on a timer. The two-argument constructor inflates the layout and calls
 * setData. setData builds one EntryViewHolder per entry, the adapter and the dots, then schedules
 * scrollTask. scrollTask sends message 0 through the handler, and onMessage moves to the next
 * page, wrapping to the first. When scrolling settles, the timer starts again, and each page
 * selection moves the highlighted dot. setData needs viewPager and indicatorContainer, which only
 * the two-argument constructor sets.
 */
package com.obrevel.cpl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.WeakHandler;

import app.cpl.EntryViewHolder;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.model.HomeEntryBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CplBannerView extends LinearLayout implements
        ViewPager.OnPageChangeListener, WeakHandler.MessageCallback {
    public ViewPager viewPager;
    public ViewGroup indicatorContainer;
    public ImageView[] indicators;

    public List<EntryViewHolder> bannerViews;
    public List<HomeEntryBean> entries;

    public Context context;
    /**
     * Delay in milliseconds between automatic page advances, and also the wait after any scroll
     * settles.
     */
    public int intervalMs = 8000;
    /**
     * Built with this view as its message callback, so the messages that scrollTask sends are
     * handled by onMessage.
     */
    public WeakHandler handler;
    public HandlerRunnable scrollTask;

    public CplBannerView(Context context) {
        super(context);
        handler = new WeakHandler(this);
        scrollTask = new HandlerRunnable(handler);
    }

    // Sends the auto-scroll message through a weakly held handler.
    public static class HandlerRunnable implements Runnable {
        /**
         * Held weakly, so a pending runnable does not keep the handler alive, and run does nothing
         * once the handler is gone.
         */
        public WeakReference<Handler> handlerRef;

        public HandlerRunnable(Handler handler) {
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void run() {
            if (handlerRef.get() != null) {
                handlerRef.get().sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Moves one page forward and wraps at the end: with 3 pages and page 2 showing, index 3 is
        // not below 3, so page 0 is shown.
        if (msg.what == 0) {
            int index = viewPager.getCurrentItem() + 1;
            if (index >= bannerViews.size()) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(index);
            }
        }
    }

    public class MyPagerAdapter extends PagerAdapter {
        public List<EntryViewHolder> views;

        public MyPagerAdapter(List<EntryViewHolder> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Relies on bannerViews and entries having the same size and order, which setupPages
            // ensures by creating one holder per entry.
            EntryViewHolder holder = views.get(position);
            holder.bind(entries.get(position));
            ((ViewPager) container).addView(holder.itemView);
            return holder.itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == obj;
        }

        @Override
        public Parcelable saveState() {
            // Returns null, so there is no pager state to restore; pages are rebuilt from entries.
            return null;
        }
    }

    public CplBannerView(Context context, List<HomeEntryBean> data) {
        super(context);
        handler = new WeakHandler(this);
        scrollTask = new HandlerRunnable(handler);

        this.context = context;
        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // search inside it.
        View view = View.inflate(context, R.layout.cpl_entry_banner, this);
        viewPager = (ViewPager) view.findViewById(R.id.imgnavigationviewpager);
        indicatorContainer = (ViewGroup) view.findViewById(R.id.viewGroup);
        setData(data);
    }

    public final void setupPages() {
        // A new holder list replaces the old one on every call, and a new adapter is set over it.
        bannerViews = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            EntryViewHolder holder = new EntryViewHolder(context, this);
            bannerViews.add(holder);
        }

        // Keeps up to four pages on each side of the current one in memory, so nearby banners are
        // not destroyed and rebound while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new MyPagerAdapter(bannerViews));
        viewPager.addOnPageChangeListener(this);

        indicatorContainer.removeAllViews();
        indicators = new ImageView[bannerViews.size()];
        for (int i = 0; i < bannerViews.size(); i++) {
            ImageView imageView = new ImageView(context);
            // Each dot is 5 by 1 units wide and tall with 2 units of margin on each side, all
            // passed through scaleToDensity.
            LayoutParams layoutParams = new LayoutParams(MyApp.getInstance().scaleToDensity(5), MyApp.getInstance().scaleToDensity(1));
            layoutParams.setMargins(MyApp.getInstance().scaleToDensity(2), 0, MyApp.getInstance().scaleToDensity(2), 0);
            imageView.setLayoutParams(layoutParams);

            indicators[i] = imageView;
            // The first dot starts highlighted to match page 0, which the new adapter shows first.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.public_spot_pressed);
            } else {
                indicators[i].setBackgroundResource(R.drawable.public_spot_normal);
            }

            indicatorContainer.addView(indicators[i]);
        }
    }

    public void setData(List<HomeEntryBean> data) {
        // A null list is ignored, and the current pages and timer stay as they are.
        if (data == null) {
            return;
        }
        entries = data;
        // With one entry there is nothing to switch to, so the dots are hidden; an empty list
        // leaves them visible but creates no pages.
        if (entries.size() == 1) {
            indicatorContainer.setVisibility(GONE);
        } else {
            indicatorContainer.setVisibility(VISIBLE);
        }
        setupPages();
        // Removing before posting leaves at most one scroll task pending, so repeated calls
        // restart the countdown rather than adding a second one.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, intervalMs);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // State 0 is the ViewPager idle state, reached after a drag or an automatic scroll
        // finishes, so the next advance always comes a full interval after the last movement.
        if (arg0 == 0) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, intervalMs);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // Resets every dot and then highlights the selected page's dot, so exactly one dot is
        // highlighted.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.public_spot_normal);
            if (arg0 == i) {
                indicators[arg0].setBackgroundResource(R.drawable.public_spot_pressed);
            }
        }
    }
}
