/*
 * Runs a withdrawal request off the main thread and reports the result back to the activity on the
 * main thread, showing a waiting dialog for the duration.
 */
package withdraw;

import android.os.Bundle;

import com.obrevel.application.MyApp;
import com.obrevel.convenient_withdraw.ConvenientWithdrawActivity;
import com.obrevel.gold_box.GoldBoxExchangeResultBean;

public class ConvenientWithdrawPresenter {

    public ConvenientWithdrawActivity activity;
    public ConvenientWithdrawRequest request;
    public final String failCode = "250";

    public ConvenientWithdrawPresenter(ConvenientWithdrawActivity activity) {
        this.activity = activity;
        request = new ConvenientWithdrawRequest();
    }

    /**
     *  便捷提现 、微信提现
     */
    public void withdraw(final String realName, final String idCard,
                            final String taskId, final String taskCplId,
                            final String amount, final int amountGold) {
        // The dialog is shown before the background task starts and dismissed on the main thread
        // before either result callback runs.
        activity.showWaitingDialog();

        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; the activity is touched only from the Runnable
                // posted to mainHandler.
                final Bundle bundle = request.requestConvenientWithdraw(realName,idCard,taskId,taskCplId,amount,amountGold);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissWaitingDialog();
                        if (bundle.getBoolean("ISSUCCESS")) {
                            GoldBoxExchangeResultBean bean = (GoldBoxExchangeResultBean) bundle.getSerializable("bean");
                            activity.withdrawSuccess(bean);
                        } else {
                            // failCode matches the key the request sets when the server answers
                            // code 250, so isFail is true only for that answer and false for other
                            // failures.
                            boolean isFail = bundle.getBoolean(failCode);
                            activity.withdrawFail(isFail,bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }
}
