/*
 * Describes one main task row. It holds display data (title, tips, icon, background level,
 * countdown, hot flag, button text, progress), a type string that selects where a tap leads, a
 * param passed to that destination, and a state string. The type checks compare type against the
 * constants below, and the state checks compare state the same way. Each calls constant.equals, so
 * a null type or state simply yields false. MainTaskListAdapter reads these fields to style and
 * route each row.
 */
package com.obrevel.daily_sign;

import androidx.annotation.Keep;

@Keep
public class MainTaskBean {

    public String id;//任务id
    public String title;
    public String tips;
    public String icon;
    /**
     * The adapter treats any value other than 1 and 2 as ordinary, and only 2 shows and starts the
     * countdown.
     */
    public int bg;//背景色,0普通,1重要,2最高级
    /**
     * Read only when bg is 2, and passed to the countdown view with a 1000 ms interval.
     */
    public int countdown;//若有倒计时 时间,持续 s
    public String type;
    /**
     * Its meaning depends on type: the address for webview and browser tasks, and an id for the
     * specified CPL task.
     */
    public String param;//跳转参数

    /**
     * Matched against the TASK_STATE strings. The adapter styles any other value like the claimed
     * state but still routes it on tap.
     */
    public String state;//任务状态 0可执行动作 1待领奖 2已领取
    public boolean hot;//是否热门任务
    public String btn_text;//按钮文字
    public float percent;//进度条进度,若小于0 则表示没有进度
    public String progress_info;//当前进度描述
    //======================
    // 声明常量
    public static final String TASK_TYPE_BROWSER = "browser";
    /**
     * These must equal the type strings in the data exactly. A type matching none of them falls
     * through to the adapter's home-page branch.
     */
    public static final String TASK_TYPE_WEBVIEW = "webview";

    public static final String TASK_TYPE_JUMP_TO_VIP = "vip";
    public static final String TASK_TYPE_JUMP_TO_GOLD_BOX_VIP = "gold_box_vip";
    public static final String TASK_TYPE_JUMP_TO_WITHDRAW_LOTTERY = "withdraw_lottery";
    public static final String TASK_TYPE_JUMP_TO_EVERYDAY_188 = "everyday188";
    public static final String TASK_TYPE_JUMP_TO_WITHDRAW = "withdraw";//提现
    public static final String TASK_TYPE_JUMP_TO_QUESTION_TASK = "questionTask";//答题
    public static final String TASK_TYPE_JUMP_TO_QUESTION_SIGN_TASK = "questionSignTask";//答题签到
    public static final String TASK_TYPE_JUMP_TO_DD_LOTTERY = "dd_lottery";//幸运抽奖
    public static final String TASK_TYPE_JUMP_TO_GOLD_BOX = "gold_box";//金宝箱
    public static final String TASK_TYPE_JUMP_TO_CPL_TASK = "cplTask";
    public static final String TASK_TYPE_JUMP_TO_MINI_PROGRAM = "mini_program";//跳转去小程序
    public static final String TASK_TYPE_JUMP_TO_CPL_TASK_SPECIFIED = "cpl_task_specified";//跳转到指定任务

    /**
     * Compared with equals, so "1" matches pending reward, while a value such as "1.0" matches no
     * state.
     */
    public static final String TASK_STATE_NORMAL = "0";//可执行动作
    public static final String TASK_STATE_PENDING_REWARD = "1";//待领奖
    public static final String TASk_STATE_RECEIVE_REWARD = "2";//已领取不可执行其他动作

    public MainTaskBean() {
    }

    public boolean isBrowser() {
        return TASK_TYPE_BROWSER.equals(type);
    }

    public boolean isWebview() {
        return TASK_TYPE_WEBVIEW.equals(type);
    }

    public boolean isJumpToVip() {
        return TASK_TYPE_JUMP_TO_VIP.equals(type);
    }

    public boolean isJumpToGoldBoxVip() {
        return TASK_TYPE_JUMP_TO_GOLD_BOX_VIP.equals(type);
    }

    public boolean isJumpToWithdrawLottery() {
        return TASK_TYPE_JUMP_TO_WITHDRAW_LOTTERY.equals(type);
    }

    public boolean isJumpToEveryday188() {
        return TASK_TYPE_JUMP_TO_EVERYDAY_188.equals(type);
    }


    public boolean isJumpToWithdraw() {
        return TASK_TYPE_JUMP_TO_WITHDRAW.equals(type);
    }

    public boolean isJumpToQuestionTask() {
        return TASK_TYPE_JUMP_TO_QUESTION_TASK.equals(type);
    }

    public boolean isJumpToQuestionSignTask() {
        return TASK_TYPE_JUMP_TO_QUESTION_SIGN_TASK.equals(type);
    }

    public boolean isJumpToDdLottery() {
        return TASK_TYPE_JUMP_TO_DD_LOTTERY.equals(type);
    }

    public boolean isGoldBox() {
        return TASK_TYPE_JUMP_TO_GOLD_BOX.equals(type);
    }

    public boolean isJumpToCplTask() {
        return TASK_TYPE_JUMP_TO_CPL_TASK.equals(type);
    }

    public boolean isJumpToMiniProgram() {
        return TASK_TYPE_JUMP_TO_MINI_PROGRAM.equals(type);
    }

    public boolean isJumpToCplTaskSpecified() {
        return TASK_TYPE_JUMP_TO_CPL_TASK_SPECIFIED.equals(type);
    }

    public boolean normalState() {
        return TASK_STATE_NORMAL.equals(state);
    }



    public boolean pendingRewardState() {
        return TASK_STATE_PENDING_REWARD.equals(state);
    }
    public boolean receiveRewardState() {
        return TASk_STATE_RECEIVE_REWARD.equals(state);
    }
}
