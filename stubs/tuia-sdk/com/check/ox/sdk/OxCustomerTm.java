// Stand-in for com.check.ox.sdk.OxCustomerTm of the closed Tuia custom-ad SDK, which no registry
// serves. It reaches no server: every load fails as the SDK does offline.
package com.check.ox.sdk;

import android.content.Context;

public class OxCustomerTm {

    private OxNsTmListener listener;

    public OxCustomerTm(Context context) {
    }

    public void setAdListener(OxNsTmListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId) {
        if (listener != null) {
            listener.onFailedToReceiveAd();
        }
    }

    public void adExposed() {
    }

    public void adClicked() {
    }

    public void destroy() {
        listener = null;
    }
}
