/*
 * Gathers device and app facts: status bar size and colour, version info, recent usage stats,
 * installed packages, an app signature digest and a device id. getDeviceId weighs three sources,
 * the telephony id, a copy in private SharedPreferences and an encoded file on external storage,
 * and writes its choice back through cacheDeviceId and saveDeviceInfo. Results of getDeviceId and
 * getAppSignature stay in static fields, so repeat calls skip the lookups. setLightStatusBar
 * switches status bar icon colour through vendor flags found by reflection, then through the
 * standard flag.
 */
package app.download;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.telsaria.jtrw.bean.DeviceDexInfo;

import app.cpl.DeviceIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceInfoUtils {

    /**
     * Last result of getDeviceId; a valid value lets later calls before Android R skip the whole
     * lookup.
     */
    public static String cachedDeviceId;

    /**
     * Signature digest of cachedSignaturePackage, returned directly while the same package id is
     * asked for.
     */
    public static String cachedSignature;

    private static String cachedSignaturePackage;

    public static int getStatusBarHeight(Context context) {
        // A missing resource gives identifier 0, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(identifier);
    }

    public static int getVersionCode(Context ctx) {
        PackageInfo pi = null;
        try {
            pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi.versionCode;
    }

    public static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is 0 when the label is a plain string rather than a resource; getString
            // then throws and the empty name is returned.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static String getVersionName(Context ctx) {
        PackageInfo pi = null;
        try {
            pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi.versionName;
    }

    public static List<TaskTiming> getUsageStats(Context context, long interval) {
        List<TaskTiming> taskTimingList = new ArrayList<>();
        Log.i("kiqouwheq", "12312");
        // Below Lollipop the list stays empty; a Throwable partway through the loop returns the
        // entries collected so far.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                final long endTime = System.currentTimeMillis();
                UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long beginTime = endTime - interval;
                List<UsageStats> usageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);
                usageStatsManager.queryAndAggregateUsageStats(beginTime, endTime).entrySet().iterator();
                if (usageStats != null && usageStats.size() > 0) {
                    TreeMap<Long, UsageStats> usageTrees = new TreeMap<>();
                    for (UsageStats usageTree : usageStats) {
                        usageTrees.put(usageTree.getLastTimeUsed(), usageTree);
                        if (usageTrees.isEmpty()) {
                            return taskTimingList;
                        }

                        TaskTiming taskTiming = new TaskTiming();
                        taskTiming.name = usageTree.getPackageName();
                        // endTime receives the package's total foreground milliseconds and
                        // startTime its last-used time, both from the same usage bucket.
                        taskTiming.endTime = usageTree.getTotalTimeInForeground();
                        taskTiming.startTime = usageTree.getLastTimeUsed();
                        taskTimingList.add(taskTiming);

                    }

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return taskTimingList;
    }

    public static int blendColor(@ColorInt int color, int alpha) {
        // Alpha 0 returns the colour as given, with its own alpha byte; any other alpha yields an
        // opaque result.
        if (alpha == 0) {
            return color;
        }

        // Darkens each channel toward black by alpha/255. Example: 0x808080 with alpha 51 gives
        // precent 0.8, each channel 128*0.8+0.5 = 102.9, truncated to 102 (0x66), so the result is
        // 0xFF666666.
        float precent = 1 - alpha / 255f;
        int red = color >> 16 & 0xFF;
        int green = color >> 8 & 0xFF;
        int blue = color & 0xFF;

        return ((int) (red * precent + 0.5)) << 16 | ((int) (green * precent + 0.5)) << 8 | (int) (blue * precent + 0.5) | 0xff000000;
    }

    public static boolean isPackageInstalled(Context context, String name) {
        if (name == null || "".equals(name)) {
            return false;
        }

        try {
            // GET_UNINSTALLED_PACKAGES also finds packages removed while their data was kept.
            context.getPackageManager().getApplicationInfo(name, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Rejects empty text, the text "null" and the four fixed values listed below.
     */
    public static boolean isValidDeviceId(String imei) {
        if (!TextUtils.isEmpty(imei)
                && !"null".equals(imei)
                && !"000000000000000".equals(imei)
                && !"00000000".equals(imei)
                && !"80F28490".equals(imei)
                && !"111111111111111".equals(imei)) {
            return true;
        }
        return false;
    }

    public static String getDeviceId(Context context) {
        PermissionManager.getInstance();
        // Without READ_PHONE_STATE the result is empty and the cached id is left unchanged.
        if (!AppUtils2.hasPermissions(context, android.Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        // From Android R on, this branch is skipped, the cache is cleared and the result is empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // A valid cached id is returned as is; otherwise all three sources are read fresh.
            if (!isValidDeviceId(cachedDeviceId)) {
                String deviceId = null;
                String telephonyDeviceId = null;

                try {
                    PermissionManager.getInstance();
                    if (AppUtils2.hasPermissions(context, android.Manifest.permission.READ_PHONE_STATE)) {
                        telephonyDeviceId = DeviceUtils.getDeviceId(context, (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                    }
                } catch (Exception e) {
                }

                String sharedpreDeviceId = null;
                try {
                    // The stored string goes through DeviceIds.decode and is parsed as
                    // DeviceDexInfo; any failure leaves sharedpreDeviceId null.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
                    String deviceInfo = sharedPreferences.getString("mzq_deviceid_cache_key", null);
                    if (!TextUtils.isEmpty(deviceInfo)) {

                        String decodeStr = DeviceIds.decode(deviceInfo);
                        DeviceDexInfo deviceDexInfo = (DeviceDexInfo) DeviceIds.fromJson(decodeStr, DeviceDexInfo.class);
                        if (deviceDexInfo != null) {
                            sharedpreDeviceId = deviceDexInfo.getDeviceId();
                        }
                    }
                } catch (Exception e) {

                }
                String externalDeviceId = "";
                PermissionManager.getInstance();
                if (AppUtils2.hasPermissions(context, StoragePhonePermission.PERMISSIONS)) {
                    try {
                        String deviceStr = null;
                        try {
                            // Same folder and file that saveDeviceInfo writes, named with
                            // Build.PRODUCT under external storage.
                            String filePath = Environment.getExternalStorageDirectory() + File.separator + "mzqTask" + Build.PRODUCT;
                            filePath += "/" + "deviceinfoMzq" + ".txt";
                            deviceStr = AppUtils2.readFile(filePath);
                        } catch (Exception e) {
                        }

                        if (AppUtils2.isNotEmpty(deviceStr)) {
                            try {
                                StringBuffer deviceInfoBuffer = new StringBuffer(deviceStr);
                                // Undoes saveDeviceInfo's padding: removing index 2 drops the
                                // inserted "N", after which the "s" inserted at index 6 sits at
                                // index 5.
                                deviceInfoBuffer.replace(2, 2 + 1, "");
                                deviceInfoBuffer.replace(5, 5 + 1, "");
                                deviceStr = deviceInfoBuffer.toString();
                                // If nothing is left to decode, new String receives null and
                                // throws, which the catch turns into an empty string.
                                deviceStr = new String(AppUtils2.isNotEmpty(deviceStr) ? android.util.Base64.decode(deviceStr, android.util.Base64.DEFAULT) : null);
                            } catch (Exception exception) {
                                deviceStr = "";
                            }
                        }
                        // The Base64-decoded text then goes through DeviceIds.decode; any error
                        // leaves externalDeviceId empty.
                        String decodeStr = DeviceIds.decode(deviceStr);

                        DeviceDexInfo deviceDexInfo = (DeviceDexInfo) DeviceIds.fromJson(decodeStr, DeviceDexInfo.class);
                        if (deviceDexInfo != null) {
                            externalDeviceId = deviceDexInfo.getDeviceId();
                        }
                    } catch (Exception e) {
                    }
                }

                // With no preferences id, a valid file id is used and copied to preferences, else
                // the telephony id is used and written to both stores. With a preferences id, it
                // is used if valid, else the telephony id is used; the file is rewritten only when
                // its own id is invalid.
                if (TextUtils.isEmpty(sharedpreDeviceId)) {

                    if (TextUtils.isEmpty(externalDeviceId)) {

                        if (isValidDeviceId(telephonyDeviceId)) {
                            cacheDeviceId(context, telephonyDeviceId);
                            saveDeviceInfo(telephonyDeviceId);
                            deviceId = telephonyDeviceId;
                        }
                    } else {
                        if (isValidDeviceId(externalDeviceId)) {
                            cacheDeviceId(context, externalDeviceId);
                            deviceId = externalDeviceId;
                        } else {
                            cacheDeviceId(context, telephonyDeviceId);
                            saveDeviceInfo(telephonyDeviceId);
                            deviceId = telephonyDeviceId;
                        }
                    }
                } else {
                    if (isValidDeviceId(sharedpreDeviceId)) {
                        if (!isValidDeviceId(externalDeviceId)) {
                            saveDeviceInfo(sharedpreDeviceId);
                        }
                        deviceId = sharedpreDeviceId;
                    } else {

                        if (!isValidDeviceId(externalDeviceId)) {
                            saveDeviceInfo(telephonyDeviceId);
                        }
                        deviceId = telephonyDeviceId;
                    }
                }

                // An invalid choice still falls back to the raw telephony id; because such a
                // cached value fails isValidDeviceId, the next call repeats the lookup.
                if (isValidDeviceId(deviceId)) {
                    cachedDeviceId = deviceId;
                } else {
                    cachedDeviceId = telephonyDeviceId;

                }

            }

            if (TextUtils.isEmpty(cachedDeviceId) || "null".equals(cachedDeviceId)) {
                cachedDeviceId = "";
            }
        } else {
            cachedDeviceId = "";
        }
        return cachedDeviceId;
    }

    /**
     * Writes {"deviceId": ...} as Base64 with "N" inserted at index 2 and "s" at index 6; returns
     * true only when external storage is mounted and the write completes, false on any exception.
     */
    public static boolean saveDeviceInfo(String deviceId) {
        try {
            JSONObject mDeviceInfoJson = new JSONObject();
            mDeviceInfoJson.put("deviceId", deviceId);

            StringBuffer fos_HTF = new StringBuffer();
            String p = mDeviceInfoJson.toString();
            if (AppUtils2.isNotEmpty(p)) {
                try {
                    p = android.util.Base64.encodeToString(p.getBytes("UTF-8"), android.util.Base64.DEFAULT);
                    StringBuffer deviceInfoBuffer = new StringBuffer(p);
                    deviceInfoBuffer.insert(2, "N");
                    deviceInfoBuffer.insert(6, "s");
                    p = deviceInfoBuffer.toString();

                } catch (UnsupportedEncodingException e) {
                    p = "";
                }
            }
            fos_HTF = fos_HTF.append(p);

            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
            if (sdCardExist) {
                String sdcardPath = Environment.getExternalStorageDirectory() + File.separator + "mzqTask" + Build.PRODUCT;
                File file = new File(sdcardPath);
                if (!file.exists()) {//如果文件夹不存在
                    file.mkdirs();//创建文件夹
                }
                String jsonFileName = "deviceinfoMzq";
                String filePath = sdcardPath + "/" + jsonFileName + ".txt";
                // FileOutputStream truncates an existing file, so the previous content is
                // replaced.
                FileOutputStream fos = new FileOutputStream(filePath);
                try {
                    byte[] buffer = fos_HTF.toString().getBytes();
                    fos.write(buffer);
                } finally {
                    fos.close();
                }
                return true;
            }

        } catch (Exception ee1) {
        }
        return false;
    }

    /**
     * Stores plain JSON with the id and AppUtils2.getImageId() under the key getDeviceId reads;
     * apply saves in the background and any failure is ignored.
     */
    public static void cacheDeviceId(Context context, String deviceId) {
        try {

            String imageId = AppUtils2.getImageId();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("imageId", imageId);
            String jsonStr = jsonObject.toString();

            SharedPreferences sharedPreferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("mzq_deviceid_cache_key", jsonStr);
            editor.apply();
        } catch (Exception ee1) {

        }

    }

    // 跳转其它app
    public static void launchApp(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage returns null for a package with no launcher activity;
            // startActivity then throws and the exception is swallowed.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the MD5 hex of the first signing certificate of applicationId, remembering the
     * digest for one package at a time.
     */
    public static String getAppSignature(Context context, String applicationId) {
        if (cachedSignature != null && TextUtils.equals(applicationId, cachedSignaturePackage)) {
            return cachedSignature;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            Signature[] sigs = null;
            if (applicationId != null && applicationId.length() != 0) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(applicationId, PackageManager.GET_SIGNATURES);
                    if (packageInfo != null) {
                        sigs = packageInfo.signatures;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
            // An empty id or unknown package leaves sigs null, so this index throws and the catch
            // returns null without touching the cache.
            cachedSignature = md5(sigs[0].toByteArray());
            cachedSignaturePackage = applicationId;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cachedSignature;
    }

    public static String md5(final byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(bytes);
        byte[] digest = messageDigest.digest();
        if (digest != null) {
            final StringBuilder stringBuilder = new StringBuilder(2 * digest.length);
            String str;
            // Example: byte 0x0A formats as "a" and is padded to "0a", so the 16-byte digest
            // always becomes 32 lowercase hex characters.
            for (int j = 0; j < digest.length; j++) {
                str = Integer.toString(digest[j] & 0xFF, 16);
                if (str.length() == 1)
                    str = "0" + str;
                stringBuilder.append(str);
            }
            return stringBuilder.toString();
        } else {
            return null;
        }
    }

    /**
     * On Lollipop and later sets the bar colour directly; on KitKat makes the bar translucent,
     * places a coloured view of status bar height in the decor view, and makes content children
     * fit system windows so they sit below it.
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        WeakReference<Activity> activityWeakReference = new WeakReference<>(weakReference.get());
        Window window = activityWeakReference.get().getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // blendColor with alpha 0 passes the colour through unchanged.
            window.setStatusBarColor(blendColor(color, 0));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置状态栏透明;
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusBarColor = blendColor(color, 0);
                View view = decorView.findViewById(android.R.id.custom);
                // The view is found again by its android.R.id.custom id on later calls, so only
                // one is added; a colour of 0 adds none, though an existing view is still
                // recoloured.
                if (view == null && statusBarColor != 0) {
                    //没有，添加statusBarView
                    view = new View(decorView.getContext());
                    view.setId(android.R.id.custom);
                    decorView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(decorView.getContext())));
                }
                if (view != null) {
                    view.setBackgroundColor(statusBarColor);
                }
            }
            Activity activity1 = activityWeakReference.get();
            WeakReference<Activity> activityWeakReference1 = new WeakReference<Activity>(activity1);

            ViewGroup parent = (ViewGroup) activityWeakReference1.get().findViewById(android.R.id.content);
            for (int i = 0, count = parent.getChildCount(); i < count; i++) {
                View childView = parent.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    // Fitting system windows pads each content child below the translucent bar;
                    // setClipToPadding keeps its drawing inside that padding.
                    childView.setFitsSystemWindows(true);
                    ((ViewGroup) childView).setClipToPadding(true);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void setLightStatusBar(Window mWindow, boolean lightStatusBar) {
        // Flyme 4 or 5 is detected from build strings; its dark-icon bit is then set or cleared in
        // the window's layout params by reflection.
        if (Build.FINGERPRINT.contains("Flyme_OS_4")
                || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4")
                || Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find()) {
            // Flyme: toggle the dark status bar icon flag through reflection
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            try {
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field MeizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                MeizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = MeizuFlags.getInt(lp);
                if (lightStatusBar) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                MeizuFlags.setInt(lp, value);
                mWindow.setAttributes(lp);
            } catch (Exception e) {

            }
        } else {
            boolean mIsMIUIV6 = false;
            try {
                final String MIUI = "ro.miui.ui.version.name";
                final Class<?> classType = Class.forName("android.os.SystemProperties");
                final Method getMethod = classType.getMethod("get", String.class);
                final Object object = getMethod.invoke(null, MIUI);
                // Reads the MIUI version name, e.g. "V12" becomes 12; a missing property or
                // non-numeric text throws and leaves mIsMIUIV6 false.
                int num = Integer.parseInt(((String) object).replaceAll("[vV]", ""));
                mIsMIUIV6 = num >= 6;
            } catch (final Exception e) {
                mIsMIUIV6 = false;
            }
            if (mIsMIUIV6) {
                // MIUI 6+: set the dark mode extra flag on the window
                Class clazz = mWindow.getClass();
                try {
                    int darkModeFlag = 0;
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    darkModeFlag = field.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    // The second argument is the mask: passing the flag as value sets it, passing
                    // 0 clears it.
                    extraFlagField.invoke(mWindow, lightStatusBar ? darkModeFlag : 0, darkModeFlag);
                } catch (Exception e) {

                }
            }
        }
        // On Android M and later the standard light status bar flag is applied as well, after any
        // vendor flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int oldVis = mWindow.getDecorView().getSystemUiVisibility();
            int newVis = oldVis;
            newVis = lightStatusBar ? oldVis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : oldVis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            mWindow.getDecorView().setSystemUiVisibility(newVis);
        }
    }
}
