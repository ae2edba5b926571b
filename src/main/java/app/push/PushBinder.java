package app.push;

import android.content.Context;

import com.obrevel.push.PushIntentService;
import com.obrevel.push.PushService;
import com.ff.common.model.UserInfo;
import com.igexin.sdk.PushManager;

import app.AppEnvironmentHolder;

/**
 * Starts the push SDK with the app's push services, and binds the logged-in user's id to this
 * device as its push alias so the server can reach the user. Safe to call again; the SDK starts
 * once.
 */
public class PushBinder {

    public static void initPush() {
        Context context = AppEnvironmentHolder.getEnvironment().getContext();
        PushManager.getInstance().initialize(context, PushService.class);
        PushManager.getInstance().registerPushIntentService(context, PushIntentService.class);
        if (UserInfo.isLogined()) {
            PushManager.getInstance().bindAlias(context, UserInfo.getUserId());
        }
    }
}
