/*
 * Result of a task report, parsed by Gson from the server JSON. Small checks give the scratch card
 * kind, whether a card was received and whether doubling is offered.
 */
package com.obrevel.gold_box;

import androidx.annotation.Keep;

import com.obrevel.daily_sign.DailySignTaskDetailBean;

import app.util2.StringUtils;

@Keep
public class GoldBoxTaskReportResultBean {

    public static final int AD_TYPE_GDT = 1;
    public static final int AD_TYPE_SESAME = 2;

    public DailySignTaskDetailBean taskInfo;
    public String scratchInfo;
    public int capacity;// 容量
    public long adId;// 广告id
    /**
     * Compared as strings, so a null or any other value makes all three card checks false.
     */
    public String scratchType;// 刮刮卡类型(0:棕卡 1:银卡 2:金卡)
    public String reward;

    public DailySignTaskDetailBean pendingGoldTaskInfo;// 待领任务信息
    public int adType;// 广告类型
    public String confirm_btn_text;// 按钮点击文案

    public boolean isBrownCard() {
        return "0".equals(scratchType);
    }

    public boolean isSilverCard() {
        return "1".equals(scratchType);
    }

    public boolean isGoldenCard() {
        return "2".equals(scratchType);
    }


    /**
     * True for any non-empty scratchInfo, whatever scratchType holds.
     */
    public boolean receiveScratchCard() {
        return !StringUtils.isEmpty(scratchInfo);
    }

    /**
     * Doubling depends only on taskInfo being present.
     */
    public boolean canDouble() {
        return taskInfo != null;
    }
}
