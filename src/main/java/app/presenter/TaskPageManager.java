/*
 * Shared manager of the personal task list. Container views register under a tag, and loadTasks
 * fetches the list on the app executor. The loading, success or error state is then fanned out to
 * every registered view, with the result states posted to the main thread. sortTasks reorders the
 * repo's list in place and returns the result of merging it. The repo, the view map and the
 * loading flag are shared by all callers of getInstance.
 */
package app.presenter;

import android.os.Bundle;

import com.obrevel.application.MyApp;
import com.obrevel.model.ScreenshotTaskBean;

import app.callback.ScreenshotContainerView;
import app.pager.PersonalTaskRepo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 个人任务分页控制器
 */
public class TaskPageManager {

    /**
     * Repo whose taskList is both filled by loadPersonalTasks and reordered in place by sortTasks.
     */
    public PersonalTaskRepo taskModel;

    /**
     * Created lazily by getInstance.
     */
    public static TaskPageManager instance;

    //正忙标识
    public volatile boolean loading;

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized TaskPageManager getInstance() {
        if (instance == null) {
            instance = new TaskPageManager();
        }
        return instance;
    }

    /**
     * A ConcurrentHashMap, so registering or removing views while a broadcast loop iterates does
     * not throw; a view registered after a broadcast does not receive that state.
     */
    public Map<String, ScreenshotContainerView> views;

    public TaskPageManager() {
        views = new ConcurrentHashMap<>();
        taskModel = new PersonalTaskRepo();
    }

    /**
     * Registering a second view under the same tag replaces the first.
     */
    public void registerView(String tag, ScreenshotContainerView view) {
        views.put(tag, view);
    }

    public void unregisterView(String tag) {
        views.remove(tag);
    }

    //加载任务列表
    public void loadTasks() {
        //显示加载中页面
        showLoadingLayouts();

        //异步加载任务列表
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // Views were already switched to loading before this check, so a call that returns
                // here relies on the running load to post the final state.
                if (loading) return;
                try {
                    //标识忙碌
                    loading = true;
                    //执行加载
                    final Bundle bundle = taskModel.loadPersonalTasks();
                    MyApp.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Success layouts are shown before initViews so each view is visible
                            // when it receives the repo.
                            if (bundle.getBoolean("ISSUCCESS")) {
                                //成功展示
                                showSuccessLayouts();
                                //展示列表
                                initViews(taskModel);
                            } else {
                                //失败展示
                                showErrorLayouts();
                            }
                        }
                    });

                } catch (Exception e) {
                    MyApp.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //失败展示
                            showErrorLayouts();
                        }
                    });
                } finally {
                    // Runs even after an exception, so a failed load does not block later calls;
                    // the flag clears before the posted result reaches the main thread.
                    loading = false;
                }
            }
        });
    }

    //展示加载中界面
    public void showLoadingLayouts() {
        for (Map.Entry<String, ScreenshotContainerView> entry : views.entrySet()) {
            entry.getValue().showLoadingLayout();
        }
    }

    //展示加载错误界面
    public void showErrorLayouts() {
        for (Map.Entry<String, ScreenshotContainerView> entry : views.entrySet()) {
            entry.getValue().showErrorLayout();
        }
    }

    //展示加载成功界面
    public void showSuccessLayouts() {
        for (Map.Entry<String, ScreenshotContainerView> entry : views.entrySet()) {
            entry.getValue().showSuccessLayout();
        }
    }

    //初始化任务列表
    public void initViews(PersonalTaskRepo taskModel) {
        for (Map.Entry<String, ScreenshotContainerView> entry : views.entrySet()) {
            entry.getValue().initView(taskModel);
        }
    }

    //0-默认排序 1-推荐降序 2-价格降序 3-价格升序 4-难度升序 5-难度降序
    public List sortTasks(int mode) {
        // Sorts taskModel.taskList in place, so the order persists for later calls. Each
        // comparator compares its field as Float, and descending order comes from swapping the
        // arguments or negating the result. For example, prices 3, 5, 1 become 5, 3, 1 in mode 2
        // and 1, 3, 5 in mode 3. A mode outside 0 to 5 leaves the order unchanged.
        switch (mode) {
            case 0:
                Collections.sort(taskModel.taskList, new Comparator<ScreenshotTaskBean>() {
                    @Override
                    public int compare(ScreenshotTaskBean o1, ScreenshotTaskBean o2) {
                        return new Float(o1.rate_default).compareTo(new Float(o2.rate_default));
                    }
                });
                break;
            case 1:
                Collections.sort(taskModel.taskList, new Comparator<ScreenshotTaskBean>() {
                    @Override
                    public int compare(ScreenshotTaskBean o1, ScreenshotTaskBean o2) {
                        return new Float(o2.rate_recommend).compareTo(new Float(o1.rate_recommend));
                    }
                });
                break;
            case 2:
                Collections.sort(taskModel.taskList, new Comparator<ScreenshotTaskBean>() {
                    @Override
                    public int compare(ScreenshotTaskBean o1, ScreenshotTaskBean o2) {
                        return -new Float(o1.rate_price).compareTo(new Float(o2.rate_price));
                    }
                });
                break;
            case 3:
                Collections.sort(taskModel.taskList, new Comparator<ScreenshotTaskBean>() {
                    @Override
                    public int compare(ScreenshotTaskBean o1, ScreenshotTaskBean o2) {
                        return new Float(o1.rate_price).compareTo(new Float(o2.rate_price));
                    }
                });
                break;
            case 4:
                Collections.sort(taskModel.taskList, new Comparator<ScreenshotTaskBean>() {
                    @Override
                    public int compare(ScreenshotTaskBean lhs, ScreenshotTaskBean rhs) {
                        return new Float(lhs.rate_difficulty).compareTo(new Float(rhs.rate_difficulty));
                    }
                });
                break;
            case 5:
                Collections.sort(taskModel.taskList, new Comparator<ScreenshotTaskBean>() {
                    @Override
                    public int compare(ScreenshotTaskBean lhs, ScreenshotTaskBean rhs) {
                        return -new Float(lhs.rate_difficulty).compareTo(new Float(rhs.rate_difficulty));
                    }
                });
                break;
        }
        // The returned list comes from mergeEntries applied to the sorted list, not the list
        // itself.
        return taskModel.mergeEntries(taskModel.taskList);

    }

}
