/*
 * Result listener for the toast variant of saving. Each outcome shows a toast on the UI thread,
 * then calls the owner's callbackName script function, where "1" means success.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import android.content.Context;

import com.telsaria.jtrw.impl.OnSaveImageListener;

/**
    * 保存结果回调
    *
    */
   public class SaveImageWithToastCallback implements OnSaveImageListener {
     public final BitmapSaveWithToastCallback owner;

     public final Context context;

     public SaveImageWithToastCallback(BitmapSaveWithToastCallback owner, Context context) {
       this.owner = owner;
       this.context = context;
     }

     /**
      * The toast is skipped when getActivity is null, and callJsWithArg then sends nothing. "" + msg
      * sends the text "null" when msg is null.
      */
     @Override
     public void onSaveFailure(String msg) {
       if (MzqJavascriptInterface.getActivity(owner.owner) != null) {
         // runOnUiThread puts the toast on the main thread, whatever thread delivers this
         // callback.
         MzqJavascriptInterface.getActivity(owner.owner).runOnUiThread(new SaveFailureToast(this, msg));
       }
       owner.owner.callJsWithArg(owner.callbackName, "" + msg);
     }

     @Override
     public void onSaveSuccess(String filePath) {
       // Unlike failure, success is dropped entirely when the activity is gone or finishing: no
       // toast and no script call. This path also never calls onImageSaved, which only
       // SaveImageCallback does.
       if (MzqJavascriptInterface.getActivity(owner.owner) == null) {
         return;
       }
       if (MzqJavascriptInterface.getActivity(owner.owner).isFinishing()) {
         return;
       }
       MzqJavascriptInterface.getActivity(owner.owner).runOnUiThread(new SaveSuccessToast(this));
       owner.owner.callJsWithArg(owner.callbackName, "1");
     }
   }
