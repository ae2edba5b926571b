/*
 * Data holder for one red envelope entry: its task list, a state code, and helpers that count the
 * tasks and pick the next unfinished one.
 */
package com.obrevel.daily_sign;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class DailySignRedEnvelopeBean {
    public String title;
    public String reward;
    public boolean isToday;
    public int state;
    public ArrayList<DailySignTaskDetailBean> tasks;

    /**
     * Requires tasks to be non-null, unlike getTaskAmount, which returns 0 for a null list.
     */
    public int getFinishedTaskAmount() {
        int finished = 0;
        for (DailySignTaskDetailBean task : tasks) {
            if (task.finish) {
                finished++;
            }
        }
        return finished;
    }

    public int getTaskAmount() {
        return tasks == null ? 0 : tasks.size();
    }

    public boolean isReceivedState() {
        return this.state == 2;
    }

    public boolean isPendingState() {
        return this.state == 1;
    }

    public boolean onlyOneVideoTask() {
        return tasks != null && tasks.size() == 1;
    }

    /**
     * Returns the first unfinished task in list order, or null once all are finished; tasks must
     * be non-null.
     */
    public DailySignTaskDetailBean popTask() {
        for (DailySignTaskDetailBean task : tasks) {
            if (!task.finish) {
                return task;
            }
        }
        return null;
    }
}
