/*
 * Uses the same flow as the type "0" presenter but requests type "1". It shows the loading layout,
 * fetches on the executor and switches back to the main thread through the handler. If ISSUCCESS
 * is set, it shows the repository's parsed model; otherwise it shows the error layout.
 */
package dravoza;

import android.os.Bundle;

import com.obrevel.application.MyApp;
import com.obrevel.ongoing_task.DravoZaFragment2;

public class DravoZaPresenter2 {
    public DravoZaFragment2 fragment;
    public DravoZaRepository repository;

    public DravoZaPresenter2(DravoZaFragment2 fragment) {
        this.fragment = fragment;
        this.repository = new DravoZaRepository();
    }

    public void loadTasks(){
        this.fragment.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            public void run() {
                final Bundle bundle = DravoZaPresenter2.this.repository.fetchOngoingTasks("1");
                MyApp.mainHandler.post(new Runnable() {
                    public void run() {
                        if (bundle.getBoolean("ISSUCCESS")) {
                            // taskListModel was written on the worker thread and is read here only
                            // after the post, once the fetch has returned.
                            fragment.showTaskList(repository.taskListModel);
                            DravoZaPresenter2.this.fragment.showSuccessLayout();
                        } else {
                            DravoZaPresenter2.this.fragment.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
