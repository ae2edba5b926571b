package events;

import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;

/**
 * Tracks the system's package install and removal events as analytics events, for any app, not
 * only those this app downloaded. "replacing" tells an update apart from a fresh install or a
 * real removal.
 */
public class PackageEvents {

    public static void onPackageAdded(String packageName, boolean replacing) {
        track("package_added", packageName, replacing);
    }

    public static void onPackageRemoved(String packageName, boolean replacing) {
        track("package_removed", packageName, replacing);
    }

    public static void track(String eventName, String packageName, boolean replacing) {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        params.put("replacing", String.valueOf(replacing));
        EventTracker.trackEventWithParams(eventName, params);
    }
}
