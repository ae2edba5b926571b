/*
 * Reports the outcome of a permission request to the script function named in the AdLoadRunnable
 * that made the request, through MzqJavascriptInterface.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import app.download.PermissionListener;

import java.util.List;

/**
 * 权限回调
 *
 */
public class AdLoadCallback implements PermissionListener {
  public final AdLoadRunnable owner;

  public AdLoadCallback(AdLoadRunnable owner) {
    this.owner = owner;
  }

  @Override
  public void onGranted(List<String> permissions) {
    MzqJavascriptInterface.onPermissionResult(owner.owner, owner.funcName, true);
    // Only a grant clears the stored request and callback. A denial leaves both set.
    MzqJavascriptInterface.setPermissionRequest(owner.owner, null);
    MzqJavascriptInterface.setPermissionCallback(owner.owner, null);
  }

  @Override
  public void onDenied(List<String> permissions) {
    MzqJavascriptInterface.onPermissionResult(owner.owner, owner.funcName, false);
  }
}
