/*
 * Tracks red-packet progress for one slot position. An empty reward marks a placeholder, and the
 * packet becomes available when completed equals total.
 */
package com.obrevel.model;

import app.util2.StringUtils;

public class ScreenshotRedPackageTaskBean {
    public int completedTask;
    public int position;
    public String reward;
    public int totalTask;
    public boolean isRedPackageTaskStarted;

    public ScreenshotRedPackageTaskBean(){
    }

    public ScreenshotRedPackageTaskBean(int position){
        this.position = position;
    }

    public boolean isPlaceholder(){
        return StringUtils.isEmpty(reward);
    }

    public boolean isRedPackageAvailable(){
        // For example, 3 of 3 gives true, while 0 of 0 and 4 of 3 both give false.
        return totalTask>0 && completedTask == totalTask;
    }
}
