/*
 * Connects the invite report screen to the repository. loadReports shows the loading layout and
 * fetches the page on the app executor. Back on the main handler, a "200" code shows the success
 * layout and passes repository.reports to the view; any other code shows the error layout.
 * getReports calls the repository on the calling thread.
 */
package invite.report;

import com.obrevel.Invite_report_form.InviteReportFormActivity;
import com.obrevel.application.MyApp;

import java.util.Map;

/**
 * 邀请报表页面控制类
 */
public class InviteReportPresenter {
    public InviteReportFormActivity view;
    public InviteReportRepository repository;

    public InviteReportPresenter(InviteReportFormActivity activity) {
        this.view = activity;
        this.repository = new InviteReportRepository();
    }

    public Map<String, Object> getReports(int pageIndex) {
        return repository.fetchReportForm(pageIndex);
    }

    public void loadReports(int pageIndex) {
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // The fetch returns its result synchronously, so it runs on the executor; the view
                // calls are posted back to the main handler.
                final String code = repository.fetchResultCode(pageIndex);


                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("200".equals(code)) {

                            view.showSuccessLayout();

                            view.setData(repository.reports);

                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

}
