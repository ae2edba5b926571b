/*
 * Loads mini-program data for a task id and sends loading, success or error states to registered
 * MiniProgramView listeners. A single instance holds the repository and a concurrent map of
 * listeners keyed by string. load tells listeners it is loading on the calling thread, fetches on
 * the app executor, then posts the outcome to the main handler. On success it first shows the
 * success layout and then passes the repository's model to each listener.
 */
package app.miniprogram;

import com.obrevel.application.MyApp;
import com.obrevel.mini_program.MiniProgramModelBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.callback.MiniProgramView;

import analytics.ApiResponse;

public class MiniProgramLoader {
    public static MiniProgramLoader instance;
    public MiniProgramRepository repository;
    /**
     * A concurrent map lets listeners be added or removed while a notify loop runs; putting the
     * same key again replaces the earlier listener.
     */
    public Map<String, MiniProgramView> listeners = new ConcurrentHashMap<>();
    /**
     * True while a fetch runs; a load that starts meanwhile still shows the loading state but does
     * not fetch.
     */
    public volatile boolean loading;
    public MiniProgramLoader() {
        repository = new MiniProgramRepository();
    }

    public static synchronized MiniProgramLoader getInstance() {
        if (instance == null) {
            instance = new MiniProgramLoader();
        }
        return instance;
    }

    public void notifyListeners(MiniProgramModelBean model) {
        for (Map.Entry<String, MiniProgramView> entry : listeners.entrySet()) {
            entry.getValue().showMiniProgram(model);
        }
    }

    public void load(String taskId) {
        notifyLoading();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    try {
                        loading = true;
                        final ApiResponse response = repository.fetchMiniProgram(taskId);
                        MyApp.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.isSuccess()) {
                                    notifySuccess();
                                    // The model was set by fetchMiniProgram on this successful
                                    // response.
                                    notifyListeners(repository.model);
                                } else {
                                    notifyError();
                                }
                            }
                        });
                    } catch (Exception e) {
                        MyApp.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyError();
                            }
                        });
                    } finally {
                        // Reset in finally so a thrown fetch does not block later loads; it is
                        // cleared once the fetch returns, before the posted UI updates run.
                        loading = false;
                    }
                }
            }
        });
    }

    public void addListener(String key, MiniProgramView listener) {
        listeners.put(key, listener);
    }

    public void notifyError() {
        for (Map.Entry<String, MiniProgramView> entry : listeners.entrySet()) {
            entry.getValue().showErrorLayout();
        }
    }

    public void notifyLoading() {
        for (Map.Entry<String, MiniProgramView> entry : listeners.entrySet()) {
            entry.getValue().showLoadingLayout();
        }
    }

    public void notifySuccess() {
        for (Map.Entry<String, MiniProgramView> entry : listeners.entrySet()) {
            entry.getValue().showSuccessLayout();
        }
    }

    public void removeListener(String key) {
        listeners.remove(key);
    }
}
