/*
 * Keeps one install number in the default shared preferences. It is loaded once when the class
 * initialises and is write-once after that.
 */
package common;

import android.preference.PreferenceManager;

import app.AppEnvironmentHolder;

public class InstallRecord {
    public static int installedNumber;

    static {
        installedNumber = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                .getInt("installedNumber", 0);
    }

    public static int getInstalledNumber() {
        return installedNumber;
    }

    public static void setInstalledNumber(int number) {
        // Zero means "not recorded", so passing 0 has no effect and a stored non-zero value is
        // never replaced. For example, setInstalledNumber(7) followed by setInstalledNumber(9)
        // keeps 7 both in memory and in preferences.
        if (installedNumber == 0) {
            //only set it when not recorded yet
            installedNumber = number;
            PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                    .edit().putInt("installedNumber", number).apply();
        }
    }
}
