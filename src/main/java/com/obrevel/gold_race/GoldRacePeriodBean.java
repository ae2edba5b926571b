/*
 * One race period: its target gold, timing, counts, deposit, reward and a numeric state, with
 * predicates that turn the state into named cases.
 */
package com.obrevel.gold_race;

import androidx.annotation.Keep;

@Keep
public class GoldRacePeriodBean {
    //期数ID
    public String id;
    //期数
    public String period_id;
    //挑战金币
    public int targetGold;
    //金币瓜分时间（秒）
    public int overTimeSec;
    //金币瓜分时间
    public String overTime;
    //状态
    public int state;
    //参与人数
    public String participate_amount;
    //达标人数
    public String complete_amount;

    public String race_amount;
    public String rewardGold;
    public String previous_info;
    //押金
    public int deposit;
    public GoldRacePeriodBean previousInfo;
    //tips
    public String tips;
    //是否有下一期
    public boolean haveNext;

    public int type;

    /**
     * Returns true for type 0.
     */
    public boolean isType1(){
        return type == 0;
    }

    /**
     * State codes: 0 normal, 1 ongoing, 2 pending reward, 3 reward received, 4 failed, 5 not
     * started. Each predicate tests one value, and any other value matches none of them.
     */
    public boolean isNormalState(){
        return state == 0;
    }
    public boolean isOnGoingState(){
        return state == 1;
    }
    public boolean isPendingRewardState(){
        return state == 2;
    }
    public boolean isReceivedRewardState(){
        return state == 3;
    }
    public boolean isFailState(){
        return state == 4;
    }
    public boolean isHaveNotStartState(){
        return state == 5;
    }
}
