/*
 * Serializable model of one row in the task lists, read directly by both adapters. type decides
 * whether the row is a category header or a task, and whether the task is in progress. The have*
 * and is* helpers turn raw strings and ints into the show/hide decisions the adapters make.
 */
package com.obrevel.cpl;

import androidx.annotation.Keep;

import app.util2.StringUtils;

import java.io.Serializable;

@Keep
public class CplTaskBean implements Serializable {

    /**
     * Values of type; any other value, for example 0, is an ordinary task that is neither a header
     * nor in progress.
     */
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_GOING = 2;

    public int type;

    public String task_id;
    public String name;
    public String reward_received; // 已获得奖励
    public String reward_play;
    public String reward_top_up;
    public String play_title;
    public String top_up_title;
    public String app_logo;
    public String reward; // 奖励
    public boolean brand_new; //是否新品
    public String remain_time; //剩余时间
    public String high_back_info; //高返信息
    public String adlink; //H5广告链接
    public String period; //任务周期
    public String category; //分组的标题
    /**
     * Not read anywhere in this package's code.
     */
    public int position;
    public boolean easy; //简单
    /** 1：反馈待回复  2：反馈已回复 */
    public int feedback_state; //反馈状态

    /**
     * Returns 1 for headers and 0 otherwise, which matches CplTaskListAdapter's two view types and
     * its check for 1 when choosing a layout.
     */
    public int getItemViewType(){
        if(isCategoryType()){
            return 1;
        }
        return 0;
    }

    public boolean isRepliedStateFeedback(){
        // 2 means replied and 1 means pending; any other value, such as 0, matches neither check
        // and hides the feedback label.
        return feedback_state == 2;
    }

    public boolean isPendingStateFeedback(){
        return feedback_state == 1;
    }

    public boolean haveHighBack(){
        return !StringUtils.isEmpty(high_back_info);
    }

    public boolean isCategoryType(){
        return type == TYPE_CATEGORY;
    }

    public boolean isGoingState(){
        return type == TYPE_GOING;
    }

    public boolean havePlayTask(){
        // A task has a play part exactly when reward_play is non-empty; play_title is shown but
        // not tested.
        return !StringUtils.isEmpty(reward_play);
    }

    public boolean haveTopUpTask(){
        return !StringUtils.isEmpty(reward_top_up);
    }
}
