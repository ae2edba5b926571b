/*
 * Shows the detail screen of an ASO task read from the "data" intent extra and drives it through a
 * TaskController. The controller is attached with this activity as its ScreenshotSource and is
 * started by the start button and released on destroy. onCreate checks permissions, builds the
 * step list, app header and one ScreenshotItemView per example, and each item observes
 * "ASO_SCREENSHOT_SHOW" on the MessageBus. onResume posts that event once the task has reached the
 * upload stage. isExiting, set through the static helper, tells onDestroy that the controller must
 * not be released.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.base.BaseActivity;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.util.WarpLinearLayout;

import com.yj.mcsdk.dialog.LoadingDialog;
import com.yj.mcsdk.dialog.TipDialog;
import com.yj.zbsdk.core.image.loader.ImageLoader;
import com.yj.mcsdk.module.aso.list.detail.DetailGiveUpListener;
import com.yj.mcsdk.module.aso.list.detail.DetailPermissionCallback;
import com.yj.mcsdk.module.aso.list.detail.ScreenshotManager;
import com.yj.mcsdk.module.aso.list.detail.ScreenshotShowObserver;
import com.yj.mcsdk.module.aso.list.detail.TaskController;
import com.yj.mcsdk.module.aso.list.detail.step.ScreenshotSource;
import com.yj.mcsdk.module.aso.list.detail.step.TaskStep;
import com.yj.mcsdk.permission.Permissions;
import com.yj.mcsdk.util.ClickGuard;
import com.yj.mcsdk.util.DrawableUtils;
import com.yj.mcsdk.util.Logger;
import com.yj.mcsdk.util.MessageBus;

import java.util.ArrayList;
import java.util.List;

public class AsoTaskDetailActivity extends BaseActivity implements View.OnClickListener, ScreenshotSource {

    public ViewGroup stepsContainer;
    public ImageView backImage;
    public Button startButton;
    public WarpLinearLayout screenshotLayout;

    public StepItemView firstStepView;

    public AsoTaskInfo taskInfo;
    public LoadingDialog dialog;

    /**
     * When true, onDestroy skips taskController.release().
     */
    public boolean isExiting = false;

    public ArrayList<ImageView> screenshotViews = new ArrayList<>();
    public ScreenshotManager screenshotManager = new ScreenshotManager();
    public TaskController taskController = new TaskController();

    // Accessors used by the listener classes of this screen.
    public static LoadingDialog setDialog(AsoTaskDetailActivity activity, LoadingDialog dialog) {
        activity.dialog = dialog;
        return dialog;
    }

    public static LoadingDialog getDialog(AsoTaskDetailActivity activity) {
        return activity.dialog;
    }

    public static ScreenshotManager getScreenshotManager(AsoTaskDetailActivity activity) {
        return activity.screenshotManager;
    }

    public static AsoTaskInfo getTaskInfo(AsoTaskDetailActivity activity) {
        return activity.taskInfo;
    }

    public static ArrayList getScreenshotViews(AsoTaskDetailActivity activity) {
        return activity.screenshotViews;
    }

    public static boolean setExiting(AsoTaskDetailActivity activity, boolean exiting) {
        activity.isExiting = exiting;
        return exiting;
    }

    public final void loadData() {
        // The outcome of the required-permission check is handled by DetailPermissionCallback.
        checkPermissions(Permissions.REQUIRED, new DetailPermissionCallback(this));
    }

    @Override
    public List<String> getScreenshotPaths() {
        // Returns the manager's list field itself, so the controller sees the paths as they are
        // now, not a snapshot.
        return screenshotManager.screenshotPaths;
    }

    @Override
    public void onBackPressed() {
        // Confirmation is needed if the controller is running or the task is already marked
        // underway.
        if (taskController.isRunning() || taskInfo.isUnderway()) {
            TipDialog tipDialog = TipDialog.builder(this);
            tipDialog.setTitleText("温馨提示");
            tipDialog.setMessageText("是否放弃当前任务？");
            tipDialog.addButton("放弃", new DetailGiveUpListener(this));
            tipDialog.addButton("继续任务", (TipDialog.OnButtonClickListener) null);
            tipDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnStart) {
            // Screenshot tasks at the upload stage (controller at its upload step, or a saved step
            // index at or past upload) pass through ClickGuard so quick repeat taps are dropped;
            // every other start goes straight through.
            if (taskInfo.isScreenshot() && (taskController.isUploadStep() || taskInfo.getCurrentStep() >= TaskStep.upload.index)) {
                if (!ClickGuard.isFastClick()) {
                    taskController.start();
                }
            } else {
                taskController.start();
            }
        } else if (view.getId() == R.id.back_img) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and before the layout is inflated.
        ThemeStyleManager.getInstance().apply(this);
        super.onCreate(savedInstanceState);
        this.taskInfo = (AsoTaskInfo) getIntent().getSerializableExtra("data");
        Logger.log(this.taskInfo.toString());

        setContentView(R.layout.mc_activity_aso_task_detail);

        // The controller is attached before views are looked up and before loadData runs.
        taskController.attach(this, this.taskInfo, this);

        backImage = (ImageView) findViewById(R.id.back_img);
        stepsContainer = (ViewGroup) findViewById(R.id.steps);
        startButton = (Button) findViewById(R.id.btnStart);
        screenshotLayout = (WarpLinearLayout) findViewById(R.id.anll_screenshot);

        screenshotManager.init(taskInfo);

        loadData();

        ArrayList<String> steps;
        if (taskInfo.isScreenshot()) {
            steps = taskInfo.getScreenshotSteps();
        } else {
            steps = taskInfo.getOptimizationSteps();
        }

        for (int i = 0; i < steps.size(); i++) {
            StepItemView view = new StepItemView(AsoTaskDetailActivity.this);
            view.setStepDesc(steps.get(i));
            stepsContainer.addView(view);
            if (i == 0) {
                firstStepView = view;
                firstStepView.setLineTopVisibility(View.INVISIBLE);
                firstStepView.setKeyword(taskInfo.getKeyword());
            } else if (i == steps.size() - 1) {
                view.setLineBottomVisibility(View.INVISIBLE);
            }
        }

        ImageLoader.getInstance().display(taskInfo.getAppIcon(), (ImageView) findViewById(R.id.iv_icon));
        ((TextView) findViewById(R.id.tv_title)).setText(taskInfo.getKeyword());

        ((TextView) findViewById(R.id.tv_package_size)).setText(taskInfo.getAppSize() + "M");
        ((TextView) findViewById(R.id.tv_price)).setText(taskInfo.getPriceDes());
        ((TextView) findViewById(R.id.tv_copykeyword)).setText(taskInfo.getKeyword());

        ((TextView) findViewById(R.id.tv_price)).setTextColor(ThemeStyleManager.getInstance().getThemeColor());
        // setBackground needs API 16; on older releases the button keeps its layout background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startButton.setBackground(DrawableUtils.roundRect(this, ThemeStyleManager.getInstance().getThemeColor(), 5));
        }

        // For a resumed task the label depends on progress: a screenshot task past runApp reads
        // "上传截图", any other reads "继续任务".
        if (taskInfo.isUnderway()) {
            if (taskInfo.isScreenshot() && taskInfo.getCurrentStep() > TaskStep.runApp.index) {
                startButton.setText("上传截图");
            } else {
                startButton.setText("继续任务");
            }
        }

        if (taskInfo.isScreenshot()) {
            findViewById(R.id.ll_submit_screenshot).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_submit_screenshot).setVisibility(View.GONE);
        }

        // Each item observes the show event with an observer bound to this activity's lifecycle,
        // and its iv_screenshot view is stored at the same index as its example.
        for (int i = 0; i < taskInfo.getScreenshotSimples().size(); i++) {
            ScreenshotItemView itemView = new ScreenshotItemView(AsoTaskDetailActivity.this);
            itemView.setExample(taskInfo.getScreenshotSimples().get(i));
            itemView.bind(i, taskInfo);
            itemView.setScreenshotClick(i);
            MessageBus.getInstance().observe("ASO_SCREENSHOT_SHOW", Boolean.valueOf(""),
                    new ScreenshotShowObserver(this, itemView)).bindLifecycle(this);
            screenshotLayout.addView(itemView);
            screenshotViews.add((ImageView) itemView.findViewById(R.id.iv_screenshot));
        }

        backImage.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs before the taskInfo check, so the bus registration is removed even if creation
        // failed early.
        MessageBus.getInstance().unregister(this);

        if (taskInfo == null) return;

        // When an exit listener has set isExiting, the controller is left unreleased.
        if (!isExiting) {
            taskController.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This uses the same upload-stage test as onClick; posting true tells every screenshot
        // item observer to show its upload area.
        if (taskInfo.isScreenshot() && (taskController.isUploadStep() || taskInfo.getCurrentStep() >= TaskStep.upload.index)) {
            MessageBus.getInstance().post("ASO_SCREENSHOT_SHOW", Boolean.valueOf(true));
        }
    }
}
