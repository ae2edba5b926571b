/*
 * Singleton hub that loads the shared bounty task list and fans loading, success, error and data
 * callbacks out to every registered listener keyed by a string. refresh shows loading on all
 * listeners, runs data.loadList on the executor guarded by the volatile loading flag, and on the
 * main handler either shows success and dispatches the data or shows errors. filterCategories and
 * sortTasks work on the categories held in data and on lists passed in.
 */
package com.obrevel.wanted;

import com.obrevel.application.MyApp;

import analytics.ApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 悬赏任务列表管理类
 */
public class WantedTaskListManager {

    /**
     * Created lazily by getInstance.
     */
    public static WantedTaskListManager instance;
    /**
     * Keyed by fragment name; registering the same key again replaces the earlier listener, and
     * iteration order is not fixed.
     */
    public Map<String, WantedDataLoadListener> listeners = new ConcurrentHashMap<>();
    public WantedActivityListPresenter data = new WantedActivityListPresenter();

    /**
     * Set while loadList runs; a refresh whose worker finds it true returns without posting,
     * leaving listeners on the loading layout until the running load posts its result.
     */
    public volatile boolean loading;


    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized WantedTaskListManager getInstance() {
        if (instance == null) {
            instance = new WantedTaskListManager();
        }
        return instance;
    }


    /**
     * 过滤分类
     * @param selectedList 当前选择的分类
     */
    public List filterCategories(List<WantedTaskCategoryBean> selectedList) {
        // Keeps the order of data.model.task_list and matches by equals, e.g. task_list [A,B,C]
        // with selected [C,A] gives [A,C]; a category listed twice in selectedList is added twice.
        List categories = new ArrayList<WantedTaskCategoryBean>();

        for(WantedTaskCategoryBean c : data.model.task_list) {
           for (WantedTaskCategoryBean s : selectedList) {
               if (s.equals(c)) {
                   categories.add(c);
               }
           }
        }
        return categories;
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Loading is shown on the caller thread before the work is queued, even if another load is
        // already running.
        showLoading();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    try {
                        loading = true;
                        final ApiResponse apiResponse = data.loadList();
                        MyApp.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (apiResponse.isSuccess()) {
                                    showSuccess();
                                    dispatchData(data);
                                } else {
                                    showErrors();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // A thrown exception from loadList still reaches listeners as the error
                        // layout.
                        MyApp.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showErrors();
                            }
                        });
                    } finally {
                        // Cleared whether loadList returned or threw, possibly before the posted
                        // result has run.
                        loading = false;
                    }
                }
            }
        });
    }

    /**
     * Each listener gets the same presenter instance, not a copy.
     */
    public void dispatchData(WantedActivityListPresenter activityListPresenter) {
        for (Map.Entry<String, WantedDataLoadListener> entry : listeners.entrySet()) {
            entry.getValue().onDataLoaded(activityListPresenter);
        }
    }

    public void register(String fragment, WantedDataLoadListener listener) {
        listeners.put(fragment, listener);
    }

    public void showErrors() {
        for (Map.Entry<String, WantedDataLoadListener> entry : listeners.entrySet()) {
           entry.getValue().showErrorLayout();
        }
    }

    public void showLoading() {
        for (Map.Entry<String, WantedDataLoadListener> entry : listeners.entrySet()) {
            entry.getValue().showLoadingLayout();
        }
    }

    public void showSuccess() {
        for (Map.Entry<String, WantedDataLoadListener> entry : listeners.entrySet()) {
            entry.getValue().showSuccessLayout();
        }
    }
    /**
     * 排序
     * @param models 任务列表
     * @param index 排序方式
     */
    public List sortTasks(List<WantedTaskBean> models, int index) {
        // Sorts the given list in place and returns it: 0 ascending by rate_default, 2 descending
        // and 3 ascending by rate_price; any other index, including 1, leaves the order unchanged.
        switch(index) {
            case 0:
                // 默认从低到高
                Collections.sort(models, new Comparator<WantedTaskBean>() {
                    @Override
                    public int compare(WantedTaskBean o1, WantedTaskBean o2) {
                        return new Float(o1.rate_default).compareTo(new Float(o2.rate_default));
                    }
                });
                break;
            case 2:
                // 佣金从高到低
                Collections.sort(models, new Comparator<WantedTaskBean>() {
                    @Override
                    public int compare(WantedTaskBean o1, WantedTaskBean o2) {
                        // Negation flips the order, e.g. 3.0 against 1.5 compares as 1, negated to
                        // -1, so 3.0 comes first.
                        return -new Float(o1.rate_price).compareTo(new Float(o2.rate_price));
                    }
                });
                break;
            case 3:
                // 佣金从低到高
                Collections.sort(models, new Comparator<WantedTaskBean>() {
                    @Override
                    public int compare(WantedTaskBean o1, WantedTaskBean o2) {
                        return new Float(o1.rate_price).compareTo(new Float(o2.rate_price));
                    }
                });
                break;
        }
        return models;
    }

    /**
     * Removing a key that was never registered changes nothing.
     */
    public void unregister(String fragment) {
        listeners.remove(fragment);
    }
}
