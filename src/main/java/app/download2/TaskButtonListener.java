/*
 * Drives a single download button whose label and progress bar follow a DownloadFile's state, and
 * whose clicks move the task from download to pause to continue, then install and open. onClick
 * refreshes the view and then picks one action by checking the task's states in a fixed order. An
 * optional TaskClickHandler can intercept each step. Opening an installed app may start a top-task
 * service and, for the qvget action, count repeated launches of the same package across all
 * listeners.
 */
package app.download2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ff.common.http.SendDownloadReport;
import com.ff.common.service.GetTopTaskService;

import java.io.File;

import app.AppEnvironmentHolder;
import app.util2.ActivityLauncher;
import app.util2.StringUtils;
import app.util2.ToastUtils;

/**
 * 下载任务按钮监听器，下载->暂停->打开
 */
public class TaskButtonListener implements View.OnClickListener {

    /**
     * Static, so repeat counting is shared by every listener in the process rather than kept per
     * button.
     */
    public static String lastPackage = "";
    public static int repeatCount;

    public TextView label;
    public ProgressBar progressBar;
    public DownloadFile task;
    /**
     * Passed unchanged to launching, reporting and DownloadManager2.startDownload.
     */
    public String action;
    /**
     * Optional; when its methods return true, the matching default handling is skipped.
     */
    public TaskClickHandler handler = null;

    public TaskButtonListener(DownloadFile task, TextView label, ProgressBar progressBar, String action) {
        this.task = task;
        this.label = label;
        this.progressBar = progressBar;
        this.action = action;
        refreshView();
    }

    public static void launchApp(Context context, DownloadFile task, String action) {

        if (context == null) {
            return;
        }

        // A null intent means the package manager finds no launchable app for the package.
        Intent intent = AppEnvironmentHolder.getEnvironment().getContext().getPackageManager().getLaunchIntentForPackage(task.packageName);
        if (intent == null) {
            // 应用未安装，提示重新下载
            showMessageDialog(context, task, "无法执行打开操作，可能应用已被卸载，是否重新下载安装?", action);
            return;
        } else {
            if ("qvget".equals(action)) {
                String currentPackage = task.packageName;
                // For example, a first qvget launch of package A sets repeatCount to 1 and
                // lastPackage to A; a second A gives 2 and a third gives 3, which reports and
                // resets. A different package instead sets repeatCount to 0 without changing
                // lastPackage, so the next call takes this first branch again.
                if (repeatCount == 0 || TextUtils.isEmpty(lastPackage)) {
                    repeatCount++;
                    lastPackage = currentPackage;
                } else {
                    if (currentPackage != null && currentPackage.equals(lastPackage)) {
                        repeatCount += 1;
                    } else {
                        repeatCount = 0;
                    }

                    if (repeatCount >= 3) {
                        repeatCount = 0;
                        // On the third repeat the report is sent and the app is opened at once,
                        // without the flags or the top-task service used below.
                        SendDownloadReport.report(task.id, task.taskId, action, "3", new SendDownloadReport.Callback() {
                            @Override
                            public void onComplete() {
                                ToastUtils.showLong("Success.3:OK");
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtils.showLong("Success.3:1");
                            }

                            @Override
                            public void onFail(String msg) {
                                ToastUtils.showLong("Fail.3:" + msg);
                            }
                        });
                        lastPackage = "";
                        // 达到三次时上报后直接打开
                        context.startActivity(intent);
                        return;
                    }
                }
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only these action values start GetTopTaskService before the app is opened.
            if ("vget".equals(action) || "dget".equals(action) || "qvget".equals(action)
                    || "dlget".equals(action) || "gdlget".equals(action)) {
                context.startService(GetTopTaskService.createIntent(context, task.packageName, task.taskId, task.id,
                        action, task.extra));
            }
            context.startActivity(intent);
        }
    }

    public static void showMessageDialog(final Context mContext, final DownloadFile task, String msg, final String action) {
        showConfirmDialog(mContext, task, msg, action, null);
    }

    public static void showConfirmDialog(final Context mContext, final DownloadFile task, String msg, final String action, final TaskClickHandler handler) {

        new AlertDialog.Builder(mContext).setMessage(msg).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        // Confirming starts the download unless the handler's prepare() claims the
                        // click; the cancel button does nothing.
                        if (handler == null || !handler.prepare()) {
                            // 可以继续处理
                            DownloadManager2.getInstance().startDownload(task, action);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        }).create().show();
    }

