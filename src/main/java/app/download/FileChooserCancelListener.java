/*
 * Dialog button handler that cancels a pending WebView file-chooser request held on the main
 * activity. It dismisses the dialog and answers whichever upload callbacks are set with an empty
 * result, so the page's chooser is released.
 */
package app.download;

import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.telsaria.jtrw.sobot.SobotMainActivity;

public class FileChooserCancelListener implements DialogInterface.OnClickListener {
    public final SobotMainActivity activity;

    public FileChooserCancelListener(SobotMainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        try {
            ValueCallback<Uri> uploadMessage = activity.uploadMessage;
            if (uploadMessage != null) {
                // The single-Uri callback gets Uri.EMPTY and the multi-Uri callback gets an empty
                // array, meaning no files were chosen.
                uploadMessage.onReceiveValue(Uri.EMPTY);
            }
            ValueCallback uploadMessages = activity.uploadMessages;
            if (uploadMessages != null) {
                uploadMessages.onReceiveValue(new Uri[0]);
            }
            activity.uploadMessage = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
