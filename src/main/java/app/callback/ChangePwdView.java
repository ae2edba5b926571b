/*
 * Declares a view contract on top of WaitingDialogView that supplies current and new password
 * strings and receives success or failure.
 */
package app.callback;

import app.shortcut.WaitingDialogView;

public interface ChangePwdView extends WaitingDialogView {


    String getCurrentPwd();

    String getNewPwd();

    void modifySuccess();

    void modifyFail(String erromsg);
}
