// Stand-in for the closed md TMS coin-task SDK (com.mdtmsdk), which no registry serves.
package com.mdtmsdk.module.ad;

import android.os.Bundle;

public class AdConfig {

    public enum BUSINESS {
        COIN_DOWNLOAD_APP_AD,
        COIN_VIDEO_EXIT
    }

    public enum AD_KEY {
        AD_NUM
    }

    private final BUSINESS business;
    private final Bundle extra;

    public AdConfig(BUSINESS business, Bundle extra) {
        this.business = business;
        this.extra = extra;
    }

    public BUSINESS getBusiness() {
        return business;
    }
}
