package com.ixtator.pub.web;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The loading spinner shown over the offer wall page until it has loaded.
 */
public class ProgressIndicator extends ProgressBar {

    public ProgressIndicator(Context context) {
        super(context);
    }
}
