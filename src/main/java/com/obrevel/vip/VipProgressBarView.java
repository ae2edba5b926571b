/*
 * Draws a stepped progress bar: a background line, evenly spaced labels from "0个" up to the last
 * value, and a foreground bar whose width follows the current value. Every constructor inflates
 * the layout first, so setData can run on any constructed instance. Each setData call rebuilds the
 * labels and resizes the line and the bar, treating the row as 250dp wide.
 */
package com.obrevel.vip;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevel.R;

import java.util.ArrayList;
import java.util.List;

import app.AppEnvironmentHolder;
import app.util2.DisplayUtils;

@Keep
public class VipProgressBarView extends FrameLayout {

    public ViewGroup bg_line, container;
    public View view_bg_yellow;

    private void initLayout() {
        // Inflates with the context from AppEnvironmentHolder rather than the constructor's
        // context, attaching the result to this view.
        LayoutInflater.from(AppEnvironmentHolder.getEnvironment().getContext()).inflate(R.layout.vip_progress_bar, this, true);
        bg_line = findViewById(R.id.bg_line);
        container = findViewById(R.id.container_question_progress);
        view_bg_yellow = findViewById(R.id.view_bg_yellow);
    }

    public VipProgressBarView(@NonNull Context context) {
        super(context);
        initLayout();
    }

    public VipProgressBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public VipProgressBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();

    }

    /**
     * @param totalNumber 默认从0开始
     * @param number 当前数值
     */
    public void setData(int totalNumber, int number) {
        // The caller passes the last label value, so adding one gives the label count; totalNumber
        // 4 yields five labels, 0 through 4.
        totalNumber += 1;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bg_line.getLayoutParams();
        // Insets each end by half a label slot minus 3dp, so the line starts near the first
        // label's centre. For example, 5 slots over 250dp give 50dp each, so the margin is 25dp -
        // 3dp = 22dp, converted to px.
        int leftMargin = (DisplayUtils.getInstance().dpToPx(250) / totalNumber) / 2 - DisplayUtils.getInstance().dpToPx(3);
        layoutParams.setMargins(leftMargin, 0, leftMargin, 0);
        bg_line.setLayoutParams(layoutParams);
        List<String> textList = new ArrayList<>();
        for (int i = 0; i < totalNumber; i++) {
            textList.add(i+"个");
        }

        container.removeAllViews();
        // Negative values are clamped to 0. Values above the last label are not clamped, so the
        // bar can grow past 250dp plus 6dp.
        if (number < 0) {
            number = 0;
        }
        for (int i = 0; i < textList.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#655E5E"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setText(textList.get(i));
            // The width is 250dp * number / slots + 6dp; 5 slots with number 2 give 100dp + 6dp.
            // Multiplying before dividing keeps small ratios from truncating to zero, and every
            // pass of the loop computes the same value.
            view_bg_yellow.getLayoutParams().width = (DisplayUtils.getInstance().dpToPx(250) * number / totalNumber) + DisplayUtils.getInstance().dpToPx(6);

            // A zero width with weight 1 gives every label an equal share of the row.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.weight = 1;

            container.addView(textView, layoutParams1);
        }
    }

    /**
     * Replaces only the foreground bar's background; the sizes set by setData are unaffected.
     */
    public void setProgressForgroundResource(int resId) {
        view_bg_yellow.setBackgroundResource(resId);
    }
}
