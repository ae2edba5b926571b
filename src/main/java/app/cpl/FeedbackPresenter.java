/*
 * Connects the feedback screen to FeedbackModel. Each action shows a busy state on the main
 * thread, runs the model call on the app executor, and posts the result back through the main
 * handler before touching the view. loadFeedback binds the fetched bean and switches between the
 * success and error layouts; submitFeedback shows the server message in a dialog on success and in
 * a long toast otherwise.
 */
package app.cpl;

import android.os.Bundle;

import com.obrevel.application.MyApp;
import com.obrevel.cpl.CplFeedbackActivity;

import analytics.ApiResponse;
import app.util2.ToastUtils;

public class FeedbackPresenter {

    public CplFeedbackActivity view;
    public FeedbackModel model;

    public FeedbackPresenter(CplFeedbackActivity view) {
        this.view = view;
        this.model = new FeedbackModel();
    }

    /**
     * Must finish successfully before submitFeedback, which uploads against model.feedback.
     */
    public void loadFeedback(final String id) {
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.loadFeedback(id);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            // Reads model.feedback, which the background call set before posting.
                            view.bindFeedback(model.feedback);
                            view.showSuccessLayout();
                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    public void submitFeedback(final String account, final int reasonID, final String feedbackDes) {
        view.showWaitingDialog();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // The image paths are collected from the view on the executor thread, not the main
                // thread.
                final Bundle bundle = model.uploadFeedback(view.getLocalImagePathsWithID(), account, reasonID, feedbackDes);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissWaitingDialog();
                        if (bundle.getBoolean("ISSUCCESS")) {
                            view.showMessageDialog(bundle.getString("msg"));
                        } else {
                            // Failure text is the server message, empty if the server sent none,
                            // or the timeout text for a null response.
                            ToastUtils.showLong(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }

}
