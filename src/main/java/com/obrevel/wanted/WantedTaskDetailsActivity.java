/*
 * Shows one task's details and drives it through its states. onCreate reads the task and two mode
 * flags from the Intent and binds the views. onResume asks WantedTaskDetailPresenter to load the
 * task, and the presenter calls back into the bind*, set* and show* methods to fill the screen.
 * The user grabs the task, opens its navigation string in another app, picks one screenshot per
 * slot with the system picker, and submits them with a typed account field. Status checks on
 * WantedTaskBean decide labels, countdowns and click actions. When an action is not yet allowed, a
 * cut-out overlay points at the main button.
 */
package com.obrevel.wanted;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.UploadScreenshotActivity;
import com.obrevel.customerview.AdDialogs;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.model.UploadScreenshotBean;
import analytics.EmptyActionCallback;
import app.util2.CommonDialog;
import app.util2.DisplayUtils;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.CountDownCallback;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.Stage;
import com.ff.imagezoomdrag.ImageDetailActivity;
import com.ff.imgloader.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is passed to each screenshot slot's initView, and onClick handles the slot ids
 * iv_chosen and delete_iv along with the page's own buttons.
 */
public class WantedTaskDetailsActivity extends BaseActivity implements View.OnClickListener {

    public TextView headTitleView;

    /**
     * Main action button: bindActionButton sets its text, background and click action from the
     * task status, and showOverlayGuide highlights it.
     */
    public TextView confirmButton;
    public View abandonButton;
    public ImageView iconView;
    public TextView titleView;
    public TextView launchTypeView;
    public View currentStateLayout;
    public TextView idView;
    public View progressLayout;
    public TextView currentState2View;
    public TextView currentStateView;
    public TextView historyLabel;
    public View historyLayout;
    public TextView checkTimeView;
    public TextView failReasonView;
    public TextView completeView;
    public TextView countdownView;
    public TextView extraParamLabel;
    public EditText extraParamEdit;
    /**
     * Shows the navigation string with a prefix; bindNavigation makes a tap copy it once the task
     * has started.
     */
    public TextView klUrlView;
    /**
     * loadingLayout, netErrorLayout and successLayout are switched together by showLoadingLayout,
     * showErrorLayout and showSuccessLayout, so one of the three is visible at a time.
     */
    public View loadingLayout;
    public View netErrorLayout;
    public View successLayout;
    /**
     * Retry button on the network error view; it reloads the task with the presenter's second
     * argument set to true.
     */
    public View failButton;
    public View bottomLayout;

    public TextView remainView;
    public ViewGroup uploadContainer;
    public View errorLayout;
    public TextView rewardView;
    public TextView uploadButton;
    public TextView operationRequestView;
    /**
     * Guide overlay shown by showOverlayGuide; while it is visible, back hides it instead of
     * leaving the page.
     */
    public PartTransparentLayout transparentLayout;

    /**
     * Created lazily by showRobbingLayout and reused afterwards; handleSubmitResult dismisses it
     * when the grab request returns.
     */
    public AlertDialog robbingDialog = null;
    /**
     * Slot index to holder, built fresh by buildUploadItems in index order; stays null until the
     * first build, and canSubmit returns false while it is null.
     */
    public Map<Integer, UploadScreenshotActivity.Holder> screenshotHolders;

    /**
     * The slot waiting for a picker result; onActivityResult accepts a result only when its
     * request code matches this holder's requestCode.
     */
    public UploadScreenshotActivity.Holder pendingHolder;

    public WantedTaskDetailPresenter presenter;
    /**
     * Read from the "item" extra in onCreate; getId reads the id from it, while status checks go
     * through presenter.model.task.
     */
    public WantedTaskBean task;
    /**
     * When true, onCreate hides the bottom bar and slot taps are ignored.
     */
    public boolean browseOnly;


    /**
     * When true, slot taps are ignored, the same as browseOnly.
     */
    public boolean previewMode;

