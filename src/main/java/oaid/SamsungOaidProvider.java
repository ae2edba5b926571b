/*
 * OaidProvider backed by a vendor device-ID system service. isServiceInstalled checks whether the
 * service's package is on the device. requestOaid binds to its DeviceIdService through
 * ServiceBinder and passes the callback along with a resolver. The resolver turns the bound
 * IBinder into the IDeviceIdService AIDL proxy and reads the OAID from it.
 */
package oaid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

import app.oaid.OaidCallback;
import e3.OaidException;
import e3.OaidLog;
import e3.OaidProvider;
import repeackage.com.samsung.android.deviceidservice.IDeviceIdService;

public class SamsungOaidProvider implements OaidProvider {
    public final Context context;

    public SamsungOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isServiceInstalled() {
        // With no context the package manager can't be reached, so the service counts as absent.
        if (context == null) {
            return false;
        }
        try {
            // Flag 0 asks only for basic package info. A missing package throws
            // NameNotFoundException, which is logged and reported as not installed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.samsung.android.deviceidservice", 0);
            return packageInfo != null;
        } catch (Exception e) {
            OaidLog.log(e);
            return false;
        }
    }

    @Override
    public void requestOaid(OaidCallback callback) {
        // A missing context or callback returns without binding, and the callback is never
        // invoked.
        if (context == null || callback == null) {
            return;
        }
        Intent intent = new Intent();
        // Bound by explicit package and class name, because bindService needs an explicit intent
        // on API 21 and later.
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        ServiceBinder.bind(context, intent, callback, new ServiceBinder.BinderResolver() {
            @Override
            public String resolve(IBinder binder) throws OaidException, RemoteException {
                // asInterface returns null only for a null binder, and that case becomes an
                // OaidException.
                IDeviceIdService oaidInterface = IDeviceIdService.Stub.asInterface(binder);
                if (oaidInterface == null) {
                    throw new OaidException("IDeviceIdService is null");
                }
                // getOAID is a remote call, so it may throw RemoteException, which the resolver
                // declares for ServiceBinder to handle.
                return oaidInterface.getOAID();
            }
        });
    }
}
