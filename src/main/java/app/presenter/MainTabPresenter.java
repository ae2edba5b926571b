/*
 * Fetches a pending main-tab dialog task in the background and shows it later. loadTaskList only
 * fills the repository and posts nothing back, so showPendingTask must be called after that load
 * has finished.
 */
package app.presenter;

import com.obrevel.activity.MainTabActivity;
import app.pager.MainTabDialogRepository;
import app.AppEnvironmentHolder;

public class MainTabPresenter {

    public MainTabActivity activity;
    public MainTabDialogRepository model;

    public MainTabPresenter(MainTabActivity activity) {
        this.activity = activity;
        model = new MainTabDialogRepository();
    }

    public void loadTaskList() {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                model.loadMainTabDialog();
            }
        });
    }

    /**
     * Returns true when a dialog was shown. Types are checked in order: answer, withdraw-66, then
     * webview, and any other type falls back to the pending-gold dialog. The webview branch uses
     * the first entry of taskList.
     */
    public boolean showPendingTask() {
        if (model.hasDialogTask()) {
            if (model.mainTabModel.isAnswerTaskType()) {
                activity.showAnswerTaskDialog(model.mainTabModel.taskList);
            } else if (model.mainTabModel.isWithdraw66Type()) {
                MainTabActivity.showWithdraw66Dialog(activity, model.mainTabModel.lotteryResult);
            } else if (model.mainTabModel.isWebviewType()) {
                activity.showWebViewTaskDialog(model.mainTabModel.taskList.get(0));
            } else {
                activity.showPendingGoldDialog(model.mainTabModel.pendingGold);
            }
            return true;
        }
        return false;
    }

}
