/*
 * Describes one task entry with display strings, a timeline list and an integer type code. Its
 * predicates classify the task by type code and report whether the two extra strings are set.
 */
package com.obrevel.home;

import androidx.annotation.Keep;

import java.util.List;

import app.util2.StringUtils;

@Keep
public class HomeTaskBean {

    /**
     * Codes 0 to 3 each match exactly one type predicate below, and any other value matches none.
     */
    public int type;

    public String title;

    public String iconUrl;

    public String taskId;

    public String adlink;

    public int feedback_state;

    public String subTitle;

    public String surpriseExtra;

    public String vipExtra;

    public List<HomeTaskTimeLineItemBean> timeLine;

    public boolean isQuestionTask() {
        return type == 0;
    }

    public boolean isScreenshotGameTask() {
        return type == 2;
    }

    public boolean isScreenshotTask() {
        return type == 1;
    }

    public boolean isCPLTask() {
        return type == 3;
    }

    /**
     * Emptiness is decided by StringUtils.isEmpty, the same as in isSurpriseExtra.
     */
    public boolean isVipExtra() {
        return !StringUtils.isEmpty(vipExtra);
    }

    public boolean isSurpriseExtra() {
        return !StringUtils.isEmpty(surpriseExtra);
    }
}
