/*
 * Holds day counters, a state code, reward, title and progress strings, and a list of per-entry
 * history records. Its predicates compare these fields against fixed numbers or literals.
 */
package com.obrevel.home;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HomeActivityEnvelopeBean {
    public int currentDay;

    public String id;

    public int state;

    public String reward;

    public String title;

    public String progress;

    public int totalDay;

    /**
     * True only when currentDay equals totalDay exactly; a currentDay past totalDay gives false.
     */
    public boolean isLastDay() {
        return currentDay == totalDay;
    }

    /**
     * Stops at the first history entry whose isCurrentDay holds and returns 4, otherwise returns
     * 5; historyBeans must be non-null, or the loop throws.
     */
    public int getRemainTime() {
        for (HistoryBean historyBean : historyBeans) {
            if (historyBean.isCurrentDay()) {
                return 4;
            }
        }

        return 5;
    }

    public List<HistoryBean> historyBeans;

    /**
     * Non-static inner class, so each instance is tied to an enclosing HomeActivityEnvelopeBean.
     */
    @Keep
    public class HistoryBean {
        public int state;

        public String reward;

        public String date;

        public boolean isPendingState() {
            return state == 1;
        }

        public boolean isCurrentDay() {
            return "今天".equals(date);
        }

        public boolean isOneCNY() {
            return "1元".equals(reward);
        }
    }

    public boolean isPendingState() {
        return state == 1;
    }

    /**
     * Exact string match, so any other wording of the title gives false.
     */
    public boolean isFirstDay() {
        return "第1次".equals(title);
    }
}
