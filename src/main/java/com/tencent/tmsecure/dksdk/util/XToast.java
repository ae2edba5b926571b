/*
 * Shows a toast-like message in a styled Dialog. makeText builds the dialog from a layout, puts
 * the text into its message view and stores the duration. show displays the dialog and schedules
 * its dismissal after that many milliseconds, on a Handler tied to the thread that built the
 * object.
 */
package com.tencent.tmsecure.dksdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.TextView;

import com.tencent.tmsecure.dksdk.R;

public class XToast {

    /**
     * Duration in milliseconds, passed as is to postDelayed.
     */
    public static final int LENGTH_SHORT = 1000;

    public Context mContext;

    /**
     * Stays 0 unless it is set, in which case show dismisses the dialog on the next pass of the
     * handler's queue.
     */
    public int mDuration;
    public Dialog dialog;
    public Handler mHandler;
    public TextView mTextView;

    public XToast(Context context) {
        try {
            mContext = context;
            // A Handler built without arguments binds to the calling thread's Looper, so the
            // constructor must run on a thread that has one, normally the main thread.
            mHandler = new Handler();
            dialog = new Dialog(mContext, R.style.XToastDialogStyle);
            dialog.setContentView(R.layout.xx_toast_layout);
            mTextView = (TextView) dialog.findViewById(R.id.mbMessage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the resource id is missing, the message falls back to an empty string instead of failing.
     */
    public static XToast makeText(Context context, int resId, int duration) {
        String str = "";
        try {
            str = context.getResources().getString(resId);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return makeText(context, str, duration);
    }

    public static XToast makeText(Context context, CharSequence text, int duration) {
        XToast toast = new XToast(context);
        try {
            toast.mDuration = duration;
            toast.mTextView.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return toast;
    }

    public void show() {
        try {
            dialog.show();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The isShowing check skips dismissing a dialog that was already closed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, mDuration);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
