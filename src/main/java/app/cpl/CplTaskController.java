/*
 * Keeps one shared controller that refreshes the task list on a background executor and passes the
 * outcome to every registered ContainerView. refresh puts all views in the loading state and has
 * CplTaskRepository fetch off the main thread. It then posts to the main handler, which either
 * shows success and hands the repository to each view or shows the error state. Views register and
 * unregister by id, and the concurrent map lets registration happen while a pass is iterating.
 */
package app.cpl;

import android.os.Bundle;

import com.obrevel.application.MyApp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.callback.ContainerView;

public class CplTaskController {

    /**
     * Keyed by view id; adding an existing id replaces the earlier view.
     */
    public Map<String, ContainerView> views;
    public CplTaskRepository repository;
    /**
     * Volatile so the executor thread sees a flag set by another run.
     */
    public volatile boolean refreshing;

    public static CplTaskController instance;

    /**
     * Synchronized so concurrent first calls create one instance.
     */
    public static synchronized CplTaskController getInstance() {
        if (instance == null) {
            instance = new CplTaskController();
        }
        return instance;
    }

    public CplTaskController() {
        views = new ConcurrentHashMap<>();
        repository = new CplTaskRepository();
    }

    public void refresh() {
        // Runs on the calling thread before the work is queued, so views show loading even when
        // the queued run returns early because another is in progress.
        showLoadingAll();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // A second refresh made while one is running stops here, and its views wait for
                // the result that the first run posts.
                if (refreshing) {
                    return;
                }
                try {
                    refreshing = true;
                    final Bundle bundle = repository.fetchTaskList();
                    MyApp.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bundle.getBoolean("ISSUCCESS")) {
                                showSuccessAll();
                                showTasks(repository);
                            } else {
                                showErrorAll();
                            }
                        }
                    });
                } catch (Exception ex) {
                    // ignored, the flag is reset below
                } finally {
                    // Cleared once the fetch returns or throws, before the posted UI callback
                    // runs; when the fetch throws, nothing is posted.
                    refreshing = false;
                }
            }
        });

    }

    public void showTasks(CplTaskRepository repository) {
        for (Map.Entry<String, ContainerView> entry : views.entrySet()) {
            entry.getValue().initView(repository);
        }
    }

    public void addView(String viewId, ContainerView view) {
        views.put(viewId, view);
    }

    public void showErrorAll() {
        for (Map.Entry<String, ContainerView> entry : views.entrySet()) {
            entry.getValue().showErrorLayout();
        }
    }

    public void showLoadingAll() {
        for (Map.Entry<String, ContainerView> entry : views.entrySet()) {
            entry.getValue().showLoadingLayout();
        }
    }

    public void showSuccessAll() {
        for (Map.Entry<String, ContainerView> entry : views.entrySet()) {
            entry.getValue().showSuccessLayout();
        }
    }

    public void removeView(String viewId) {
        views.remove(viewId);
    }

}
