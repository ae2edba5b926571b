/*
 * Holds the app id in one static field that any class can set or read.
 */
package app.download;

public class AppConfig2 {

    public static String appId;

}
