package invite;

import com.obrevel.Invite_report_form.InviteReportFormItemBean;
import com.obrevel.application.MyApp;
import com.obrevel.invite_income_details.InviteIncomeDetailActivity;

import java.util.List;
import java.util.Map;

import invite.report.InviteReportRepository;

/**
 * Loads the invite report (people invited and reward per day) page by page for the second tab of
 * InviteIncomeDetailActivity.
 */
public class IncomeDetailPresenter {

    public InviteIncomeDetailActivity activity;
    public InviteReportRepository repository;

    public IncomeDetailPresenter(InviteIncomeDetailActivity activity) {
        this.activity = activity;
        repository = new InviteReportRepository();
    }

    /**
     * Blocking; the map holds ISSUCCESS and OBJECT (the rows) only on success.
     */
    public Map<String, Object> fetchPage(int pageIndex) {
        return repository.fetchReportForm(pageIndex);
    }

    /**
     * A failed load leaves the rows shown; the income tab reports network errors.
     */
    public void loadPage(final int pageIndex) {
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Map<String, Object> result = fetchPage(pageIndex);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.get("ISSUCCESS") != null) {
                            activity.setReportData((List<InviteReportFormItemBean>) result.get("OBJECT"));
                        }
                    }
                });
            }
        });
    }
}
