/*
 * Runs the screen for one app-store search-and-trial task. onCreate binds the views, then the
 * AppStoreTaskPresenter in taskManager loads the task named by the "id" and "reUpload" extras, and
 * the public show, set, update and init methods render that task bean into the loading, error and
 * success layouts. The user works through three steps: the download button, wired through a
 * TaskButtonListener, downloads or launches the target app and may first start a robbing request;
 * the step-two button opens the app and starts a runtime monitor; and the screenshot slots in
 * uploadHolders are filled through an image picker and submitted. The task bean at
 * taskManager.model.task is state shared by many click handlers, and its status (normal, going,
 * reupload, check pending, success, check fail) decides what each button does. A countdown, a
 * download listener and an optional reward receiver are attached during the lifecycle and released
 * in onDestroy.
 */
package com.obrevel.AppStoreTask;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore.Images.Media;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import access.AccessChecker;
import app.adapter.StageAdapter;
import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.download2.TaskButtonListener;
import app.download2.TaskButtonListener.TaskClickHandler;
import app.permission.PermissionCallback;
import app.permission.PermissionRequester;
import app.store.task.AppStoreTaskPresenter;
import app.util2.CommonDialog;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import app.util3.CustomerServiceLauncher;
import common.CountDownCallback;

import com.obrevel.R;
import com.obrevel.activity.UploadScreenshotActivity.Holder;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.gold_tree.CountdownManager;
import com.obrevel.gold_tree.CountdownTaskUI;
import com.obrevel.model.UploadScreenshotBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.broadcast.ScreenshotTaskRewardReceiver;
import com.ff.common.broadcast.ScreenshotTaskRewardReceiver.SignSuccessListener;
import com.ff.common.model.Stage;
import com.ff.common.service.AppRuntimeMonitor;
import com.ff.imagezoomdrag.ImageDetailActivity;
import com.ff.imgloader.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import app.AppEnvironmentHolder;

/**
 * app搜索试玩
 */
public class AppStoreTaskActivity extends BaseActivity implements View.OnClickListener, DownloadManager2.DownloadListener2, CountDownCallback, PermissionCallback {
    /**
     * Its isRunning flag stops updateCountdownView from restarting a timer that is already
     * counting; onDestroy cancels it.
     */
    public CountDownTextView countdownTv;
    /**
     * Created on the first showWaitingDialog call and reused afterwards; it stays null until then.
     */
    public ProgressDialog waitingDialog;
    public TextView nameTv;
    public TextView rewardsTv;
    public TextView extraRewardTv;
    public TextView explanationStep1Tv;
    public TextView explanationStep2Tv;
    public TextView downloadBtn;
    public ProgressBar downloadProgress;
    /**
     * Built in setupDownloadView around downloadTask, downloadBtn and downloadProgress; it
     * replaces any earlier listener on the button.
     */
    public TaskButtonListener downloadClickHandler;
    public DownloadFile downloadTask;
    public CountdownTaskUI countdownTaskUi;
    public View loadingView;
    public View netErrLayout;
    public View successLayout;
    public View failBtn;
    public View headRightView;
    public Button uploadButton;
    public TextView requireNumberTv;
    public TextView failReasonTv;
    public View failReasonLayout;
    public TextView step2Btn;
    /**
     * At most one such dialog is kept: showNeedPermissionDialog dismisses a visible one before
     * building its replacement.
     */
    public AlertDialog needPermissionDialog;
    public TextView vipTv;
    public TextView yellowHintTv;
    public View countdownLayout;
    public ViewGroup uploadContainer;
    public PermissionRequester permissionHelper;
    /**
     * Stays null until registerRewardReceiver runs; onDestroy unregisters it only when it was set.
     */
    public ScreenshotTaskRewardReceiver rewardReceiver;
    public TextView rewardTv;
    public PartTransparentLayout transparentLayout;
    /**
     * The slot whose picker result is awaited. It is set by pickPhoto and never cleared, so
     * onActivityResult matches its requestCode against later results too.
     */
    public Holder pendingHolder;
    /**
     * Null until initUploadItems runs. Keys are the list indexes 0..n-1 in insertion order, and
     * every loop below treats null as "no slots".
     */
    public Map<Integer, Holder> uploadHolders;
    public ImageView iconIv;
    /**
     * Presenter for this screen; its model.task is the current task bean that drives the button
     * and status logic.
     */
    public AppStoreTaskPresenter taskManager;
    /**
     * Built once by showRobbingLayout and then shown again on later calls; onStartTaskResult
     * dismisses it whatever the status.
     */
    public AlertDialog robbingDialog = null;

