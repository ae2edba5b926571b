/*
 * Permission-result handler for a WebView image upload from the main activity. When access is
 * granted it opens the system gallery picker, and the result returns to the activity under request
 * code 2. When access is denied it answers the pending upload callbacks with empty results so the
 * page is not left waiting.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.telsaria.jtrw.sobot.SobotMainActivity;

import java.util.List;

public class ImagePickerCallback implements PermissionListener {
    public final SobotMainActivity activity;

    public ImagePickerCallback(SobotMainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onGranted(List<String> permissions) {
        //检查权限
        AppUtils2.checkStoragePermission(activity.context);
        Intent pickImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 identifies this pick when the result comes back to the activity.
        activity.startActivityForResult(pickImage, 2);
    }


    @Override
    public void onDenied(List<String> permissions) {
        try {
            ValueCallback<Uri> uploadMessage = activity.uploadMessage;
            if (uploadMessage != null) {
                // Uri.EMPTY for the single-Uri callback and an empty array for the multi-Uri one
                // both mean nothing was picked.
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
