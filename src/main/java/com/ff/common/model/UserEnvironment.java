package com.ff.common.model;

import android.os.Build;

import app.AppEnvironment;
import app.AppEnvironmentHolder;
import app.util2.DeviceInfo;

/**
 * The device and app a request comes from, tagged with the page that sends it; requests carry it
 * as JSON under "pjson".
 */
public class UserEnvironment {

    public String page;
    public long time = System.currentTimeMillis();
    public String brand = Build.BRAND;
    public String model = DeviceInfo.getDeviceModel();
    public int sdk = Build.VERSION.SDK_INT;
    public String android_id = DeviceInfo.getAndroidId();
    public String oaid;
    public String channel;
    public String versionName;

    public UserEnvironment(String page) {
        this.page = page;
        AppEnvironment environment = AppEnvironmentHolder.getEnvironment();
        oaid = environment.getOaid();
        channel = environment.getChannel();
        versionName = environment.getVersionName();
    }
}
