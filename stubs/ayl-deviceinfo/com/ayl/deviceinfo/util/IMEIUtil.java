// Stand-in for com.ayl.deviceinfo.util.IMEIUtil of the closed device-info library shipped with the
// Aibianxian SDK. It reads no identifier and answers "" as the library does without permission.
package com.ayl.deviceinfo.util;

import android.content.Context;

public class IMEIUtil {

    public static String getIMEI(Context context) {
        return "";
    }
}
