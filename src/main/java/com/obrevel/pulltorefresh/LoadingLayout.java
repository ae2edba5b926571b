package com.obrevel.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Header or footer of a pull-to-refresh view: a spinner and a hint line that follow the pull
 * state, plus a last-updated line on the header. Built in code, so it needs no layout resource.
 */
public class LoadingLayout extends LinearLayout {

    /** Pull states, from idle through refreshing. */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
    }

    public final boolean isHeader;
    public State state = State.RESET;
    public ProgressBar progressBar;
    public TextView hintText;
    public TextView timeText;

    public LoadingLayout(Context context, boolean isHeader) {
        super(context);
        this.isHeader = isHeader;
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(padding, 0, 0, 0);
        hintText = new TextView(context);
        hintText.setTextColor(0xff999999);
        timeText = new TextView(context);
        timeText.setTextColor(0xff999999);
        // Only the header shows the time. Its line is kept even while empty, so the header's
        // height does not change when the first time is set.
        timeText.setVisibility(isHeader ? VISIBLE : GONE);
        texts.addView(hintText);
        texts.addView(timeText);
        addView(texts);
        setState(State.RESET);
    }

    public void setState(State state) {
        this.state = state;
        progressBar.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case RESET:
            case PULL_TO_REFRESH:
                hintText.setText(isHeader ? "下拉可以刷新" : "上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                hintText.setText(isHeader ? "松开立即刷新" : "松开加载更多");
                break;
            case REFRESHING:
                hintText.setText(isHeader ? "正在刷新..." : "正在加载...");
                break;
            case NO_MORE_DATA:
                hintText.setText("没有更多数据了");
                break;
        }
    }

    /** Height of the layout once measured; used as the pull distance that triggers a refresh. */
    public int getContentSize() {
        if (getHeight() == 0) {
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return getMeasuredHeight();
        }
        return getHeight();
    }

    public void setLastUpdatedLabel(CharSequence label) {
        timeText.setText("最后更新：" + label);
    }

    /** Stamps the current time as the view's last update, shown in its header. */
    public static void setLastUpdateTime(PullToRefreshBase<?> refreshView) {
        String time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(time);
    }
}
