package com.yj.mcsdk.module.aso.list.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.mcsdk.R;

/**
 * One step of an ASO task's list of steps: its text on a line that joins it to the steps above and
 * below; the first step also shows the keyword to search.
 */
public class StepItemView extends LinearLayout {

    private final View lineTop;
    private final View lineBottom;
    private final TextView desc;
    private final TextView keyword;

    public StepItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mc_item_step, this, true);
        lineTop = findViewById(R.id.view_line_top);
        lineBottom = findViewById(R.id.view_line_bottom);
        desc = (TextView) findViewById(R.id.tv_step_desc);
        keyword = (TextView) findViewById(R.id.tv_keyword);
        keyword.setVisibility(GONE);
    }

    public void setStepDesc(String text) {
        desc.setText(text);
    }

    public void setLineTopVisibility(int visibility) {
        lineTop.setVisibility(visibility);
    }

    public void setLineBottomVisibility(int visibility) {
        lineBottom.setVisibility(visibility);
    }

    public void setKeyword(String text) {
        keyword.setText("搜索关键词：" + text);
        keyword.setVisibility(VISIBLE);
    }
}
