package com.yj.zbsdk.data;

/**
 * One row of a rank board: a user, the tasks they did and their reward.
 */
public class RankData {

    public String id = "";
    public String user_id = "";
    public int rank;
    public String task_count = "";
    public String reward = "";
    public int get_status;
}
