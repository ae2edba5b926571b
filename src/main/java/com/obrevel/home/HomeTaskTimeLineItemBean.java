/*
 * One timeline row with title and reward strings; haveOriginalReward reports whether rewardOrigin
 * is non-empty according to StringUtils.isEmpty.
 */
package com.obrevel.home;

import androidx.annotation.Keep;

import app.util2.StringUtils;

@Keep
public class HomeTaskTimeLineItemBean {

    public String title;

    public String reward;

    public String rewardOrigin;

    public boolean haveOriginalReward() {
        return !StringUtils.isEmpty(rewardOrigin);
    }
}
