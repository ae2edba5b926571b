package tasks;

import app.ConfigManager2;

/**
 * What the splash starts once the device checks have passed: the app config (server addresses
 * and switches) is fetched and stored for the rest of the app.
 */
public class StartupTasks {

    public static void start() {
        ConfigManager2.fetchConfigThrottled(null);
    }
}
