/*
 * Frame layout that inflates countdown_task_ui into itself and exposes the countdown and tips text
 * views that CountdownManager writes to. All three constructors call initViews after super, so
 * both fields are set before the view is used.
 */
package com.obrevel.gold_tree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevel.R;

public class CountdownTaskUI extends FrameLayout {

    public TextView countdownText;
    public TextView tipsText;

    public CountdownTaskUI(@NonNull Context context) {
        super(context);
        this.initViews();
    }

    /**
     * Inflating with this as root adds the layout as a child, so the findViewById calls search it.
     */
    public final void initViews() {
        View.inflate(getContext(), R.layout.countdown_task_ui, this);
        this.countdownText = findViewById(R.id.tv_countdown);
        this.tipsText = findViewById(R.id.tv_tips);
    }

    public CountdownTaskUI(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public CountdownTaskUI(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }
}
