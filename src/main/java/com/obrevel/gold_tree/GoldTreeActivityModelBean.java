/*
 * Server model for the gold-tree home screen: tree type and growth stage, progress, tips, sign-in
 * and task lists, VIP data, entries and per-type rewards. The helper methods turn the raw type,
 * stage and pendingWater numbers into the yes/no checks the screen needs.
 */
package com.obrevel.gold_tree;

import androidx.annotation.Keep;

import com.obrevel.gold_box.GoldBoxBubbleBean;
import com.obrevel.gold_box.GoldBoxMoreTaskBean;
import com.obrevel.gold_race.GoldRacePeriodBean;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.vip.VipActivityModelBean;
import com.ff.common.model.DownloadTaskAppBean;

import java.util.List;

@Keep
public class GoldTreeActivityModelBean {

    public String stageName;// 阶段名称
    public int stage; // 阶段，5为最终阶段
    public int totalGold;// 累积获得金币
    public float percentage; // 进度
    public String tips; // 提示
    public List<String> tips_above;
    public int type; // 0:没有树 1:招财树 2:进宝树
    public String rule_url; // 规则网址
    public HomeEntryBean bannerEntry; // banner
    public List<HomeEntryBean> entryBeans;// 入口
    public List<GoldTreeSignBean> signTaskBeans;
    public List<GoldBoxMoreTaskBean> moreTaskBeans;
    public String daily_free_gold_task_id;
    public String id_shake;
    public boolean isVip;
    public String vipExpireTime;
    public int pendingWater; // 待领取水滴的数量
    public String moreWaterToday;
    public String moreWaterTodaySubtitle;
    public HomeEntryBean activityEntry;
    public int type1Reward; // 招财树奖励
    public int type1CostTime; // 招财树成长时间
    public int type2Reward; // 进宝树奖励
    public int type2CostTime; // 进宝树成长时间
    public GoldRacePeriodBean previousInfo;// 上一期的信息
    public String gifUrl;
    public String strategyUrl;// 攻略网址
    public List<GoldBoxBubbleBean> bubbleTaskBeans;
    public List<VipActivityModelBean.VipCostInfo> vipCostInfos; // VIP 介绍
    public List<DownloadTaskAppBean> downloadTaskAppList;

    public boolean haveNoTree() {
        return this.type == 0;
    }

    public boolean isType1() {
        return this.type == 1;
    }

    public boolean isType2() {
        return this.type == 2;
    }

    /**
     * Stages 0 and 1 count as small; for example, stage 1 is small and stage 2 is not.
     */
    public boolean isSmallStage() {
        return this.stage < 2;
    }

    /**
     * Only exactly 5 counts as final here, whereas GoldTreeHistoryBean.finish accepts any stage of
     * 5 or more.
     */
    public boolean isFinishStage() {
        return this.stage == 5;
    }

    /**
     * Any positive count means drops are waiting; zero or a negative value means none.
     */
    public boolean haveWaterDrop() {
        return this.pendingWater > 0;
    }
}
