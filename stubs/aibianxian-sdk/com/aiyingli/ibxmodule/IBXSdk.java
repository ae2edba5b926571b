// Stand-in for com.aiyingli.ibxmodule.IBXSdk of the closed Aibianxian task SDK, which no registry
// serves. It keeps nothing and reaches no server: every post fails as the SDK does offline.
package com.aiyingli.ibxmodule;

import android.app.Application;

public class IBXSdk {

    private static final IBXSdk INSTANCE = new IBXSdk();

    public static IBXSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, String userId, String oaid, String channel) {
    }

    public void post(IBXListener listener) {
        listener.failed("not available");
    }
}
