/*
 * Renders one screenshot-game task as a row of day indicators above a detail panel for the
 * selected day, with a download or open-link button, an upload button and a countdown. setData
 * stores the parent task, wires the download button, builds one DayIndicator per entry in
 * day_request and selects the current day, or the first day when none is current. showTask then
 * refreshes the status icon, action button, countdown, fail reason and download area for that day.
 * Clicks on indicators, the download button and the upload button arrive at onClick, and the
 * countdown reports back through onTick and onFinish. The host activity must be assigned before
 * any click, progress update or timer finish, because those paths call into it.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.ScreenshotGameTaskDetailsActivity;
import com.obrevel.activity.UploadScreenshotActivity;
import com.obrevel.application.MyApp;
import com.obrevel.model.ScreenshotGameTaskBean;

import app.AppEnvironmentHolder;
import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.download2.TaskButtonListener;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.CountDownCallback;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotGameSubtaskItemLayout extends LinearLayout implements CountDownCallback, View.OnClickListener {

    /**
     * Shared by every instance. Each countdown started in updateActionState is added here, so
     * cancelAllCountDowns can stop all of them at once.
     */
    public static List<CountDownTextView> countDownViews = new ArrayList<>();

    /**
     * Never set by this class, so the owner must assign it before clicks, progress callbacks or a
     * timer finish reach it.
     */
    public ScreenshotGameTaskDetailsActivity activity;

    public ImageView statusIcon;

    public TextView tvTaskRequestShort;
    public TextView tvTaskRequest;
    /**
     * The day currently shown in the panel. showTask sets it, and the click handlers and
     * updateProgress read it, so it is null until the first showTask.
     */
    public ScreenshotGameTaskBean selectedBean;
    /**
     * The parent task passed to setData. It carries the day list and the type flags (download or
     * URL), while per-day status is read from selectedBean.
     */
    public ScreenshotGameTaskBean taskBean;

    public ViewGroup horizontalLayout;
    public HorizontalScrollView horizontalScrollView;
    /**
     * The indicator drawn as selected. highlight sets it, and showTask rebinds it to the shown
     * day.
     */
    public DayIndicator selectedIndicator;

    public TextView tvTaskFailedReason;
    public ProgressBar downloadProgress;
    /**
     * These two fields are created only for download-type tasks in setupDownloadButton.
     * downloadTask stays null for URL tasks, and the upload hint in onClick checks for that.
     */
    public TaskButtonListener downloadClickHandler;
    public DownloadFile downloadTask;
    public TextView downloadBtn;
    public TextView btnUploadScreenshot;
    public View downloadLayout;
    public TextView tvTaskRemain;
    public View layoutTaskRemain;
    public View layoutExpireTimeAndTaskRemain;
    public TextView rewardsTv;
    public CountDownTextView expireTimeTv;


    /**
     * One day tab in the horizontal strip. inflateView creates its view and tags the view with
     * this object so onClick can recover it, while bind, dim and highlight set its text and
     * colours.
     */
    public class DayIndicator {

        public View itemView;
        public TextView statusText;
        public View dividerBottom;
        public TextView dayPositionText;
        public View needReuploadView;
        public ScreenshotGameTaskBean task;

        public View inflateView(View.OnClickListener itemViewClickListener) {
            // Inflated against horizontalLayout with attachToRoot false, so the layout params come
            // from the strip; setData adds the view itself after binding.
            itemView = LayoutInflater.from(AppEnvironmentHolder.getEnvironment().getContext()).inflate(R.layout.screenshot_game_subtask_indicate_lay, horizontalLayout, false);
            itemView.setOnClickListener(itemViewClickListener);
            // The tag lets onClick map a clicked view back to its DayIndicator and that
            // indicator's task.
            itemView.setTag(this);

            dividerBottom = itemView.findViewById(R.id.divider_bottom);
            needReuploadView = itemView.findViewById(R.id.view_need_reupload);
            statusText = itemView.findViewById(R.id.tv_status);
            dayPositionText = itemView.findViewById(R.id.tv_day_position);
            return itemView;
        }

        /**
         * Hides the reupload marker first, so an indicator rebound from a rejected day loses it;
         * only the reupload branch shows it again. Normal and going statuses share one label, and
         * a status that matches no branch leaves the previous label in place.
         */
        public void bind(ScreenshotGameTaskBean taskBean) {
            needReuploadView.setVisibility(View.GONE);
            this.task = taskBean;
            dayPositionText.setText(taskBean.day);
            if (taskBean.isNormalStatus()) {
                statusText.setText("可进行");
            } else if (taskBean.isGoingStatus()) {
                statusText.setText("可进行");
            } else if (taskBean.isCheckPendingStatus()) {
                statusText.setText("待审核");
            } else if (taskBean.isSuccessStatus()) {
                statusText.setText("已完成");
            } else if (taskBean.isReuploadStatus()) {
                statusText.setText("已驳回");
                needReuploadView.setVisibility(View.VISIBLE);
            } else if (taskBean.isCheckFailStatus()) {
                statusText.setText("已失败");
            } else if (taskBean.isAboutToStartStatus()) {
                statusText.setText("即将开始");
            } else if (taskBean.isNotStartedStatus()) {
                statusText.setText("未开始");
            } else if (taskBean.isNotAvailableStatus()) {
                statusText.setText("未解锁");
            }
        }

        /**
         * Restores the unselected look. It does not touch selectedIndicator, so the caller picks
         * the new selection afterwards.
         */
        public void dim() {
            dayPositionText.setTextColor(Color.parseColor("#555555"));
            statusText.setTextColor(Color.parseColor("#ababab"));
            dividerBottom.setVisibility(View.INVISIBLE);
        }

        /**
         * Marks this indicator as the selection and then, after 200 ms, scrolls the strip so the
         * item sits one item-width from the left edge. For example, left 300 and width 100 scroll
         * to 200. The delay gives an item just added in setData time to be laid out, since getLeft
         * and getWidth are zero before layout.
         */
        public void highlight() {
            selectedIndicator = this;
            statusText.setTextColor(Color.parseColor("#f9a61a"));
            dayPositionText.setTextColor(Color.parseColor("#f9a61a"));
            dividerBottom.setVisibility(View.VISIBLE);
            AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.smoothScrollTo(itemView.getLeft() - itemView.getWidth(), 0);
                }
            }, 200);
        }
    }


    public ScreenshotGameSubtaskItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScreenshotGameSubtaskItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScreenshotGameSubtaskItemLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor ends here. The panel layout is inflated into this vertical LinearLayout
     * and the child views are looked up once, so every view field is set before setData runs.
     */
    public void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.screenshot_game_subtask_lay, this);
        findViews();
    }

    public final void findViews() {
        horizontalScrollView = findViewById(R.id.horizontal_scrollview);
        horizontalLayout = findViewById(R.id.horizontal_layout);
        statusIcon = findViewById(R.id.check_pending_iv);
        tvTaskRequest = findViewById(R.id.tv_task_request);
        tvTaskRequestShort = findViewById(R.id.tv_task_request_short);
        tvTaskFailedReason = findViewById(R.id.tv_task_failed_reason);
        downloadBtn = findViewById(R.id.download_btn);
        downloadProgress = findViewById(R.id.download_progress);
        downloadLayout = findViewById(R.id.download_layout);

        btnUploadScreenshot = findViewById(R.id.btn_upload_screenshot);
        tvTaskRemain = findViewById(R.id.tv_task_remain);
        layoutTaskRemain = findViewById(R.id.layout_task_remain);
        layoutExpireTimeAndTaskRemain = findViewById(R.id.layout_expire_time_and_task_remain);

        // Only the upload button is wired here. The download button's listener depends on the task
        // type and is set in setupDownloadButton.
        btnUploadScreenshot.setOnClickListener(this);
        expireTimeTv = findViewById(R.id.expire_time_tv);
        rewardsTv = findViewById(R.id.rewards_tv);
    }


    /**
     * Posts to the main handler so the views are updated on the UI thread. Events with an empty
     * package name, or for another package, are dropped. selectedBean must already be set, because
     * the download area is refreshed for it. The button shows a percentage while downloading, the
     * launch text plus the open-app guide once installed, and the task's status text otherwise.
     */
    public void updateProgress(final DownloadFile task, final String packageName) {
        MyApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(packageName) || !packageName.equals(task.getPackageName())) {
                    return;
                }
                refreshDownloadVisibility(ScreenshotGameSubtaskItemLayout.this, selectedBean);
                if (task.isDownloading()) {
                    downloadBtn.setText(task.getProgress() + "%");
                } else if (task.isInstalled()) {
                    activity.showOpenAppGuide(downloadBtn);
                    downloadBtn.setText(task.getLaunchText());
                } else {
                    downloadBtn.setText(task.getStatusText());
                }

                downloadProgress.setProgress(task.getProgress());
            }
        });
    }

    /**
     * Static entry point that only delegates to the holder's updateDownloadVisibility.
     */
    public static void refreshDownloadVisibility(ScreenshotGameSubtaskItemLayout holder, ScreenshotGameTaskBean bean) {
        holder.updateDownloadVisibility(bean);
    }

    /**
     * Shows one icon each for pending, success, failed, and a normal day with nothing left to
     * take; every other status hides the icon.
     */
    public void updateStatusIcon(ScreenshotGameTaskBean selectedBean) {
        statusIcon.setVisibility(View.VISIBLE);
        if (selectedBean.isCheckPendingStatus()) {
            statusIcon.setImageResource(R.mipmap.public_info_audit);
        } else if (selectedBean.isSuccessStatus()) {
            statusIcon.setImageResource(R.mipmap.public_info_receive);
        } else if (selectedBean.isCheckFailStatus()) {
            statusIcon.setImageResource(R.mipmap.public_info_fail);
        } else if (selectedBean.isNormalStatus() && selectedBean.isNoRemain()) {
            statusIcon.setImageResource(R.mipmap.public_info_loot);
        } else {
            statusIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the download area hidden while the day is normal, not available or not started, and
     * shows it for every other status.
     */
    public final void updateDownloadVisibility(ScreenshotGameTaskBean bean) {
        if (bean.isNormalStatus() || bean.isNotAvailableStatus() || bean.isNotStartedStatus()) {
            downloadLayout.setVisibility(View.GONE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the countdown text, the remaining count and the upload button for one day. The defaults
     * at the top are restored on each call, so views that an earlier day hid come back. onClick
     * later matches the button label set here to choose its action, so any label change must be
     * made in both places. onTick reads the tag placed on expireTimeTv.
     */
    public void updateActionState(ScreenshotGameTaskBean taskBean) {
        expireTimeTv.setTag(taskBean);
        layoutTaskRemain.setVisibility(View.GONE);
        layoutExpireTimeAndTaskRemain.setVisibility(View.VISIBLE);
        btnUploadScreenshot.setVisibility(View.VISIBLE);
        if (taskBean.isNormalStatus()) {
            // The non-countdown branches cancel the timer, so a countdown from an earlier day
            // cannot keep overwriting the text.
            cancelCountDown();
            layoutTaskRemain.setVisibility(View.VISIBLE);
            expireTimeTv.setText(taskBean.continue_task_request);

            if (taskBean.isNoRemain()) { // 被抢光
                tvTaskRemain.setText("剩余0份");
                expireTimeTv.setTextColor(Color.parseColor("#cacaca"));
                tvTaskRemain.setTextColor(Color.parseColor("#cacaca"));
                btnUploadScreenshot.setText("本时段任务被抢光");
                btnUploadScreenshot.setBackgroundResource(R.drawable.public_button_gray);
            } else {
                tvTaskRemain.setText("剩余" + taskBean.getTask_remain() + "份");
                expireTimeTv.setTextColor(Color.parseColor("#f9a61a"));
                tvTaskRemain.setTextColor(Color.parseColor("#f9a61a"));
                // The task type comes from the parent task and the timeout from the selected day.
                // A type that is neither download nor URL keeps the earlier label.
                if (this.taskBean.isDownloadType()) {
                    if (selectedBean.isTimeoutStatus()) {
                        btnUploadScreenshot.setText("重新开始任务");
                    } else {
                        btnUploadScreenshot.setText("开始任务");
                    }
                } else if (this.taskBean.isUrlType()) {
                    if (selectedBean.isTimeoutStatus()) {
                        btnUploadScreenshot.setText("立即重新开始任务");
                    } else {
                        btnUploadScreenshot.setText("立即开始任务");
                    }
                }
                btnUploadScreenshot.setBackgroundResource(R.drawable.public_button_orange);
            }
        } else if (taskBean.isGoingStatus() || taskBean.isReuploadStatus()) {
            // A running countdown is left alone, so calling this again for a going or reupload day
            // keeps the existing timer, text, colours and button. Moving to any other status
            // cancels the timer first.
            if (expireTimeTv.isRunning) {
                return;
            }

            if (taskBean.isReuploadStatus()) {
                // Each countdown ticks every 1000 ms with this layout as its callback. A reupload
                // day counts reupload_left_time; a going day counts expire_time in the download
                // stage and open_expire_time otherwise.
                expireTimeTv.start2(taskBean.reupload_left_time, 1000, this);
                btnUploadScreenshot.setText("重新上传截图");
            } else {
                if (taskBean.isDownloadStage()) {
                    expireTimeTv.start2(taskBean.expire_time, 1000, this);
                } else {
                    expireTimeTv.start2(taskBean.open_expire_time, 1000, this);
                }
                btnUploadScreenshot.setText("上传截图");
            }

            // Registered in the shared list so cancelAllCountDowns can stop it.
            countDownViews.add(expireTimeTv);
            if (taskBean.canUploadScreenshot()) {
                expireTimeTv.setTextColor(Color.parseColor("#2ec7b5"));
                btnUploadScreenshot.setBackgroundResource(R.drawable.public_button_green);
            } else {
                expireTimeTv.setTextColor(Color.parseColor("#cacaca"));
                btnUploadScreenshot.setBackgroundResource(R.drawable.public_button_gray);
            }
        } else if (taskBean.isCheckPendingStatus()) {
            cancelCountDown();
            expireTimeTv.setText("我正在快马加鞭地为您审核...");
            expireTimeTv.setTextColor(Color.parseColor("#cacaca"));
            btnUploadScreenshot.setText("任务待审核");
            btnUploadScreenshot.setBackgroundResource(R.drawable.public_button_gray);
        } else if (taskBean.isSuccessStatus()) {
            cancelCountDown();
            expireTimeTv.setText("可到更多-收入明细中查看");
            expireTimeTv.setTextColor(Color.parseColor("#cacaca"));
            btnUploadScreenshot.setText("奖励已发放");
            btnUploadScreenshot.setBackgroundResource(R.drawable.public_button_gray);
        } else if (taskBean.isCheckFailStatus()) {
            cancelCountDown();
            // A failed day hides the countdown row and the upload button, and updateFailReason
            // shows the reason instead.
            layoutExpireTimeAndTaskRemain.setVisibility(View.GONE);
            btnUploadScreenshot.setVisibility(View.GONE);
        } else if (taskBean.isAboutToStartStatus()) {
            cancelCountDown();
            expireTimeTv.setText(taskBean.continue_task_request);
            expireTimeTv.setTextColor(Color.parseColor("#2ec7b5"));
            btnUploadScreenshot.setText("即将开始");
            btnUploadScreenshot.setBackgroundResource(R.drawable.public_button_gray);
        } else if (taskBean.isNotStartedStatus()) {
            cancelCountDown();
            expireTimeTv.setText("任务尚未开始,请耐心等待");
            expireTimeTv.setTextColor(Color.parseColor("#cacaca"));
            btnUploadScreenshot.setText("任务未开始");
            btnUploadScreenshot.setBackgroundResource(R.drawable.public_button_gray);
        } else if (taskBean.isNotAvailableStatus()) {
            cancelCountDown();
            expireTimeTv.setText("需完成第1天任务并审核成功方可解锁后续任务");
            expireTimeTv.setTextColor(Color.parseColor("#cacaca"));
            btnUploadScreenshot.setText("任务未解锁");
            btnUploadScreenshot.setBackgroundResource(R.drawable.public_button_gray);
        }
    }

    public ScreenshotGameTaskBean getSelectedBean() {
        return selectedBean;
    }

    public final void updateFailReason(ScreenshotGameTaskBean taskBean) {
        if (taskBean.isCheckFailStatus()) {
            tvTaskFailedReason.setVisibility(View.VISIBLE);
            tvTaskFailedReason.setText(taskBean.fail_reason);
        } else if (taskBean.isReuploadStatus()) {
            tvTaskFailedReason.setVisibility(View.VISIBLE);
            tvTaskFailedReason.setText(taskBean.fail_reason);
        } else {
            tvTaskFailedReason.setVisibility(View.GONE);
        }
    }

    /**
     * The parent task must already be stored by setData, because updateActionState reads its type
     * flags. The four update calls each set their own views, so their order here does not matter.
     */
    public void showTask(ScreenshotGameTaskBean taskBean) {
        selectedBean = taskBean;
        this.rewardsTv.setText(taskBean.subtask_rewards);
        tvTaskRequestShort.setText(taskBean.operation_request_short);
        tvTaskRequest.setText(taskBean.operation_request);
        if (selectedIndicator != null) {
            selectedIndicator.bind(taskBean);
        }
        updateStatusIcon(taskBean);
        updateActionState(taskBean);
        updateFailReason(taskBean);
        updateDownloadVisibility(taskBean);
    }

    /**
     * Branch order matters: a task counts as downloading before complete, and complete before
     * installed. Any other state gets the download-and-install hint.
     */
    public static String getUploadHint(DownloadFile task) {
        String uploadHint;
        if (task.isDownloading()) {
            uploadHint = "请耐心等待下载,下载试玩才可上传截图";
        } else if (task.isDownloadComplete()) {
            uploadHint = "请先安装试玩应用，再上传截图领取奖励";
        } else if (task.isInstalled()) {
            uploadHint = "请在此页面点击\"打开\"按钮试玩，再上传截图领取奖励";
        } else {
            uploadHint = "请先下载安装试玩应用,再上传截图领取奖励";
        }
        return uploadHint;
    }

    /**
     * Needs taskBean set. Download tasks get a download entry and a TaskButtonListener that drives
     * the button's label and progress bar. URL tasks get a fixed label and send their clicks to
     * onClick.
     */
    public void setupDownloadButton() {
        if (taskBean.isDownloadType()) {
            downloadTask = DownloadManager2.getDownloadFile(taskBean.downloadTaskBean, "screenshot_game_task");
            downloadTask.setDefaultText("开始任务");

            downloadClickHandler = new TaskButtonListener(downloadTask, downloadBtn, downloadProgress, "screenshot_game_task");
            downloadBtn.setOnClickListener(downloadClickHandler);

            downloadClickHandler.setClickHandler(new TaskButtonListener.TaskClickHandler() {
                @Override
                public boolean prepare()
                {
                    // Blocks the start when the app is already installed but not from this
                    // platform, unless the day is a reupload. A day that still needs grabbing
                    // starts the grab instead. Both cases return true; otherwise it returns false.
                    if (downloadTask.isInstalled() && !taskBean.isFromMine() && !selectedBean.isReuploadStatus()) {
                        ToastUtils.showLong("您之前已通过其他平台安装此应用，无法开始任务");
                        return true;
                    } else if (getSelectedBean().needRob()) {
                        activity.presenter.startRob(0);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean isNotInstalledFromMine() {
                    return false;
                }

                @Override
                public boolean launchClick() {
                    // Launch is allowed only for installs from this platform, and a day that still
                    // needs grabbing grabs first. It always returns true.
                    if (taskBean.isFromMine()) {
                        if (getSelectedBean().needRob()) {
                            activity.presenter.startRob(1);
                        } else {
                            activity.performLaunch();
                        }
                    } else {
                        ToastUtils.showLong("您之前已通过其他平台安装此应用，无法开始任务");
                    }
                    return true;
                }

                @Override
                public boolean normalClick() {
                    return false;
                }
            });
        } else {
            downloadBtn.setText("打开链接");
            downloadBtn.setOnClickListener(this);
        }
    }

    public void cancelCountDown() {
        expireTimeTv.cancelTimer();
    }

    /**
     * Stops every timer registered by any instance, then empties the shared list.
     */
    public static void cancelAllCountDowns() {
        for (CountDownTextView view : countDownViews) {
            view.cancelTimer();
        }
        countDownViews.clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Dims the old selection, then highlights the clicked indicator, which sets
            // selectedIndicator. highlight must run before showTask so that showTask rebinds the
            // new indicator rather than the old one.
            case R.id.view: // 点击日期指示器
                if (selectedIndicator != null) {
                    selectedIndicator.dim();
                }
                selectedIndicator = ((DayIndicator) view.getTag());
                selectedIndicator.highlight();
                showTask(selectedIndicator.task);
                break;
            case R.id.download_btn: // 任务操作url按钮
                // Only URL tasks act here, because for download tasks the TaskButtonListener
                // replaced this listener. A normal day starts the grab first; any other status
                // opens the operation URL.
                if (taskBean.isUrlType()) {
                    if (selectedBean.isNormalStatus()) {
                        activity.presenter.startRob(3);
                    } else {
                        activity.openTask_operation_url();
                    }
                }
                break;
            case R.id.btn_upload_screenshot: // 启动任务或者截图按钮
                // The action is chosen from the label set in updateActionState. Download start
                // labels are copied onto the download button before the click goes to its
                // TaskButtonListener. URL start labels send the click to the download-button
                // branch above.
                String btnText = btnUploadScreenshot.getText().toString();
                if ("开始任务".equals(btnText) || "重新开始任务".equals(btnText)) {
                    downloadBtn.setText(btnText);
                    downloadBtn.performClick();
                } else if ("立即开始任务".equals(btnText) || "立即重新开始任务".equals(btnText)) {
                    downloadBtn.performClick();
                } else if ("上传截图".equals(btnText) || "重新上传截图".equals(btnText)) {
                    // The checks run in order: day not started, app not yet launched, app
                    // installed from elsewhere, then the upload screen if the day allows it.
                    // Reupload days skip the launch and install checks, and URL tasks, which have
                    // no downloadTask, get the link hint.
                    if (selectedBean.isNormalStatus()) {
                        ToastUtils.showLong("任务未开始,无法上传截图");
                    } else if (!selectedBean.haveLaunchedApp() && !selectedBean.isReuploadStatus()) {
                        ToastUtils.showLong(downloadTask != null ? getUploadHint(downloadTask) : "请先打开链接试玩,再上传截图领取奖励");
                    } else if (!taskBean.isFromMine() && !selectedBean.isReuploadStatus()) {
                        ToastUtils.showLong("您之前已通过其他平台安装此应用，无法开始任务");
                    } else if (selectedBean.canUploadScreenshot()) {
                        activity.startActivityForResult(UploadScreenshotActivity.getLaunchIntent(activity,
                                selectedBean.task_id,
                                selectedBean.sub_task_main_id,
                                taskBean.screenshot_request_number,
                                selectedBean.screenshot_samples,
                                selectedBean.getMainHint(),
                                selectedBean.getSubHint(),
                                taskBean.needGameAccount, taskBean.needGameID,
                                taskBean.needGameOrderNumber,
                                taskBean.needMobile), 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish() {
        activity.alertNoQuota("任务已超时");
    }

    @Override
    public void onTick(int seconds) {
        // Formats the remaining seconds, then takes the prefix from the day tagged in
        // updateActionState.
        String time = StringUtils.formatSeconds(seconds);
        ScreenshotGameTaskBean taskBean = (ScreenshotGameTaskBean) expireTimeTv.getTag();
        // Task type comes from the parent bean; reupload status and the download or play stage
        // come from the tagged day.
        if (taskBean.isReuploadStatus()) {
            expireTimeTv.setText("重新上传时间 " + time);
        } else if (!this.taskBean.isDownloadType()) {
            expireTimeTv.setText("剩余时间 " + time);
        } else {
            if (taskBean.isDownloadStage()) {
                expireTimeTv.setText("下载时间 " + time);
            } else {
                expireTimeTv.setText("试玩时间 " + time);
            }
        }
    }

    /**
     * Clears the strip and the selection, then sets up the download button before any showTask,
     * because showTask and the upload click read taskBean and downloadTask. Each day is bound,
     * added to the strip, and either highlighted and shown when current or dimmed. If several days
     * are current, the last one becomes the selection. A null or empty day list leaves the panel
     * unchanged.
     */
    public void setData(ScreenshotGameTaskBean taskBean) {
        this.taskBean = taskBean;
        horizontalLayout.removeAllViews();
        selectedIndicator = null;
        setupDownloadButton();
        if (taskBean.day_request != null) {
            DayIndicator firstIndicator = null;
            for (int i = 0; i < taskBean.day_request.size(); i++) {
                ScreenshotGameTaskBean day_taskBean = taskBean.day_request.get(i);
                DayIndicator dayIndicator = new DayIndicator();
                View indicatorView = dayIndicator.inflateView(this);
                dayIndicator.bind(day_taskBean);
                if (day_taskBean.is_current) {
                    dayIndicator.highlight();
                    showTask(day_taskBean);
                } else {
                    dayIndicator.dim();
                }
                horizontalLayout.addView(indicatorView);
                if (i == 0) {
                    firstIndicator = dayIndicator;
                }
            }
            // When no day was current, the first day becomes the selection, so a non-empty list
            // always shows a day.
            if (selectedIndicator == null && firstIndicator != null) {
                firstIndicator.highlight();
                showTask(taskBean.day_request.get(0));
            }
        }
    }

}
