/*
 * Loads the invite-income summary through AppInitHelper on the app executor and copies its fields
 * into InviteActivity on the main thread. The loading and success layouts are switched only while
 * the activity reports it is not visible, so reloading a visible screen refreshes the data in
 * place. A failed load shows the error layout either way.
 */
package app.presenter;

import app.pager.AppInitHelper;
import com.obrevel.activity.InviteActivity;
import com.obrevel.application.MyApp;

public class InvitePresenter {

    public InviteActivity activity;
    public AppInitHelper model;


    public InvitePresenter(InviteActivity activity) {
        this.activity = activity;
        model = new AppInitHelper();
    }

    public void loadInvite() {
        // isVisible is checked again after the load, so the success layout is shown only in the
        // case where the loading layout was shown here.
        if (!activity.isVisible()) {
            activity.showLoadingLayout();
        }
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = model.loadInviteIncome();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("200".equals(result)) {
                            activity.setInviteMoney(model.inviteIncome.invite_money);
                            activity.initializeIosLayout(model.inviteIncome);
                            activity.initializeMasterLabel(model.inviteIncome);
                            activity.setInvitePercentage(model.inviteIncome.percentage);
                            activity.resetRules(model.inviteIncome);
                            activity.setInviteIncomeTotalMoney(model.inviteIncome.invite_income);
                            activity.setInviteIncomePendingMoney(model.inviteIncome.pending_reward);
                            activity.setAncestorInviteCode(model.inviteIncome.ancestor_invite_code);
                            activity.setInvitedPerson(model.inviteIncome.invite_count);
                            activity.resetSignRewardLayout(model.inviteIncome.is_vip, model.inviteIncome.signReward);
                            // When isMaster() is true, layout_invite_master gets a fixed text;
                            // otherwise its text is left unchanged.
                            if (model.inviteIncome.isMaster()) {
                                activity.layout_invite_master.setText("邀请达人专属客服 >");
                            }
                            if (!activity.isVisible()) {
                                activity.showSuccessLayout();
                            }
                        } else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }


}
