/*
 * Full-width popup for filtering by task categories, built as a multiple-choice list from groups
 * of categories with reset and confirm buttons. Confirm passes the current selection list to the
 * callback, if one was given, and then closes. Reset only clears the selection and leaves the
 * popup open.
 */
package com.obrevel.wanted;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obrevel.R;
import analytics.ActionCallback;

import java.util.List;

public class WantedCategoryPopupWindow extends PopupWindow {
    public WantedCategoryListView categoryListView;
    public View contentView;
    public List<List<WantedTaskCategoryBean>> categories;

    public WantedCategoryPopupWindow(final Context context, final   List<List<WantedTaskCategoryBean>> categories,
                                     final ActionCallback callback) {
        super(context);

        this.categories = categories;
        contentView = View.inflate(context, R.layout.wanted_category_popup, null);
        categoryListView = (WantedCategoryListView) contentView.findViewById(R.id.category_list_view);
        categoryListView.setMultipleChoice(true);
        categoryListView.setCategories(context, categories);
        contentView.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryListView.clearSelection();
            }
        });
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<WantedTaskCategoryBean> list = categoryListView.getSelected();
               if(callback != null){
                   callback.onSuccessObject(list);
               }
                dismiss();
            }
        });
        // Translucent black backdrop, with alpha 0x90 over black, behind the content.
        setBackgroundDrawable(new ColorDrawable(0x90000000));
        setContentView(contentView);
        // Focusable so the popup takes key input and the back key can close it.
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
