/*
 * Shows one download task in a non-cancelable dialog and drives its action button and progress bar
 * through claim, download, launch and H5-link flows. bindTask fills the views and, when the task
 * has a DownloadFile, wires a TaskButtonListener whose click handler claims a normal-state task
 * with claimTask before continuing. show registers the dialog with DownloadManager2 under the task
 * id so notifyDownloadView receives progress for it. dismiss stops the countdown and cancels under
 * that same id. In list mode the change button swaps in a random task from taskList and reports it
 * to successCallback.
 */
package com.obrevel.question_task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.CountDownTextView;
import com.ff.common.model.DownloadTaskAppBean;
import com.ff.imgloader.ImageLoader;

import java.util.List;
import java.util.Random;

import app.util2.CommonDialog;
import app.util2.StringUtils;

import app.pager.TaskQtyChecker;

import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.download2.TaskButtonListener;

import analytics.ActionCallback;
import analytics.EmptyActionCallback;

import common.CountDownCallback;
import common.WaitingDialogHelper;

import org.json.JSONObject;

public class DownloadDialog extends AlertDialog implements DownloadManager2.DownloadListener2 {
    public View dialogView;
    public TextView titleView;
    public TextView subTitleView;
    public ProgressBar progressBar;
    public TextView actionButton;
    public TextView rewardView;
    public TextView unitView;
    public TextView changeButton;
    public View iconView;
    public CountDownTextView countDownView;
    public View rewardLayout;
    /**
     * Copied into each DownloadFile when it is bound; setInstallAfterDownload also updates a file
     * that is already bound.
     */
    public boolean installAfterDownload = true;
    public View.OnClickListener cancelListener;
    /**
     * Read only in show, so enableAutoStart must be called before show to have any effect.
     */
    public boolean autoStart;
    public boolean listMode;
    public List<DownloadTaskAppBean> taskList;
    public ActionCallback successCallback;
    public View closeButton;

    public DownloadTaskAppBean task;
    public DownloadFile downloadFile;
    public TaskButtonListener actionHandler;
    /**
     * Id passed to DownloadManager2.register in show. It is kept separately because the change
     * button can rebind task to another one, and dismiss must cancel under the id that was
     * actually registered.
     */
    private String registeredId;

