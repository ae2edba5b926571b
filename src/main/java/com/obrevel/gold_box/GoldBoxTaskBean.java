/*
 * Holds one task's state, type, countdown and detail, and turns the numeric codes into boolean
 * checks so callers need not compare raw numbers. @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.obrevel.gold_box;

import androidx.annotation.Keep;

import com.obrevel.daily_sign.DailySignTaskDetailBean;

@Keep
public class GoldBoxTaskBean {

    /**
     * State codes 0 to 4 are normal, pending reward, countdown, complete and ongoing; any other
     * value makes every state check false.
     */
    public int state;
    /**
     * Type codes run 0 to 4, 6 to 17 and 88; 5 and any other unlisted code match no type check.
     * Code 12 is the browse screenshot task and 13 the question task.
     */
    public int type;
    public int countdown;

    public DailySignTaskDetailBean taskInfo;

    public boolean isNormalState() {
        return state == 0;
    }

    public boolean isPendingRewardState() {
        return state == 1;
    }

    public boolean isCountdownState() {
        return state == 2;
    }

    public boolean isCompleteState() {
        return state == 3;
    }

    public boolean isOngoingState() {
        return state == 4;
    }

    public boolean typeRewardVideo() {
        return type == 0;
    }

    public boolean typeRewardWebview() {
        return type == 1;
    }

    public boolean typeFree() {
        return type == 2;
    }

    public boolean typeDailySign() {
        return type == 3;
    }

    public boolean typeDdLottery() {
        return type == 4;
    }

    public boolean typeGoldRace() {
        return type == 6;
    }

    public boolean typeScratch() {
        return type == 7;
    }

    public boolean typeVip() {
        return type == 8;
    }

    public boolean typeShare() {
        return type == 9;
    }

    public boolean typeGoldBox() {
        return type == 10;
    }

    public boolean typeHome() {
        return type == 11;
    }

    public boolean typeQuestionTask() {
        return type == 13;
    }

    public boolean typeBrowseScreenShotTask() {
        return type == 12;
    }

    public boolean typeCplTask() {
        return type == 14;
    }

    public boolean typeScreenShotTask() {
        return type == 15;
    }

    public boolean typeReadMiniProgram() {
        return type == 16;
    }

    public boolean typeMoku() {
        return type == 17;
    }

    public boolean typeGoldBoxVip() {
        return type == 88;
    }

}
