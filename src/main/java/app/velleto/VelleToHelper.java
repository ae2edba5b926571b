/*
 * Stores launch parameters for CzActivity in the default shared-preferences cache. A separate call
 * then starts that activity.
 */
package app.velleto;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cz.gasdk.activity.CzActivity;

import app.util4.AppContextHolder;
import util.DeviceIdUtil;
import util.SharedPrefsCache;

public class VelleToHelper {

    public static void saveParams(Context context, String mid, String resourceId, String oaid, String
            sign, String customJson) {
        // Runs before any cache write.
        AppContextHolder.init(context);
        // The device code is written only below Android 10; on newer versions the key keeps any
        // earlier value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            SharedPrefsCache.getDefault().putString("cz_device_code", DeviceIdUtil.getDeviceId(context));
        }
        SharedPrefsCache.getDefault().putString("cz_mid", mid);
        SharedPrefsCache.getDefault().putString("cz_resource_id", resourceId);
        SharedPrefsCache.getDefault().putString("cz_oaid", oaid);
        SharedPrefsCache.getDefault().putString("cz_custom_json", customJson);
        SharedPrefsCache.getDefault().putString("cz_sign", sign);
    }


    public static void startCzActivity(Context context) {
        // No new-task flag is added, so the context should be an Activity.
        Intent intent = new Intent(context, CzActivity.class);
        context.startActivity(intent);
    }
}