    public DownloadDialog(Context context, DownloadTaskAppBean task) {
        super(context, R.style.AlertDialogCustom);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.drawable.transparency_drawable);
        }

        dialogView = View.inflate(context, R.layout.download_dialog, null);
        titleView = (TextView) dialogView.findViewById(R.id.tv_title);
        subTitleView = (TextView) dialogView.findViewById(R.id.tv_sub_title);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.download_progress);
        actionButton = (TextView) dialogView.findViewById(R.id.download_btn);
        rewardView = (TextView) dialogView.findViewById(R.id.tv_reward);
        unitView = dialogView.findViewById(R.id.tv_unit);
        changeButton = (TextView) dialogView.findViewById(R.id.btn_change);
        iconView = dialogView.findViewById(R.id.iv);
        countDownView = (CountDownTextView) dialogView.findViewById(R.id.tv_countdown);
        rewardLayout = dialogView.findViewById(R.id.layout_reward);

        // Both stay hidden until updateCountDown or showReward turns them on.
        countDownView.setVisibility(View.GONE);
        rewardLayout.setVisibility(View.GONE);

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks uniformly from the whole list, which may return the task already shown;
                // with 3 entries, nextInt(3) yields 0, 1 or 2. The chosen task is rebound,
                // reported, then moved to index 0. The button is visible only when
                // updateChangeButton found more than one entry.
                DownloadTaskAppBean task = taskList.get(new Random().nextInt(taskList.size()));
                refreshTask(DownloadDialog.this, task);
                successCallback.onSuccessObject(task);
                taskList.remove(task);
                taskList.add(0, task);
            }
        });

        closeButton = dialogView.findViewById(R.id.btn_close);

        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // close button or the flows that call dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelListener is optional and runs before the dialog is dismissed.
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }

                dismiss();
            }
        });

        // bindTask is final, so no subclass override runs while the constructor is still
        // executing.
        bindTask(task);
    }

    public static void refreshTask(DownloadDialog dialog, DownloadTaskAppBean task) {
        dialog.bindTask(task);
    }

    /**
     * Shows a waiting dialog and runs TaskQtyChecker.checkQtyAndExpire on the app executor, off
     * the main thread. It then posts back to the main handler to close the waiting dialog and act
     * on the result. Codes 407, 401 and 402 each show a CommonDialog whose confirm button calls
     * callback.onClose; 200 calls callback.onSuccess(null); anything else shows a toast and calls
     * neither callback.
     */
    public static void claimTask(Context context, String task_id, final ActionCallback callback) {
        WaitingDialogHelper.showWaitingDialog(context);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = TaskQtyChecker.checkQtyAndExpire(task_id);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();

                        String ISSUCCESS = bundle.getString("ISSUCCESS");


                        // Comparing with the literal on the left means a missing ISSUCCESS value,
                        // read as null, falls through to the toast branch.
                        if ("407".equals(ISSUCCESS)) {
                            new CommonDialog(context).setSubTitleHtml("该任务已超时").setConfirmButton("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callback.onClose();
                                }
                            }).show();
                        } else if ("401".equals(ISSUCCESS)) {
                            new CommonDialog(context).setSubTitleHtml("目前任务份数已抢完，下一时段开始。").setConfirmButton("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callback.onClose();
                                }
                            }).show();
                        } else if ("402".equals(ISSUCCESS)) {
                            new CommonDialog(context).setSubTitleHtml("目前任务份数已抢完，您可稍后再来看看").setConfirmButton("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callback.onClose();
                                }
                            }).show();
                        } else if ("200".equals(ISSUCCESS)) {
                            callback.onSuccess(null);
                        } else {
                            String msg = bundle.getString("MSG");
                            // When the bundle has no usable MSG, the toast falls back to a fixed
                            // text.
                            StringUtils.showToast(StringUtils.isEmpty(msg) ? "网络异常！" : msg);
                        }
                    }
                });
            }
        });
    }

    public DownloadDialog enableAutoStart() {
        this.autoStart = true;
        return this;
    }

    /**
     * Turns on list mode and recomputes the change button for the current task; callback then
     * receives, through onSuccessObject, every task the change button picks.
     */
    public DownloadDialog setTaskList(List<DownloadTaskAppBean> taskList, ActionCallback callback) {
        this.listMode = true;
        this.taskList = taskList;
        successCallback = callback;

        updateChangeButton(task);

        return this;
    }

    @Override
    public void dismiss() {
        // The countdown timer is cancelled so that its onFinish, which itself calls dismiss, does
        // not fire later. registeredId is null when show never ran, so task.id is used instead.
        super.dismiss();

        countDownView.cancelTimer();
        DownloadManager2.getInstance().cancel(registeredId != null ? registeredId : task.id);
    }

    /**
     * Hidden by default and shown only when list mode is on, the task is in normal state and the
     * list has more than one entry; a one-task list keeps it hidden.
     */
    public DownloadDialog updateChangeButton(DownloadTaskAppBean task) {
        changeButton.setVisibility(View.GONE);

        if (listMode) {
            if (task.isNormalState()) {
                if (taskList != null && taskList.size() > 1) {
                    changeButton.setVisibility(View.VISIBLE);
                }
            }
        }

        return this;
    }

    public DownloadDialog updateCountDown(DownloadTaskAppBean task) {
        // Cancels any earlier timer first, so rebinding to another task never leaves two timers
        // updating the same view.
        countDownView.cancelTimer();
        countDownView.setVisibility(View.GONE);

        // An in-progress task whose sign flag is false gets an orange countdown ticking every 1000
        // ms and closes the dialog when it ends. A normal-state task with sign false shows the
        // view in grey, with no timer and no new text. Every other task keeps it hidden.
        if (task.isDoingState() && !task.sign) {
            countDownView.setVisibility(View.VISIBLE);
            countDownView.setTextColor(Color.parseColor("#F9A61A"));

            countDownView.start2(task.countdown, 1000, new CountDownCallback() {
                @Override
                public void onTick(int remainSecond) {
                    countDownView.setText("剩余" + StringUtils.formatCountdown(remainSecond));
                }

                @Override
                public void onFinish() {
                    dismiss();
                }
            });
        } else if (task.isNormalState() && !task.sign) {
            countDownView.setVisibility(View.VISIBLE);
            countDownView.setTextColor(Color.parseColor("#888888"));
        }

        return this;
    }

    /**
     * Replaces any earlier TaskButtonListener with one tied to this file, the action button, the
     * progress bar and the task type; normal-state tasks get a fixed label and a full progress
     * bar.
     */
    public void bindDownloadFile(DownloadFile downloadFile1) {
        downloadFile = downloadFile1;
        downloadFile.setInstallAfterDownload(installAfterDownload);
        downloadFile.setTitle("快速赚钱");

        actionHandler = new TaskButtonListener(downloadFile, actionButton, progressBar, task.type);
        actionButton.setOnClickListener(actionHandler);

        if (task.isNormalState()) {
            actionButton.setText("极速赚钱");
            progressBar.setProgress(100);
        }

        actionHandler.setClickHandler(new TaskButtonListener.TaskClickHandler() {
            // Returns true only after it has started a claim for a normal-state task, and false
            // otherwise.
            @Override
            public boolean prepare() {
                if (task != null && dialogView != null && task.isNormalState()) {
                    claimTask(dialogView.getContext(), task.id, new EmptyActionCallback() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            // After a successful claim, the task is marked as in progress and its
                            // countdown and change button are refreshed. For non-H5 app types, the
                            // action button is then clicked again to continue the flow.
                            task.setIsDoing();

                            updateCountDown(task);
                            updateChangeButton(task);

                            if (!"h5".equals(task.app_type)) {
                                actionButton.performClick();
                            }
                        }

                        @Override
                        public void onClose() {
                            // Closing any of the claim failure dialogs closes this dialog too.
                            dismiss();
                        }
                    });

                    return true;
                }

                return false;
            }

            @Override
            public boolean launchClick() {
                TaskButtonListener.launchApp(dialogView.getContext(), downloadFile, task.type);
                dismiss();

                return true;
            }

            @Override
            public boolean normalClick() {
                // Acts only for H5 app types whose file is running or downloading: it opens
                // appDownloadUrl with an ACTION_VIEW intent and closes the dialog. It returns
                // false in every case.
                if (task != null && dialogView != null && ("h5".equals(task.app_type))) {
                    //立即打开H5链接进行下载
                    if (downloadFile.isRunning() || downloadFile.isDownloading()) {
                        actionButton.setText("前往下载");

                        Uri url = Uri.parse(task.appDownloadUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, url);
                        dialogView.getContext().startActivity(intent);
                        dismiss();
                    }
                }

                return false;
            }

            @Override
            public boolean isNotInstalledFromMine() {
                return false;
            }
        });

        // A task that can only be signed tomorrow gets a fixed label and colour, and its click
        // listener is removed so the button does nothing; any other task has its background
        // cleared.
        if (task.signTomorrow) {
            actionButton.setText("明天可签到");
            actionButton.setBackgroundColor(Color.parseColor("#fcca76"));
            actionButton.setOnClickListener(null);
        } else {
            actionButton.setBackground(null);
        }
    }

    public final void bindTask(DownloadTaskAppBean task) {
        this.task = task;

        ImageLoader.getInstance().loadIcon(task.appIcon, iconView);
        titleView.setText("《" + task.appName + "》");
        rewardView.setText(task.reward);

        // When the task has no DownloadFile, bindDownloadFile is skipped and the action button
        // keeps whatever listener it had before.
        DownloadFile downloadFile = task.getDownLoadFile();

        if (downloadFile != null) {
            downloadFile.appType = task.app_type;

            bindDownloadFile(downloadFile);
        }

        updateCountDown(task);
        updateChangeButton(task);
    }

    public DownloadDialog setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
        return this;
    }

    public DownloadDialog setInstallAfterDownload(boolean installAfterDownload) {
        this.installAfterDownload = installAfterDownload;

        // Updates a file that is already bound; later binds read the stored field.
        if (downloadFile != null) {
            downloadFile.setInstallAfterDownload(installAfterDownload);
        }

        return this;
    }

    public DownloadDialog showReward(String reward, String unit) {
        rewardLayout.setVisibility(View.VISIBLE);

        // Overwrites the reward text that bindTask set and fills in the unit beside it.
        rewardView.setText(reward);
        unitView.setText(unit);

        return this;
    }

    @Override
    public void notifyDownloadView(final DownloadFile file) {
        // Posted to the main handler, so the view updates happen on the UI thread whichever thread
        // reports the progress.
        MyApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (file == null) {
                    return;
                }

                String pkg = file.packageName;

                // Updates for another package, or with an empty package name, are ignored. A
                // running, unfinished file at 42 shows 42% on the button and sets the bar to 42; a
                // finished file shows a fixed label and a full bar in either branch.
                if (!TextUtils.isEmpty(pkg) && pkg.equals(task.appPackageName)) {
                    if (file.isDownloading()) {
                        if (file.isFinished()) {
                            progressBar.setProgress(100);
                            actionButton.setText("前往下载");
                        } else {
                            actionButton.setText(file.getProgress() + "%");
                        }
                    } else if (file.isFailed()) {
                        actionButton.setText(file.getErrorText());
                    } else {
                        if (file.isFinished()) {
                            progressBar.setProgress(100);
                            actionButton.setText("前往下载");
                        } else {
                            actionButton.setText(file.getStatusText());
                        }
                    }

                    // Finished files already set the bar to 100 above, so the raw progress is
                    // applied only to unfinished ones.
                    if (!file.isFinished()) {
                        progressBar.setProgress(file.getProgress());
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        try {
            // Registration uses the current task id, which dismiss later cancels under. Any
            // exception is swallowed, and the steps after the one that threw are skipped.
            super.show();

            registeredId = task.id;
            DownloadManager2.getInstance().register(registeredId, DownloadDialog.this);

            setContentView(dialogView);

            // With autoStart, the action button is clicked only when there is no file or it is not
            // already downloading, so showing the dialog again does not click it during a running
            // download.
            if (autoStart) {
                if (downloadFile == null || !downloadFile.isDownloading()) {
                    actionButton.performClick();
                }
            }
        } catch (Exception e) {
        }
    }
}
