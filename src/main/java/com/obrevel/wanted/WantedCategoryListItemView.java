/*
 * One category row, made of a title and icon taken from the first category plus one toggle button
 * per category. When a button is about to change from unselected to selected, an optional listener
 * runs first, which lets a parent clear other selections; the button then flips its own state.
 * getSelected and clearSelection walk the button children.
 */
package com.obrevel.wanted;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevel.R;
import com.ff.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WantedCategoryListItemView extends LinearLayout {
    public ViewGroup container;
    public View divider;
    public TextView titleView;
    public View.OnClickListener beforeSelectListener;
    public ImageView iconView;
    public List<WantedTaskCategoryBean> categories;


    public WantedCategoryListItemView(Context context, List<WantedTaskCategoryBean> categories) {
        super(context);
        this.categories = categories;
        initLayout(context);
    }

    public final void initLayout(Context context) {
        // A null or empty list inflates nothing and leaves container and divider null, so
        // getSelected, clearSelection and divider must not be used on such a row.
        if (categories == null || categories.isEmpty()) {
            return;
        }
        View.inflate(context, R.layout.wanted_category_list_item_layout, this);
        iconView = findViewById(R.id.iv);
        titleView = findViewById(R.id.tv_name);
        // The row's title and icon come from the first category only.
        titleView.setText(categories.get(0).categoryName);
        ImageLoader.getInstance().loadIcon(categories.get(0).categoryIcon, iconView);
        divider = findViewById(R.id.divider);


        container = findViewById(R.id.container);
        container.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            WantedCategoryBtn btn = new WantedCategoryBtn(context, categories.get(i));
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback fires only on the unselected-to-selected change and runs before
                    // the toggle. If a parent clears every selection, this button reads false and
                    // then flips to true, so it still ends up selected.
                    if (beforeSelectListener != null && !btn.isSelected()) {
                        beforeSelectListener.onClick(v);
                    }
                    btn.setSelected(!btn.isSelected());
                }
            });
            container.addView(btn);
        }
    }

    public List<WantedTaskCategoryBean> getSelected() {
        List<WantedTaskCategoryBean> selected = new ArrayList<>();
        // The cast holds because initLayout fills the container with WantedCategoryBtn children
        // only.
        for (int i = 0; i < container.getChildCount(); i++) {
            WantedCategoryBtn childAt = (WantedCategoryBtn) container.getChildAt(i);
            if (childAt.isSelected()) {
                selected.add(childAt.category);
            }
        }
        return selected;
    }

    /**
     * 清除已经被选中按钮选中状态
     */
    public void clearSelection() {
        // Only deselects the buttons; the before-select callback is not called.
        for (int i = 0; i < container.getChildCount(); i++) {
            WantedCategoryBtn childAt = (WantedCategoryBtn) container.getChildAt(i);
            childAt.setSelected(false);
        }
    }

    /**
     * 设置选中前的回调，仅在按钮由未选中变为选中时、切换状态之前触发
     */
    public void setBeforeSelectCallback(OnClickListener listener) {
        beforeSelectListener = listener;
    }
}
