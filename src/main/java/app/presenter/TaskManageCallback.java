/*
 * Drives a task-detail screen. Each network action first shows a dialog or layout on the view,
 * runs the model call on the app executor, then posts a Runnable to the main handler that reads
 * the result and updates the view. Result Bundles report success under "ISSUCCESS" and carry "msg"
 * on failure. The model's task, filled by loadTaskDetail, is shared state read by the later
 * actions, so those expect a successful detail load first. Of those, getPackageName, markLaunched
 * and openSurvey check it for null; updateMineStatus and the upload success path do not.
 */
package app.presenter;

import android.content.Context;
import android.os.Bundle;

import com.obrevel.activity.MyWebview;
import com.obrevel.application.MyApp;
import com.obrevel.model.ScreenshotTaskBean;

import app.callback.ScreenshotTaskDetailView;
import app.pager.WantedTaskTimelinePresenter;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import analytics.ActionCallback;

import java.util.ArrayList;

public class TaskManageCallback {

    /**
     * Screen being driven; every callback posted to the main handler reads it there.
     */
    public ScreenshotTaskDetailView view;
    /**
     * Holds the loaded task and performs the network calls; created here, so each callback owns
     * its own model.
     */
    public WantedTaskTimelinePresenter model;

    public TaskManageCallback(ScreenshotTaskDetailView view) {
        this.view = view;
        model = new WantedTaskTimelinePresenter();
    }

    /**
     * The waiting dialog shown here is dismissed by AbandonResultRunnable; hasLaunchedApp is
     * carried through unchanged to view.abandonSuccess.
     */
    public void abandonTask(String taskID, final boolean hasLaunchedApp) {
        view.showWaitingDialog();
        MyApp.getInstance().executor.execute(new AbandonTaskRunnable(this,taskID,hasLaunchedApp));
    }

    /**
     * Nothing here hides the robbing layout; the result reaches the view through onQuotaStatus,
     * which must handle the outcome.
     */
    public void robTask(ScreenshotTaskBean task) {
        view.showRobbingLayout();
        MyApp.getInstance().executor.execute(new RobTaskRunnable(this,task));
    }

    /**
     * Returns "" rather than null when no task or no download info is loaded, so callers can
     * compare without a null check.
     */
    public String getPackageName() {
        if ((model.task != null && model.task.downloadTaskBean != null)) {
            return model.task.downloadTaskBean.package_name;
        }
        return "";
    }

