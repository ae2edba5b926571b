/*
 * Holds one task's two countdowns and its progress list, with ItemBean as one entry; @Keep keeps
 * these names through shrinking.
 */
package com.obrevel.wanted;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WantedTaskTimelineModelBean {
    public String id;
    public int checkCountdown;
    public int disputeCountdown;
    public List<ItemBean> completeList;

    @Keep
    public static class ItemBean {
        public String logo;
        public String title;
        public int state;
        public String timestamp;
        public String uploadedImg;
        public String fail_reason;

        /**
         * True only for state 3, 4 or 10; the activity checks only the first item.
         */
        public boolean isFinishState() {
            return state == 3 || state == 4 || state == 10;
        }
    }
}
