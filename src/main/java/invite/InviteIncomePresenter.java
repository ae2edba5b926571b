package invite;

import com.obrevel.application.MyApp;
import com.obrevel.invite_income_details.InviteIncomeDetailActivity;

import java.util.Map;

import app.pager.IncomeDetailRepository;

/**
 * Loads the invite income list (the income detail of type "invite") page by page for
 * InviteIncomeDetailActivity.
 */
public class InviteIncomePresenter {

    public static final String TYPE = "invite";

    public InviteIncomeDetailActivity activity;
    public IncomeDetailRepository model;

    public InviteIncomePresenter(InviteIncomeDetailActivity activity) {
        this.activity = activity;
        model = new IncomeDetailRepository();
    }

    /**
     * Blocking; the map holds ISSUCCESS and OBJECT (an IncomeDetailBean) only on success.
     */
    public Map<String, Object> fetchPage(int pageIndex) {
        return model.fetchIncomeDetailMap(TYPE, pageIndex);
    }

    public void loadPage(final int pageIndex) {
        activity.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final String result = model.loadIncomeDetail(TYPE, pageIndex);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The success layout comes first so that a zero total, which setIGet
                        // hides everything for, stays hidden.
                        if ("200".equals(result)) {
                            activity.showSuccessLayout();
                            activity.setIGet(model.detail.total);
                            activity.setPendingRewards(model.detail.pending_rewards);
                            activity.setData(model.detail.info);
                        } else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
