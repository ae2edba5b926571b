// Stand-in for the closed md TMS coin-task SDK (com.mdtmsdk), which no registry serves.
// init keeps nothing; the stand-in managers answer every request with a failure.
package com.mdtmsdk;

import android.content.Context;

public class TMSDKContext {

    public static boolean init(Context context, AbsTMSConfig config) {
        return false;
    }
}
