/*
 * Builds one clickable tab per step, and routes both tab clicks (through pager.setCurrentItem) and
 * page changes to select. select colours the chosen tab, puts that step's text into desc and
 * scrolls the tab into view. initTab may be called again: it rebuilds the tabs and swaps out the
 * page listener it registered before.
 */
package com.yj.zbsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO;

import java.util.List;

/**
 * A row of tabs, one per task step ("步骤1", "步骤2", ...), kept in step with a pager of the steps:
 * a tab shows its page, and the shown step's text goes to a text view.
 */
public class StepTabLayout extends HorizontalScrollView {

    /**
     * The scroll view's single child; tabs are added in step order, so child index equals page
     * index.
     */
    private final LinearLayout row;

    /**
     * Kept so the next initTab removes the old listener, even from a different pager, instead of
     * stacking listeners.
     */
    private ViewPager listenedPager;
    private ViewPager.OnPageChangeListener pageListener;

    public StepTabLayout(Context context) {
        this(context, null);
    }

    public StepTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row);
    }

    public void initTab(final List<TaskStepsDTO> steps, final TextView desc, final ViewPager pager, int index) {
        row.removeAllViews();
        // 12 dp in pixels; e.g. density 3 gives 36 px side padding and 18 px top and bottom.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < steps.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText("步骤" + (i + 1));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            row.addView(tab);
        }
        if (listenedPager != null) {
            listenedPager.removeOnPageChangeListener(pageListener);
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(steps, desc, position);
            }
        };
        listenedPager = pager;
        pager.addOnPageChangeListener(pageListener);
        // Adding the listener does not fire for the current page, so the starting tab is selected
        // directly; an out-of-range index is ignored.
        select(steps, desc, index);
    }

    private void select(List<TaskStepsDTO> steps, TextView desc, int position) {
        // Also covers an empty step list.
        if (position < 0 || position >= steps.size()) return;
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#1E88E5") : Color.parseColor("#737373"));
        }
        desc.setText(steps.get(position).text);
        final View tab = row.getChildAt(position);
        // Posted so getLeft is read after layout; newly added tabs report 0 until they are laid
        // out.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft(), 0);
            }
        });
    }
}
