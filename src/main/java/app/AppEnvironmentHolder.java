/*
 * Holds one AppEnvironment in a static field; set it before any caller reads it, or they get null.
 */
package app;

public class AppEnvironmentHolder {

    public static AppEnvironment environment;

    public static AppEnvironment getEnvironment() {
        return environment;
    }

    public static void setEnvironment(AppEnvironment environment) {
        AppEnvironmentHolder.environment = environment;
    }
}
