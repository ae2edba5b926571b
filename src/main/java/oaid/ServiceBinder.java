package oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import app.oaid.OaidCallback;
import e3.OaidException;
import e3.OaidLog;

/**
 * Binds a vendor's device-ID service, reads the OAID through a resolver and unbinds again.
 */
public class ServiceBinder {

    /**
     * Reads the OAID from the bound service's binder.
     */
    public interface BinderResolver {
        String resolve(IBinder binder) throws OaidException, RemoteException;
    }

    /**
     * Reports the OAID to callback: onSuccess with it, onEmpty when the service has none, and
     * onFailure when binding or reading fails.
     */
    public static void bind(final Context context, Intent intent, final OaidCallback callback, final BinderResolver resolver) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    String oaid = resolver.resolve(service);
                    if (TextUtils.isEmpty(oaid)) {
                        callback.onEmpty();
                    } else {
                        callback.onSuccess(oaid);
                    }
                } catch (Exception e) {
                    OaidLog.log(e);
                    callback.onFailure();
                } finally {
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                callback.onFailure();
            }
        } catch (SecurityException e) {
            OaidLog.log(e);
            callback.onFailure();
        }
    }
}
