/*
 * Holds one row of the in-progress task list: a numeric type taken from the TYPE_ constants 1 to
 * 12 and the texts the row shows. Each is-method compares type with one constant. getItemViewType
 * folds the twelve types into six list view types, numbered 0 to 5, so rows that share a layout
 * share a view type.
 */
package com.obrevel.ongoing_task;

import androidx.annotation.Keep;

@Keep
public class DravoZaBean{
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_ONGOING_QUESTION = 2;
    public static final int TYPE_ONGOING_SCREENSHOT = 3;
    public static final int TYPE_ONGOING_SCREENSHOT_GAME = 4;
    public static final int TYPE_ONGOING_CPL=5;
    public static final int TYPE_REUPLOAD_SCREENSHOT = 6;
    public static final int TYPE_REUPLOAD_SCREENSHOT_GAME = 7;
    public static final int TYPE_SIGN_QUESTION = 8;
    public static final int TYPE_SIGN_SCREENSHOT = 9;
    public static final int TYPE_CHECKING_SCREENSHOT = 10;
    public static final int TYPE_CHECKING_SCREENSHOT_GAME = 11;
    public static final int TYPE_RECOMMEND_CPL = 12;

    public static final int ITEM_VIEW_TYPE_ONGOING = 0;
    public static final int ITEM_VIEW_TYPE_REUPLOAD = 1;
    public static final int ITEM_VIEW_TYPE_SIGN = 2;
    public static final int ITEM_VIEW_TYPE_CHECKING = 3;
    public static final int ITEM_VIEW_TYPE_RECOMMEND = 4;
    public static final int ITEM_VIEW_TYPE_CATEGORY = 5;

    /**
     * Set from server data. A value outside 1 to 12 matches no is-method and falls through to the
     * category view type.
     */
    public int type;

    public String task_id;
    public String category;
    public String icon;
    public String title;
    public String subtitle;
    public String reward;
    public String failReason;
    public String checkTime;
    public String remainQuota;
    public int remainTime;
    public String remainDay;
    public String adlink;
    public int feedback_state;
    public String rewardGained;

    public boolean isCategoryType() {
        return TYPE_CATEGORY == type;
    }

    public boolean isOngoingQuestion() {
        return TYPE_ONGOING_QUESTION == type;
    }

    public boolean isOngoingScreenshot() {
        return TYPE_ONGOING_SCREENSHOT == type;
    }

    public boolean isOngoingScreenshotGame() {
        return TYPE_ONGOING_SCREENSHOT_GAME == type;
    }

    public boolean isOngoingCPL() {
        return TYPE_ONGOING_CPL == type;
    }

    public boolean isReuploadScreenshot() {
        return TYPE_REUPLOAD_SCREENSHOT == type;
    }

    public boolean isReuploadScreenshotGame() {
        return TYPE_REUPLOAD_SCREENSHOT_GAME == type;
    }

    public boolean isSignQuestion() {
        return TYPE_SIGN_QUESTION == type;
    }

    public boolean isSignScreenshot() {
        return TYPE_SIGN_SCREENSHOT == type;
    }

    public boolean isCheckingScreenshot() {
        return TYPE_CHECKING_SCREENSHOT == type;
    }

    public boolean isCheckingScreenshotGame() {
        return TYPE_CHECKING_SCREENSHOT_GAME == type;
    }

    public boolean isRecommendCpl() {
        return TYPE_RECOMMEND_CPL == type;
    }

    /**
     * Types 2 to 5 map to ONGOING (0), 6 and 7 to REUPLOAD (1), 8 and 9 to SIGN (2), 10 and 11 to
     * CHECKING (3), and 12 to RECOMMEND (4). Anything else, including TYPE_CATEGORY and an unknown
     * 0, gives CATEGORY (5). For example, type 7 (reupload screenshot game) returns 1. Results
     * span 0 to 5, so any list using this needs room for six view types.
     */
    public int getItemViewType() {
        if (isOngoingQuestion() || isOngoingScreenshot() || isOngoingScreenshotGame() || isOngoingCPL()) {
            return ITEM_VIEW_TYPE_ONGOING;
        } else if (isReuploadScreenshot() || isReuploadScreenshotGame()) {
            return ITEM_VIEW_TYPE_REUPLOAD;
        } else if (isSignQuestion() || isSignScreenshot()) {
            return ITEM_VIEW_TYPE_SIGN;
        } else if (isCheckingScreenshot() || isCheckingScreenshotGame()) {
            return ITEM_VIEW_TYPE_CHECKING;
        } else if (isRecommendCpl()){
            return ITEM_VIEW_TYPE_RECOMMEND;
        } else {
            return ITEM_VIEW_TYPE_CATEGORY;
        }
    }
}
