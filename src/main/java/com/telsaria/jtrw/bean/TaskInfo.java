package com.telsaria.jtrw.bean;

/**
 * The task SDK's user as the gateway returns it on registration.
 */
public class TaskInfo {
    public String id;
}
