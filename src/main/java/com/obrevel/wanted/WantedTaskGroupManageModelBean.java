/*
 * Data holder for a task group list and a task list.
 */
package com.obrevel.wanted;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WantedTaskGroupManageModelBean {
    public List<WantedTaskGroupBean> list_group;
    public List<WantedTaskBean> list_tasks;
}
