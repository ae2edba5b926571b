/*
 * Drives a feedback screen: repository loads and submissions run on the app's shared executor, and
 * each outcome is posted back through the main handler, so the view is only touched on the main
 * thread. loadData fetches the feedback categories and switches the view from the loading layout
 * to the success or error layout. showCataDialog reads the categories already held by the
 * repository, so it depends on an earlier load. submitFeedback brackets the send with a waiting
 * dialog.
 */
package app.presenter;

import android.os.Bundle;

import app.callback.FeedbackView;
import app.pager.FeedbackRepository;
import com.obrevel.application.MyApp;
import com.obrevel.model.FeedbackBean;

public class FeedbackPresenter {

    public FeedbackView view;
    public FeedbackRepository model;

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
        model = new FeedbackRepository();
    }

    public void loadData() {
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = model.loadFeedbackTypes();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the exact string "200" counts as success; a null result goes to the
                        // error layout because equals is called on the literal.
                        if ("200".equals(result)) {
                            view.showSuccessLayout();
                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    public void showCataDialog() {
        view.showCataDialog(model.feedbackTypes);
    }

    public void submitFeedback(final FeedbackBean bean, final String contact, final String content) {
        view.showWaitingDialog();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = model.submitFeedback(bean, contact, content);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissWaitingDialog();
                        // getBoolean returns false when the key is absent, so a bundle without
                        // "ISSUCCESS" is treated as a failure and its "msg" is shown.
                        if (bundle.getBoolean("ISSUCCESS")) {
                            view.submitSuccess();
                        } else {
                            view.showToast(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }

}
