/*
 * Runs in the foreground once created. It starts push, posts an ongoing notification, turns off
 * the keyguard and registers receivers for screen on/off and Wi-Fi supplicant connection changes.
 * Each start command binds to MyAidlService by action if no proxy is held yet, and the wrapper
 * methods call through that proxy. The wrappers catch every exception, including the
 * NullPointerException thrown before the bind completes, and fall back to a default. onDestroy
 * unregisters the two receivers that onCreate registered.
 */
package com.obrevel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.obrevel.IMyAidlInterface;
import com.obrevel.R;
import com.obrevel.activity.Welcome;
import com.obrevel.broadcast.ScreenStateReceiver;
import com.obrevel.broadcast.WifiChangeReceiver;

import app.util.KeyguardUtil;

import app.push.PushBinder;

public class ObrevelService extends Service {
    public ObrevelService() {
    }

    /**
     * Built eagerly, so the lazy getters below create a new one only if a field was set to null;
     * onDestroy unregisters these fields directly.
     */
    public ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver();
    public WifiChangeReceiver wifiChangeReceiver = new WifiChangeReceiver();
    /**
     * Null until onServiceConnected runs and set back to null on disconnect; onStartCommand binds
     * again only while it is null.
     */
    public IMyAidlInterface aidlService;
    public IntentFilter screenFilter;
    public IntentFilter wifiFilter;

    /**
     * Returns false both for a logged-out user and for a failed or unbound call, so callers cannot
     * tell the two apart.
     */
    public boolean isLogined() {
        try {
            return aidlService.isLogined();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The lock screen switch, asked of the main process; false when not bound or when the call
     * fails.
     */
    public boolean isServiceEnabled() {
        try {
            return aidlService.getLockScreenSwitch();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public IntentFilter getScreenFilter() {
        // Built once and cached; later calls return the same filter object.
        if (screenFilter == null) {
            screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenFilter.setPriority(Integer.MAX_VALUE);
        }
        return screenFilter;
    }

    public ScreenStateReceiver getScreenStateReceiver() {
        if (screenStateReceiver == null) {
            screenStateReceiver = new ScreenStateReceiver();
        }
        return screenStateReceiver;
    }

    public WifiChangeReceiver getWifiChangeReceiver() {
        if (wifiChangeReceiver == null) {
            wifiChangeReceiver = new WifiChangeReceiver();
        }
        return wifiChangeReceiver;
    }

    public IntentFilter getWifiFilter() {
        if (wifiFilter == null) {
            wifiFilter = new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        }
        return wifiFilter;
    }

    /**
     * A missing binding or a remote failure is only printed, so the sign task notification is
     * skipped without telling the caller.
     */
    public void notifySignTask() {
        try {
            aidlService.notifySignTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void prepareData() {
        try {
            aidlService.prepareData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Throws for any bind request, so this service can only be started, not bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PushBinder.initPush();

        try {
            Intent notificationIntent = new Intent(this, Welcome.class);
            // Request code 11 with FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent
            // and updates its extras instead of making a new one.
            PendingIntent intent = PendingIntent.getActivity(this, 11, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            String channelId = "dd_channel";
            // Channels exist only from Android O; on older versions NotificationCompat ignores the
            // channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = "星光助手";
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (manager != null) {
                    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    manager.createNotificationChannel(channel);
                }
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            builder.setSmallIcon(R.mipmap.push).setContentTitle("星光助手正在运行").setContentText("正在持续为您赚钱")
                    //设置在锁屏界面上的显示方式
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动清除
            notification.contentIntent = intent;//设置点击进入的页面
            startForeground(110, notification);//让该service前台运行
        } catch (Exception e) {
        }

        // Runs whether or not the foreground notification was posted, since the catch above drops
        // any failure while building or posting it.
        KeyguardUtil.disableKeyguard();
        registerReceiver(getScreenStateReceiver(), getScreenFilter());
        registerReceiver(getWifiChangeReceiver(), getWifiFilter());
    }

    @Override
    public void onDestroy() {
        // Unregisters the fields rather than calling the getters; this matches what onCreate
        // registered as long as neither field was replaced in between.
        unregisterReceiver(screenStateReceiver);
        unregisterReceiver(wifiChangeReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands do not rebind while a proxy is held. A command that arrives
        // after a bind request but before onServiceConnected starts a second bind.
        if (aidlService == null) {
            Intent bind = new Intent("com.obrevel.service.MyAidlService"); //服务端action
            // Without a package the action-only intent would be implicit, which bindService
            // rejects from Lollipop on.
            bind.setPackage(getPackageName());//显式指定包名
            bindService(bind, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    aidlService = IMyAidlInterface.Stub.asInterface(service);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    aidlService = null;
                }
            }, BIND_AUTO_CREATE);
        }
        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand again with a null intent, which rebinds.
        return START_STICKY;
    }
}
