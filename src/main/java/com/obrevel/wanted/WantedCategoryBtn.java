/*
 * Button view for one task category. It inflates wanted_category_btn into itself and shows the
 * category's second-level name, while the owning row reads the category field and the selected
 * state.
 */
package com.obrevel.wanted;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevel.R;

public class WantedCategoryBtn extends LinearLayout {
    public WantedTaskCategoryBean category;
    public TextView titleView;

    public WantedCategoryBtn(Context context, WantedTaskCategoryBean category) {
        super(context);
        this.category = category;
        initLayout(context);
    }

    /**
     * The category must already be set, as the constructor does before calling this; a null
     * category throws here.
     */
    public final void initLayout(Context context) {
        View.inflate(context, R.layout.wanted_category_btn, this);
        titleView = findViewById(R.id.tv);
        titleView.setText(category.categorySecondName);
    }
}
