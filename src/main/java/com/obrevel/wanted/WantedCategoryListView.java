/*
 * Vertical list of category rows, one WantedCategoryListItemView per inner list. In single-choice
 * mode, the default because multipleChoice starts false, selecting a button first clears every
 * row, so only one button in the whole list stays selected. getSelected collects the selected
 * categories from all rows, in row order.
 */
package com.obrevel.wanted;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class WantedCategoryListView extends LinearLayout {
    public boolean multipleChoice;

    public WantedCategoryListView(Context context) {
        super(context);
    }

    public List<List<WantedTaskCategoryBean>> categoryLists;

    /**
     * 清除所有的选中状态
     */
    public void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setCategories adds only item views.
            WantedCategoryListItemView childAt = (WantedCategoryListItemView) getChildAt(i);
            childAt.clearSelection();
        }
    }

    public void setCategories(Context context, List<List<WantedTaskCategoryBean>> categoryLists) {
        // Old rows are removed before the null check, so passing null empties the view but keeps
        // the previous categoryLists value.
        removeAllViews();
        if (categoryLists == null) {
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        this.categoryLists = categoryLists;
        for (int i = 0; i < categoryLists.size(); i++) {
            WantedCategoryListItemView view = new WantedCategoryListItemView(context, categoryLists.get(i));
            view.setBeforeSelectCallback(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //单选情况下，需要清除其他项目的选中状态
                    if (!multipleChoice) {
                        // This clears every row, including the clicked one; the clicked button
                        // then toggles itself on.
                        clearSelection();
                    }
                }
            });
            addView(view);
            // Only the last row hides its divider. Its inner list must be non-empty, or divider is
            // null.
            if (i == categoryLists.size() - 1) {
                view.divider.setVisibility(GONE);
            }
        }
    }

    public List<WantedTaskCategoryBean> getSelected() {
        List<WantedTaskCategoryBean> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            WantedCategoryListItemView view = (WantedCategoryListItemView) getChildAt(i);
            selected.addAll(view.getSelected());
        }
        return selected;
    }

    /**
     * 多选模式下，不需要去清除item中其他按钮的选中状态
     *
     * @param multipleChoice 是否能多选
     */
    public void setMultipleChoice(boolean multipleChoice) {
        // The callback reads this field at click time, so a change applies to the next click and
        // leaves current selections as they are.
        this.multipleChoice = multipleChoice;
    }

    public WantedCategoryListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WantedCategoryListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
