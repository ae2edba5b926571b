/*
 * Holds the exchange screen data that bindData reads: gold_available for the balance, entry for
 * the gif and entries for two images.
 */
package com.obrevel.gold_box;

import androidx.annotation.Keep;

import com.obrevel.model.HomeEntryBean;

import java.util.List;

@Keep
public class GoldBoxExchangeModelBean {
    public List<HomeEntryBean> entries;
    public HomeEntryBean entry;
    public int gold_available;
    public int withdraw_gold_amount;
    public String withdraw_amount;
    public String id;
}
