/*
 * Saves a loaded bitmap with AppUtils2 through the application context. A SaveImageCallback
 * reports the result to the script function named by callbackName.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import android.graphics.Bitmap;

import app.download.AppUtils2;
import app.download.BitmapLoader;

import java.util.Objects;

public class BitmapSaveCallback implements BitmapLoader.BitmapCallback {
   public final MzqJavascriptInterface owner;
 public final String callbackName;

  public BitmapSaveCallback(MzqJavascriptInterface owner, String callbackName) {
    this.owner = owner;
    this.callbackName = callbackName;
  }

  @Override
     public void onBitmapLoaded(Bitmap bitmap) {
       // If the activity is gone or finishing, the bitmap is dropped. It is not saved and the
       // script is never called back.
       if (MzqJavascriptInterface.getActivity(owner) == null) {
         return;
       }
       if (MzqJavascriptInterface.getActivity(owner).isFinishing()) {
         return;
       }
       Objects.toString(bitmap);
       AppUtils2.saveBitmap(MzqJavascriptInterface.getActivity(owner).getApplicationContext(), bitmap, new SaveImageCallback(this));
     }
     }
