/*
 * Remembers, per race type, the last period ID marked as shown, in the app's default shared
 * preferences, so callers can tell whether a period was already shown.
 */
package com.obrevel.gold_race;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.AppEnvironmentHolder;

public class GoldRaceCache {
    /**
     * True only when a non-null periodId equals the stored ID; type 2 reads key
     * "gold_race_cache_show2", and a missing key gives null, hence false.
     */
    public static boolean isShown(int type, String periodId){
        SharedPreferences prefence = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext());
        String id = prefence.getString("gold_race_cache_show"+type,null);
        return periodId != null && periodId.equals(id);
    }
    public static void markShown(int type, String periodId){
        SharedPreferences prefence = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext());
        prefence.edit().putString("gold_race_cache_show"+type,periodId).apply();
    }
}
