/*
 * Keeps one lazily created ToastDisplay for all callers and hands it the text; a null context
 * skips the call, and exceptions are printed, not thrown.
 */
package app.toast;

import android.content.Context;

public class ToastManager {
  public static ToastDisplay instance;
  public static boolean ensureInstance(Context context) {
    if (context == null) {
      return false;
    } else if (instance == null) {
      instance = new ToastDisplay(context);
    }
    return instance != null;
  }
  public synchronized static void show(Context context, String text) {
    if (context == null) {
      return;
    }
    try {
      if (ensureInstance(context)) {
        instance.showMessage(text);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
