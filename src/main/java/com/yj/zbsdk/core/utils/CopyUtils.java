/*
 * Puts text on the system clipboard as a plain-text clip labelled "text", through the application
 * context from ActivityStackManager.
 */
package com.yj.zbsdk.core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/**
 * Puts text on the clipboard.
 */
public class CopyUtils {

    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) ActivityStackManager.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
