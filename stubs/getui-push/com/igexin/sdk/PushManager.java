// Stand-in for the Getui push SDK (com.igexin), which is not on the class path. It does no real
// work of that SDK: it never registers with the push service, so no client id exists and no
// message is ever delivered.
package com.igexin.sdk;

import android.content.Context;

/**
 * Access to this device's push registration.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the push SDK with the app's push service. Nothing is started here.
     */
    public void initialize(Context context, Class<? extends PushService> serviceClass) {
    }

    /**
     * Names the app's service that receives push callbacks. Nothing is registered here.
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
    }

    /**
     * Binds an alias to this device's client id. Without a registration there is no client id,
     * so it fails and returns false.
     */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    /**
     * The client id given by the push service, or null while the device is not registered,
     * which with this stand-in is always.
     */
    public String getClientid(Context context) {
        return null;
    }
}
