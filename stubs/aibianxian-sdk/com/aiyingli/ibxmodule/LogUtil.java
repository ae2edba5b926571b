// Stand-in for com.aiyingli.ibxmodule.LogUtil of the closed Aibianxian task SDK.
package com.aiyingli.ibxmodule;

import android.util.Log;

public class LogUtil {

    public static void info(String... msgs) {
        Log.i("IBX", android.text.TextUtils.join(" ", msgs));
    }
}
