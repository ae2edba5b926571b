package app.sdk;

import android.app.Application;

/**
 * Sets up the task wall SDKs that the task walls page opens.
 */
public class SdkManagerLauncher {

    public static void installSdk(Application application) {
        OffersWall.init(application);
    }
}
