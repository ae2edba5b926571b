package com.obrevel.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.ff.common.model.Stage;

import java.util.List;

import app.adapter.StageAdapter;

/**
 * Reward stages of a task, one row per day, as StageAdapter draws them; the row of the task's
 * current day (1-based) gets a highlighted background. A day below 1 highlights no row.
 */
public class TimelineAdapter extends StageAdapter {

    public int day;

    public TimelineAdapter() {
        super(null);
    }

    public void setData(int day, List<Stage> stages) {
        this.day = day;
        this.stages = stages;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setBackgroundColor(position == day - 1 ? 0xfffff7e6 : Color.TRANSPARENT);
        return view;
    }
}
