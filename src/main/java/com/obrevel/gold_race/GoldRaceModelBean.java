/*
 * Parsed response for the main gold race screen: eight fixed period slots, available gold, a
 * record list, two home entries and a rule URL. The Keep annotation stops code shrinking from
 * stripping or renaming these fields.
 */
package com.obrevel.gold_race;

import androidx.annotation.Keep;

import com.obrevel.model.HomeEntryBean;

import java.util.List;

@Keep
public class GoldRaceModelBean {
    public String stage_info;
    public GoldRacePeriodBean period1;
    public GoldRacePeriodBean period2;
    public GoldRacePeriodBean period3;
    public GoldRacePeriodBean period4;
    public GoldRacePeriodBean period5;
    public GoldRacePeriodBean period6;
    public GoldRacePeriodBean period7;
    public GoldRacePeriodBean period8;
    public int gold_available;
    public List<GoldRacePeriodBean> record;
    public HomeEntryBean entryBean1;
    public HomeEntryBean entryBean2;
    public String url_rule;
}
