package com.telsaria.jtrw.bean;

/**
 * One try of a task app: when it was opened and how many seconds it ran.
 */
public class AppMonitorRecodeBean {
    public String packageName;
    public long openAppTime;
    public long runTime;
}
