/*
 * Describes one rewarded-video ad slot. @Keep stops code shrinking from removing or renaming it.
 * Type values other than 0 and 5 match neither helper.
 */
package com.obrevel.model;

import androidx.annotation.Keep;

@Keep
public class RewardVideoBean {

    public String slotId;//广告位ID
    public String imgUrl;//广告图片地址
    public int amount;//看完广告后的奖励数量
    public String unit;//奖励单位
    public String task_id;
    /**
     * 广告类型 0是穿山甲 5是广点通广告
     */
    public int type;

    public boolean isGDT(){
        return 5 == type;
    }
    public boolean isChuanshanjia(){
        return 0 == type;
    }

}
