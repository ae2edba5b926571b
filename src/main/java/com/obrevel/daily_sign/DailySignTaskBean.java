/*
 * Data holder for one sign-in task whose type string selects where tapping it leads. Each
 * predicate compares type exactly and case-sensitively against one fixed string. A null or unknown
 * type therefore makes every predicate return false, and at most one predicate can return true.
 */
package com.obrevel.daily_sign;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class DailySignTaskBean {
    public String id;
    public String title;
    public String subtitle;
    public String progress_info;
    public String btn_text;
    public String type;
    public String param;
    public boolean finish;
    public boolean rewardAvailable;

    public ArrayList<RecommendTaskBean> recommendTaskList;
    public ArrayList<DailySignTaskDetailBean> tasks;

    /**
     * True only for a non-null, non-empty list.
     */
    public boolean haveRecommendTask(){
        return recommendTaskList != null && !recommendTaskList.isEmpty();
    }

    public boolean isJumpToCplTask() {
        return "cplTask".equals(type);
    }

    public boolean isJumpToQuestionTask() {
        return "questionTask".equals(type);
    }

    public boolean isWebview() {
        return "webview".equals(type);
    }

    public boolean isJumpToVip() {
        return "vip".equals(type);
    }

    public boolean isGoldBox() {
        return "gold_box".equals(type);
    }

    public boolean isMiniProgram() {
        return "mini_program".equals(type);
    }

    public boolean isJumpToGoldBoxVip() {
        return "gold_box_vip".equals(type);
    }

    public boolean isJumpToWithdraw() {
        return "withdraw".equals(type);
    }

    public boolean isRewardVideo() {
        return "rewardVideo".equals(type);
    }

    public boolean isJumpToInvite() {
        return "invite".equals(type);
    }

    public boolean isJumpToThirdPartyTask() {
        return "thirdPartyTask".equals(type);
    }



}
