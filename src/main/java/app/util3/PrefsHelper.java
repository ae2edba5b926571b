/*
 * Wraps the default SharedPreferences of the application context in a lazily created instance.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
  public static PrefsHelper instance;
  /**
   * Static, so each construction overwrites the context that every instance reads.
   */
  public static Context appContext;
  
  public PrefsHelper(Context appContext) {
    this.appContext = appContext.getApplicationContext();
  }

  /**
   * ctx is used only on the first call, and later calls return the existing instance.
   */
  public static PrefsHelper getInstance(Context ctx) {
    if (instance == null) {
      instance = new PrefsHelper(ctx);
    }
    return instance;
  }
  
  public SharedPreferences getPrefs() {
    return PreferenceManager.getDefaultSharedPreferences(appContext);
  }
  
  public String getString(String key) {
    SharedPreferences sharedPrefs = getPrefs();
    // A missing key reads as an empty string, not null.
    return sharedPrefs.getString(key, "");
  }

  public boolean putString(String key, String value) {
    SharedPreferences.Editor e = getPrefs().edit();
    e.putString(key, value);
    // commit writes synchronously and returns whether the write succeeded.
    return e.commit();
  }
}
