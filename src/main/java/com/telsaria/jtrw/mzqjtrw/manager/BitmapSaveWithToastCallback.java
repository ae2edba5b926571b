/*
 * Follows the same flow as BitmapSaveCallback, but the result goes to a
 * SaveImageWithToastCallback. That listener also shows toasts, so it is given the context captured
 * here.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import android.content.Context;
import android.graphics.Bitmap;

import app.download.AppUtils2;
import app.download.BitmapLoader;

import java.util.Objects;

public class BitmapSaveWithToastCallback implements BitmapLoader.BitmapCallback {
   public final MzqJavascriptInterface owner;
 public final String callbackName;

   public BitmapSaveWithToastCallback(MzqJavascriptInterface owner, String callbackName) {
     this.owner = owner;
     this.callbackName = callbackName;
   }

   @Override
   public void onBitmapLoaded(Bitmap bitmap) {
     // A missing or finishing activity means no save, no toast and no script call.
     if (MzqJavascriptInterface.getActivity(owner) == null) {
       return;
     }
     if (MzqJavascriptInterface.getActivity(owner).isFinishing()) {
       return;
     }
     // The one application context taken here is used for the save and, through the listener's
     // context field, for both toasts.
     Context context = MzqJavascriptInterface.getActivity(owner).getApplicationContext();
     Objects.toString(bitmap);
 AppUtils2.saveBitmap(context, bitmap, new SaveImageWithToastCallback(this, context));
  }
 }
