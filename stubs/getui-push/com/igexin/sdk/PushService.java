// Stand-in for the Getui push SDK (com.igexin), which is not on the class path. It does no real
// work of that SDK: it never registers with the push service, so no client id exists and no
// message is ever delivered.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that keeps the push connection; the app subclasses it to declare it.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
