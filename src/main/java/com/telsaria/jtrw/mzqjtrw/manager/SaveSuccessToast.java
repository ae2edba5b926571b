/*
 * Runnable for the UI thread that shows a fixed "image saved to album" toast in the listener's
 * application context.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import app.download.AppUtils2;

public class SaveSuccessToast implements Runnable {
      public final SaveImageWithToastCallback owner;

  public SaveSuccessToast(SaveImageWithToastCallback owner) {
        this.owner = owner;
      }

  @Override
   public void run() {
        AppUtils2.showToast(owner.context, "图片已保存至相册");
      }
    }
