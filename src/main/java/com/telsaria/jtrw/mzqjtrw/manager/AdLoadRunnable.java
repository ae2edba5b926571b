/*
 * Asks for one permission on the owner's activity. An AdLoadCallback then reads this object's
 * owner and funcName back to report the outcome to the script.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import android.app.Activity;

import app.download.PermissionManager;

public class AdLoadRunnable implements Runnable {
    @Override
   public void run() {
     // When the activity is finishing, no request is made, so no callback fires and the script
     // never hears a result.
     if (MzqJavascriptInterface.getActivity(owner).isFinishing()) {
       return;
     }
     PermissionManager manager = PermissionManager.getInstance();
     Activity activity = MzqJavascriptInterface.getActivity(owner);
     // createRequest turns the permission string into the checker that is requested.
     manager.request(activity, manager.createRequest(permission), new AdLoadCallback(this));
   }
 public final String permission;
  public final String funcName;
  public final MzqJavascriptInterface owner;

  public AdLoadRunnable(MzqJavascriptInterface owner, String permission, String funcName) {
    this.owner = owner;
    this.permission = permission;
    this.funcName = funcName;
  }
  }