    /**
     * Builds a bottom-anchored dialog as wide as the screen, offering two customer-service
     * entries; each button dismisses the dialog before launching its entry, the second passing
     * code 1.
     */
    public static void openContactOfficialDialog(final Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // show() comes before setContentView, because an AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier; every dialog in this class follows
        // the same order.
        dialog.show();
        View layout = View.inflate(context, R.layout.dialog_contact_official, null);
        layout.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.btn_official1).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                CustomerServiceLauncher.launchCustomerService(context);
            }
        });
        layout.findViewById(R.id.btn_official2).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                CustomerServiceLauncher.launchCustomerServiceWithCode(context, 1);
            }
        });
        dialog.setContentView(layout, new LayoutParams(MyApp.getInstance().getScreenWidth(), LayoutParams.WRAP_CONTENT));
    }

    /**
     * Opens the presenter's survey before closing, the same pair of steps as the head-left button
     * and the back key.
     */
    public void quitTask() {
        taskManager.openSurvey();
        finish();
    }

    /**
     * Returns without showing anything once the activity is finishing. The dialog cannot be
     * cancelled by back or by an outside touch, so its OK button, which also finishes the
     * activity, is the only way out.
     */
    public void alertNoQuota(String msg) {
        if (StringUtils.isActivityFinishing(this)) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        View alertDialogLayout = View.inflate(this, R.layout.qtask_invalid_dialog, null);
        TextView hintTv = (TextView) alertDialogLayout.findViewById(R.id.hint_text);
        hintTv.setText(msg);
        alertDialogLayout.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(alertDialogLayout);
    }

    /**
     * Asks for usage-access only above API 20, when access is not granted and usage stats are
     * available on the device. Because onResume calls this, the dialog reappears after the user
     * returns from settings without granting it.
     */
    public void checkAccessUsagePermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && !StringUtils.hasUsageAccess() && StringUtils.isUsageStatsAvailable()) {
            showNeedPermissionDialog("在设置-安全中开启星河助手权限，才能正常发放奖励。");
        }
    }

    /**
     * Turns the picked URI into a file path and stores both on the holder. A null URI only shows a
     * toast and leaves the holder's other fields untouched.
     */
    public final void dealPhoto(Holder holder, Intent data) {
        holder.photoUri = data.getData();
        if (holder.photoUri == null) {
            ToastUtils.showLong("选择图片文件出错");
        } else {
            String path = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Document URIs carry an id that names a row in another provider, so the path is
                // looked up there rather than on the document URI itself.
                if (DocumentsContract.isDocumentUri(this, holder.photoUri)) {
                    String documentId = DocumentsContract.getDocumentId(holder.photoUri);
                    if ("com.android.providers.media.documents".equals(holder.photoUri.getAuthority())) {
                        // The media document id has the form type:rowId; for example "image:42"
                        // yields 42, and the external images table is queried with the selection
                        // "_id=42".
                        String id = documentId.split(":")[1];
                        path = getPathWithDATA(Media.EXTERNAL_CONTENT_URI, "_id=" + id);
                    } else if ("com.android.providers.downloads.documents".equals(holder.photoUri.getAuthority())) {
                        try {
                            // Downloads document ids are expected to be numeric and are appended
                            // to the public downloads URI; a non-numeric id raises
                            // NumberFormatException, which leaves the path null.
                            path = getPathWithDATA(ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)), null);
                        } catch (NumberFormatException e) {
                            path = null;
                        }
                    }
                } else if ("content".equalsIgnoreCase(holder.photoUri.getScheme())) {
                    path = getPathWithDATA(holder.photoUri, null);
                } else if ("file".equalsIgnoreCase(holder.photoUri.getScheme())) {
                    // A file URI already holds the path, so no query is needed.
                    path = holder.photoUri.getPath();
                }
                // Any other document authority or scheme leaves path null, which leads to the
                // toast below.
                holder.picPath = path;
            } else {
                // Before API 19 there are no document URIs, so the URI is queried directly for its
                // data column.
                holder.picPath = getPathWithDATA(holder.photoUri, null);
            }
            String message;
            if (holder.picPath != null) {
                // The timestamp log and the counter refresh happen only when setIV reports
                // success; otherwise nothing else changes here.
                if (holder.setIV()) {
                    File f = new File(holder.picPath);
                    LogUtils2.logInfo("   " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(f.lastModified()));
                    resetUploadScreenshotBtn();
                }
            } else {
                // Shown when no path could be resolved; it suggests picking the image through a
                // file manager instead.
                message = "获取图片路径失败,请尝试使用<文件管理>选取图片";
                ToastUtils.showLong(message);
            }
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Maps a slot position to an index in getLocalImagePaths, which holds picked slots only. Each
     * unpicked slot before the given position shifts it left by one. Example: slots 0..3 with slot
     * 1 unpicked; tapping slot 3 gives 3-1=2, which is slot 3's index in the list [slot0, slot2,
     * slot3].
     */
    public int fixDefaultPostion(int position) {
        if (uploadHolders != null) {
            for (Entry<Integer, Holder> entry : uploadHolders.entrySet()) {
                Holder holder = entry.getValue();
                if (!holder.pickSuccess && holder.position < position) {
                    position--;
                }
            }
        }
        return position;
    }

    /**
     * Returns false when the slots were never built. Each slot must be picked now, already
     * uploaded, or a guide slot; an empty slot map passes the loop and returns true.
     */
    public boolean allScreenshotsPicked() {
        if (uploadHolders == null) {
            return false;
        }
        for (Entry<Integer, Holder> entry : uploadHolders.entrySet()) {
            Holder holder = entry.getValue();
            if (!holder.pickSuccess && StringUtils.isEmpty(holder.bean.uploaded) && !holder.bean.isGuide()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Task id from the launching intent; it is passed to loadTaskDetail and abandonTask.
     */
    public String getId() {
        return getIntent().getStringExtra("id");
    }

    /**
     * Collects the paths of picked slots in slot order, for the full-screen gallery; the result is
     * empty, not null, when there are no slots.
     */
    public ArrayList<String> getLocalImagePaths() {
        ArrayList<String> picList = new ArrayList();
        if (uploadHolders != null) {
            for (Entry<Integer, Holder> entry : uploadHolders.entrySet()) {
                Holder holder = entry.getValue();
                if (holder.pickSuccess) {
                    picList.add(holder.picPath);
                }
            }
        }
        return picList;
    }

    /**
     * Maps each bean id to its picked path, skipping slots whose screenshot is already uploaded.
     * The LinkedHashMap keeps slot order, and a later slot with the same bean id replaces the
     * earlier entry.
     */
    public Map<String, String> getLocalImagePathsWithID() {
        Map<String, String> map = new LinkedHashMap();
        if (uploadHolders != null) {
            for (Entry<Integer, Holder> entry : uploadHolders.entrySet()) {
                Holder holder = entry.getValue();
                if (holder.pickSuccess && StringUtils.isEmpty(holder.bean.uploaded)) {
                    map.put(holder.bean.id, holder.picPath);
                }
            }
        }
        return map;
    }

    /**
     * Queries only the _data column and reads the first row; the result is null when the query
     * gives no cursor or no rows. The cursor is closed in finally even if reading throws.
     */
    public final String getPathWithDATA(Uri uri, String selection) {
        String path = null;
        Cursor c = getContentResolver().query(uri, new String[]{"_data"}, selection, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    path = c.getString(c.getColumnIndex("_data"));
                }
            } finally {
                c.close();
            }
        }
        return path;
    }

    /**
     * The single storage-read permission this screen asks for, needed to read picked screenshot
     * files from disk.
     */
    public String[] getPermissions() {
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    }

    /**
     * Extra forwarded with the task id to loadTaskDetail; it is null when the intent did not carry
     * it.
     */
    public String getReUploadSymbol() {
        return getIntent().getStringExtra("reUpload");
    }

    /**
     * Holders are built into a local map and assigned only when complete, so the field never holds
     * a partly filled map. Keys and holder positions are both the list index 0..n-1, which
     * fixDefaultPostion relies on. requestNumber only sets the label text.
     */
    public void initUploadItems(int requestNumber, ArrayList<UploadScreenshotBean> dataList) {
        // The label reads "Step three: upload screenshots (N images)", with requestNumber as N.
        requireNumberTv.setText("步骤三：上传截图(传" + requestNumber + "图)");
        // Clears the slot views of any earlier call so that a reload does not add a second set.
        uploadContainer.removeAllViews();
        Map<Integer, Holder> uploadHolders = new LinkedHashMap();
        for (int i = 0; i < dataList.size(); i++) {
            Holder holder = new Holder();
            View view = holder.initView(dataList.get(i), i, this);
            uploadContainer.addView(view);
            uploadHolders.put(Integer.valueOf(i), holder);
        }
        this.uploadHolders = uploadHolders;
        // Refreshes the upload button so the counter matches the new slots.
        resetUploadScreenshotBtn();
    }

    /**
     * Returns without touching the button when no task is loaded. The listener checks the bean's
     * state at click time, while the code below sets the selected state for the state as it is
     * now.
     */
    public void setupStep2Button(final AppStoreTaskBean bean) {
        if (bean == null) {
            return;
        }
        step2Btn.setSelected(false);
        step2Btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // In normal or needs-uninstall state this click only swaps in a listener that
                // shows "do step one first"; that toast appears on later clicks until
                // setupStep2Button is run again, as onResume does.
                if (bean.isNormalStatus()) {
                    step2Btn.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            ToastUtils.showLong("请先操作步骤一");
                        }
                    });
                } else if (bean.needUninstall) {
                    step2Btn.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            ToastUtils.showLong("请先操作步骤一");
                        }
                    });
                } else if (StringUtils.isNotEmpty(bean.need_run_package_name)) {
                    // With a package to run, the button is marked selected and the app is opened
                    // with its runtime monitor.
                    step2Btn.setSelected(true);
                    startRunMonitor(bean);
                } else {
                    ToastUtils.showLong("请先操作步骤一");
                }
            }
        });
        // Same branch order as the listener: only a task that is neither normal nor awaiting
        // uninstall and has a package to run shows the button as selected.
        if (bean.isNormalStatus()) {
            step2Btn.setSelected(false);
        } else if (bean.needUninstall) {
            step2Btn.setSelected(false);
        } else if (StringUtils.isNotEmpty(bean.need_run_package_name)) {
            step2Btn.setSelected(true);
        } else {
            step2Btn.setSelected(false);
        }
    }

    /**
     * Handles the start (robbing) request's result read from the bundle's "ISSUCCESS" string.
     * "407" shows the timed-out dialog, "401" and "402" the sold-out dialog, and "200" starts the
     * task locally; any other value shows the "MSG" text, or a network-error toast when that is
     * empty.
     */
    public void onStartTaskResult(final AppStoreTaskBean bean, Bundle bundle) {
        if (robbingDialog != null) {
            robbingDialog.dismiss();
        }
        String status = bundle.getString("ISSUCCESS");
        String msg;
        if ("407".equals(status)) {
            alertNoQuota("任务已超时");
        } else if ("401".equals(status) || "402".equals(status)) {
            alertNoQuota("任务已被抢完");
        } else if ("200".equals(status)) {
            // The bean switches to going and gets its expiry before the button and countdown are
            // refreshed, since both read these fields.
            bean.setStatusToGoing();
            bean.expire_time = 3600;
            resetUploadScreenshotBtn();
            updateCountdownView(bean);
            // Clicking the download button programmatically sends the now-started task on into the
            // launch or download flow without a second tap.
            downloadBtn.performClick();
        } else {
            msg = bundle.getString("MSG");
            if (StringUtils.isEmpty(msg)) {
                msg = "网络异常！";
            }
            StringUtils.showToast(msg);
        }
    }

    /**
     * The countdown row shows for normal, going and reupload tasks, but the timer starts only for
     * going and reupload, and only when it is not already running, so repeated calls do not
     * restart it. Reupload counts from reupload_left_time, going from expire_time; other states
     * hide the row but keep its space.
     */
    public void updateCountdownView(AppStoreTaskBean bean) {
        if (bean.isNormalStatus() || bean.isGoingStatus() || bean.isReuploadStatus()) {
            countdownLayout.setVisibility(View.VISIBLE);
            if ((bean.isGoingStatus() || bean.isReuploadStatus()) && !countdownTv.isRunning) {
                if (bean.isReuploadStatus()) {
                    countdownTv.start2(bean.reupload_left_time, 1000, this);
                } else {
                    countdownTv.start2(bean.expire_time, 1000, this);
                }
            }
            return;
        }
        countdownLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The surprise bonus takes precedence: a bean that has both bonuses shows only the surprise
     * label.
     */
    public void updateExtraRewardView(AppStoreTaskBean bean) {
        if (bean.extraRewardSurprise()) {
            extraRewardTv.setVisibility(View.VISIBLE);
            extraRewardTv.setText("惊喜加成");
        } else if (bean.extraRewardNewUser()) {
            extraRewardTv.setVisibility(View.VISIBLE);
            extraRewardTv.setText("新手加成");
        } else {
            extraRewardTv.setVisibility(View.GONE);
        }
    }

    /**
     * Updates are posted to the main handler, so the views are changed on the main thread. Events
     * for any package other than the task's are ignored, as are all events when the task has no
     * package name.
     */
    public void notifyDownloadView(final DownloadFile downloadFile) {
        MyApp.mainHandler.post(new Runnable() {
            public void run() {
                String taskPackName = taskManager.getTaskPackageName();
                if (!TextUtils.isEmpty(taskPackName) && taskPackName.equals(downloadFile.getPackageName())) {
                    if (downloadFile.isDownloading()) {
                        // While downloading, the button shows the percentage, e.g. "45%"; the
                        // progress bar gets the same value below whatever the state.
                        downloadBtn.setText(downloadFile.getProgress() + "%");
                    } else if (downloadFile.isInstalling()) {
                        downloadBtn.setText(downloadFile.getInstallingText());
                    } else {
                        downloadBtn.setText(downloadFile.getDownloadingText());
                    }
                    downloadProgress.setProgress(downloadFile.getProgress());
                }
            }
        });
    }

    /**
     * Check-fail and reupload both show the server's fail reason; every other status hides the
     * block.
     */
    public void updateFailReasonView(AppStoreTaskBean bean) {
        if (bean.isCheckFailStatus()) {
            failReasonLayout.setVisibility(View.VISIBLE);
            failReasonTv.setText(bean.fail_reason);
        } else if (bean.isReuploadStatus()) {
            failReasonLayout.setVisibility(View.VISIBLE);
            failReasonTv.setText(bean.fail_reason);
        } else {
            failReasonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts a result only for the slot waiting on a picker, with RESULT_OK and that slot's
     * request code; anything else is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingHolder != null && resultCode == RESULT_OK && requestCode == pendingHolder.requestCode) {
            dealPhoto(pendingHolder, data);
        }
    }

    /**
     * The first back press closes the see-through overlay if it is visible; only when it is hidden
     * does back leave the screen and open the survey.
     */
    public void onBackPressed() {
        if (transparentLayout.getVisibility() == View.VISIBLE) {
            transparentLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            taskManager.openSurvey();
        }
    }

    /**
     * Routes the clicks of the shared buttons and of the slot views; slot views carry their Holder
     * in a view tag.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_iv:
                ((Holder) v.getTag()).unSetIV();
                resetUploadScreenshotBtn();
                return;
            case R.id.btn_upload_screenshot:
                // Without a loaded task the upload button does nothing.
                if (taskManager.model.task == null) {
                    return;
                }
                // Going or reupload tasks can submit only after the app has run long enough and
                // every required slot is filled; otherwise the toast or dialog names the step
                // still missing: uninstall, run the app, or download and try.
                if (taskManager.model.task.isGoingStatus() || taskManager.model.task.isReuploadStatus()) {
                    if (taskManager.model.task.launchedEnoughTime()) {
                        if (allScreenshotsPicked()) {
                            showConfirmDialog();
                            return;
                        } else {
                            ToastUtils.showLong("请选择完截图后再上传");
                            return;
                        }
                    } else if (taskManager.model.task.needUninstall) {
                        ToastUtils.showLong("请先操作步骤一");
                        return;
                    } else if (StringUtils.isNotEmpty(taskManager.model.task.need_run_package_name)) {
                        showRunAppDialog();
                        return;
                    } else {
                        ToastUtils.showLong("请先下载试玩再上传截图");
                        return;
                    }
                } else if (taskManager.model.task.isNormalStatus()) {
                    ToastUtils.showLong("请先下载搜索试玩再上传截图");
                    return;
                } else {
                    // Pending, success and fail states ignore the upload button.
                    return;
                }
            case R.id.fail_btn:
                taskManager.loadTaskDetail(getId(), getReUploadSymbol());
                return;
            case R.id.iv_chosen:
                // Picked slots open the local gallery at the index corrected by fixDefaultPostion;
                // uploaded slots keep their remote URL in the plain tag and open it alone at index
                // 0.
                Holder holder = (Holder) v.getTag(R.id.tag1);
                if (holder.pickSuccess) {
                    startActivity(ImageDetailActivity.createIntent(this, getLocalImagePaths(), fixDefaultPostion(holder.position), ImageDetailActivity.PATH_TYPE_THUMBNAIL));
                    return;
                } else if (!StringUtils.isEmpty(holder.bean.uploaded)) {
                    ArrayList<String> urlList = new ArrayList();
                    urlList.add(v.getTag().toString());
                    startActivity(ImageDetailActivity.createIntent(this, urlList, 0, ImageDetailActivity.PATH_TYPE_NET));
                    return;
                } else if (taskManager.model.task.isGoingStatus() || taskManager.model.task.isReuploadStatus()) {
                    if (taskManager.model.task.launchedEnoughTime()) {
                        pickPhoto(holder);
                        return;
                    } else if (taskManager.model.task.needUninstall) {
                        ToastUtils.showLong("请先操作步骤一");
                        return;
                    } else if (StringUtils.isNotEmpty(taskManager.model.task.need_run_package_name)) {
                        showRunAppDialog();
                        return;
                    } else {
                        ToastUtils.showLong("请先下载试玩再上传截图");
                        return;
                    }
                } else if (taskManager.model.task.isNormalStatus()) {
                    ToastUtils.showLong("请先下载搜索试玩再上传截图");
                    return;
                } else {
                    return;
                }
            case R.id.maintab_activity_head_left_btn:
                taskManager.openSurvey();
                finish();
                return;
            case R.id.btn_head_layout_right:
                // The head-right button opens a full-screen menu; a tap on the root layout outside
                // the buttons closes it.
                final PopupWindow popupWindow = new PopupWindow(this);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(-1879048192));
                View contentView = View.inflate(this, R.layout.app_store_task_detail_popwindow, null);
                contentView.findViewById(R.id.layout_root).setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                contentView.findViewById(R.id.btn_must_know).setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        View inflate = View.inflate(AppStoreTaskActivity.this, R.layout.app_store_guide_dialog, null);
                        final AlertDialog mustKnowDialog = new AlertDialog.Builder(AppStoreTaskActivity.this).create();
                        inflate.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                mustKnowDialog.dismiss();
                            }
                        });
                        mustKnowDialog.show();
                        mustKnowDialog.setContentView(inflate);
                        popupWindow.dismiss();
                    }
                });
                contentView.findViewById(R.id.btn_contact_official).setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        AppStoreTaskActivity.openContactOfficialDialog(AppStoreTaskActivity.this);
                        popupWindow.dismiss();
                    }
                });
                final View abandon = contentView.findViewById(R.id.btn_abandon);
                // The abandon entry shows only for a going task; any exception while reading the
                // task's status hides it instead.
                try {
                    if (taskManager.model.task.isGoingStatus()) {
                        abandon.setVisibility(View.VISIBLE);
                        abandon.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                final CommonDialog dialog = new CommonDialog(AppStoreTaskActivity.this);
                                // In this confirmation the confirm button keeps the task and the
                                // cancel button abandons it through the presenter.
                                dialog.setSubTitleHtml("确定放弃该任务？")
                                        .setConfirmButton("继续任务", new OnClickListener() {
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setCancelButton("放弃", new OnClickListener() {
                                            public void onClick(View v) {
                                                taskManager.abandonTask(getId());
                                                dialog.dismiss();
                                            }
                                        }).show();
                                popupWindow.dismiss();
                            }
                        });
                    } else {
                        abandon.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    abandon.setVisibility(View.GONE);
                }
                popupWindow.setContentView(contentView);
                popupWindow.setHeight(LayoutParams.MATCH_PARENT);
                popupWindow.setWidth(LayoutParams.MATCH_PARENT);
                // The popup fills the screen from the top.
                popupWindow.showAtLocation(headRightView, Gravity.TOP, 0, 0);
                return;
            default:
                return;
        }
    }

    /**
     * All view fields are bound before the presenter is created and told to load, because the
     * render methods it drives and onResume both use these fields and the presenter.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_store_task);
        StringUtils.setStatusBarColor(this, R.color.public_orange);
        loadingView = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        failBtn = findViewById(R.id.fail_btn);
        failBtn.setOnClickListener(this);

        TextView middleView = (TextView) findViewById(R.id.maintab_activity_head_middle);
        // 设置任务标题
        String title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            middleView.setText(title);
        }

        countdownTaskUi = (CountdownTaskUI) findViewById(R.id.countdown_task_ui);
        requireNumberTv = (TextView) findViewById(R.id.tv_require_number);
        downloadBtn = (TextView) findViewById(R.id.download_btn);
        countdownLayout = findViewById(R.id.layout_countdown);
        extraRewardTv = (TextView) findViewById(R.id.symbol_extra_reward);
        vipTv = (TextView) findViewById(R.id.symbol_extra_vip);
        downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
        iconIv = (ImageView) findViewById(R.id.icon_iv);
        headRightView = findViewById(R.id.btn_head_layout_right);
        uploadContainer = (ViewGroup) findViewById(R.id.container_upload_item);
        nameTv = (TextView) findViewById(R.id.name_tv);
        rewardTv = (TextView) findViewById(R.id.tv_reward);
        rewardsTv = (TextView) findViewById(R.id.rewards_tv);
        yellowHintTv = (TextView) findViewById(R.id.tv_yellow_hint);
        explanationStep1Tv = (TextView) findViewById(R.id.tv_explanation_step1);
        explanationStep2Tv = (TextView) findViewById(R.id.tv_explanation_step2);
        failReasonTv = (TextView) findViewById(R.id.tv_task_failed_reason);
        step2Btn = (TextView) findViewById(R.id.btn_step2);
        countdownTv = (CountDownTextView) findViewById(R.id.tv_countdown);
        failReasonLayout = findViewById(R.id.layout_fail_reason);
        uploadButton = (Button) findViewById(R.id.btn_upload_screenshot);
        uploadButton.setOnClickListener(this);
        headRightView.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        transparentLayout = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);

        taskManager = new AppStoreTaskPresenter(this);
        taskManager.loadTaskDetail(getId(), getReUploadSymbol());

        // Created here, after the presenter, because onResume calls requestPermissions on each
        // resume.
        permissionHelper = new PermissionRequester(this, this);
        // Attaches the countdown widget; onDestroy detaches it with the same view.
        CountdownManager.attachUi(countdownTaskUi);
    }

    /**
     * Releases what the lifecycle attached: the download listener under the same class-name key
     * used in onResume, the countdown timer, the countdown widget and, when registered, the reward
     * receiver.
     */
    public void onDestroy() {
        super.onDestroy();
        DownloadManager2.getInstance().unregisterListener(getLocalClassName());
        countdownTv.cancelTimer();
        CountdownManager.detachUi(countdownTaskUi);
        if (rewardReceiver != null) {
            unregisterReceiver(rewardReceiver);
        }
    }

    /**
     * Called when the countdown ends; the end is treated as a timeout and shows the same closing
     * dialog as status "407".
     */
    public void onFinish() {
        alertNoQuota("任务已超时");
    }

    /**
     * The permission requester gets the result first; only results it does not consume go to the
     * base class.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (!permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs on every return to the screen, so permissions, the download listener and the
     * usage-access check are renewed each time.
     */
    public void onResume() {
        super.onResume();
        permissionHelper.requestPermissions();
        DownloadManager2.getInstance().registerListener(getLocalClassName(), this);
        checkAccessUsagePermission();
        try {
            // When the task was blocked on uninstalling its app and that app is now gone, the flag
            // and its stored "needUninstall_" plus package-name key are cleared, so the block does
            // not come back on the next load.
            if (taskManager.model.task.needUninstall && !StringUtils.isAppInstalled(taskManager.model.task.need_run_package_name)) {
                taskManager.model.task.needUninstall = false;
                PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext()).edit().remove("needUninstall_" + taskManager.model.task.need_run_package_name).apply();
            }
            // Rebuilding the step-two button here restores its normal listener after an earlier
            // click replaced it; any exception in this block skips the rest of it and is ignored.
            setupStep2Button(taskManager.model.task);
        } catch (Exception e) {
        }
    }

    /**
     * Countdown tick callback: formats the value passed by the timer and prefixes it with the
     * "remaining" label.
     */
    public void onTick(int millisUntilFinished) {
        String timeStr = StringUtils.formatCountdown(millisUntilFinished);
        countdownTv.setText("剩余 " + timeStr);
    }

    public void updateVipView(AppStoreTaskBean bean) {
        if (bean.extraRewardVip()) {
            vipTv.setVisibility(View.VISIBLE);
        } else {
            vipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Records the slot before starting the picker so onActivityResult can match the result by the
     * slot's own request code; any image type is accepted.
     */
    public final void pickPhoto(Holder holder) {
        pendingHolder = holder;
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(i, holder.requestCode);
    }

    /**
     * Builds the download task from the bean and hands the button and progress bar to a
     * TaskButtonListener, whose four hooks below are supplied by this screen.
     */
    public void setupDownloadView(final AppStoreTaskBean bean) {
        downloadTask = DownloadManager2.createTask(bean.downloadTaskBean, "app_store_task");
        downloadTask.setTaskButtonText("开始任务");
        downloadTask.setDownloadButtonText("前往下载");

        downloadClickHandler = new TaskButtonListener(downloadTask, downloadBtn, downloadProgress, "app_store_task");
        downloadBtn.setOnClickListener(downloadClickHandler);

        downloadClickHandler.setClickHandler(new TaskClickHandler() {
            // Shown when the target app could not be opened: a dialog with the app-store logo
            // offers to download it, and its confirm button starts the download with an empty
            // second argument.
            public boolean normalClick() {
                final View diaogLayout = View.inflate(AppStoreTaskActivity.this, R.layout.uninstall_dialog, null);
                ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(taskManager.model.task.app_store_logo), diaogLayout.findViewById(R.id.iv), ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
                final AlertDialog dialog = new AlertDialog.Builder(AppStoreTaskActivity.this).create();
                ((TextView) diaogLayout.findViewById(R.id.tv_title)).setText("打开" + downloadTask.appName + "失败");
                ((TextView) diaogLayout.findViewById(R.id.tv_subtitle)).setText("未检测到「" + downloadTask.appName + "」,请点击帮您自动下载,下载后根据提示完成任务");
                diaogLayout.findViewById(R.id.exit).setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView confirmBtn = (TextView) diaogLayout.findViewById(R.id.btn_confirm);
                confirmBtn.setText("帮您下载");
                confirmBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        DownloadManager2.getInstance().startDownload(downloadTask, "");
                    }
                });
                dialog.show();
                dialog.setContentView(diaogLayout);
                return true;
            }

            // A task that still needs robbing sends the start request first; otherwise the app is
            // launched, the search keyword is copied to the clipboard, and a toast shows the
            // bean's copy hint.
            public boolean launchClick() {
                if (taskManager.model.task.needRob()) {
                    taskManager.startRobbing(bean);
                } else {
                    TaskButtonListener.launchApp(AppStoreTaskActivity.this, downloadTask, null);
                    ((ClipboardManager) getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, bean.copyContent));
                    ToastUtils.showLong("关键词已复制\n" + bean.copyHint);
                }
                return true;
            }

            // Always false; this screen never reports the app as installed by someone other than
            // itself.
            public boolean isNotInstalledFromMine() {
                return false;
            }

            // Runs the access check first. A task that needs robbing starts it; one that needs
            // uninstalling shows a dialog whose confirm opens the system uninstall screen for the
            // package. Both return true; other tasks return false.
            public boolean prepare() {
                new AccessChecker().check(AccessChecker.KEY_APP_STORE_TASK);
                if (bean.needRob()) {
                    taskManager.startRobbing(bean);
                    return true;
                } else if (bean.needUninstall) {
                    final View diaogLayout = View.inflate(AppStoreTaskActivity.this, R.layout.uninstall_dialog, null);
                    ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(downloadTask.iconUrl), diaogLayout.findViewById(R.id.iv), ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
                    final AlertDialog dialog = new AlertDialog.Builder(AppStoreTaskActivity.this).create();
                    ((TextView) diaogLayout.findViewById(R.id.tv_title)).setText("需先卸载应用");
                    ((TextView) diaogLayout.findViewById(R.id.tv_subtitle)).setText("检测到该设备已安装该应用,\n需先卸载才能继续任务哦~");
                    diaogLayout.findViewById(R.id.exit).setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    diaogLayout.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent it = new Intent("android.intent.action.DELETE", Uri.parse("package:" + bean.need_run_package_name));
                            startActivity(it);
                        }
                    });
                    dialog.show();
                    dialog.setContentView(diaogLayout);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * The step text is rendered as HTML; an empty value keeps the current text.
     */
    public void setExplanationStep1(String item) {
        if (!StringUtils.isEmpty(item)) {
            explanationStep1Tv.setText(Html.fromHtml(item));
        }
    }

    /**
     * The listener ignores both broadcast values and only tells the presenter that the app has run
     * long enough.
     */
    public void registerRewardReceiver() {
        rewardReceiver = new ScreenshotTaskRewardReceiver(new SignSuccessListener() {
            public void onSignSuccess(String gold_tree_state, String sign_symbol) {
                taskManager.onLaunchedEnoughTime();
            }
        });
        // From API 33 the flagged overload is used. RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(rewardReceiver, new IntentFilter("com.obrevel.screenshot.reward"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(rewardReceiver, new IntentFilter("com.obrevel.screenshot.reward"));
        }
    }

    /**
     * Without storage read access the screen cannot continue, so it shows a toast and closes.
     */
    public void requestPermissionsFail() {
        ToastUtils.showLong("需要开启访问SD卡权限");
        finish();
    }

    /**
     * Requires taskManager.model.task to be non-null. The button is selected only once the app has
     * run long enough. The counter counts non-guide slots that are picked or already uploaded,
     * against the required number. Example: 3 required, 1 uploaded earlier and 1 picked now gives
     * "上传截图(2/3)". Before the slots exist it shows 0 as the count.
     */
    public void resetUploadScreenshotBtn() {
        int filledCount = 0;
        // Deselected first, so every status except a going or reupload task that has run long
        // enough ends up deselected.
        uploadButton.setSelected(false);
        AppStoreTaskBean bean = taskManager.model.task;
        if (bean.isGoingStatus() || bean.isReuploadStatus()) {
            if (bean.launchedEnoughTime()) {
                uploadButton.setSelected(true);
            }
            if (uploadHolders != null) {
                for (Entry<Integer, Holder> entry : uploadHolders.entrySet()) {
                    Holder holder = entry.getValue();
                    if (!holder.bean.isGuide()) {
                        if (holder.pickSuccess || !StringUtils.isEmpty(holder.bean.uploaded)) {
                            filledCount++;
                        }
                    }
                }
                uploadButton.setText("上传截图(" + filledCount + "/" + bean.getScreenshotRequestNumber() + ")");
            } else {
                uploadButton.setText("上传截图(" + 0 + "/" + bean.getScreenshotRequestNumber() + ")");
            }
        } else if (bean.isCheckPendingStatus()) {
            // A task awaiting review shows the bean's examineTime text on the button; statuses not
            // listed here leave the text unchanged.
            uploadButton.setText(bean.examineTime);
        } else if (bean.isSuccessStatus()) {
            uploadButton.setText("任务已成功");
        } else if (bean.isCheckFailStatus()) {
            uploadButton.setText("任务已失败");
        } else if (bean.isNormalStatus()) {
            uploadButton.setText("上传截图");
        }
    }

    /**
     * Same as step one: HTML is rendered and an empty value keeps the old text.
     */
    public void setExplanationStep2(String item) {
        if (!StringUtils.isEmpty(item)) {
            explanationStep2Tv.setText(Html.fromHtml(item));
        }
    }

    public void setIcon(String app_icon) {
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(app_icon), iconIv, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
    }

    public void setName(String item) {
        nameTv.setText(item);
    }

    /**
     * Appends the yuan unit, so "1.5" shows as "1.5元".
     */
    public void setRewards(String item) {
        rewardsTv.setText(item + "元");
    }

    /**
     * Final confirmation before upload; it warns that screenshots cannot be changed afterwards,
     * and only its confirm button asks the presenter to upload.
     */
    public void showConfirmDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View root = View.inflate(this, R.layout.delete_confirm_dialog, null);
        TextView msgTv = (TextView) root.findViewById(R.id.msg_tv);
        TextView titleTv = (TextView) root.findViewById(R.id.title_tv);
        TextView confirmTv = (TextView) root.findViewById(R.id.confirm_btn);
        titleTv.setText("确定提交截图?");
        msgTv.setText("提交后将不能再修改");
        root.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                taskManager.uploadScreenshots();
            }
        });
        dialog.setContentView(root);
    }

    /**
     * The three layout methods keep exactly one of loading, error and content visible.
     */
    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * A visible earlier dialog is dismissed before the new one is built, so only one is shown.
     * Cancel closes the activity, while confirm opens the usage-access settings and dismisses the
     * dialog, leaving the activity open so onResume checks again on return.
     */
    public void showNeedPermissionDialog(String content) {
        if (needPermissionDialog != null && needPermissionDialog.isShowing()) {
            needPermissionDialog.dismiss();
        }
        needPermissionDialog = new AlertDialog.Builder(this).create();
        needPermissionDialog.setCanceledOnTouchOutside(false);
        needPermissionDialog.show();
        View root = View.inflate(this, R.layout.delete_confirm_dialog, null);
        TextView msgTv = (TextView) root.findViewById(R.id.msg_tv);
        TextView confirmTv = (TextView) root.findViewById(R.id.confirm_btn);
        confirmTv.setText("去设置");
        msgTv.setText(content);
        root.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (needPermissionDialog != null && needPermissionDialog.isShowing()) {
                    needPermissionDialog.dismiss();
                }
                finish();
            }
        });
        confirmTv.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                // The settings screen is started with NEW_TASK and CLEAR_TASK flags, so it opens
                // in a task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ToastUtils.showLong("请勾选允许星河助手读取使用情况");
                if (needPermissionDialog != null && needPermissionDialog.isShowing()) {
                    needPermissionDialog.dismiss();
                }
            }
        });
        needPermissionDialog.setContentView(root);
    }

    /**
     * The first call builds a dialog that cannot be cancelled and shows it; later calls only show
     * it again if it is hidden, reusing the same dialog.
     */
    public void showRobbingLayout() {
        if (robbingDialog == null) {
            View rootView = View.inflate(this, R.layout.task_fetching_layout, null);
            robbingDialog = new AlertDialog.Builder(this).create();
            robbingDialog.getWindow().setBackgroundDrawableResource(17170445);
            robbingDialog.setCancelable(false);
            robbingDialog.show();
            robbingDialog.setContentView(rootView);
            return;
        }
        if (!robbingDialog.isShowing()) {
            robbingDialog.show();
        }
    }

    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog cannot be cancelled by the user; callers close it with dismissWaitingDialog.
     */
    public void showWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

    /**
     * An empty hint hides the bar entirely instead of showing a blank line.
     */
    public void setYellowHint(String yellowHint) {
        if (StringUtils.isEmpty(yellowHint)) {
            yellowHintTv.setVisibility(View.GONE);
            return;
        }
        yellowHintTv.setVisibility(View.VISIBLE);
        yellowHintTv.setText(yellowHint);
    }

    /**
     * Confirm runs whatever listener step2Btn has at that moment, so the result follows the state
     * setupStep2Button last set up.
     */
    public void showRunAppDialog() {
        View step2Dialog = View.inflate(this, R.layout.run_app_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        step2Dialog.findViewById(R.id.exit).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        step2Dialog.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                step2Btn.performClick();
            }
        });
        dialog.show();
        dialog.setContentView(step2Dialog);
    }

    /**
     * Opens the target app in every case, but starts the runtime monitor only for a going or
     * reupload task that has not yet run long enough. The result is always false.
     */
    public boolean startRunMonitor(AppStoreTaskBean bean) {
        StringUtils.openApp(this, bean.need_run_package_name);
        if (!bean.launchedEnoughTime() && (bean.isGoingStatus() || bean.isReuploadStatus())) {
            startService(AppRuntimeMonitor.createIntent(this, bean.need_run_package_name, bean.need_run_time));
        }
        return false;
    }

    /**
     * Shown after a successful upload: timeText follows the "will, at" prefix and the stages fill
     * the list. The dialog cannot be cancelled, so confirm, which closes the activity, is its only
     * exit.
     */
    public void showUploadSuccessDialog(String timeText, ArrayList<Stage> dataList) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View root = View.inflate(this, R.layout.app_store_task_activity_upload_success, null);
        ((TextView) root.findViewById(R.id.des_tv)).setText("将在" + timeText);
        ((ListView) root.findViewById(R.id.lv)).setAdapter(new StageAdapter(dataList));
        root.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Nothing extra is done when the storage permission is granted.
     */
    @Override
    public void requestPermissionsSuccess() {

    }

    /**
     * Fixed request code reported to the permission requester for the storage request.
     */
    @Override
    public int getPermissionsRequestCode() {
        return 1110;
    }
}
