// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which is not on the class path. It
// does no real work of that SDK: no analytics service is reachable, so events are dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Records custom analytics events.
 */
public class MobclickAgent {

    /**
     * Records an event with its attributes and a numeric value. Dropped here.
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
    }
}