    /**
     * A result code of "200" fills every part of the screen from model.task; any other code,
     * including null, shows the error layout.
     */
    public void loadTaskDetail(final String taskID, final String userID) {
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final String result = model.loadTaskDetail(taskID, userID);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("200".equals(result)) {
                            //图标
                            view.setIcon(model.task.app_logo);
                            //名称
                            view.setName(model.task.name);
                            //赏金
                            view.setRewards(model.task.rewards);
                            //处理已超时 过期任务未开始
                            if (model.task.isTimeoutStatus()) {
                                // A timed-out task is marked as not launched before resetCountdown
                                // and setDownBtn read it, so those views render it as not started.
                                model.task.setHaveLaunchedApp(false);
                            }
                            //初始化倒计时
                            view.resetCountdown(model.task);
                            //下载
                            view.setDownBtn(model.task);
                            //初始化子任务
                            if (model.task.haveSignTask()) {
                                view.showSubTaskLayout(model.task.total_reward);
                            } else {
                                view.hideSubTaskLayout();
                            }

                            //打开APP、URL、二维码
                            if (model.task.isOpenAPPOperation() || model.task.isSignByUrl() || model.task.isSignByQRCode()) {
                                // Open-app, URL-sign and QR-sign tasks use the open-app UI and
                                // register the reward receiver; every other task type gets the
                                // screenshot-upload UI and its progress, samples and reward
                                // symbols.
                                view.setOpenAPPOperationRequest(model.task.open_type_operation_request);
                                view.registerRewardReceiver();
                                view.showOpenAppUI();
                                view.hideUploadScreenUI();
                            } else {
                                //上传截屏UI
                                view.showUploadScreenUI();
                                view.hideOpenAppUI();
                                view.resetRelativeScreenshotTaskLayout(model.task);
                                view.resetTaskProgress(model.task);
                                view.setOperation_request(model.task.operation_request);
                                view.initUploadItems(model.task.screenshot_request_number, model.task.screenshot_samples);
                                //额外参数收集
                                view.initExtraParamLayout(model.task);
                                view.resetFailReason(model.task);
                                view.resetErrorReport(model.task);
                                view.resetExtraRewardSymbol(model.task);
                                view.resetExtraRewardCouponSymbol(model.task);
                                view.resetVipRewardSymbol(model.task);
                            }
                            //展示成功页面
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
     * Calls model.reportError on a worker; callback.onSuccess(null) runs on the main thread only
     * when the Bundle reports success, and on failure the callback is never invoked and only the
     * message is toasted.
     */
    public void submitWithCallback(final String taskID, final ActionCallback callback) {
        //网络操作显示遮罩层
        view.showWaitingDialog();

        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = model.reportError(taskID);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //遮罩关闭
                        view.dismissWaitingDialog();
                        //处理请求结果
                        if (bundle.getBoolean("ISSUCCESS")) {
                            //调用回调
                            callback.onSuccess(null);
                        } else {
                            //业务异常
                            ToastUtils.showLong(bundle.getString("msg"));
                        }
                    }
                });
            }
        });

    }

    /**
     * Does nothing before a task is loaded; otherwise it records the launch and redraws progress
     * so the view reflects the new flag.
     */
    public void markLaunched() {
        if (model.task != null) {
            model.task.setHaveLaunchedApp(true);
            view.resetTaskProgress(model.task);
        }
    }

    /**
     * Only states "1" and "2" mark the task as mine; any other or null state leaves it unchanged,
     * but model.task must already be loaded.
     */
    public void updateMineStatus(String state) {
        if ("1".equals(state)||"2".equals(state)) {
            model.task.setMine(1);
        }
    }

    public void uploadScreenshots(final String taskID, final String packageName, final String appVersion, final String fsId, final String voucherRemark) {
        //网络操作显示遮罩层
        view.showWaitingDialog();
        // view.getLocalImagePathsWithID() is read inside this worker Runnable, so the image list
        // is taken at upload time on the background thread.
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {

                //网络请求截屏提交数据
                final Bundle bundle = model.uploadGameInfo(view.getLocalImagePathsWithID(), taskID, packageName, appVersion, fsId, voucherRemark);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //遮罩关闭
                        view.dismissWaitingDialog();

                        //处理请求结果
                        if (bundle.getBoolean("ISSUCCESS")) {
                            // On success the Bundle also carries the timeline list, an isVip flag
                            // and reward and entryBean strings, all passed with the task's
                            // examineTime to uploadSuccess.
                            ArrayList timeline = bundle.getParcelableArrayList("timeline");
                            view.uploadSuccess(model.task.examineTime, timeline, bundle.getBoolean("isVip"), bundle.getString("reward"),bundle.getString("entryBean"));
                        } else {
                            //失败提示
                            ToastUtils.showLong(bundle.getString("msg"));
                        }
                    }
                });
            }
        });

    }

    /**
     * Opens the survey web page only when a task is loaded, its surveyUrl is non-empty and the
     * task is in its going status.
     */
    public void openSurvey() {
        if (model.task != null) {
            // 打开问卷
            if (!StringUtils.isEmpty(model.task.surveyUrl)&&model.task.isGoingStatus()) {
                Context context = view.getContext();
                context.startActivity(MyWebview.getStartIntent(view.getContext(), model.task.surveyUrl, "normaltype"));
            }
        }
    }
}
