/*
 * Reads the device id from TelephonyManager and returns null when the telephony service is
 * unavailable.
 */
package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdUtil {

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context){
        TelephonyManager tm = (TelephonyManager)  context.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm!=null) {
            return tm.getDeviceId();
        }
        return null;
    }
}