    /**
     * The extra keys "item", "previewMode" and "browseOnly" must match the reads in onCreate; the
     * item is read back with getParcelableExtra.
     */
    public static Intent createIntent(Context context, WantedTaskBean item, boolean preview, boolean browseOnly) {
        Intent intent = new Intent(context, WantedTaskDetailsActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("previewMode", preview);
        intent.putExtra("browseOnly", browseOnly);
        return intent;
    }

    public static void start(Context context, WantedTaskBean item, boolean preview, boolean browseOnly) {
        context.startActivity(createIntent(context, item, preview, browseOnly));
    }


    /**
     * show() is called before setContentView so that the custom view replaces the AlertDialog's
     * default content instead of being overwritten when the dialog first shows. Confirming passes
     * exParam to presenter.uploadTaskFiles; exParam is the text captured when the upload button
     * was tapped.
     */
    public void showUploadConfirmDialog(String exParam) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View view = View.inflate(this, R.layout.delete_confirm_dialog, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.msg_tv);
        TextView tv_title = (TextView) view.findViewById(R.id.title_tv);
        TextView confirmTV = (TextView) view.findViewById(R.id.confirm_btn);
        tv_title.setText("确定提交截图?");
        tv_msg.setText("提交后将不能再修改");
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }

                // The dialog is dismissed before the upload starts, so a failed dismiss is
                // swallowed and never blocks the upload.
                presenter.uploadTaskFiles(exParam);
            }
        });
        dialog.setContentView(view);
    }

    /**
     * Builds the reward dialog whose message is "将在" followed by timeStr. Any way the dialog is
     * dismissed finishes the page.
     */
    public void showSubmitSuccessDialog(String timeStr, ArrayList<Stage> ads) {
        AdDialogs.createRewardAdDialog(this, true, 1, 0L, R.mipmap.public_pop_top_money_icon, "提交成功", "", "将在" + timeStr, ads, true, false, null, "继续赚钱", null, true, null, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    public void closePage() {
        finish();
    }

    /**
     * Returns early when the activity is already finishing so no dialog is attached to a dead
     * window. The dialog cannot be cancelled, so the OK button, which also finishes the page, is
     * the only way out.
     */
    public void alertNoQuota(String msg) {
        if (StringUtils.isActivityFinished(this)) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View view = View.inflate(this, R.layout.qtask_invalid_dialog, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.hint_text);
        tv_msg.setText(msg);

        view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
    }

    /**
     * Every slot must be picked, already uploaded, or a guide slot. For slots {picked, unpicked
     * with an uploaded value, guide}, the result is true. Adding one unpicked, not uploaded,
     * non-guide slot makes it false. An empty map returns true.
     */
    public boolean canSubmit() {
        if (screenshotHolders == null) {
            return false;
        }
        for (Map.Entry<Integer, UploadScreenshotActivity.Holder> holderEntry : screenshotHolders.entrySet()) {
            UploadScreenshotActivity.Holder holder = holderEntry.getValue();
            if (!holder.pickSuccess
                    && (StringUtils.isEmpty(holder.bean.uploaded))
                    && !holder.bean.isGuide()
            ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns the picker's Uri into a file path on holder.picPath, then calls holder.setIV. A null
     * Uri stops here with a toast.
     */
    public final void dealPhoto(UploadScreenshotActivity.Holder holder, Intent intent) {
        holder.photoUri = intent.getData();
        if (holder.photoUri == null) {
            ToastUtils.showLong("选择图片文件出错");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Cleared first so a path from an earlier pick is not reused when none of the branches
            // below resolves one.
            holder.picPath = null;
            if (DocumentsContract.isDocumentUri(this, holder.photoUri)) {
                String docId = DocumentsContract.getDocumentId(holder.photoUri);
                if ("com.android.providers.media.documents".equals(holder.photoUri.getAuthority())) {
                    // A media document id such as "image:1234" yields "1234", giving the selection
                    // "_id=1234" against external images.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    holder.picPath = getPathWithDATA(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(holder.photoUri.getAuthority())) {
                    // Download document ids are read as a numeric row id in the public downloads
                    // table. Non-numeric ids leave picPath null.
                    try {
                        holder.picPath = getPathWithDATA(ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null);
                    } catch (NumberFormatException e) {
                        holder.picPath = null;
                    }
                }
            } else if ("content".equalsIgnoreCase(holder.photoUri.getScheme())) {
                holder.picPath = getPathWithDATA(holder.photoUri, null);
            } else if ("file".equalsIgnoreCase(holder.photoUri.getScheme())) {
                holder.picPath = holder.photoUri.getPath();
            }
        } else {
            // Before KitKat, the picker Uri is queried directly for its data column.
            holder.picPath = getPathWithDATA(holder.photoUri, null);
        }
        // setIV runs only when a path was found; if it returns true, the file's last-modified time
        // is logged in yyyy-MM-dd HH:mm:ss form.
        if (holder.picPath != null) {
            if (holder.setIV()) {
                File file = new File(holder.picPath);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                LogUtils2.logInfo("   " + sdf.format(file.lastModified()));
            }
        } else {
            ToastUtils.showLong("获取图片路径失败,请尝试使用<文件管理>选取图片");
        }
    }

    /**
     * Converts a slot position into an index in the getLocalImagePaths list, which leaves out
     * unpicked slots. With slots 0 to 3, slot 1 unpicked and position 3 given, one unpicked slot
     * lies before it, so the result is 2. In the list [p0, p2, p3], index 2 is p3.
     */
    public int fixDefaultPostion(int defaultPostion) {
        if (screenshotHolders != null) {
            for (Map.Entry<Integer, UploadScreenshotActivity.Holder> holderEntry : screenshotHolders.entrySet()) {
                UploadScreenshotActivity.Holder holder = holderEntry.getValue();
                if (!holder.pickSuccess && holder.position < defaultPostion) {
                    defaultPostion--;
                }
            }
        }
        return defaultPostion;
    }

    public String getId() {
        return task.id;
    }

    /**
     * Paths of picked slots in slot order, because buildUploadItems inserts the holders into a
     * LinkedHashMap by index.
     */
    public ArrayList<String> getLocalImagePaths() {
        ArrayList<String> localImagePaths = new ArrayList<String>();
        if (screenshotHolders != null) {
            for (Map.Entry<Integer, UploadScreenshotActivity.Holder> holderEntry : screenshotHolders.entrySet()) {
                UploadScreenshotActivity.Holder holder = holderEntry.getValue();
                if (holder.pickSuccess) {
                    localImagePaths.add(holder.picPath);
                }

            }
        }
        return localImagePaths;
    }

    /**
     * Maps each slot's bean.id to its local path, only for slots that are picked and not yet
     * uploaded, in slot order. Slots sharing a bean.id keep only the last path.
     */
    public Map<String, String> getLocalImagePathsWithID() {
        Map<String, String> localImagePaths = new LinkedHashMap<String, String>();
        if (screenshotHolders != null) {
            for (Map.Entry<Integer, UploadScreenshotActivity.Holder> holderEntry : screenshotHolders.entrySet()) {
                UploadScreenshotActivity.Holder holder = holderEntry.getValue();
                //已选择图片 且尚未上传
                if (holder.pickSuccess
                        && StringUtils.isEmpty(holder.bean.uploaded)
                ) {
                    localImagePaths.put(holder.bean.id, holder.picPath);
                }
            }
        }
        return localImagePaths;
    }

    /**
     * Queries only the DATA column and returns the first row's value, or null when the resolver
     * returns no cursor or no rows. The cursor is closed either way.
     */
    public final String getPathWithDATA(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection,
                null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }


    /**
     * Label, history label and hint texts depend on isPDDType. A saved uploadExtraParam pre-fills
     * the field. The history entry appears only when haveExtraParamHistory is true.
     */
    public void bindExtraParam(WantedTaskBean task) {
        if (task.isPDDType()) {
            extraParamLabel.setText("拼多多昵称:");
            historyLabel.setText("历史昵称");
            extraParamEdit.setHint("请输入拼多多昵称");
        } else {
            extraParamLabel.setText("淘宝账号:");
            historyLabel.setText("历史账号");
            extraParamEdit.setHint("请输入淘宝账号");
        }
        if (!StringUtils.isEmpty(task.uploadExtraParam)) {
            extraParamEdit.setText(task.uploadExtraParam);
        }
        if (task.haveExtraParamHistory()) {
            historyLayout.setVisibility(View.VISIBLE);
            historyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HistoryExtraParamSelectDialog dialog = new HistoryExtraParamSelectDialog(WantedTaskDetailsActivity.this, task.extraParamHistory,
                            new EmptyActionCallback() {
                                @Override
                                public void onSuccessObject(Object obj) {
                                    // The selection dialog hands back the chosen history entry,
                                    // which is cast to String and replaces the field's text.
                                    extraParamEdit.setText((String) obj);
                                }
                            });
                    dialog.show();
                }
            });
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container and builds one holder per bean, using index i as both the map key and
     * the slot position. The map is swapped in whole, so picks made in an earlier build are
     * dropped.
     */
    public void buildUploadItems(ArrayList<UploadScreenshotBean> data) {
        uploadContainer.removeAllViews();
        Map<Integer, UploadScreenshotActivity.Holder> screenshotHolder = new LinkedHashMap<Integer, UploadScreenshotActivity.Holder>();
        for (int i = 0; i < data.size(); i++) {
            UploadScreenshotActivity.Holder holder = new UploadScreenshotActivity.Holder();
            View view = holder.initView(data.get(i), i, this);
            uploadContainer.addView(view);
            screenshotHolder.put(i, holder);
        }
        this.screenshotHolders = screenshotHolder;
    }


    /**
     * The grab dialog is dismissed first for every outcome. "407" shows the timed-out dialog, and
     * "401" or "402" show the sold-out dialog; both dialogs finish the page. For "200", the task
     * is marked as going and redrawn at once, then reloaded. Any other code shows MSG, or a
     * network-error text when MSG is empty.
     */
    public void handleSubmitResult(WantedTaskBean task, Bundle data) {
        if (robbingDialog != null) {
            try {
                robbingDialog.dismiss();
            } catch (Exception e) {
            }
        }
        String issuccess = data.getString("ISSUCCESS");
        if ("407".equals(issuccess)) {
            alertNoQuota("任务已超时");
        } else if ("401".equals(issuccess) || "402".equals(issuccess)) {
            alertNoQuota("任务已被抢完");
        } else if ("200".equals(issuccess)) {
            task.setStatusToGoing();
            presenter.showTask(task, false);
            presenter.loadTask(getId(), false);
        } else {
            String msg = data.getString("MSG");
            if (StringUtils.isEmpty(msg)) {
                msg = "网络异常！";
            }
            StringUtils.showMessage(msg);
        }
    }

    /**
     * A cancelled picker or another request code leaves the pending slot unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingHolder != null && resultCode == RESULT_OK && requestCode == pendingHolder.requestCode) {
            dealPhoto(pendingHolder, data);
        }

    }

    @Override
    public void onBackPressed() {
        if (transparentLayout.getVisibility() == View.VISIBLE) {
            transparentLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Picked slot: open the local gallery at the slot's position, shifted to skip unpicked
            // slots. Unpicked and not uploaded: pick a photo only after the app was launched and
            // while the task is going or awaiting re-upload, otherwise show the guide. Already
            // uploaded: the view's plain tag, as a string, is opened as a single network image.
            case R.id.iv_chosen:
                if (previewMode || browseOnly) {
                    return;
                }
                final UploadScreenshotActivity.Holder holder = (UploadScreenshotActivity.Holder) v.getTag(R.id.tag1);
                if (holder.pickSuccess) {
                    startActivity(ImageDetailActivity.createIntent(this, getLocalImagePaths(), fixDefaultPostion(holder.position), ImageDetailActivity.PATH_TYPE_THUMBNAIL));
                } else {
                    if (StringUtils.isEmpty(holder.bean.uploaded)) {
                        if (presenter.model.task.haveLaunchedApp() && (presenter.model.task.isGoingStatus() || presenter.model.task.isReuploadStatus())) {
                            pickPhoto(holder);
                        } else {
                            showOverlayGuide();
                        }
                    } else {
                        ArrayList<String> strs = new ArrayList<>();
                        strs.add(v.getTag().toString());
                        startActivity(ImageDetailActivity.createIntent(this, strs, 0, ImageDetailActivity.PATH_TYPE_NET));
                    }
                }
                break;
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                presenter.loadTask(getId(), true);
                break;
            // While the task is going or awaiting re-upload, this submits, and it needs the extra
            // field and all slots first. In the dispute state it opens the timeline. In every
            // other state it shows the guide.
            case R.id.btn_upload_screenshot: {
                if (presenter.model.task.isGoingStatus()
                        || presenter.model.task.isReuploadStatus()) {
                    String exParam = extraParamEdit.getText().toString();
                    if (StringUtils.isEmpty(exParam)) {
                        ToastUtils.showLong("请输入完整信息后继续操作");
                    } else if (canSubmit()) {
                        showUploadConfirmDialog(exParam);
                    } else {
                        ToastUtils.showLong("请选择完截图后再上传");
                    }
                } else if (presenter.model.task.isCanDisputeState()) {
                    WantedTaskTimelineActivity.launch(this, presenter.model.task.ut_id);
                } else {
                    showOverlayGuide();
                }
                break;
            }
            case R.id.delete_iv: {
                // The delete icon's plain tag holds its slot holder; unSetIV clears that slot.
                UploadScreenshotActivity.Holder holder1 = (UploadScreenshotActivity.Holder) v.getTag();
                holder1.unSetIV();
                break;
            }
            case R.id.layout_error:
                // Same show-then-setContentView order as the other dialogs. The report is sent
                // only after a reason is chosen.
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.show();
                View view = View.inflate(this, R.layout.wanted_task_error_report_dialog, null);
                final RadioGroup group = (RadioGroup) view.findViewById(R.id.radio_group);
                final View coverView = view.findViewById(R.id.layout_cover);
                final EditText editText = (EditText) view.findViewById(R.id.et);
                final TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
                final TextView cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
                final TextView confirmBtn = (TextView) view.findViewById(R.id.btn_confirm);

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Holds -1 when no option is checked, which falls to the default branch
                        // and shows a toast.
                        int id = group.getCheckedRadioButtonId();
                        EmptyActionCallback callback = new EmptyActionCallback() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                updateErrorLayout(presenter.model.task);
                                coverView.setVisibility(View.VISIBLE);
                                titleTv.setText("感谢您的反馈");
                                cancelBtn.setText("继续任务");
                                confirmBtn.setText("放弃任务");
                                confirmBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                        }
                                        presenter.abandonTask(getId());
                                    }
                                });
                            }

                            @Override
                            public void onPrepare() {
                            }

                            @Override
                            public void onFinally() {
                            }

                            @Override
                            public void onFail(String msg) {
                            }
                        };
                        switch (id) {
                            case R.id.radio_btn_1:
                                presenter.reportError("示例图与实际所需截图对不上", callback);
                                break;
                            case R.id.radio_btn_2:
                                presenter.reportError("任务描述与实际操作步骤对不上", callback);
                                break;
                            case R.id.radio_btn_3:
                                presenter.reportError("任务口令或链接打开失败", callback);
                                break;
                            case R.id.radio_btn_4:
                                // Only the last option appends the user's free text after the
                                // fixed prefix.
                                presenter.reportError("其他情况 " + editText.getText().toString(), callback);
                                break;
                            default:
                                ToastUtils.showLong("请选择错误选项");
                                break;
                        }
                    }
                });
                dialog.setContentView(view);
                //允许对话框中的EditText弹出软键盘
                if (dialog.getWindow() != null) {
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    // ADJUST_PAN pans the window so the focused text field stays visible above the
                    // keyboard.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
                break;
            case R.id.layout_current_state:
                WantedTaskTimelineActivity.launch(this, presenter.model.task.ut_id);
                break;
        }
    }

    /**
     * Only views and Intent data are set up here; the first load happens in onResume. The
     * presenter is created after every view field is assigned, so views are already bound when its
     * callbacks arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanted_task_details);
        StringUtils.setStatusBarColor(this, R.color.public_orange);
        loadingLayout = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);

        task = this.getIntent().getParcelableExtra("item");
        browseOnly = this.getIntent().getBooleanExtra("browseOnly", false);
        previewMode = getIntent().getBooleanExtra("previewMode", false);
        headTitleView = (TextView) findViewById(R.id.maintab_activity_head_middle);
        errorLayout = findViewById(R.id.layout_error);
        bottomLayout = findViewById(R.id.bottom_lay);
        // Hiding the bottom bar also hides the action and upload controls it contains in
        // browse-only mode.
        if (browseOnly) {
            bottomLayout.setVisibility(View.GONE);
        }
        confirmButton = (TextView) findViewById(R.id.btn_confirm);

        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        launchTypeView = (TextView) findViewById(R.id.tv_launch_type);
        progressLayout = findViewById(R.id.layout_progress);
        idView = (TextView) findViewById(R.id.tv_id);
        currentStateLayout = findViewById(R.id.layout_current_state);

        extraParamLabel = (TextView) findViewById(R.id.tv_extra_param);
        historyLabel = (TextView) findViewById(R.id.tv_history);
        remainView = (TextView) findViewById(R.id.tv_remain);

        currentStateView = (TextView) findViewById(R.id.tv_current_state);

        historyLayout = findViewById(R.id.layout_history);

        currentState2View = (TextView) findViewById(R.id.tv_current_state2);
        checkTimeView = (TextView) findViewById(R.id.tv_check_time);
        failReasonView = (TextView) findViewById(R.id.tv_failed_reason);

        completeView = (TextView) findViewById(R.id.tv_complete);
        extraParamEdit = (EditText) findViewById(R.id.et_extra_param);

        klUrlView = (TextView) findViewById(R.id.tv_kl_url);

        abandonButton = findViewById(R.id.btn_abandon);
        uploadContainer = (ViewGroup) findViewById(R.id.container_upload_item);

        rewardView = (TextView) findViewById(R.id.tv_reward);

        countdownView = (TextView) findViewById(R.id.tv_countdown);

        uploadButton = ((TextView) findViewById(R.id.btn_upload_screenshot));
        operationRequestView = ((TextView) findViewById(R.id.operation_request_tv));

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        transparentLayout = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);

        presenter = new WantedTaskDetailPresenter(this);

    }

    /**
     * Stops the model's countdown so ticks stop reaching this page's views after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.model.stopCountdown();
    }

    /**
     * True only for the first onResume. Later resumes, such as returning from the picker or from
     * the launched app, reload with false.
     */
    public boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadTask(getId(), firstResume);
        firstResume = false;
    }

    /**
     * Copies the navigation string and marks the app as launched, which unlocks photo picking. It
     * then refreshes the upload button so it turns green. Without a package name the string is
     * opened as a VIEW Uri and failures are only printed; otherwise the named package is launched.
     */
    public final void openNavigation(WantedTaskBean task) {
        StringUtils.copyToClipboard(task.navigation_string);
        presenter.markLaunchedApp();
        resetUploadScreenshotBtn();
        if (StringUtils.isEmpty(task.launchPackageName)) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(task.navigation_string));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            StringUtils.launchApp(this, task.launchPackageName);
        }

    }

    /**
     * Records the slot before starting the picker so onActivityResult can route the image back by
     * the holder's requestCode.
     */
    public final void pickPhoto(UploadScreenshotActivity.Holder holder) {
        this.pendingHolder = holder;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        this.startActivityForResult(intent, holder.requestCode);
    }

    /**
     * Shown only while the task is going, awaiting re-upload or open to dispute. In the confirm
     * dialog the confirm button keeps the task, and the cancel button labelled "放弃" calls
     * abandonTask.
     */
    public void bindAbandonButton(final WantedTaskBean task) {
        if (task.isGoingStatus()
                || task.isReuploadStatus()
                || task.isCanDisputeState()) {
            abandonButton.setVisibility(View.VISIBLE);
            abandonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonDialog dialog = new CommonDialog(WantedTaskDetailsActivity.this);
                    dialog.setSubTitleHtml("确定放弃该任务？").setConfirmButton("继续任务", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }).setCancelButton("放弃", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.abandonTask(getId());
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }).show();
                }
            });
        } else {
            abandonButton.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from a gray background and a hidden fail reason. Only actionable states switch to the
     * gradient background, and the fail reason is shown for check-failed, re-upload and dispute
     * states. On click, normal starts the grab, while going, re-upload and dispute open the
     * navigation; other states do nothing.
     */
    public void bindActionButton(final WantedTaskBean task) {
        resetUploadScreenshotBtn();
        failReasonView.setVisibility(View.GONE);
        confirmButton.setBackgroundResource(R.drawable.public_button_gray);
        if (task.isNormalStatus()) {
            confirmButton.setText("开始任务");
            confirmButton.setBackgroundResource(R.drawable.base_gradient_round_v2);
        } else if (task.isGoingStatus()) {
            if (task.isNavigationKlType()) {
                confirmButton.setText("打开口令");
            } else {
                confirmButton.setText("打开链接");
            }
            confirmButton.setBackgroundResource(R.drawable.base_gradient_round_v2);
        } else if (task.isCheckPendingStatus()) {
            // While waiting for review, the button shows examineTime instead of a fixed label.
            confirmButton.setText(task.examineTime);
        } else if (task.isSuccessStatus()) {
            confirmButton.setText("任务已成功");
        } else if (task.isCheckFailStatus()) {
            confirmButton.setText("任务已失败");
            failReasonView.setVisibility(View.VISIBLE);
            failReasonView.setText(task.fail_reason);
        } else if (task.isReuploadStatus()) {
            confirmButton.setBackgroundResource(R.drawable.base_gradient_round_v2);
            if (task.isNavigationKlType()) {
                confirmButton.setText("打开口令");
            } else {
                confirmButton.setText("打开链接");
            }
            failReasonView.setVisibility(View.VISIBLE);
            failReasonView.setText(task.fail_reason);
        } else if (task.isCanDisputeState()) {
            confirmButton.setBackgroundResource(R.drawable.base_gradient_round_v2);
            if (task.isNavigationKlType()) {
                confirmButton.setText("打开口令");
            } else {
                confirmButton.setText("打开链接");
            }
            failReasonView.setVisibility(View.VISIBLE);
            failReasonView.setText(task.fail_reason);
        } else if (task.isDisputingState()) {
            confirmButton.setText("仲裁中");
        } else if (task.isDisputeFailState()) {
            confirmButton.setText("仲裁驳回");
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (task.isNormalStatus()) {
                    presenter.startRobbing(task);
                } else if (task.isGoingStatus()) {
                    openNavigation(task);
                } else if (task.isCheckPendingStatus()) {

                } else if (task.isSuccessStatus()) {

                } else if (task.isCheckFailStatus()) {

                } else if (task.isReuploadStatus()) {
                    openNavigation(task);
                } else if (task.isCanDisputeState()) {
                    openNavigation(task);
                } else if (task.isDisputingState()) {

                } else if (task.isDisputeFailState()) {

                }
            }
        });

    }

    /**
     * Reads presenter.model.task, not a passed task. The button starts hidden, and the countdown
     * callback is cleared unless the task is going, which leaves the callback set by bindCountdown
     * in place. The re-upload and dispute states install their own callback, which writes the
     * remaining time on this button and reloads the task when time runs out.
     */
    public void resetUploadScreenshotBtn() {
        WantedTaskBean task = presenter.model.task;
        uploadButton.setVisibility(View.GONE);
        if (!task.isGoingStatus()) {
            task.setCountdownCallback(null);
        }
        if (task.isNormalStatus()) {

        } else if (task.isGoingStatus()) {
            uploadButton.setVisibility(View.VISIBLE);
            uploadButton.setText("提交截图");
            // Green only after openNavigation has marked the app as launched; until then the gray
            // button still routes taps to onClick, which shows the guide.
            if (task.haveLaunchedApp()) {
                uploadButton.setBackgroundResource(R.drawable.public_button_green);
            } else {
                uploadButton.setBackgroundResource(R.drawable.public_button_gray);

            }
        } else if (task.isCheckPendingStatus()) {

        } else if (task.isSuccessStatus()) {

        } else if (task.isCheckFailStatus()) {

        } else if (task.isReuploadStatus()) {
            uploadButton.setVisibility(View.VISIBLE);
            uploadButton.setText("重新上传");
            if (task.haveLaunchedApp()) {
                uploadButton.setBackgroundResource(R.drawable.public_button_green);
            } else {
                uploadButton.setBackgroundResource(R.drawable.public_button_gray);

            }
            task.setCountdownCallback(new CountDownCallback() {
                @Override
                public void onTick(int sec) {
                    uploadButton.setText("重新上传(" + (StringUtils.formatSeconds(sec)) + ")");
                }

                @Override
                public void onFinish() {
                    presenter.loadTask(getId(), false);
                }
            });

        } else if (task.isCanDisputeState()) {
            uploadButton.setVisibility(View.VISIBLE);
            uploadButton.setText("申请仲裁");
            uploadButton.setBackgroundResource(R.drawable.round_d6a585);
            task.setCountdownCallback(new CountDownCallback() {
                @Override
                public void onTick(int sec) {
                    uploadButton.setText("申请仲裁" + "(" + StringUtils.formatSeconds(sec) + ")");
                }

                @Override
                public void onFinish() {
                    presenter.loadTask(getId(), false);
                }
            });

        } else if (task.isDisputingState()) {

        } else if (task.isDisputeFailState()) {

        }
    }


    /**
     * Prefixes the label and wraps the time in grey #555555 markup rendered by Html.fromHtml.
     */
    public void setAuditTime(String time) {
        checkTimeView.setText(Html.fromHtml("审核时间:<font color='#555555'>" + time + "</font>"));
    }

    /**
     * Loads the prefixed icon URL at a square preview size.
     */
    public void setIcon(String iconUrl) {
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(iconUrl), iconView, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
    }

    /**
     * An empty value is ignored, so any earlier text stays.
     */
    public void setOperation_request(String operation_request) {
        if (!StringUtils.isEmpty(operation_request)) {
            operationRequestView.setText(Html.fromHtml(operation_request));
        }
    }

    public void setRewards(String rewards) {
        rewardView.setText(rewards);
    }

    /**
     * The same title goes to both the header bar and the body.
     */
    public void setTitle(String title) {
        headTitleView.setText(title);
        titleView.setText(title);
    }

    public void showErrorLayout() {
        loadingLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the overlay each time: reset, add a cut-out around confirmButton, then place the
     * guide image of 250 by 115 dp. x centres the image: with a 1080 px screen and 750 px for 250
     * dp, x = (1080 - 750) / 2 = 165. y is -10 dp.
     */
    public void showOverlayGuide() {
        transparentLayout.reset();
        RectF r = transparentLayout.addViewRect(confirmButton, true);
        PartTransparentLayout.HighlightItem hightlight = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(getResources(), R.mipmap.guide_offer_02), DisplayUtils.getInstance().dpToPx(250.0F), DisplayUtils.getInstance().dpToPx(115.0F)
        );
        transparentLayout.addHighlightItem(hightlight);
        hightlight.computeRectInWindow(confirmButton, true);
        hightlight.positionType = 1;
        hightlight.x = (DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(250.0F)) / 2;
        hightlight.y = DisplayUtils.getInstance().dpToPx(-10.0F);

        // The click region covers the button's cut-out. Tapping it hides the overlay and replays
        // the button's click, so the highlighted button still works through the overlay.
        transparentLayout.addClickRegion(new PartTransparentLayout.ClickRegion(
                r.left, r.top, r.right, r.bottom,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        transparentLayout.setVisibility(View.GONE);
                        confirmButton.performClick();
                    }
                }
        ));
        transparentLayout.setVisibility(View.VISIBLE);
        transparentLayout.invalidate();
    }

    /**
     * Built once with a transparent background and no cancel, then reshown if hidden. getWindow is
     * called before show here, and setContentView after show, as in the other dialogs.
     */
    public void showRobbingLayout() {
        if (robbingDialog == null) {
            @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.task_fetching_layout, null);
            robbingDialog = new AlertDialog.Builder(this).create();
            robbingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            robbingDialog.setCancelable(false);
            robbingDialog.show();
            robbingDialog.setContentView(view);
        } else if (!robbingDialog.isShowing()) {
            robbingDialog.show();
        }

    }

    public void showSuccessLayout() {
        loadingLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Count followed by "份", wrapped in grey #555555 markup.
     */
    public void setCompleteCount(int count) {
        completeView.setText(Html.fromHtml("完成份数:<font color='#555555'>" + count + "份</font>"));
    }

    /**
     * The callback is cleared first. A normal task shows time_limit in grey. A going task with
     * countdown above zero shows "剩余" and the formatted seconds in orange on each tick, and when
     * time runs out the timed-out dialog finishes the page. Every other case, including a going
     * task with countdown 0, leaves the text blank.
     */
    public void bindCountdown(final WantedTaskBean task) {
        task.setCountdownCallback(null);
        if (task.isNormalStatus()) {
            countdownView.setTextColor(Color.parseColor("#666666"));
            countdownView.setText(task.time_limit);
        } else if (task.countdown > 0 && task.isGoingStatus()) {
            countdownView.setTextColor(Color.parseColor("#FFA100"));
            task.setCountdownCallback(new CountDownCallback() {
                @Override
                public void onTick(int sec) {
                    String countdownTime = StringUtils.formatSeconds(sec);
                    countdownView.setText("剩余 " + countdownTime);
                }

                @Override
                public void onFinish() {
                    alertNoQuota("任务已超时");
                }
            });
        } else {
            countdownView.setText("");
        }
    }

    /**
     * The error report entry is hidden only before the task is started.
     */
    public void updateErrorLayout(WantedTaskBean task) {
        if (task.isNormalStatus()) {
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The prefix depends on isNavigationKlType. A tap before the task starts only shows a toast;
     * after that it copies the string.
     */
    public void bindNavigation(final WantedTaskBean task) {
        if (task.isNavigationKlType()) {
            klUrlView.setText("助力口令:" + task.navigation_string);
        } else {
            klUrlView.setText("助力链接:" + task.navigation_string);
        }
        klUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (task.isNormalStatus()) {
                    ToastUtils.showLong("请先开始任务");
                } else {
                    StringUtils.copyToClipboard(task.navigation_string);
                }
            }
        });
    }

    /**
     * Count followed by "份", wrapped in grey #555555 markup.
     */
    public void setRemainCount(int count) {
        remainView.setText(Html.fromHtml("剩余份数:<font color='#555555'>" + count + "份</font>"));
    }

    /**
     * The launch type label depends on isPDDType. An empty id_show hides the id view.
     */
    public void bindTaskInfo(WantedTaskBean task) {
        if (task.isPDDType()) {
            launchTypeView.setText("拼多多");
        } else {
            launchTypeView.setText("淘宝");
        }
        if (StringUtils.isEmpty(task.id_show)) {
            idView.setVisibility(View.GONE);
        } else {
            idView.setVisibility(View.VISIBLE);
            idView.setText(task.id_show);
        }
    }

    /**
     * The progress block and both status texts appear only after the task has left its normal
     * state.
     */
    public void bindCurrentState(WantedTaskBean task) {
        if (task.isNormalStatus()) {
            progressLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            currentStateView.setText(task.current_status);
            currentState2View.setText(task.current_status2);
        }
    }
}
