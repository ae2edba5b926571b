package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Base of the SDK's web screens: lets a page pick files for an upload field.
 */
public class BaseActivity2 extends Activity {

    private static final int REQUEST_CHOOSE_FILE = 100;

    /** The page's pending file request, answered in onActivityResult. */
    protected ValueCallback<Uri[]> uploadFiles;

    /** Opens the system picker for the pending file request. */
    protected void openFileChooseProcess() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_CHOOSE_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_FILE && uploadFiles != null) {
            // A cancelled pick answers null, which the page takes as no file.
            uploadFiles.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadFiles = null;
        }
    }
}
