/*
 * Declares a view contract on top of StateLayoutView that shows a FeedbackBean list in a dialog,
 * signals submission, and drives a waiting dialog and toasts.
 */
package app.callback;

import com.obrevel.model.FeedbackBean;

import java.util.List;

import app.shortcut.StateLayoutView;

public interface FeedbackView extends StateLayoutView {


    void showCataDialog(List<FeedbackBean> data);

    void submitSuccess();

    void showWaitingDialog();

    void dismissWaitingDialog();

    void showToast(String msg);
}
