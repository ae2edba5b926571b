package com.telsaria.jtrw.mzqjtrw.bean;

/**
 * State of the app monitor as the task page reads it. serviceStatus 1: running for this task,
 * 2: not monitoring this task, 3: not running or expired; msg says which.
 */
public class TaskStatusBean {
    public int serviceStatus;
    public String msg;
    public int taskTime;
    public int offlineTime;
    public int totalTime;
    public boolean isClick;
}
