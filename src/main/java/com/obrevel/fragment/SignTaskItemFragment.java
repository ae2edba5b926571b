/*
 * Shows one sign-in task card. It reads a TaskManageTaskItem from its arguments, fills the icon,
 * texts and timeline list, and drives a download/launch button. The button is kept in step with
 * DownloadManager2 progress callbacks. When the item needs robbing, a button click first runs a
 * background quantity-and-expiry check behind a blocking dialog, and the result is handled on the
 * main thread. A successful check marks the item as doing and clicks the button again; the listed
 * failure codes show an alert that reloads the host TaskManageActivity. Registration follows the
 * lifecycle: the download listener is added in onStart and removed in onDestroy, and the item's
 * countdown callback is set in onResume and cleared in onStop.
 */
package com.obrevel.fragment;

import app.adapter.StageAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obrevel.R;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.CountDownTextView;
import com.ff.common.model.DownloadTaskBean;
import com.ff.common.model.TaskManageTaskItem;
import com.ff.imgloader.ImageLoader;

import app.util.RewardsDialog;

import app.util2.CommonDialog;
import app.util2.StringUtils;

import app.pager.TaskQtyChecker;

import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.download2.TaskButtonListener;

import app.shortcut.NetworkStatus;

import view.action.ClickInterceptor;
import view.action.ViewActionHelper;

import analytics.EventTracker;

import common.CountDownCallback;

/**
 * Receives clicks on its own views, countdown ticks and finish from the item, and download state
 * changes from DownloadManager2.
 */
