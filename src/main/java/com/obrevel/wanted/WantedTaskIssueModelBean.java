/*
 * Data holder for minimum reward and amount, time option lists, a sample image, a balance and two
 * strings.
 */
package com.obrevel.wanted;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WantedTaskIssueModelBean {

    public double leastPerReward;
    public int leastAmount;
    public List<String> time_limit_list;
    public List<String> check_time_list;
    public String sampleImg;
    public double balance;
    public String id_similar_task;
    public String operation_request;
}
