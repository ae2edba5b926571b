/*
 * Plain data holder for the task list, a countdown value and an extra-reward string.
 */
package com.obrevel.surprise_task;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SurpriseTaskModelBean {
    public List<SurpriseTaskItem> task_list;
    public int countdown;
    public String extraReward;
}
