/*
 * A LinearLayout that inflates the category button layout into itself and shows the given task's
 * category text, keeping the task for callers.
 */
package com.obrevel.cpl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevel.R;

public class CplTaskCategoryButton extends LinearLayout {

    public TextView categoryText;
    public CplTaskBean task;

    public CplTaskCategoryButton(Context context, CplTaskBean task) {
        super(context);
        this.task = task;
        // Passing this as the root attaches the inflated children here, which is why the
        // findViewById that follows can find tv_category.
        View.inflate(context, R.layout.screenshot_game_task_category_btn, this);
        categoryText = (TextView) findViewById(R.id.tv_category);
        categoryText.setText(task.category);
    }
}
