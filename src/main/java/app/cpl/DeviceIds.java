package app.cpl;

import android.os.Build;
import android.text.TextUtils;

public class DeviceIds {

    public static boolean isInvalidDeviceId(String deviceId) {
        // Always false below Android Q. From Q on, empty, "0", or any id containing twelve
        // consecutive zeros is invalid.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return true;
        }

        if (deviceId.contains("000000000000")) {
            return true;
        }

        if ("0".equals(deviceId)) {
            return true;
        }
        return false;
    }


}
