/*
 * Runnable posted to the UI thread that shows a save error as a toast, using the application
 * context stored in its SaveImageWithToastCallback.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import app.download.AppUtils2;

public class SaveFailureToast implements Runnable {
        public final SaveImageWithToastCallback owner;
      public final String msg;

    public SaveFailureToast(SaveImageWithToastCallback owner, String msg) {
          this.owner = owner;
        this.msg = msg;
      }

    @Override
    public void run() {
        AppUtils2.showToast(owner.context, "" + msg);
      }
    }
