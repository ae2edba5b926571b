/*
 * Holds a scratch screen's card list and reward rules. haveCard treats a null or empty list as
 * having no cards. popCard returns the first card without removing it, or null when there is none.
 */
package com.obrevel.scratch;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ScratchDetailModelBean {
    public List<ScratchCardBean> cards;
    public List<ScratchCardRewardRuleBean> rewardRules;

    public boolean haveCard() {
        return cards != null && !cards.isEmpty();
    }

    public ScratchCardBean popCard() {
        try {
            return cards.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void removeCard(ScratchCardBean card) {
        cards.remove(card);
    }
}
