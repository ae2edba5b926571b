/*
 * Result of one watering call. upgrade is true when upgradeStageName is non-empty. finish is true
 * only when that upgrade starts from stage 4, the stage just before the final stage 5.
 */
package com.obrevel.gold_tree;

import androidx.annotation.Keep;

import app.util2.StringUtils;

@Keep
public class GoldTreeGainWaterResultBean {

    public String reward;
    public int lastStage;
    public String lastStageName;
    public String upgradeStageName; // 存在即升级
    public boolean firstWateringToday;

    public boolean finish() {
        return this.lastStage == 4 && this.upgrade();
    }

    public boolean upgrade() {
        return !StringUtils.isEmpty(this.upgradeStageName);
    }
}
