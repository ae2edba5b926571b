/*
 * Manages one global waiting dialog with an animated GIF. Showing and dismissing both post to the
 * app environment's handler, so they run in the order posted. showWaitingDialog posts a dismiss
 * before the create, so any existing dialog is closed before the new one replaces it.
 */
package common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.ff.common.gif.GifView2;
import com.ff.common_tools.R;

import app.AppEnvironmentHolder;
import resource.RawResource;

public class WaitingDialogHelper {
    public static AlertDialog waitingDialog;

    public static void dismissWaitingDialog() {
        AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog != null) {
                    try {
                        waitingDialog.dismiss();
                        // Cleared only after a successful dismiss, so a later dismiss does
                        // nothing. If dismiss throws, the reference stays.
                        waitingDialog = null;
                    } catch (Exception ee) {

                    }
                }
            }
        });
    }

    public static void showWaitingDialog(final Context context) {
        try {
            // Because this dismiss is posted before the create below, the old dialog is closed
            // before waitingDialog is reassigned.
            dismissWaitingDialog();
        } catch (Exception ee) {

        }
        AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    waitingDialog = new WaitingDialog2(context);
                    waitingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static class WaitingDialog2 extends AlertDialog {

        public View contentView;

        public WaitingDialog2(Context context) {
            super(context);
            contentView = View.inflate(context, R.layout.common_waiting_dialog, null);
            GifView2 gifView = contentView.findViewById(R.id.view_gif);
            gifView.setFile(new RawResource(R.raw.loading));
        }

        @Override
        public void show() {
            super.show();
            // Content is set after super.show(), so the inflated GIF layout replaces the
            // AlertDialog's own layout.
            setContentView(contentView);
        }
    }
}
