/*
 * Claims a welcome-back reward for an id on MyApp's executor and shows the outcome in
 * BackRewardActivity. The loading layout appears first, then success or error once the result is
 * posted to MyApp.mainHandler.
 */
package app.presenter;

import android.os.Bundle;

import com.obrevel.activity.BackRewardActivity;
import com.obrevel.application.MyApp;

import app.pager.RewardClaimer;

//欢迎回来
public class BackRewardPresenter {

    public RewardClaimer model;
    public BackRewardActivity view;

    public BackRewardPresenter(BackRewardActivity view) {
        this.view = view;
        model = new RewardClaimer();
    }

    public void loadReward(final String id){
        this.view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = model.claimBackReward(id);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The Bundle carries only the "ISSUCCESS" flag, which reads false when
                        // absent. The amount, balance, hint and task list come from model.reward
                        // after claimBackReward returns.
                        if(bundle.getBoolean("ISSUCCESS")){
                            view.showSuccessLayout();
                            view.setAmount(model.reward.amount);
                            view.setBalance(model.reward.balance);
                            view.setHint(model.reward.hint);
                            view.setTaskData(model.reward.taskList);
                        }else{
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
