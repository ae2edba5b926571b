/*
 * A horizontal progress bar whose maximum is 100, so progress is set in percent, and whose tint is
 * chosen by setState.
 */
package com.yj.zbsdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The progress of a download, in percent; its colour says the state: downloading, paused or
 * waiting to start.
 */
public class DownloadProgressBar extends ProgressBar {

    public static final int STATE_DOWNLOADING = 101;
    public static final int STATE_WAITING = 102;
    public static final int STATE_PAUSED = 103;

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute makes it a bar rather than a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setState(int state) {
        // Downloading gives blue, paused gives orange, and any other value, including
        // STATE_WAITING, gives grey.
        int color = state == STATE_DOWNLOADING ? Color.parseColor("#1E88E5")
                : state == STATE_PAUSED ? Color.parseColor("#FF8A00") : Color.parseColor("#9E9E9E");
        setProgressTintList(ColorStateList.valueOf(color));
    }
}
