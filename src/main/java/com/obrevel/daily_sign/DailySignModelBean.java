/*
 * Data holder for the sign-in page, with lookups over its lists. There are two sign-in lists:
 * signData holds daily entries, and a non-empty three_day_sign_data switches the page into
 * three-day mode. Several lookups catch exceptions, so a null list gives null or zero instead of
 * throwing.
 */
package com.obrevel.daily_sign;

import androidx.annotation.Keep;

import com.obrevel.model.HomeEntryBean;
import com.obrevel.withdraw_lottery.SwitcherBean;

import java.util.List;

@Keep
public class DailySignModelBean {
    public String hint;
    public String hint2;
    public String continueSigned;
    public String wx_group_url;
    public boolean withdrawn1CNY;
    public List<MainTaskBean> mainTaskList;
    public List<RecommendTaskBean> recommendList;
    public List<DailySignBean> signData;
    public List<ThreeDaySignBean> three_day_sign_data;
    public List<DailySignTaskBean> arenaList;
    public List<SwitcherBean> listSwitcher;

    public HomeEntryBean floatGameEntry;
    public HomeEntryBean entryBean;

    public DailySignBean getTodaySignData() {
        // A null signData, or a null element in it, throws inside the loop, and the catch turns
        // that into a null result.
        try {
            for (DailySignBean dailySignBean : signData) {
                if (dailySignBean.isToday()) {
                    return dailySignBean;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public ThreeDaySignBean getTodaySignData3DayMode() {
        try {
            for (ThreeDaySignBean dayData : three_day_sign_data) {
                if (dayData.isToday()) {
                    return dayData;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Uses an explicit null check instead of catching, and returns true as soon as any entry has a
     * non-empty hint.
     */
    public boolean havePendingSignReward() {
        if (signData == null) {
            return false;
        }
        for (DailySignBean dailySignBean : signData) {
            if (dailySignBean.availableReward()) {
                return true;
            }
        }
        return false;
    }

    public boolean isThreeDaySignMode() {
        return three_day_sign_data != null && !three_day_sign_data.isEmpty();
    }

    /**
     * Checks only the first three entries and needs at least three to be present; if none is today
     * it returns 0, the same result as when the first entry is today.
     */
    public int getTodayPosition() {
        for (int i = 0; i < 3; i++) {
            if (three_day_sign_data.get(i).isToday()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Counts unfinished days; a null list gives 0, and an exception part-way through returns the
     * count reached so far.
     */
    public int getLackSignDay() {
        int day = 0;
        try {
            for (ThreeDaySignBean dayData : three_day_sign_data) {
                if (!dayData.finish) {
                    day++;
                }
            }
        } catch (Exception e) {

        }
        return day;
    }
}
