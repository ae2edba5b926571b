/*
 * Declares a view contract on top of WaitingDialogView that supplies a String map for upload and
 * receives success or an error message.
 */
package app.callback;

import java.util.Map;

import app.shortcut.WaitingDialogView;

public interface UploadView extends WaitingDialogView {


    Map<String, String> getLocalImagePathsWithID();

    void uploadSuccess();

    void uploadFail(String errorMsg);
}
