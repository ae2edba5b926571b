package com.drabevia.sdk.mduisdk.shouguan.bean;

import java.util.List;

/**
 * The coin task types of one request to the video coin-task service.
 */
public class ShouGunaTasks {
    private List<TaskBean> tasks;

    public List<TaskBean> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskBean> tasks) {
        this.tasks = tasks;
    }
}
