/*
 * Saves the image at url to the gallery under a name built from the current time, with a waiting
 * dialog showing meanwhile. The fetch and save run on a new background thread, and the dialog is
 * dismissed on the UI thread, which the cast requires context to be an Activity for.
 */
package com.yj.zbsdk.utils

import android.app.Activity
import android.content.Context
import com.yj.zbsdk.core.dialog.WaitingDialog
import com.yj.zbsdk.core.utils.BitmapUtils
import com.yj.zbsdk.core.utils.LogUtils

object SaveImgUtils {
    fun saveImg(context: Context, url: String?) {
        val waitingDialog = WaitingDialog(context)
            .setMessage("保存中")
            .showDialog()
        Thread {
            LogUtils.e("saveImg--->", "$url<---")
            BitmapUtils.saveGallery(
                BitmapUtils.getBitMap(url),
                "${System.currentTimeMillis()}wechatQRcode"
            )
            (context as Activity).runOnUiThread {
                waitingDialog.dismiss()
            }
        }.start()
    }

}
