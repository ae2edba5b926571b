/*
 * Drives a game screenshot task screen with two paths. loadTaskDetail fetches the task detail in
 * the background and fills the view field by field. startRob checks the selected task's quota and
 * hands the result back to the view. Both paths show a progress layout, run the repository or
 * checker call on MyApp's executor, and post the outcome to MyApp.mainHandler. The
 * GameTaskDetailRepo model holds gameTask once a load has succeeded, and getPackageName and
 * markAsMine read or change it afterwards.
 */
package app.presenter;

import android.os.Bundle;
import android.util.Log;

import com.obrevel.application.MyApp;
import com.obrevel.model.ScreenshotGameTaskBean;

import app.callback.ScreenshotGameTaskView;
import app.pager.GameTaskDetailRepo;
import app.pager.TaskQtyChecker;

/**
 * 截图做游戏单
 */

public class ScreenshotGameTaskPresenter {

    public ScreenshotGameTaskView view;
    public GameTaskDetailRepo model;

    public ScreenshotGameTaskPresenter(ScreenshotGameTaskView view) {
        this.view = view;
        this.model = new GameTaskDetailRepo();
    }

    /**
     * action is not interpreted here. It travels through GameRobTask and GameRobCallback unchanged
     * to view.onQuotaStatus.
     */
    public void startRob(int action) {
        view.showRobbingLayout();
        // this.new binds the inner task to this presenter. The presenter is also passed explicitly
        // and kept in the task's presenter field, which the callback uses to reach the view.
        MyApp.getInstance().executor.execute(this.new GameRobTask(this, action));
    }

    /**
     * Executor-side half of the rob flow. Its inner GameRobCallback is the main-thread half and
     * reads action from this enclosing task.
     */
    public class GameRobTask implements Runnable {
        public final ScreenshotGameTaskPresenter presenter;
        public final int action;

        public GameRobTask(ScreenshotGameTaskPresenter presenter, int action) {
            this.presenter = presenter;
            this.action = action;
        }

        @Override
        public void run() {
            final Bundle bundle;
            // The selected bean is read from the view once on the executor thread.
            // Non-normal tasks skip the server check and get a bundle whose "ISSUCCESS"
            // is the string "200".
            final ScreenshotGameTaskBean selected = getSelectedTask();
            // getSelectedBean must return a non-null bean here, since isNormalStatus is called on
            // it without a check.
            if( selected.isNormalStatus() ) {
                bundle = TaskQtyChecker.checkQtyAndExpire(selected.task_id);
            } else {
                bundle = new Bundle();
                bundle.putString("ISSUCCESS", "200");
            }
            // The bundle reaches the main thread through the callback's constructor, paired with
            // this task so the callback can reach both action and the presenter.
            MyApp.mainHandler.post(this.new GameRobCallback(this, bundle));
        }

        public class GameRobCallback implements Runnable {
            public final GameRobTask task;
            public final Bundle bundle;

            public GameRobCallback(GameRobTask task, Bundle bundle) {
                this.task = task;
                this.bundle = bundle;
            }

            @Override
            public void run() {
                // Any exception thrown by the view's handler is caught and logged, so the robbing
                // layout stays as the view left it.
                try{ task.presenter.view.onQuotaStatus(bundle, action); }catch ( Exception e ) { Log.e("ScreenshotGameTask", "onQuotaStatus failed", e); }
            }
        }
    }

    /**
     * Returns an empty string instead of failing when the detail has not loaded yet or carries no
     * download info.
     */
    public String getPackageName() {
        if( model.gameTask != null && model.gameTask.downloadTaskBean != null ) {
            return model.gameTask.downloadTaskBean.package_name;
        }
        return "";
    }

    public ScreenshotGameTaskBean getSelectedTask() {
        return view.getSelectedBean();
    }

    // 加载游戏截图任务详情并填充UI
    public void loadTaskDetail(final String taskId) {
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread. The result string is what the main-thread Runnable
                // branches on.
                final String result = model.loadGameTaskDetail(taskId);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the string "200" counts as success. model.gameTask is dereferenced
                        // only inside this branch, after the repository has reported a successful
                        // load.
                        if( "200".equals(result) ) {
                            // 设置任务应用图标
                            view.setIcon(model.gameTask.app_logo);
                            // 设置任务名称
                            view.setName(model.gameTask.name);
                            // 设置任务标题
                            view.setTitle(model.gameTask.title);
                            // 设置奖励及奖励总额
                            view.setRewards(model.gameTask.rewards, model.gameTask.reward_total);
                            // 是否显示vip
                            view.resetSymbolVip(model.gameTask.isVip);

                            // 设置任务示例截图
                            view.setAppShots(model.gameTask.introduce_pictures);
                            // 重置相关截图任务布局
                            view.resetRelativeScreenshotTaskLayout(model.gameTask);
                            // 设置任务细则
                            view.setOperation_request(model.gameTask.operation_request);

                            // 重置子任务锁定布局
                            view.resetSubTaskLockedLayout(model.gameTask);

                            // The success layout is shown last, after every field above has been
                            // set.
                            view.showSuccessLayout();
                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    /**
     * Status "1" or "2" marks the loaded task as mine with setMine(1); any other value, null
     * included, leaves it unchanged. gameTask must already be loaded, as it is dereferenced
     * without a null check.
     */
    public void markAsMine(String status) {
        if( "1".equals(status) || "2".equals(status) ) {
            model.gameTask.setMine(1);
        }
    }
}
