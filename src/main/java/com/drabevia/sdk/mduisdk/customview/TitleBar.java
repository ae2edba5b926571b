package com.drabevia.sdk.mduisdk.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.LogActivity;

/**
 * Title bar of the SDK screens, built in code: a back button on the left, the title in the middle
 * and, on the right, a feedback button that opens the SDK log (hidden until asked for) or, once a
 * log listener is set, a clear button.
 */
public class TitleBar extends RelativeLayout {

    private final TextView backView;
    private final TextView titleView;
    private final TextView rightView;
    private String urlActivity;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        backView = new TextView(context);
        backView.setText("<");
        backView.setTextSize(18);
        backView.setTextColor(Color.WHITE);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Closes the screen until a back listener is set.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setTextSize(14);
        rightView.setTextColor(Color.WHITE);
        rightView.setText("反馈");
        rightView.setVisibility(GONE);
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LogActivity.class);
                intent.putExtra("from", urlActivity);
                getContext().startActivity(intent);
            }
        });
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightView, rightParams);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setFeedbackVisible(int visibility) {
        rightView.setVisibility(visibility);
    }

    /** The screen that shows this bar, passed on to the log screen as "from". */
    public void setUrlActivity(String urlActivity) {
        this.urlActivity = urlActivity;
    }

    public void setBackPressListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /** Turns the right button into a clear button that calls the listener. */
    public void setLogListener(OnClickListener listener) {
        rightView.setText("清空");
        rightView.setVisibility(VISIBLE);
        rightView.setOnClickListener(listener);
    }
}
