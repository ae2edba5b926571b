package com.yj.zbsdk.data.cpl_taskdetails;

/**
 * One step of a CPL (game) task: what to reach and its reward (on a rank step, the place).
 */
public class TaskStep {

    public String name = "";
    public String reward = "";
    public String rank = "";
    public int status;
}
