/*
 * Holds one managed wanted task as parsed data: a state code, amounts and times kept as strings,
 * and six lists of ListItemBean rows. Helpers map state codes to named checks and test whether
 * each list has rows. Keep stops code shrinking from removing or renaming these members, which
 * reflection-based parsing needs.
 */
package com.obrevel.wanted;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WantedTaskManageBean extends WantedTaskCategoryBean {
    @Keep
    public class ListItemBean {
        public String id;
        public String title;
        public String logo;
        public String timestamp;
        public int countdown;
    }

    public List<ListItemBean> list_ongoing;
    public List<ListItemBean> list_check;
    public List<ListItemBean> list_complete;
    public List<ListItemBean> list_reject;
    public List<ListItemBean> list_disputing;
    public List<ListItemBean> list_close;
    public String id;
    /**
     * State codes: 0 checking, 1 ongoing, 2 paused, 3 stopping, 4 stopped, 5 check failed, 6
     * complete.
     */
    public int state;
    public String amount_total;
    public String amount_ongoing;
    public String amount_remain;
    public String amount_dispute_fail;
    public String amount_complete;
    public String fail_reason;
    public String settlement_info;
    public String amount_check;
    public String startTime;
    public String autoStopTime;
    public String addAmountDialog;
    public String id_show;
    public String title;
    public String logo;
    public String perReward;

    public boolean isCompleteState() {
        return state == 6;
    }

    public boolean haveComplete() {
        return list_complete != null && !list_complete.isEmpty();
    }

    public boolean haveReject() {
        return list_reject != null && !list_reject.isEmpty();
    }

    public boolean isCheckFailState() {
        return state == 5;
    }

    public boolean haveDisputing() {
        return list_disputing != null && !list_disputing.isEmpty();
    }

    /**
     * A null list throws NullPointerException, which is caught and gives "0"; a list of 3 rows
     * gives "3". getCloseAmount works the same way.
     */
    public String getDisputingAmount() {
        try {
            return list_disputing.size() + "";
        } catch (Exception e) {

        }
        return "0";
    }

    public boolean isPauseState() {
        return state == 2;
    }

    public boolean isOngoingState() {
        return state == 1;
    }

    public boolean isCheckingState() {
        return state == 0;
    }

    public boolean isStopState() {
        return state == 4;
    }

    public boolean isStoppingState() {
        return state == 3;
    }

    public boolean isAutoStopTimeRunOut() {
        return "-1".equals(autoStopTime);
    }

    /**
     * "0" and "-1" both count as not running; a null autoStopTime counts as running, since neither
     * equals check matches it.
     */
    public boolean isAutoStopTimeRunning() {
        return !"0".equals(autoStopTime) && !isAutoStopTimeRunOut();
    }

    public boolean haveOngoing() {
        return list_ongoing != null && !list_ongoing.isEmpty();
    }

    public boolean haveNeedCheck() {
        return list_check != null && !list_check.isEmpty();
    }

    public boolean haveClose() {
        return list_close != null && !list_close.isEmpty();
    }

    public String getCloseAmount() {
        try {
            return list_close.size() + "";
        } catch (Exception e) {

        }
        return "0";
    }


}
