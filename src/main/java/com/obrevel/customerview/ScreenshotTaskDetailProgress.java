/*
 * Holds a four-step progress display. It inflates its layout into this FrameLayout and keeps a
 * marker view and a label view for each step, so a caller can change their state. Every
 * constructor runs initViews, so all eight fields are set once construction returns.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obrevel.R;

public class ScreenshotTaskDetailProgress extends FrameLayout {

    public View stepView1;
    public View stepView2;
    public View stepView3;
    public View stepView4;
    public View stepLabel1;
    public View stepLabel2;
    public View stepLabel3;
    public View stepLabel4;

    public ScreenshotTaskDetailProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ScreenshotTaskDetailProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ScreenshotTaskDetailProgress(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Looks up each marker and label by id after inflating; a field is null if the layout has no
     * view with that id.
     */
    public final void initViews(Context context) {
        View.inflate(context, R.layout.screenshot_task_detail_progress, this);
        stepView1 = findViewById(R.id.v1);
        stepView2 = findViewById(R.id.v2);
        stepView3 = findViewById(R.id.v3);
        stepView4 = findViewById(R.id.v4);
        stepLabel1 = findViewById(R.id.tv1);
        stepLabel2 = findViewById(R.id.tv2);
        stepLabel3 = findViewById(R.id.tv3);
        stepLabel4 = findViewById(R.id.tv4);
    }
}
