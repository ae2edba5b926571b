/*
 * Holds the task list that DailySignWebview's start button fetches and parses.
 */
package com.obrevel.daily_sign;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class DailySignWebviewTasksBean {
    public ArrayList<DailySignTaskDetailBean> task;

    public DailySignWebviewTasksBean() {
    }
}
