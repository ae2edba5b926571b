/*
 * Routes an income-detail screen. Each open method hands the activity one fixed type key for
 * gotoGetDetail, except the invite entry, which starts InviteIncomeDetailActivity directly.
 * loadVpViews fetches the income home data on the app executor. On the main thread it then fills
 * the pager views, resets the main layout, shows success and saves the balance through reload, or
 * shows the error layout.
 */
package app.presenter;

import android.content.Intent;

import analytics.ApiResponse;
import app.pager.IncomeHomeRepository;
import com.obrevel.activity.IncomeDetailActivity;
import com.obrevel.application.MyApp;
import com.obrevel.invite_income_details.InviteIncomeDetailActivity;

public class IncomeDetailPresenter {

    public IncomeDetailActivity activity;
    public IncomeHomeRepository model;

    public IncomeDetailPresenter(IncomeDetailActivity activity) {
        this.activity = activity;
        model = new IncomeHomeRepository();
    }

    /**
     * Each key is a literal passed unchanged to gotoGetDetail, so it must match the keys the
     * activity accepts.
     */
    public void openActiveDetail() {
        activity.gotoGetDetail("active");
    }

    public void openEntertainmentDetail() {
        activity.gotoGetDetail("entertainment_payout");
    }

    public void openGameTaskDetail() {
        activity.gotoGetDetail("game_task");
    }

    /**
     * Invite income bypasses gotoGetDetail and opens its own activity with an Intent that carries
     * no extras.
     */
    public void openInviteDetail() {
        Intent intent = new Intent(activity, InviteIncomeDetailActivity.class);
        activity.startActivity(intent);
    }

    public void openLgetDetail() {
        activity.gotoGetDetail("lget");
    }

    public void openMiniProgramDetail() {
        activity.gotoGetDetail("mini_program");
    }

    public void openQgetDetail() {
        activity.gotoGetDetail("qget");
    }

    public void openPgetDetail() {
        activity.gotoGetDetail("pget");
    }

    public void openShareDetail() {
        activity.gotoGetDetail("share");
    }

    public void openThirdPartyDetail() {
        activity.gotoGetDetail("third_party_task");
    }

    public void openTransferOutDetail() {
        activity.gotoGetDetail("transfer_out");
    }

    public void openVgetDetail() {
        activity.gotoGetDetail("vget");
    }


    public void loadVpViews() {
        activity.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.loadIncomeHome();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success is decided by ApiResponse.isSuccess rather than a "200" string,
                        // and the views are filled before the success layout is shown.
                        if (response.isSuccess()) {
                            activity.setVpViews(model.data);

                            activity.resetMainLayout();

                            activity.showSuccessLayout();
                            reload();
                        } else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    /**
     * Only saves the balance in the repository; it does not fetch data again.
     */
    public void reload() {
        model.saveBalance();
    }
}
