/*
 * Caches preference wrappers in a static map, so repeated lookups of a file name reuse one
 * instance, and maps blank names to a fixed default file. Each wrapper opens its file in private
 * mode from the application context and provides string reads with a default and writes.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import app.util4.AppContextHolder;

/**
 *  Keeps one SharedPreferences wrapper per preferences file name.
 */
public class SharedPrefsCache {

    public SharedPreferences prefs;

    /**
     * getInstance fills this map lazily and never removes entries, so each file name is opened
     * only once through it.
     */
    public static Map<String,SharedPrefsCache> instances = new HashMap<>();

    public SharedPrefsCache(String fileName){
        prefs = AppContextHolder.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SharedPrefsCache getDefault(){
        return getInstance("");
    }

    public static SharedPrefsCache getInstance(String fileName){
        // blank names use the default preferences file
        if(isBlank(fileName)){
            fileName = "sp_toomee";
        }
        SharedPrefsCache ins = instances.get(fileName);
        if(ins==null){
            ins = new SharedPrefsCache(fileName);
            instances.put(fileName,ins);
        }
        return ins;
    }

    public static boolean isBlank(String str) {
        int length;

        // The length is read once inside the condition. The loop returns false at the first
        // character that is not whitespace; for " a", that happens at index 1.
        if (str == null || (length = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public String getString(@NonNull String key){
        // A missing key reads as the empty string.
        return getStringOrDefault(key,"");

    }

    public String getStringOrDefault(@NonNull String key, @NonNull String defValue){
        return prefs.getString(key, defValue);
    }

    public void putString(@NonNull String key, @NonNull String value){
        // apply() updates the values in memory at once and writes them to disk in the background.
        prefs.edit().putString(key,value).apply();
    }
}
