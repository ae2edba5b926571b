/*
 * Parsed history response: summary texts plus the list of past periods.
 */
package com.obrevel.gold_race;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GoldRaceHistoryModelBean {
    public String completeTime;
    public String goldTotal;
    public String participateTime;
    public List<GoldRacePeriodBean> record;
}
