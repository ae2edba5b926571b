/*
 * Plain data holder of nine string fields and one HomeEntryBean, with no behaviour; @Keep stops
 * code shrinking from removing or renaming these members, so any mapping by field name keeps
 * working.
 */
package com.obrevel.home;

import androidx.annotation.Keep;

import com.obrevel.model.HomeEntryBean;

@Keep
public class CplTaskBean {
    public String logo_app;

    public String nickname;

    public String avatar;

    public String reward;

    public String user_reward;

    public String title;

    public String subtitle;

    /**
     * cpl的底部小提示
     */
    public String tips;

    /**
     * cpl任务入口的按钮文字
     */
    public String btn_text;

    public HomeEntryBean entryBean;
}
