/*
 * Runs a reading-task screenshot screen through four operations: loading the task detail, checking
 * quota before taking a task, uploading screenshots with extra fields, and binding a reading ID.
 * Each operation runs its ReadbookTaskRepo or TaskQtyChecker call on MyApp's executor and posts
 * the result to MyApp.mainHandler, where the ScreenshotReadbookTaskView is updated. loadTaskDetail
 * fills the model's readbookTask. The upload and ID-binding callbacks read or write that task
 * afterwards, so they expect a successful load to have happened first.
 */
package app.presenter;

import android.os.Bundle;
import android.util.Log;

import com.obrevel.application.MyApp;
import com.obrevel.model.ScreenshotReadbookTaskBean;

import java.util.ArrayList;

import app.callback.ScreenshotReadbookTaskView;
import app.pager.ReadbookTaskRepo;
import app.pager.TaskQtyChecker;
import app.util2.ToastUtils;

/**
 * 截图做阅读任务
 */

public class ScreenshotReadbookPresenter {

    public ScreenshotReadbookTaskView view;
    public ReadbookTaskRepo model;

    public ScreenshotReadbookPresenter(ScreenshotReadbookTaskView view) {
        this.view = view;
        this.model = new ReadbookTaskRepo();
    }

    /**
     * The bean comes from the caller and is kept by ReadbookRobTask, so the callback can return
     * that same bean alongside the quota result.
     */
    public void startRob(ScreenshotReadbookTaskBean bean) {
        view.showRobbingLayout();
        MyApp.getInstance().executor.execute(this.new ReadbookRobTask(this, bean));
    }

    public class ReadbookRobTask implements Runnable {
        public final ScreenshotReadbookPresenter presenter;
        public final ScreenshotReadbookTaskBean bean;

        public ReadbookRobTask(ScreenshotReadbookPresenter presenter, ScreenshotReadbookTaskBean bean) {
            this.presenter = presenter;
            this.bean = bean;
        }

        @Override
        public void run() {
            // Every bean goes through checkQtyAndExpire here, whatever its status, keyed only by
            // its task_id.
            final Bundle bundle = TaskQtyChecker.checkQtyAndExpire(bean.task_id);
            // The callback is an inner class of this task, which is how it reads bean without
            // taking it as a constructor argument.
            MyApp.mainHandler.post(this.new ReadbookRobCallback(this, bundle));
        }

        public class ReadbookRobCallback implements Runnable {
            public final ReadbookRobTask task;
            public final Bundle bundle;

            public ReadbookRobCallback(ReadbookRobTask task, Bundle bundle) {
                this.task = task;
                this.bundle = bundle;
            }

            @Override
            public void run() {
                // The bean and the result go back to the view together. Exceptions from the view
                // are caught and logged.
                try { task.presenter.view.onQuotaStatus(bean, bundle); } catch( Exception e ) {
                    Log.e("ScreenshotReadbook", "onQuotaStatus failed", e);
                }
            }
        }
    }

    /**
     * automaticRegister is not inspected here. It goes to the repository unchanged, together with
     * the reading ID.
     */
    public void loadTaskDetail(final String readbookId, final String automaticRegister) {
        view.showLoadingLayout();

        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread. The view is touched only after the result is posted
                // back.
                final String result = model.loadReadbookTask(readbookId, automaticRegister);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On "200" the view is filled from model.readbookTask. Any other result,
                        // null included, shows the error layout.
                        if( "200".equals(result) ) {
                            // 设置任务应用图标
                            view.setTaskIcon(model.readbookTask.app_logo);
                            // 设置任务名称
                            view.setTaskName(model.readbookTask.name);
                            // 任务奖励
                            view.setTaskRewards(model.readbookTask.rewards);

                            // 阅读ID
                            view.setReadbookID(model.readbookTask.readbook_id);
                            // 示例下载地址
                            view.setExampleDownloadUrl(model.readbookTask.thumbnail_source);

                            // 标题内容
                            view.setTitleContent(model.readbookTask.copy_title, model.readbookTask.copy_content);
                            // 复制意图
                            view.setCopyIntention(model.readbookTask.copy_intention);
                            // @对象id
                            view.setAtEmployerID(model.readbookTask.at_employer_id);
                            // @对象名字
                            view.setAtEmployerName(model.readbookTask.at_employer_name);
                            // 要复制的链接
                            view.setCopylinkAddr(model.readbookTask.copy_booklink);

                            // 初始化上传截图项
                            view.initUploadItems(model.readbookTask.screenshot_request_number, model.readbookTask.screenshot_samples);

                            // A timed-out task has its launched-app flag cleared before the
                            // countdown, button, progress and fail-reason views are reset, so all
                            // of them see the cleared flag.
                            if( model.readbookTask.isTimeoutStatus() ) {
                                model.readbookTask.setHaveLaunchedApp(false);
                            }

                            // 倒计时
                            view.resetCountdown(model.readbookTask);
                            // 下载/打开按钮
                            view.setDownOpenTaskBtn(model.readbookTask);
                            // 任务进度
                            view.resetTaskProgress(model.readbookTask);
                            // 失败原因
                            view.resetFailReason(model.readbookTask);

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
     * The posted callback dismisses the waiting dialog before it checks the outcome, so the dialog
     * closes on success and failure alike.
     */
    public void submitScreenshots(final String readbookDuration, final String supplement1, final String supplement2, final String submitterQQ,
                                  final String remark) {
        view.showWaitingDialog();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // view.getLocalImagePathsWithID() is called here on the executor thread, together
                // with the five text fields passed into this method.
                final Bundle bundle = model.uploadGameInfo(view.getLocalImagePathsWithID(), readbookDuration, supplement1, supplement2, submitterQQ, remark);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissWaitingDialog();
                        // On success the bundle supplies the "timeline" list, the "isVip" flag,
                        // and the "reward" and "entryBean" strings, while examineTime comes from
                        // the loaded task. On failure only the bundle's "msg" is shown, as a long
                        // toast.
                        if( bundle.getBoolean("ISSUCCESS") ) {
                            ArrayList list = bundle.getParcelableArrayList("timeline");
                            view.uploadSuccess(model.readbookTask.examineTime, list,
                                    bundle.getBoolean("isVip"), bundle.getString("reward"), bundle.getString("entryBean"));
                        } else {
                            ToastUtils.showLong(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }

    /**
     * No loading state is shown. The bind result goes straight into the view's reading-ID field.
     */
    public void saveReadbookId(final String readbookID) {
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final String result = model.bindReadbook(readbookID);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result starting with "400:" is displayed as is and the model is left
                        // alone. Any other result is first stored as the task's readbook_id, then
                        // displayed from there.
                        if( result.startsWith("400:") ) {
                            view.setReadbookID(result);
                        } else {
                            model.readbookTask.readbook_id = result;
                            view.setReadbookID(model.readbookTask.readbook_id);
                        }
                    }
                });
            }
        });
    }

    public void onStatusChanged(String task_id, boolean isDownToDoing) {
    }


}
