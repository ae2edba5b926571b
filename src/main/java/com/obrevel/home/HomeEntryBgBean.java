/*
 * Plain data holder of ten string fields with no behaviour; @Keep keeps them from being removed or
 * renamed by code shrinking.
 */
package com.obrevel.home;

import androidx.annotation.Keep;

@Keep
public class HomeEntryBgBean {
    public String bgTop;

    public String bgScreenshotTask;

    public String bgQuestionTask;

    public String bgThirdParty;

    public String bgTabHome;
    public String bgTabDiscover;
    public String bgTabMine;
    public String bgTabSign;
    public String bgTabInvite;
    public String bgScreenshotGameTask;
}
