/*
 * Data for one recommended task; the two list adapters read task_id, icon, title, reward and
 * high_back_info.
 */
package com.obrevel.daily_sign;

import androidx.annotation.Keep;

@Keep
public class RecommendTaskBean {
    public String task_id;
    public String icon;
    public String title;
    public String subtitle;
    public String reward;
    public String high_back_info;
    public int symbol;

    public RecommendTaskBean() {
    }

}
