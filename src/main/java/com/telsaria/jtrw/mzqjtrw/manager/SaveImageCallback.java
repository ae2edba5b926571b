/*
 * Passes a save result back to the script function of a BitmapSaveCallback. On failure it sends
 * the error message; on success it sends "1" after calling onImageSaved.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import com.telsaria.jtrw.impl.OnSaveImageListener;

/**
   * 保存结果回调
   *
   */
  public class SaveImageCallback implements OnSaveImageListener {
    public final BitmapSaveCallback owner;

public SaveImageCallback(BitmapSaveCallback owner) {
      this.owner = owner;
    }

    @Override
    public void onSaveFailure(String msg) {
      // Failure is reported even if the activity is gone; only success checks the activity first.
      owner.owner.callJsWithArg(owner.callbackName, msg);
    }

    @Override
    public void onSaveSuccess(String filePath) {
      if (MzqJavascriptInterface.getActivity(owner.owner) == null) {
        return;
      }
      if (MzqJavascriptInterface.getActivity(owner.owner).isFinishing()) {
        return;
      }
      MzqJavascriptInterface.onImageSaved(owner.owner);
      owner.owner.callJsWithArg(owner.callbackName, "1");
    }
  }
