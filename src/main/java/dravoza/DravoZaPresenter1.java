/*
 * Loads the ongoing tasks requested with type "0" and moves the fragment through its loading,
 * success and error layouts. The repository call runs on the app executor so the request stays off
 * the main thread. Its result is posted back through the main handler, where the fragment's views
 * may be touched. On success, the model the repository stored is handed to the fragment before the
 * success layout appears.
 */
package dravoza;

import android.os.Bundle;

import com.obrevel.application.MyApp;
import com.obrevel.ongoing_task.DravoZaFragment1;

public class DravoZaPresenter1 {
    public DravoZaFragment1 fragment;
    public DravoZaRepository repository;

    public DravoZaPresenter1(DravoZaFragment1 fragment) {
        this.fragment = fragment;
        this.repository = new DravoZaRepository();
    }

    public void loadTasks(){
        this.fragment.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            public void run() {
                final Bundle bundle = DravoZaPresenter1.this.repository.fetchOngoingTasks("0");
                MyApp.mainHandler.post(new Runnable() {
                    public void run() {
                        // A bundle without ISSUCCESS reads as false, so every failed request shows
                        // the error layout.
                        if (bundle.getBoolean("ISSUCCESS")) {
                            fragment.showTaskList(repository.taskListModel);
                            DravoZaPresenter1.this.fragment.showSuccessLayout();
                        } else {
                            DravoZaPresenter1.this.fragment.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
