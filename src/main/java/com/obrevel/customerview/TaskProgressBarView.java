/*
 * Frame layout that inflates the task progress bar layout into itself and keeps references to its
 * container and its yellow background view.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.AppEnvironmentHolder;
import com.obrevel.R;

public class TaskProgressBarView extends FrameLayout {

    public ViewGroup container;
    public View yellowBg;

    public TaskProgressBarView(Context context) {
        super(context);
        initView();
    }

    public TaskProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TaskProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView(){
        // Inflates with the context from AppEnvironmentHolder, not the constructor's context, in
        // all three constructors alike.
        LayoutInflater.from(AppEnvironmentHolder.getEnvironment().getContext()).inflate(R.layout.task_progress_bar, this, true);
        container = findViewById(R.id.container);
        yellowBg = findViewById(R.id.view_bg_yellow);
    }

}
