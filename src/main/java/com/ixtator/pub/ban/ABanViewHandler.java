/*
 * Handles messages posted to the ABanView's handler. Code 3 closes the ad through
 * ABanView.performClose, code 2 shows the String in obj as a short toast when it is non-empty, and
 * other codes are ignored.
 */
package com.ixtator.pub.ban;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class ABanViewHandler extends Handler {
    public final ABanView view;

    public ABanViewHandler(ABanView owner) {
        view = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3: { // close the ad
                ABanView.performClose(view);
            }
            break;
            case 2: { // show a toast with the message text
                // obj must be a String for code 2, or this cast throws ClassCastException.
                String message = (String) msg.obj;
                if (!TextUtils.isEmpty(message) && view.getContext() != null) {
                    Toast t = Toast.makeText(view.getContext(), message,
                            Toast.LENGTH_SHORT);
                    t.show();
                }
            }
            break;
        }
    }

}
