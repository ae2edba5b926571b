package app.sdk;

import android.content.Context;

import com.ixtator.pub.IxtaTor;

/**
 * The offer wall of the task walls page. Its account comes from the DTN_APP_ID, DTN_SECRET_KEY and
 * DTN_PLACE_ID meta-data of the manifest, which IxtaTor reads.
 */
public class OffersWall {

    private static IxtaTor wall;

    /** Starts the wall's session: device info, its background service and the init request. */
    public static synchronized void init(Context context) {
        if (wall == null) {
            wall = IxtaTor.getInstance(context);
        }
    }

    public static synchronized void showOffers(Context context) {
        init(context);
        wall.ShowAdsOffers();
    }

    /** Ends the session; the next init or showOffers starts a new one. */
    public static synchronized void closeOffers() {
        if (wall != null) {
            wall.close();
            wall = null;
        }
    }
}
