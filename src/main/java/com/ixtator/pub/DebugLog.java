/*
 * Passes debug messages to Android's log only while both static flags are true, and drops null
 * messages.
 */
package com.ixtator.pub;

import android.util.Log;

public class DebugLog 
{
	  private static boolean enabled = true;
	  private static boolean debugEnabled = true;
	  
	  public static void d(String tag, String message) {
	    if (enabled && debugEnabled) {
	      if (message == null) { return; }
	      Log.d(tag, message);
	    }
	  }
}