public class SignTaskItemFragment extends Fragment implements View.OnClickListener , CountDownCallback , DownloadManager2.DownloadListener2 {
    public ImageView iv_icon, iv_icon_task_no_remain;
    /**
     * Single progress dialog for the status check. showRobbingLayout creates it on first use, and
     * later checks re-show the same instance because it is only dismissed, never reset to null.
     */
    private AlertDialog ad = null;
    public View layout_relative_screenshot_task, layout_operation_request;
    public TextView tv_title, tv_reward, tv_task_request, tv_reward_total, tv_relative_screenshot_task_reward, tv_name;
    public CountDownTextView tv_remain_time;
    public View layout_today_status;
    public ListView lv;
    /**
     * Shows a one-button dialog with the message; pressing the button dismisses it and reloads the
     * host activity, so each of the three failure codes ends in a refresh. setContentView comes
     * after show so the custom layout replaces the content the dialog installs when first shown.
     */
    private void alert(String msg) {
        View outerView = View.inflate(getContext(), R.layout.qtask_invalid_dialog, null);
        final AlertDialog ad = new AlertDialog.Builder(getContext()).create();
        TextView hint_text = ((TextView) outerView.findViewById(R.id.hint_text));
        hint_text.setText(msg);
        TextView ok_btn = (TextView) outerView.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                reloadActivity();
            }
        });
        ad.show();
        ad.setContentView(outerView);
    }

    /**
     * Countdown end from the item triggers the same host reload as the alert button.
     */
    @Override
    public void onFinish() {
        reloadActivity();
    }

    /**
     * The cast assumes a TaskManageActivity host; the catch makes a different host type skip the
     * reload instead of crashing, and a detached fragment returns null and skips it too.
     */
    private void reloadActivity() {
        try {
            TaskManageActivity activity = (TaskManageActivity) getActivity();
            if (activity != null) {
                activity.reloadActivity();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new StageAdapter from the item's timeline on every call, replacing the public
     * adapter field.
     */
    private void showTimeLine() {
        lv.setVisibility(View.VISIBLE);
        adapter = new StageAdapter(getTaskItem().timeline);
        lv.setAdapter(adapter);
    }

    private void hideTimeLine() {
        lv.setVisibility(View.GONE);
    }

    private void showOperationRequest() {
        layout_operation_request.setVisibility(View.VISIBLE);
    }

    private void hideOperationRequest() {
        layout_operation_request.setVisibility(View.GONE);
    }

    /**
     * Only the item survives in the arguments, as a Serializable under key "item", which
     * getTaskItem reads back. The parent fragment goes into a plain field, so a fragment recreated
     * by the system through its no-argument constructor has a null parent.
     */
    public static SignTaskItemFragment newInstance(TaskManageFragment11 taskManageFragment11, TaskManageTaskItem item) {
        SignTaskItemFragment taskItemFragment = new SignTaskItemFragment();
        taskItemFragment.taskManageFragment11 = taskManageFragment11;
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        taskItemFragment.setArguments(args);
        return taskItemFragment;
    }

    /**
     * Shows the blocking dialog and runs TaskQtyChecker on the app executor off the main thread.
     * It then posts to the main handler, which dismisses the dialog before dispatching. A
     * Throwable during dispatch is swallowed, and by then the dialog is already gone.
     */
    public void checkRealStatus() {
        showRobbingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // Blocking call on the executor thread; the item is read here, from the background
                // thread.
                final Bundle bundle = TaskQtyChecker.checkQtyAndExpire(getTaskItem().id);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showRobbedLayout();
                            onCheckRealStatus(bundle);
                        } catch (Throwable e) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Dispatches on the ISSUCCESS string. Codes 407, 401 and 402 each show their own fixed alert.
     * Code 200 marks the item as doing and performs a click on download_btn, so its listener runs
     * again with the updated item. Any other value, including a missing one, toasts MSG, or a
     * fixed fallback when MSG is empty.
     */
    public void onCheckRealStatus(Bundle bundle) {
        String ISSUCCESS = bundle.getString("ISSUCCESS");
        if ("407".equals(ISSUCCESS)) {
            alert("该任务已超时");
        } else if ("401".equals(ISSUCCESS)) {
            alert("目前任务份数已抢完，下一时段开始。");
        } else if ("402".equals(ISSUCCESS)) {
            alert("目前任务份数已抢完，您可稍后再来看看");
        } else if ("200".equals(ISSUCCESS)) {
            getTaskItem().setIsDoing();
            download_btn.performClick();
        } else {
            String msg = bundle.getString("MSG");
            if (StringUtils.isEmpty(msg))
                msg = "网络异常！";
            StringUtils.showToast(msg);
        }
    }


    public StageAdapter adapter;
    /**
     * Cache for getTaskItem; filled on the first call and reused afterwards.
     */
    public TaskManageTaskItem item_;

    @Override
    public void onResume() {
        super.onResume();
        TaskManageTaskItem item = getTaskItem();
        // Registering as the item's callback lets it deliver onTick and onFinish; onStop clears
        // it, so a stopped fragment gets no ticks.
        item.callBack = this;
    }

    @Override
    public void onStop() {
        super.onStop();
        TaskManageTaskItem item = getTaskItem();
        item.callBack = null;
    }

    public View rootView;
    public View download_layout;
    public TextView download_btn;
    public ProgressBar download_progress;
    public TaskManageFragment11 taskManageFragment11;
    /**
     * Both this listener and downLoadFile are replaced on every setDownBtn call.
     */
    public TaskButtonListener downLoadClickListener;
    public DownloadFile downLoadFile;

    @Override
    public void onStart() {
        super.onStart();
        // The key is a fixed prefix plus the item id, so cards for different ids hold separate
        // listener slots. onDestroy must build the same key to remove it, and a repeated onStart
        // reuses that key.
        DownloadManager2.getInstance().addListener("signTaskItemFragment" + getTaskItem().id, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager2.getInstance().removeListener("signTaskItemFragment" + getTaskItem().id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates, looks up views and wires the two targets handled by onClick. Content is
        // filled in onActivityCreated, which relies on these fields being set.
        rootView = inflater.inflate(R.layout.sign_task_item_fragment, container, false);

        iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
        iv_icon_task_no_remain = (ImageView) rootView.findViewById(R.id.iv_icon_task_no_remain);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_reward = (TextView) rootView.findViewById(R.id.tv_reward);

        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_remain_time = (CountDownTextView) rootView.findViewById(R.id.tv_remain_time);
        tv_task_request = (TextView) rootView.findViewById(R.id.tv_task_request);
        layout_relative_screenshot_task = rootView.findViewById(R.id.layout_relative_screenshot_task);
        layout_today_status = rootView.findViewById(R.id.layout_today_status);
        layout_operation_request = rootView.findViewById(R.id.layout_operation_request);
        tv_reward_total = (TextView) rootView.findViewById(R.id.tv_reward_total);
        lv = (ListView) rootView.findViewById(R.id.lv);
        download_layout = rootView.findViewById(R.id.download_layout);
        download_btn = (TextView) rootView.findViewById(R.id.download_btn);
        download_progress = (ProgressBar) rootView.findViewById(R.id.download_progress);


        tv_relative_screenshot_task_reward = (TextView) rootView.findViewById(R.id.tv_relative_screenshot_task_reward);
        layout_relative_screenshot_task.setOnClickListener(this);
        rootView.findViewById(R.id.btn_task_rewards_detail).setOnClickListener(this);


        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The screenshot row opens ScreenshotTaskDetailsActivity only when the item reports a
        // related screenshot task. The rewards button opens a dialog showing the total reward and
        // the timeline.
        switch (v.getId()) {
            case R.id.layout_relative_screenshot_task:
                if (!getTaskItem().haveRelativeScreenshot())
                    return;
                Intent i = new Intent(getActivity(), ScreenshotTaskDetailsActivity.class);
                // Concatenating with an empty string passes the id as a String extra.
                i.putExtra("id", "" + getTaskItem().relative_screenshot_task_id);
                Activity activity = getActivity();
                // A detached fragment has no activity, so no screen is started.
                if (activity != null) {
                    activity.startActivity(i);
                }
                break;
            case R.id.btn_task_rewards_detail:
                RewardsDialog.showRewardsDialog(getActivity(), getTaskItem().total_reward, getTaskItem().timeline);
                break;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. setDownBtn installs the listener and default text, the button is
        // then enabled, and only after that do the status branches override text, enabled state
        // and progress.
        TaskManageTaskItem item = getTaskItem();
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(item.image_thumb), iv_icon, ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE, false);
        tv_name.setText(item.name);
        tv_title.setText(item.title);

        iv_icon_task_no_remain.setVisibility(View.GONE);
        layout_today_status.setVisibility(View.GONE);

        tv_task_request.setText(item.today_operation_request);
        tv_reward.setText(item.today_reward);
        tv_reward_total.setText("任务总奖励" + item.got_reward);
        setDownBtn(getTaskItem().getDownloadTaskBean());
        download_btn.setEnabled(true);
        // Non-zero status shows the timeline instead of the operation request. A task already
        // finished today gets a next-day label, a disabled button and zero progress.
        if (item.status != 0) {
            if (getTaskItem().isFinishedToday()) {
                download_btn.setText("明日00:00开始");
                download_btn.setEnabled(false);
                download_progress.setProgress(0);
            }
            showTimeLine();
            hideOperationRequest();
        } else {
            // Status 0 shows the operation request, and a rob-needed item gets the start label.
            // When the item is not already doing, a no-remain item switches to the timeline with a
            // disabled button. That button reads a next-day label if isSignTaskNoRemainForever is
            // true and a next-hour label otherwise. Otherwise progress is set to 100.
            showOperationRequest();
            hideTimeLine();
            if (getTaskItem().needRob())
                download_btn.setText("开始赚钱");
            if (!item.isDoing()) {
                if (item.isSignTaskNoRemain()) {
                    download_progress.setProgress(0);
                    showTimeLine();
                    hideOperationRequest();
                    if (item.isSignTaskNoRemainForever()) {
                        download_btn.setText("明日00:00开始");
                        download_btn.setEnabled(false);
                    } else {
                        download_btn.setText("下个整点开始");
                        download_btn.setEnabled(false);
                    }
                } else {
                    download_progress.setProgress(100);
                }
            }
        }

    }

    /**
     * Deserializes the item from the arguments once and caches it in item_. It returns null when
     * there are no arguments, and the other methods dereference the result unchecked, so the
     * fragment must be created through newInstance.
     */
    public TaskManageTaskItem getTaskItem() {
        if (item_ == null) {
            Bundle arguments = getArguments();
            if (arguments != null)
                item_ = (TaskManageTaskItem) arguments.getSerializable("item");
        }
        return item_;
    }


    /**
     * Wraps a DownloadFile for the task's bean and type, together with download_btn and
     * download_progress, in a TaskButtonListener. It also adds a click handler and a click
     * interceptor. It must run after onCreateView, since it reads both views.
     */
    public void setDownBtn(DownloadTaskBean downloadTaskBean) {
        downLoadFile = DownloadManager2.createDownloadFile(downloadTaskBean, getTaskItem().type);
        downLoadFile.setButtonText("开始赚钱");
        downLoadClickListener = new TaskButtonListener(downLoadFile, download_btn, download_progress, getTaskItem().type);
        download_btn.setOnClickListener(downLoadClickListener);
        downLoadClickListener.setClickHandler(new TaskButtonListener.TaskClickHandler() {
            @Override
            public boolean launchClick() {
                // A rob-needed item starts the status check instead of launching. Otherwise the
                // parent is flagged to reload on resume, the app is launched, and the item records
                // the launch.
                if (getTaskItem().needRob()) {
                    checkRealStatus();
                    return true;
                }
                // taskManageFragment11 is null when the fragment was not built by newInstance; the
                // catch lets the launch continue in that case.
                try {
                    taskManageFragment11.shouldReloadOnResume = true;
                } catch (Exception e) {
                }
                if (NetworkStatus.getQuestionTaskFloatWindowState() != 2) {
                    TaskButtonListener.launchApp(getActivity(), downLoadFile, getTaskItem().type);
                } else {
                    TaskButtonListener.launchApp(getActivity(), downLoadFile, getTaskItem().type);
                }
                getTaskItem().setHaveLaunchedApp(true);
                return true;
            }

            @Override
            public boolean isNotInstalledFromMine() {
                return false;
            }

            @Override
            public boolean prepare() {
                if (getTaskItem().needRob()) {
                    checkRealStatus();
                    return true;
                }
                return false;
            }

            @Override
            public boolean normalClick() {
                return false;
            }
        });
        // While the file is downloading, logs an event and shows a cancelable dialog. Its cancel
        // button pauses the download by the file's key, and its confirm button only closes the
        // dialog. It returns true in that case and false otherwise, including when an exception is
        // thrown.
        ViewActionHelper.setClickInterceptor(download_btn, new ClickInterceptor() {
            @Override
            public boolean call() {
                try {
                    if (downLoadFile.isDownloading()) {
                        EventTracker.trackEventWithParams("question_task_activity_pause_download", null);
                        final CommonDialog commonDialog = new CommonDialog(getActivity()).setSubTitleHtml("暂停下载将无法获得任务奖励");
                        commonDialog.setCancelable(true);
                        commonDialog.setCanceledOnTouchOutside(true);
                        commonDialog.setCancelButton("狠心拒绝", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                                try {
                                    DownloadManager2.getInstance().pause(downLoadFile.key);
                                } catch (Exception e) {
                                }
                            }
                        });
                        commonDialog.setConfirmButton("继续赚钱", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                            }
                        });
                        commonDialog.show();
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
    }


    @Override
    public void notifyDownloadView(final DownloadFile downLoadFile) {
        MyApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String pkgname = getTaskItem().apkname;
                if (TextUtils.isEmpty(pkgname) || !pkgname.equals(downLoadFile.getApkName())) {
                    return;
                }
                if (downLoadFile.isDownloading()) {
                    download_btn.setText(downLoadFile.getProgress() + "%");
                } else {
                    if (downLoadFile.isCompleted())
                        download_btn.setText(downLoadFile.getCompletedText());
                    else
                        download_btn.setText(downLoadFile.getButtonText());
                }
                download_progress.setProgress(downLoadFile.getProgress());
            }
        });
    }

    @Override
    public void onTick(int timeRemain) {
        // Formats the remaining seconds with StringUtils.formatTime and shows them after a label
        // in a fixed colour.
        String s = StringUtils.formatTime(timeRemain);
        tv_remain_time.setTextColor(Color.parseColor("#f9a61a"));
        tv_remain_time.setText("剩余时间:" + s);
    }

    /**
     * Creates the non-cancelable, transparent-background dialog on first use and re-shows it
     * afterwards. It stays up until showRobbedLayout dismisses it once the check returns.
     */
    public void showRobbingLayout() {
        if (ad == null) {
            View outerView = View.inflate(getContext(), R.layout.task_fetching_layout, null);
            ad = new AlertDialog.Builder(getActivity()).create();
            if (ad.getWindow() != null)
                ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ad.setCancelable(false);
            ad.show();
            ad.setContentView(outerView);
        } else if (!ad.isShowing())
            ad.show();
    }

    /**
     * Does nothing when the dialog was never created.
     */
    public void showRobbedLayout() {
        if (ad != null)
            ad.dismiss();
    }
}
