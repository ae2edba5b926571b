/*
 * Summary for the scratch entry: card counts and reward strings for each tier, a coupon, two home
 * entries, tips and gold totals.
 */
package com.obrevel.scratch;

import androidx.annotation.Keep;

import com.obrevel.coupon.CouponBean;
import com.obrevel.model.HomeEntryBean;

@Keep
public class ScratchModelBean {
    public int amountBrownCards;
    public String rewardBrownCards;

    public int amountSilverCards;
    public String rewardSilverCards;

    public int amountGoldCards;
    public String rewardGoldCards;

    public CouponBean couponBean;

    public HomeEntryBean entryBean1;
    public HomeEntryBean entryBean2;

    public String tips;

    public String gold_today;

    public String gold_total;

    /**
     * 是否剩余铜豆卡
     */
    public boolean haveBrownCard() {
        return amountBrownCards > 0;
    }

    /**
     * 是否剩余银豆卡
     */
    public boolean haveSilverCard() {
        return amountSilverCards > 0;
    }

    /**
     * 是否剩余金豆卡
     */
    public boolean haveGoldenCard() {
        return amountGoldCards > 0;
    }

    /**
     * True only when all three counts are zero or negative, since each tier check needs a count
     * above zero.
     */
    public boolean noCards() {
        return !haveBrownCard() && !haveSilverCard() && !haveGoldenCard();
    }
}