    public void refreshView() {
        // The installed state takes priority, unless the handler reports the install isn't from
        // this app, in which case the view is left unchanged.
        if (label != null && progressBar != null && task.isInstalled()) {
            if (handler != null && handler.isNotInstalledFromMine()) {
                return;
            }
            // 打开
            label.setText(task.getOpenText());
            progressBar.setProgress(100);
            return;
        }
        if (task.isPaused()) {
            // 继续
            label.setText(task.getContinueText());
            progressBar.setProgress(100);
        } else {
            if (task.isDownloading()) {
                // Redirect downloads always show a full bar and a go-to-download label instead of
                // a percentage.
                if (task.isRedirectDownload()) {
                    progressBar.setProgress(100);
                    label.setText("前往下载");
                } else {
                    label.setText(task.getProgress() + "%");
                }
            } else if (task.isRedirectDownload()) {
                progressBar.setProgress(100);
                label.setText("前往下载");
            } else {
                label.setText(task.getStatusText());
            }

            if (!task.isRedirectDownload()) {
                progressBar.setProgress(task.getProgress());
            }
        }
    }

    public void setClickHandler(TaskClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        // Refreshing first keeps the label in step with the state the click acts on.
        refreshView();
        // prepare() returning true consumes the whole click.
        if (handler != null && handler.prepare()) {
            return;
        }
        // Only the first matching state acts, checked as installed, paused, downloading, not
        // started, downloaded, then failed.
        if (task != null) {
            if (task.isInstalled()) {
                // 打开
                if (handler == null || !handler.launchClick()) {
                    launchApp(v.getContext(), task, action);
                }
            } else if (task.isPaused()) {
                // 继续
                if (handler == null || !handler.normalClick()) {
                    DownloadManager2.getInstance().startDownload(task, action);
                }
            } else if (task.isDownloading()) {
                // 暂停
                if ("h5".equals(task.appType)) {
                    if (handler != null) {
                        handler.normalClick();
                    }
                } else {
                    task.pause();
                }
            } else if (task.isNotStarted()) {
                // 下载
                DownloadManager2.getInstance().startDownload(task, action);
            } else if (task.isDownloaded()) {
                // 安装
                File f = task.getFilePath() != null ? new File(task.getFilePath()) : null;
                // A missing or unset file path asks to download again instead of installing.
                if (f == null || !f.exists()) {
                    showConfirmDialog(v.getContext(), task, "文件不存在，是否重新下载?", action, handler);
                } else {
                    // 在安装弹窗没消失前不弹出其他的确认框
                    if (task.installDialog == null || !task.installDialog.isShowing()) {
                        // When an install hint is wanted, TaskManageActivity is opened by class
                        // name with the package and a hint flag instead of installing directly.
                        if (task.showInstallHint) {
                            Intent intent = ActivityLauncher.createIntentForClass(v.getContext(), "com.obrevel.activity.TaskManageActivity");
                            if (null != intent) {
                                intent.putExtra("package_name", task.packageName);
                                intent.putExtra("showInstallHintDialog", true);
                                v.getContext().startActivity(intent);
                            }
                        } else {
                            StringUtils.installApk(task.getFilePath());
                        }
                    }
                }
            } else if (task.isFailed()) {
                // 重试
                DownloadManager2.getInstance().startDownload(task, action);
            }
        }
    }

    /**
     * Each method returning true stops the listener's default behaviour for that step.
     */
    public interface TaskClickHandler {

        /**
         * 准备阶段中拦截点击
         *
         * @return true拦截点击后续处理
         */
        boolean prepare();

        /**
         * 打开拦截点击
         *
         * @return true拦截点击后续处理
         */
        boolean launchClick();

        /**
         * 继续拦截点击
         *
         * @return true拦截点击后续处理
         */
        boolean normalClick();

        /**
         * 版本非自己的包时，拦截校验
         *
         * @return true拦截点击后续处理
         */
        boolean isNotInstalledFromMine();
    }

}
