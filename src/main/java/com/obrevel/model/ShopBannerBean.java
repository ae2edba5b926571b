/*
 * Describes a shop banner whose type string selects its kind. Each predicate compares type against
 * one of the constants. shouldFilter hands filterPackageName to StringUtils.shouldFilterPackage.
 */
package com.obrevel.model;

import java.io.Serializable;

import app.util2.StringUtils;

public class ShopBannerBean implements Serializable {
    public static final String WEBVIEWBANNERTYPE = "web";//网址
    public static final String ACTIVITYVIEWBANNERTYPE = "activityview";//看板
    public static final String SHOPVIEWBANNERTYPE = "shopview";//商品详情
    public static final String LOTTERY_TYPE = "lottery";  //抽奖

    public static final String SCRATCH = "scratch"; //刮刮卡
    public static final String GOLD_RACE = "gold_race"; //金币竞赛
    public static final String GOLD_BOX = "gold_box"; //金币宝箱
    public static final String DD_LOTTERY = "dd_lottery"; //JJ抽奖
    public static final String OPEN_INVITE_ACTIVITY = "invite_activity"; // 打开邀请好友的集体活动
    public static final String EVERYDAY188 = "everyday188"; //每日领188
    public String title;
    public String image_url;
    public String link_url;
    /**
     * Predicates call equals on the constant, so a null type or a value matching no constant makes
     * every predicate false, and that case is left to callers.
     */
    public String type;
    public String filterPackageName; //要过滤的包名

    public boolean isWebview() {
        return WEBVIEWBANNERTYPE.equals(type);
    }
    public boolean isActivityBoard() {
        return ACTIVITYVIEWBANNERTYPE.equals(type);
    }
    public boolean isShopDetail() {
        return SHOPVIEWBANNERTYPE.equals(type);
    }
    public boolean isLottery() {
        return LOTTERY_TYPE.equals(type);
    }
    public boolean isScratch() {
        return SCRATCH.equals(type);
    }
    public boolean isGoldRace() {
        return GOLD_RACE.equals(type);
    }
    public boolean isGoldBox() {
        return GOLD_BOX.equals(type);
    }
    public boolean isDdLottery() {
        return DD_LOTTERY.equals(type);
    }

    public boolean isOpenInvite_activity() {
        return OPEN_INVITE_ACTIVITY.equals(type);
    }

    public boolean isEveryday188() {
        return EVERYDAY188.equals(type);
    }

    /**
     * The result depends wholly on StringUtils.shouldFilterPackage, including what it returns for
     * a null filterPackageName.
     */
    public boolean shouldFilter() {
        return StringUtils.shouldFilterPackage(filterPackageName);
    }
}
