/*
 * Runs a screenshot-task screen for an ASO task taken from the "data" intent extra. onCreate
 * builds ten step buttons, up to three example/upload image pairs and a vertical step list, and
 * gives the task to a ScreenshotManager. Each upload slot opens the system image picker, and
 * onActivityResult stores the chosen path in the manager and previews it. startUpload checks the
 * screenshot count, shows a loading dialog and hands a BoostUploadCallback to the manager. The
 * public static helpers let this screen's separate listener classes read its state and call its
 * private-flow methods.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.base.BaseActivity;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;

import com.yj.mcsdk.dialog.LoadingDialog;
import com.yj.mcsdk.dialog.TipDialog;
import com.yj.zbsdk.core.image.loader.ImageLoader;
import com.yj.mcsdk.module.aso.list.detail.BoostExampleClickListener;
import com.yj.mcsdk.module.aso.list.detail.BoostGiveUpListener;
import com.yj.mcsdk.module.aso.list.detail.BoostStepClickListener;
import com.yj.mcsdk.module.aso.list.detail.BoostUploadCallback;
import com.yj.mcsdk.module.aso.list.detail.BoostUploadClickListener;
import com.yj.mcsdk.module.aso.list.detail.BoostUploadDismissListener;
import com.yj.mcsdk.module.aso.list.detail.ScreenshotManager;
import com.yj.mcsdk.monitor.TaskMonitor;
import com.yj.mcsdk.monitor.TaskMonitors;
import com.yj.mcsdk.util.Logger;
import com.yj.mcsdk.util.ToastHelper;
import com.yj.zbsdk.core.utils.PathUtils;

import java.util.ArrayList;

public class AsoTaskBoostTestActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backImage;
    public TextView progressText;
    public ViewGroup stepsContainer;
    public StepItemView firstStepView;
    public LoadingDialog mUploadDialog;
    public AsoTaskInfo taskInfo;

    /**
     * Stays -1 until onCreate copies the task's saved step, and is shown raw in the progress text
     * on every resume.
     */
    public int currentStep = -1;

    /**
     * Holds only the upload views of slots that have an example image, in slot order, so a list
     * index doubles as a picker request code.
     */
    public ArrayList<ImageView> screenshotViews = new ArrayList<>();
    public ScreenshotManager screenshotManager = new ScreenshotManager();
    public ArrayList<Button> stepButtons = new ArrayList<>();

    // Accessors used by the listener classes of this screen.
    public static AsoTaskInfo getTaskInfo(AsoTaskBoostTestActivity activity) {
        return activity.taskInfo;
    }

    public static void callUpdateProgressText(AsoTaskBoostTestActivity activity) {
        activity.updateProgressText();
    }

    public static ScreenshotManager getScreenshotManager(AsoTaskBoostTestActivity activity) {
        return activity.screenshotManager;
    }

    public static void callStartUpload(AsoTaskBoostTestActivity activity) {
        activity.startUpload();
    }

    public static LoadingDialog getUploadDialog(AsoTaskBoostTestActivity activity) {
        return activity.mUploadDialog;
    }

    public static void callPickImage(AsoTaskBoostTestActivity activity, int requestCode) {
        activity.pickImage(requestCode);
    }

    /**
     * Shows a fixed label followed by the bare step number, e.g. step 3 gives "当前任务进度：3".
     */
    public final void updateProgressText() {
        progressText.setText("当前任务进度：" + currentStep);
    }

    public final void startUpload() {
        // With too few screenshots the user only gets a toast, and no dialog or upload starts;
        // otherwise a new dialog is built on each call and replaces the stored one.
        if (!screenshotManager.hasEnoughScreenshots()) {
            ToastHelper.getInstance().show("上传截图数量不够，请重新选择");
            return;
        }
        mUploadDialog = LoadingDialog.builder(this);
        mUploadDialog.setMessage("上传中，请稍候...");
        // Dismissal of the upload dialog is handled by BoostUploadDismissListener, which is bound
        // to this activity.
        mUploadDialog.setOnDismissListener(new BoostUploadDismissListener(this));
        mUploadDialog.show();
        uploadScreenshots();
    }

    public final void uploadScreenshots() {
        // The manager performs the upload and reports back through a BoostUploadCallback holding
        // this activity.
        screenshotManager.upload(new BoostUploadCallback(this));
    }

    /**
     * The request code identifies the slot when the result comes back in onActivityResult.
     */
    public final void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless the code is an index from 0 to size-1 of screenshotViews, the
        // pick was confirmed and a Uri came back, so a cancelled pick changes nothing.
        if (requestCode >= 0 && requestCode < screenshotViews.size()
                && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The preview is updated only when the manager accepts the resolved file path; the
            // loader is given the Uri string, not that path.
            if (screenshotManager.setScreenshot(
                    requestCode, PathUtils.getPath(data.getData(), AsoTaskBoostTestActivity.this))) {
                ImageLoader.getInstance().display(data.getData().toString(), screenshotViews.get(requestCode));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked only past step 1; at step 1 or below the screen simply closes.
        if (currentStep > 1) {
            TipDialog tipDialog = TipDialog.builder(this);
            tipDialog.setTitleText("退出提示");
            tipDialog.setMessageText("退出将放弃当前正在进行的任务\n您确定要退出吗？");
            // Only the give-up button has a listener; "继续任务" gets null.
            tipDialog.addButton("放弃任务", new BoostGiveUpListener(this));
            tipDialog.addButton("继续任务", (TipDialog.OnButtonClickListener) null);
            tipDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Each upload view id maps to a fixed request code from 1 to 3, and the back image routes
        // through the same back-press check as the system key.
        if (view.getId() == R.id.iv_upload1) {
            pickImage(1);
        } else if (view.getId() == R.id.iv_upload2) {
            pickImage(2);
        } else if (view.getId() == R.id.iv_upload3) {
            pickImage(3);
        } else if (view.getId() == R.id.back_img) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toString is called on the extra right away, so the screen cannot start without a "data"
        // task.
        this.taskInfo = (AsoTaskInfo) getIntent().getSerializableExtra("data");
        Logger.log(this.taskInfo.toString());

        setContentView(R.layout.mc_activity_task_boost_test);

        backImage = (ImageView) findViewById(R.id.back_img);
        progressText = (TextView) findViewById(R.id.curStep);
        stepsContainer = (ViewGroup) findViewById(R.id.steps);

        currentStep = taskInfo.getCurrentStep();

        ((TextView) findViewById(R.id.lock_time)).setText(taskInfo.getTaskLockingTime() / 60 + "分钟");

        // The manager is initialised before any slot or step listener is bound, so they all see it
        // ready.
        screenshotManager.init(taskInfo);

        // Buttons are named step_1, step0, step1, ... and tagged with step - 1.
        for (int i = 0; i < 10; i++) {
            String id = "step";
            if (i > 0) {
                id += (i - 1) + "";
            } else {
                id += "_1";
            }
            int resId = AsoTaskBoostTestActivity.this.getResources().getIdentifier(id, "id", getPackageName());
            Button button = (Button) findViewById(resId);
            button.setTag(i - 1);
            stepButtons.add(button);
            button.setOnClickListener(new BoostStepClickListener(this));
        }

        // There are three fixed slots; with two example images the third example and upload views
        // are hidden and get no listeners.
        for (int i = 0; i < 3; i++) {
            ImageView previewItem = (ImageView) findViewById(
                    AsoTaskBoostTestActivity.this.getResources().getIdentifier("iv_example" + (i + 1), "id", getPackageName()));
            ImageView uploadItem = (ImageView) findViewById(
                    AsoTaskBoostTestActivity.this.getResources().getIdentifier("iv_upload" + (i + 1), "id", getPackageName()));
            if (i < taskInfo.getScreenshotSimples().size()) {
                ImageLoader.getInstance().display(taskInfo.getScreenshotSimples().get(i), previewItem);
                previewItem.setOnClickListener(new BoostExampleClickListener(this, i));
                uploadItem.setOnClickListener(new BoostUploadClickListener(this, i));
                screenshotViews.add(uploadItem);
            } else {
                previewItem.setVisibility(View.GONE);
                uploadItem.setVisibility(View.GONE);
            }
        }

        ArrayList<String> steps;
        // Screenshot tasks list their screenshot steps; all other tasks list optimisation steps.
        if (taskInfo.isScreenshot()) {
            steps = taskInfo.getScreenshotSteps();
        } else {
            steps = taskInfo.getOptimizationSteps();
        }

        for (int i = 0; i < steps.size(); i++) {
            StepItemView view = new StepItemView(AsoTaskBoostTestActivity.this);
            view.setStepDesc(steps.get(i));
            stepsContainer.addView(view);
            // The first row hides its top connector and shows the keyword, and the last row hides
            // its bottom connector; a one-step list only takes the first branch, so its bottom
            // line stays visible.
            if (i == 0) {
                firstStepView = view;
                firstStepView.setLineTopVisibility(View.INVISIBLE);
                firstStepView.setKeyword(taskInfo.getKeyword());
            } else if (i == steps.size() - 1) {
                view.setLineBottomVisibility(View.INVISIBLE);
            }
        }

        backImage.setOnClickListener(this);

        TextView tvCopy = (TextView) findViewById(R.id.tv_copykeyword);
        tvCopy.setText(taskInfo.getKeyword());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This guards against a destroy that follows an onCreate which failed before taskInfo was
        // set.
        if (taskInfo == null) return;

        // The monitor is looked up by the task id as a string and stopped only if one is
        // registered.
        TaskMonitor monitor = TaskMonitors.get(String.valueOf(taskInfo.getId()));
        if (monitor != null) {
            monitor.stop();
        }

        // A dialog that is still showing is cancelled so it does not stay attached to the
        // destroyed activity.
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, e.g. after returning from the image picker.
        updateProgressText();
    }
}
