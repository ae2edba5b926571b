/*
 * Shows one screenshot task, lets the user start it, and takes the user through to uploading
 * screenshots and collecting the reward. On creation a TaskManageCallback presenter loads the task
 * named by the "id" and "reUpload" intent extras. The presenter then calls back through the
 * ScreenshotTaskDetailView methods (the show*Layout, set*, reset*, initUploadItems and
 * onQuotaStatus methods) to fill the screen. Clicking the main button either robs the task first
 * or opens it by its type: download, URL, QR code, reward video or app. Each launch marks the task
 * as launched and refreshes the upload button. Picked screenshots live in per-item holders in the
 * shared map until the user confirms the upload. Download progress arrives through
 * DownloadManager2 listeners added in onResume and removed in onDestroy. Guide overlays are drawn
 * on a PartTransparentLayout.
 */
package com.obrevel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.AdDialogs;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.gold_box.GoldBoxClickListener;
import com.obrevel.gold_tree.CountdownManager;
import com.obrevel.gold_tree.CountdownTaskUI;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.model.ScreenshotTaskBean;
import com.obrevel.model.UploadScreenshotBean;
import com.obrevel.screenshot_task.ScreenshotTaskProgress;
import com.ff.common.activity.BaseActivity;
import com.ff.common.broadcast.ScreenshotTaskRewardReceiver;
import com.ff.common.http.SendDownloadReport;
import com.ff.common.model.DownloadTaskBean;
import com.ff.common.model.Stage;
import com.ff.common.model.UserInfo;
import com.ff.common.service.GetTopTaskService;
import com.ff.imagezoomdrag.ImageDetailActivity;
import com.ff.imgloader.ImageLoader;
import com.google.gson.Gson;

import analytics.EmptyActionCallback;

import app.AppEnvironmentHolder;

import app.callback.ScreenshotTaskDetailView;

import common.CountDownCallback;
import common.DelayedTaskQueue;

import app.util.RewardsDialog;

import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.download2.TaskButtonListener;

import access.AccessChecker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import app.permission.PermissionCallback;
import app.permission.PermissionRequester;

import app.presenter.TaskManageCallback;

import app.util3.CustomerServiceLauncher;

import app.util2.CommonDialog;
import app.util2.DisplayUtils;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;

/**
 * Acts as the presenter's view, the download and status listener, the countdown callback and the
 * permission callback. Both DownloadManager2 listeners are keyed by getLocalClassName(), so adding
 * and removing them must use that same key.
 */
public class ScreenshotTaskDetailsActivity extends BaseActivity implements View.OnClickListener,
        ScreenshotTaskDetailView,
        DownloadManager2.DownloadListener2,
        DownloadManager2.DownloadStatusListener, CountDownCallback, PermissionCallback {
    public TextView tv_task_failed_reason;
    public TextView tv_sign_by_open_app_request;
    public View loading_progressBar;
    public View net_err_lay;
    public View success_lay;
    public View fail_btn;
    public TextView tv_reward;
    public ScreenshotTaskProgress view_task_progress;
    public TextView name_tv;
    public TextView rewards_tv;
    public ImageView icon_iv;
    public TextView download_btn;
    public TextView tv_total_reward;
    public ProgressBar download_progress;
    /**
     * Set by setDownBtn only for download-type tasks and null for the other types, so every reader
     * checks it for null or runs only on the download path.
     */
    public DownloadFile downLoadFile;
    public EditText et_game_id;
    /**
     * Full-screen guide overlay that the show*Guide methods reset and redraw; while it is visible,
     * back closes it instead of leaving the screen.
     */
    public PartTransparentLayout partTransparentView;
    public View layout_error;
    /**
     * The TaskButtonListener built by setDownBtn for download tasks; it replaces the activity
     * itself as the download button's click listener.
     */
    public TaskButtonListener downLoadClickListener;
    /**
     * Counts down the time left on a started task; resetCountdown starts it, it reports through
     * onTick and onFinish, and onDestroy cancels it.
     */
    public CountDownTextView tv_countdown;
    public View layout_countdown;
    public View layout_high_light_top;
    public View symbol_extra_reward_coupon;
    public TextView symbol_extra_reward;

    public View layout_same_as_obrevel_phone;
    public View layout_sub_task;
    public View screen_shot_coupon_lay;
    public TextView tv_screen_shot_coupon_main_hint;
    public TextView tv_screen_shot_coupon_sub_hint;
    /**
     * The "same phone as my account" checkbox; its change listener copies the bound mobile into
     * et_mobile_id or clears it.
     */
    public CheckBox cb;
    public View btn_head_layout_right;

    public View layout_sign_by_open_app;
    public View layout_upload_screenshot;
    public Button btn_upload_screenshot;
    public ViewGroup container_upload_item;
    public TextView operation_request_tv;
    public EditText et_mobile_id;
    public EditText et_game_account;

    /**
     * Screenshot holders keyed by item index 0..n-1 in insertion order. It stays null until
     * initUploadItems replaces it as a whole, and every reader treats null as "no items".
     */
    public Map<Integer, UploadScreenshotActivity.Holder> map;//存放每个截图项
    public TextView tv_require_number;
    public View layout_fail_reason;
    /**
     * Created on first use by showWaitingDialog and reused after that.
     */
    public ProgressDialog pd;
    /**
     * The "robbing" spinner dialog, built once and shown again for each rob; onQuotaStatus
     * dismisses it when the result arrives.
     */
    private AlertDialog robbingDialog = null;
    /**
     * At most one usage-access dialog is kept here; a new one dismisses the old, and onDestroy
     * dismisses whatever is still showing.
     */
    public AlertDialog permissionDialog;
    public PermissionRequester permissionHelper;
    public TaskManageCallback presenter;
    /**
     * Stays null until registerRewardReceiver runs; onDestroy unregisters it only when it is set.
     */
    public ScreenshotTaskRewardReceiver receiver;
    public EditText et_game_order_number;
    public EditText et_name;
    /**
     * Shared countdown widget, attached to CountdownManager in onCreate and detached in onDestroy.
     */
    public CountdownTaskUI countdown_task_ui;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshot_task_details);
        StringUtils.setStatusBarColor(this, R.color.public_orange);
        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        success_lay = findViewById(R.id.success_lay);
        fail_btn = findViewById(R.id.fail_btn);
        fail_btn.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.maintab_activity_head_middle);
        // The title extra is optional; when it is missing or empty the layout's own title stays.
        String titleFromIntent = getIntent().getStringExtra("title");
        if(!StringUtils.isEmpty(titleFromIntent)){
            title.setText(titleFromIntent);
        }

        countdown_task_ui = (CountdownTaskUI) findViewById(R.id.countdown_task_ui);
        layout_error = findViewById(R.id.layout_error);
        layout_high_light_top = findViewById(R.id.layout_high_light_top);
        //顶部红包
        symbol_extra_reward_coupon = findViewById(R.id.symbol_extra_reward_coupon);
        tv_total_reward = (TextView) this.findViewById(R.id.tv_total_reward);
        tv_require_number = (TextView) this.findViewById(R.id.tv_require_number);
        download_btn = (TextView) findViewById(R.id.download_btn);
        layout_countdown = findViewById(R.id.layout_countdown);
        //顶部 关联任务
        screen_shot_coupon_lay = findViewById(R.id.screen_shot_coupon_lay);
        screen_shot_coupon_lay.setOnClickListener(this);
        tv_screen_shot_coupon_main_hint = (TextView) findViewById(R.id.tv_screen_shot_coupon_main_hint);
        symbol_extra_reward = (TextView) findViewById(R.id.symbol_extra_reward);
        tv_screen_shot_coupon_sub_hint = (TextView) findViewById(R.id.tv_screen_shot_coupon_sub_hint);

        download_progress = (ProgressBar) findViewById(R.id.download_progress);
        icon_iv = (ImageView) findViewById(R.id.icon_iv);
        cb = (CheckBox) findViewById(R.id.cb);
        btn_head_layout_right = findViewById(R.id.btn_head_layout_right);
        layout_same_as_obrevel_phone = findViewById(R.id.layout_same_as_obrevel_phone);
        layout_sub_task = findViewById(R.id.layout_sub_task);
        container_upload_item = (ViewGroup) findViewById(R.id.container_upload_item);
        name_tv = (TextView) this.findViewById(R.id.name_tv);
        tv_reward = (TextView) findViewById(R.id.tv_reward);
        rewards_tv = (TextView) this.findViewById(R.id.rewards_tv);
        tv_task_failed_reason = (TextView) findViewById(R.id.tv_task_failed_reason);
        tv_sign_by_open_app_request = (TextView) this.findViewById(R.id.tv_sign_by_open_app_request);
        tv_countdown = (CountDownTextView) this.findViewById(R.id.tv_countdown);
        layout_fail_reason = findViewById(R.id.layout_fail_reason);
        layout_sign_by_open_app = findViewById(R.id.layout_sign_by_open_app);
        layout_upload_screenshot = findViewById(R.id.layout_upload_screenshot);
        btn_upload_screenshot = (Button) findViewById(R.id.btn_upload_screenshot);
        operation_request_tv = (TextView) findViewById(R.id.operation_request_tv);
        //同手机联动监听
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(et_mobile_id==null){
                    return;
                }

                if(isChecked){
                    et_mobile_id.setText(UserInfo.getUserInfo().getMobile());
                }else{
                    et_mobile_id.setText(null);
                }

            }
        });

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        partTransparentView = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);
        view_task_progress = (ScreenshotTaskProgress) this.findViewById(R.id.view_task_progress);
        // These views all share this activity's onClick. The download button is left out here
        // because setDownBtn picks its listener for each task state.
        for (View clickable : new View[]{btn_upload_screenshot, layout_error, layout_sub_task, layout_same_as_obrevel_phone, btn_head_layout_right}) {
            clickable.setOnClickListener(this);
        }

        // The presenter must exist before the load and before any callback, because the callbacks
        // read presenter.model.task.
        presenter = new TaskManageCallback(this);
        presenter.loadTaskDetail(getId(), getReUploadSymbol());

        // Created here so that onResume, which always runs after onCreate, can call
        // requestPermissions on it.
        permissionHelper = new PermissionRequester(this,this);

        CountdownManager.attachUi(countdown_task_ui);
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public int getPermissionsRequestCode() {
        return 1110;
    }

    @Override
    public void requestPermissionsSuccess() {

    }

    @Override
    public void requestPermissionsFail() {
        ToastUtils.showLong("需要开启访问SD卡权限");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(permissionHelper.onRequestPermissionsResult(requestCode,permissions,grantResults)){
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onDestroy() {
        if(permissionDialog!=null&&permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }
        super.onDestroy();
        DownloadManager2.getInstance().removeDownloadListener(getLocalClassName());
        DownloadManager2.getInstance().removeStatusListener(getLocalClassName());
        tv_countdown.cancelTimer();
        CountdownManager.detachUi(countdown_task_ui);
        if(receiver!=null)
            unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开启SD卡权限检查
        permissionHelper.requestPermissions();


        DownloadManager2.getInstance().addDownloadListener(getLocalClassName(), this);
        DownloadManager2.getInstance().addStatusListener(getLocalClassName(), this);
        checkAccessUsagePermission();
        if(signSuccess){
            showSignSuccessDialog();
        }
    }

    public void checkAccessUsagePermission(){
        // Asks only on API levels above KITKAT_WATCH (20), and only when usage-stats access is
        // missing and the device has a usage-access settings screen to send the user to.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && !StringUtils.hasUsageStatsPermission() && StringUtils.isUsageAccessSettingsAvailable()) {
            showNeedPermissionDialog("在设置-安全中开启示例应用权限，才能正常发放奖励。");
        }
    }

    @Override
    public void abandonSuccess(boolean openSurvey){

        if(openSurvey){
            presenter.openSurvey();
        }

        finish();
    }

    @Override
    public void initExtraParamLayout(ScreenshotTaskBean bean) {
        //初始化是否相同手机联动 默认不显示
        layout_same_as_obrevel_phone.setVisibility(View.GONE);
        if(bean.needGameAccount||bean.needGameID||bean.needGameOrderNumber||bean.needMobile||bean.needName){
            this.findViewById(R.id.layout_extra_param).setVisibility(View.VISIBLE);

            if(bean.needGameAccount){
                this.findViewById(R.id.layout_game_account).setVisibility(View.VISIBLE);
                et_game_account = (EditText) this.findViewById(R.id.et_game_account);
                et_game_account.setText(bean.uploadGameAccount);
            }

            if(bean.needGameID){
                this.findViewById(R.id.layout_game_id).setVisibility(View.VISIBLE);
                et_game_id = (EditText) this.findViewById(R.id.et_game_id);
                et_game_id.setText(bean.uploadGameID);
            }
            if(bean.needGameOrderNumber){
                this.findViewById(R.id.layout_game_order_number).setVisibility(View.VISIBLE);
                et_game_order_number = (EditText) this.findViewById(R.id.et_game_order_number);
                et_game_order_number.setText(bean.uploadGameOrderNumber);
            }
            if(bean.needMobile){
                this.findViewById(R.id.layout_mobile_id).setVisibility(View.VISIBLE);
                if(UserInfo.getUserInfo().haveBindMobile()){
                    layout_same_as_obrevel_phone.setVisibility(View.VISIBLE);
                }
                et_mobile_id = (EditText) this.findViewById(R.id.et_mobile_id);
                et_mobile_id.setText(bean.uploadMobile);
            }
            if(bean.needName){
                this.findViewById(R.id.layout_name).setVisibility(View.VISIBLE);
                et_name = (EditText) this.findViewById(R.id.et_name);
                et_name.setText(bean.uploadName);
            }
        }

    }

    /**
     * The task id from the launching intent. It drives loading, the status-change filter and
     * abandoning, and it can be null if the extra is missing.
     */
    public String getId(){
        Intent intent = getIntent();
        return intent.getStringExtra("id");
    }

    @Override
    public void onStatusChanged(String taskId, String status) {
        if (taskId != null && taskId.equals(getId())) {
            presenter.updateMineStatus(status);
        }
    }

    /**
     * The optional "reUpload" extra, passed to the presenter with the id on every load and on
     * retry.
     */
    public String getReUploadSymbol() {
        Intent intent = getIntent();
        return intent.getStringExtra("reUpload");
    }

    @Override
    public void notifyDownloadView(final DownloadFile item) {

        // UI重活应该放主线程
        MyApp.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                String taskId = presenter.getPackageName();
                if (!TextUtils.isEmpty(taskId) && taskId.equals(item.getPackageName())) {
                    if (item.isDownloading()) {
                        // 下载进度百分比
                        download_btn.setText(item.getProgress() + "%");
                    } else if (item.isInstalled()) {

                        showOpenAppGuide();

                        // 已安装
                        download_btn.setText(item.getInstalledText());
                    } else {
                        // 未安装
                        download_btn.setText(item.getStatusText());
                    }
                    download_progress.setProgress(item.getProgress());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached only when setDownBtn made the activity the button's listener, which it does
            // for non-download tasks. For each of the four types a task that still needs robbing
            // is robbed first; otherwise the type's launch runs. A task of any other type does
            // nothing here.
            case R.id.download_btn:
                // 需要抢任务时先抢任务，否则直接打开对应任务
                if (presenter.model.task.isUrlType()) {
                    if(presenter.model.task.needRob()){
                        presenter.robTask(presenter.model.task);
                    }else{
                        openTask_operation_url();
                    }
                } else if(presenter.model.task.isQRcodeType()){
                    if(presenter.model.task.needRob()){
                        presenter.robTask(presenter.model.task);
                    }else{
                        openQRcodeDialog(presenter.model.task);
                    }
                } else if(presenter.model.task.isRewardVideoType()){
                    if(presenter.model.task.needRob()){
                        presenter.robTask(presenter.model.task);
                    }else{
                        openRewardVideo(presenter.model.task.rewardVideoBean);
                    }
                }else if(presenter.model.task.isOpenAPPType()){
                    if(presenter.model.task.needRob()){
                        presenter.robTask(presenter.model.task);
                    }else{
                        openAPP();
                    }
                }
                break;

            case R.id.maintab_activity_head_left_btn:
                // The header back button always opens the survey and closes the screen, unlike the
                // system back, which first closes an open overlay.
                presenter.openSurvey();
                finish();
                break;

            // The delete icon carries its holder as the plain tag; clearing the image lowers the
            // picked count, so the upload button label is refreshed.
            case R.id.delete_iv:
                UploadScreenshotActivity.Holder holder_delete = (UploadScreenshotActivity.Holder) v.getTag();
                holder_delete.unSetIV();
                resetUploadScreenshotBtn();
                break;
            case R.id.btn_upload_screenshot:
                // Checks run in a fixed order: a task that is not started or re-uploading gets the
                // start guide; a task installed through another source is refused; then each
                // required field is checked; then every screenshot must be ready.
                if(!presenter.model.task.isGoingStatus()&&!presenter.model.task.isReuploadStatus()){
                    showOverlayGuide();
                    return;
                }

                //判断是不是来自自己安装
                if(!presenter.model.task.isFromMine()){
                    ToastUtils.showLong("您之前已通过其他平台安装此应用，无法开始任务");
                    return;
                }

                String account = null;
                if(presenter.model.task.needGameAccount){
                    // et_game_account is non-null here because initExtraParamLayout bound it under
                    // the same needGameAccount flag; the same pairing holds for the other fields
                    // below.
                    account = et_game_account.getText().toString();
                    if(StringUtils.isEmpty(account)){
                        ToastUtils.showLong("请输入完整信息后继续操作");
                        return;
                    }
                }

                String id = null;
                if(presenter.model.task.needGameID){
                    id = et_game_id.getText().toString();
                    if(StringUtils.isEmpty(id)){
                        ToastUtils.showLong("请输入完整信息后继续操作");
                        return;
                    }
                }

                String mobile = null;
                if(presenter.model.task.needMobile){
                    mobile = et_mobile_id.getText().toString();
                    // The mobile is checked with isMobileNumber, not just for emptiness, so an
                    // empty or malformed entry stops the upload.
                    if(!StringUtils.isMobileNumber(mobile)){
                        ToastUtils.showLong("请输入正确的手机号码");
                        return;
                    }
                }

                String orderNumber = null;
                if(presenter.model.task.needGameOrderNumber){
                    orderNumber = et_game_order_number.getText().toString();
                    if(StringUtils.isEmpty(orderNumber)){
                        ToastUtils.showLong("请输入完整信息后继续操作");
                        return;
                    }
                }

                String name = null;
                if(presenter.model.task.needName){
                    name = et_name.getText().toString();
                    if(StringUtils.isEmpty(name)){
                        ToastUtils.showLong("请输入完整信息后继续操作");
                        return;
                    }
                }

                // Nothing is sent from here; the upload starts only from the confirm button of the
                // dialog.
                if(canSubmit()){
                    showConfirmDialog(account,id,orderNumber,mobile,name);//可以提交的话弹出二次确认提示框
                }else{
                    ToastUtils.showLong("请选择完截图后再上传");
                }
                break;
            case R.id.iv_chosen:
                // The item view holds its holder under tag1, and the plain tag, when present,
                // holds the already uploaded image's network path.
                UploadScreenshotActivity.Holder holder = (UploadScreenshotActivity.Holder) v.getTag(R.id.tag1);
                if(holder.pickSuccess){
                    // Opens the local viewer on picked images only. fixDefaultPostion turns the
                    // item position into an index in that shorter list.
                    startActivity(ImageDetailActivity.createIntent(this,getLocalImagePaths(),fixDefaultPostion(holder.position), ImageDetailActivity.PATH_TYPE_THUMBNAIL));
                }else{
                    // An item uploaded earlier but not picked again opens its single network image
                    // instead of the picker.
                    if(!StringUtils.isEmpty(holder.bean.uploaded)){
                        ArrayList<String> list = new ArrayList<>();
                        if(v.getTag()!=null){
                            list.add(v.getTag().toString());
                        }
                        startActivity(ImageDetailActivity.createIntent(this,list,0, ImageDetailActivity.PATH_TYPE_NET));
                        return;
                    }
                    //已启动过app且任务进行中时才能选择截图
                    if(presenter.model.task.haveLaunchedApp()&&(presenter.model.task.isGoingStatus()
                            ||presenter.model.task.isReuploadStatus())){
                        pickPhoto(holder);
                    }else{
                        //引导开始任务
                        if(downLoadFile!=null&&downLoadFile.isDownloading()){
                            ToastUtils.showLong("下载中,请耐心等待下载完成后继续操作");
                        }else{
                            showOverlayGuide();
                        }
                    }
                }
                break;
            case R.id.fail_btn:
                // Retry after a load error repeats the same request with the same id and reUpload
                // extras.
                presenter.loadTaskDetail(getId(), getReUploadSymbol());
                break;
            case R.id.layout_same_as_obrevel_phone:
                // Clicking the row toggles the checkbox, which fires its change listener and fills
                // or clears the mobile field.
                cb.performClick();
                break;
            case R.id.btn_head_layout_right:
                // Full-screen translucent popup menu; a tap anywhere on its root dismisses it, and
                // each button dismisses it after acting.
                final PopupWindow popupWindow = new PopupWindow(this);
                popupWindow.setOutsideTouchable(true);

                popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
                View contentView = View.inflate(this,R.layout.screenshot_task_detail_popwindow,null);
                contentView.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                contentView.findViewById(R.id.btn_must_know).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(ScreenshotTaskDetailsActivity.this,ScreenshotNoticeActivity.class));
                        popupWindow.dismiss();
                    }
                });
                contentView.findViewById(R.id.btn_contact_official).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openContactOfficialDialog(ScreenshotTaskDetailsActivity.this);
                        popupWindow.dismiss();
                    }
                });

                View btn_abandon = contentView.findViewById(R.id.btn_abandon);
                // Any exception while reading the task state just hides the abandon entry, so the
                // menu still opens.
                try {
                    //如果正在进行中 且是上传截图  走这种模式显示 放弃任务
                    if(presenter.model.task.isGoingStatus()&&presenter.model.task.isUploadScreenshotOperation()){
                        btn_abandon.setVisibility(View.VISIBLE);
                        btn_abandon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final CommonDialog commonDialog = new CommonDialog(ScreenshotTaskDetailsActivity.this);
                                    commonDialog.setSubTitleHtml("")
                                            .setConfirmButton("", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    commonDialog.dismiss();
                                                }
                                            })
                                            .setCancelButton("", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    presenter.abandonTask(getId(),true);
                                                    commonDialog.dismiss();
                                                }
                                            }).show();
                                    popupWindow.dismiss();
                                }
                            });
                    }else{
                        btn_abandon.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    btn_abandon.setVisibility(View.GONE);
                }
                popupWindow.setContentView(contentView);
                popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.showAtLocation(btn_head_layout_right, Gravity.TOP,0,0);
                break;
            case R.id.layout_error:
                // The dialog is shown before setContentView because AlertDialog installs its own
                // layout when shown, which would replace content set earlier.
                final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.show();
                View errorView = View.inflate(this, R.layout.error_report_dialog, null);
                final RadioGroup radioGroup = (RadioGroup) errorView.findViewById(R.id.radio_group);
                final View layout_cover = errorView.findViewById(R.id.layout_cover);
                final TextView tv_title = (TextView) errorView.findViewById(R.id.tv_title);
                final TextView btn_cancel = (TextView) errorView.findViewById(R.id.btn_cancel);
                final TextView btn_confirm = (TextView) errorView.findViewById(R.id.btn_confirm);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the chosen reason. On success the error-report entry is
                        // re-evaluated from the task bean, the dialog switches to a thank-you
                        // state, and its confirm button now closes the dialog and abandons the
                        // task without the survey.
                        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                        EmptyActionCallback callback = new EmptyActionCallback(){
                            @Override
                            public void onSuccess(JSONObject response) {
                                resetErrorReport(presenter.model.task);
                                layout_cover.setVisibility(View.VISIBLE);
                                tv_title.setText("感谢您的反馈");
                                btn_cancel.setText("");
                                btn_confirm.setText("");
                                btn_confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                        presenter.abandonTask(getId(),false);
                                    }
                                });
                            }

                            @Override
                            public void onFail(String msg) {
                            }

                            @Override
                            public void onFinally() {
                            }

                            @Override
                            public void onPrepare() {
                            }
                        };
                        // Each radio button maps to a fixed reason text; with no choice nothing is
                        // sent and only a toast appears.
                        switch (checkedRadioButtonId){
                            case R.id.radio_btn_1:
                                presenter.submitWithCallback("示例图与实际所需截图对不上",callback);
                                break;
                            case R.id.radio_btn_2:
                                presenter.submitWithCallback("任务要求与实际操作步骤对不上",callback);
                                break;
                            case R.id.radio_btn_3:
                                presenter.submitWithCallback("任务下载不了或打开链接失败",callback);
                                break;
                            case R.id.radio_btn_4:
                                presenter.submitWithCallback("",callback);
                                break;
                            default:
                                ToastUtils.showLong("");
                                break;
                        }
                    }
                });
                alertDialog.setContentView(errorView);
                break;
            case R.id.layout_sub_task:
                // Shows the reward schedule of the linked sign-in sub-tasks, with the task's total
                // reward.
                RewardsDialog.showRewardsDialog(v.getContext(),presenter.model.task.total_reward+"",presenter.model.task.timeline);
                break;
            case R.id.screen_shot_coupon_lay:
                //跳转至关联任务
                Intent intent = new Intent(this,ScreenshotTaskDetailsActivity.class);
                intent.putExtra("id",presenter.model.task.relative_screenshot_task_id);
                startActivity(intent);
                break;
        }
    }

    /**
     * Set by the reward receiver when the sign-in broadcast names this task; onResume reads it to
     * show the success dialog.
     */
    private boolean signSuccess;

    /**
     * Remembers which item asked so that onActivityResult can route the chosen image. Each
     * holder's own requestCode tags the picker result.
     */
    private void pickPhoto(UploadScreenshotActivity.Holder holder) {
        currentHolder = holder;
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, holder.requestCode);
    }

    /**
     * The item whose picker is open. Only this holder can receive a result, so picks started from
     * an older item are dropped.
     */
    public UploadScreenshotActivity.Holder currentHolder;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(currentHolder!=null&&
                resultCode == RESULT_OK && requestCode == currentHolder.requestCode){
            dealPhoto(currentHolder,data);
        }
    }


    @Override
    public void onBackPressed() {
        if(partTransparentView.getVisibility()==View.VISIBLE){
            partTransparentView.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
            //非主动返回 直接进入调研
            presenter.openSurvey();
        }
    }

    @Override
    public Map<String,String> getLocalImagePathsWithID(){
        Map<String,String> list = new LinkedHashMap<>();

        if(map==null)
            return list;

        Iterator<Map.Entry<Integer, UploadScreenshotActivity.Holder>> iterator = map.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<Integer, UploadScreenshotActivity.Holder> next = iterator.next();
            UploadScreenshotActivity.Holder holder = next.getValue();

            if(holder.pickSuccess&&StringUtils.isEmpty(holder.bean.uploaded)){
                list.put(holder.bean.id, holder.picPath);
            }
        }

        return list;
    }

    /**
     * All picked local paths in item order, whether or not the item was uploaded before; this is
     * the list the local image viewer pages through.
     */
    public ArrayList<String> getLocalImagePaths(){
        ArrayList<String> list = new ArrayList<>();

        if(map==null)
            return list;

        Iterator<Map.Entry<Integer, UploadScreenshotActivity.Holder>> iterator = map.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<Integer, UploadScreenshotActivity.Holder> next = iterator.next();
            UploadScreenshotActivity.Holder holder = next.getValue();

            if(holder.pickSuccess){
                list.add(holder.picPath);
            }
        }

        return list;
    }

    /**
     * Converts an item position into its index in getLocalImagePaths by subtracting the unpicked
     * items before it. For example, with positions 0 to 3 and item1 unpicked, tapping position 3
     * gives 3 - 1 = 2, which is where path3 sits in [p0, p2, p3].
     */
    public int fixDefaultPostion(int position){

        if(map==null)
            return position;

        int index = position;
        Iterator<Map.Entry<Integer, UploadScreenshotActivity.Holder>> iterator = map.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<Integer, UploadScreenshotActivity.Holder> next = iterator.next();
            UploadScreenshotActivity.Holder holder = next.getValue();
            if(!holder.pickSuccess&&holder.position<position){
                index--;
            }
        }

        return index;
    }


    /**
     * Returns false before any items exist. Otherwise every item must be picked, already uploaded,
     * or a guide item, and any single gap blocks submission; a non-null empty map passes.
     */
    public boolean canSubmit(){
        if(map==null)
            return false;

        Iterator<Map.Entry<Integer, UploadScreenshotActivity.Holder>> iterator = map.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<Integer, UploadScreenshotActivity.Holder> next = iterator.next();
            UploadScreenshotActivity.Holder holder = next.getValue();
            //任意一张没选择
            if(!holder.pickSuccess&&StringUtils.isEmpty(holder.bean.uploaded)&&!holder.bean.isGuide()){
                return false;
            }
        }

        return true;
    }

    /**
     * Turns the picker's Uri into a file path and puts it into the holder. A missing Uri ends the
     * pick with a toast and no change to the holder.
     */
    private void dealPhoto(UploadScreenshotActivity.Holder holder,Intent data) {
        String realPath = null;
        holder.photoUri = data.getData();
        if(holder.photoUri==null){
            ToastUtils.showLong("选择图片文件出错");
            return;
        }

        // SDK >= 19（Android 4.4）及以上的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Document Uris are resolved by provider. A media document id such as "image:42" is
            // split, and its second part, 42, is looked up in the external images table. A
            // downloads document id must be numeric, and any other id leaves the path null.
            if (DocumentsContract.isDocumentUri(this, holder.photoUri)) {
                String docId = DocumentsContract.getDocumentId(holder.photoUri);
                if ("com.android.providers.media.documents".equals(holder.photoUri.getAuthority())) {
                    String id = docId.split(":")[1];
                    realPath = getPathWithDATA(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.valueOf(id)), null);
                }
                // DownloadsProvider
                else if ("com.android.providers.downloads.documents".equals(holder.photoUri.getAuthority())) {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        realPath = getPathWithDATA(contentUri, null);
                    } catch (NumberFormatException e) {
                        realPath = null;
                    }
                }
            }
            // MediaStore (and general:)
            else if ("content".equalsIgnoreCase(holder.photoUri.getScheme())) {
                realPath = getPathWithDATA(holder.photoUri, null);
            }
            // File
            else if ("file".equalsIgnoreCase(holder.photoUri.getScheme())) {
                realPath = holder.photoUri.getPath();
            }

            holder.picPath = realPath ;
        }
        // SDK > 11（Android 3.0） && SDK < 19（Android 4.4）
        else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // Below KitKat both branches run the same direct DATA query on the Uri.
            holder.picPath = getPathWithDATA(holder.photoUri, null);
        }
        // SDK <= 11（Android 3.0）
        else {
            holder.picPath = getPathWithDATA(holder.photoUri, null);
        }

        // The item is refreshed only when a path was found and the holder accepts the image; a
        // null path ends in a toast instead.
        if (holder.picPath != null) {
          if(holder.setIV()){
              SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
              File f = new File(holder.picPath);
              LogUtils2.logInfo("   "+sdf.format(f.lastModified()));
              resetUploadScreenshotBtn();
          }
        } else {
            ToastUtils.showLong("");
        }
    }

    /**
     * Reads the single DATA column from the first row. It returns null when the query gives no
     * cursor or no rows, and the cursor is closed in every case. Every call here passes a null
     * selection.
     */
    private String getPathWithDATA(Uri contentUri, String selection) {
        String path = null;
        Cursor cursor = this.getContentResolver().query(contentUri, new String[]{MediaStore
                .Images.Media.DATA}, selection, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    @Override
    public void setDownBtn(final ScreenshotTaskBean item) {
        download_btn.setOnClickListener(null);
        if (item.isCheckPendingStatus()) {
            download_btn.setText(item.examineTime);
            download_progress.setProgress(0);
        } else if (item.isSuccessStatus()) {
            download_btn.setText("");
            download_progress.setProgress(0);
        } else if (item.isCheckFailStatus()) {
            download_btn.setText("");
            download_progress.setProgress(0);
        } else {
            if (item.isDownloadType()) {
                DownloadTaskBean downloadTaskBean = item.downloadTaskBean;
                // Download tasks hand the button to a TaskButtonListener bound to the shared
                // download file. The hooks below step in before its own handling.
                downLoadFile = DownloadManager2.getDownloadFile(downloadTaskBean, "screenshot_task");
                // 重置按钮文字
                downLoadFile.setButtonText("");
                downLoadClickListener = new TaskButtonListener(downLoadFile, download_btn, download_progress,"screenshot_task");
                download_btn.setOnClickListener(downLoadClickListener);

                downLoadClickListener.setClickHandler(new TaskButtonListener.TaskClickHandler() {
                    @Override
                    public boolean prepare() {
                        if (item.needRob()) {
                            //已安装且不是通过本平台安装
                            if(downLoadFile.isInstalled()&&!presenter.model.task.isFromMine()){
                                showToast("您之前已通过其他平台安装此应用，无法抢任务");
                            }else{
                                presenter.robTask(item);
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }

                    @Override
                    public boolean normalClick() {
                        return false;
                    }

                    @Override
                    public boolean launchClick() {

                        //包含抢任务，也包含直接 开始任务
                        if(item.isOpenAPPOperation()){
                            //进行中则直接打开app签到
                            if(item.isGoingStatus()){
                                signByOpenApp(item);
                            }else{
                                presenter.robTask(item);
                            }
                        }else{
                            //判断是不是来自自己安装
                            if(presenter.model.task.isFromMine()){
                                if(presenter.model.task.needRob()){
                                    presenter.robTask(item);
                                }else{
                                    performLaunch();
                                }
                            }else{
                                showToast("您之前已通过其他平台安装此应用，无法开始任务");
                            }
                        }

                        return true;
                    }

                    @Override
                    public boolean isNotInstalledFromMine() {
                        return !presenter.model.task.isFromMine();
                    }
                });

                // A task that still needs robbing gets its own label, with a restart wording after
                // a timeout.
                if (item.needRob()) {
                    if (item.isTimeoutStatus()) {
                        download_btn.setText("重新开始任务");
                    } else {
                        download_btn.setText("");
                    }


                }
            } else if(item.isQRcodeType()){
                // QR, reward-video and the remaining types all use the same pattern: a start or
                // restart label only in the normal status, then this activity as the listener,
                // which lands in onClick's download branch.
                if(item.isNormalStatus()){
                    if (item.isTimeoutStatus()) {
                        download_btn.setText("立即重新开始任务");
                    } else {
                        download_btn.setText("立即开始任务");
                    }
                }else{
                    download_btn.setText("");
                }
                download_btn.setOnClickListener(this);
            }
            else if(item.isRewardVideoType()){
                if(item.isNormalStatus()){
                    if (item.isTimeoutStatus()) {
                        download_btn.setText("立刻重新开始任务");
                    } else {
                        download_btn.setText("立刻开始任务");
                    }
                }else{
                    download_btn.setText("");
                }
                download_btn.setOnClickListener(this);

            }else {
                if(item.isNormalStatus()){
                    if (item.isTimeoutStatus()) {
                        download_btn.setText("立即重新开始任务");
                    } else {
                        download_btn.setText("立即开始任务");
                    }
                }else{
                    download_btn.setText("");
                }
                download_btn.setOnClickListener(this);
            }
        }
    }

    /**
     * Sends the launch report with the task's id and app name, and marks the task launched before
     * refreshing the upload button, because that button appears only after a launch. Then it
     * starts the downloaded app.
     */
    private void performLaunch() {
        //这里上报 对方启动
        SendDownloadReport.sendReport(presenter.model.task.task_id, presenter.model.task.app_name, "screenshot_task", "3",null);
        presenter.markLaunched();
        resetUploadScreenshotBtn();

        TaskButtonListener.launchApp(this, downLoadFile, "screenshot_task");
    }

    //activity跳转部分
    private void openTask_operation_url() {
        try {
            String url = presenter.model.task.task_operation_url;
            if (url != null) {
                Intent intent = MyWebview.getStartIntent(this, url, "normaltype");
                if(presenter.model.task.isSignByUrl()){
                    intent.putExtra("ScreenshotTaskBean", presenter.model.task);
                }
                startActivity(intent);

                presenter.markLaunched();
                resetUploadScreenshotBtn();
            }
        } catch (Exception be) {
            be.printStackTrace();
        }
    }

    /**
     * Marks the task launched whatever openApp returns, so the upload button can appear even if
     * the app did not open.
     */
    private void openAPP(){
        StringUtils.openApp(this,presenter.model.task.package_name);

        presenter.markLaunched();
        resetUploadScreenshotBtn();
    }

    /**
     * Static so other screens can show the same contact sheet. It sits at the bottom at full
     * screen width, and each option closes it before opening a customer-service channel.
     */
    public static void openContactOfficialDialog(final Context context) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        if(alertDialog.getWindow()!=null){
            alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        alertDialog.show();
        View view = View.inflate(context, R.layout.dialog_contact_official, null);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_official1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                CustomerServiceLauncher.launchCustomerService(context);
            }
        });
        view.findViewById(R.id.btn_official2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                CustomerServiceLauncher.launchCustomerServiceWithCode(context,1);
            }
        });
        alertDialog.setContentView(view,new ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    private void openQRcodeDialog(final ScreenshotTaskBean item){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.show();
        View view = View.inflate(this, R.layout.dialog_screen_shot_qrcode, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(item.name);
        final TextView tv_wx_account = (TextView) view.findViewById(R.id.tv_wx_account);
        final View divider = view.findViewById(R.id.divider);
        View btn_copy = view.findViewById(R.id.btn_copy);
        final ImageView iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(item.qrcode_url), iv_qrcode, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH,false);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Without an account to copy, the account row, its divider and the copy button are hidden.
        if(StringUtils.isEmpty(item.wx_account)){
            divider.setVisibility(View.GONE);
            btn_copy.setVisibility(View.GONE);
            tv_wx_account.setVisibility(View.GONE);
        }else{
            tv_wx_account.setText(""+item.wx_account+"");
            btn_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the account to the clipboard, then opens the hard-coded messaging app
                    // 3000 ms later through the shared handler, giving the toast time to be read.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText(null,item.wx_account));
                    ToastUtils.showLong("复制成功,即将为您打开微信");
                    AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StringUtils.openApp(ScreenshotTaskDetailsActivity.this,"com.tencent.mm");
                        }
                    },3000);
                }
            });
        }

        Button btn_commit = (Button) view.findViewById(R.id.btn_commit);

        // For tasks not scanned in that messaging app, the commit button takes its text from the
        // bean, and clicking it only closes the dialog.
        if(!item.scanQRCodeByWX()){
            btn_commit.setText(item.qrCodeBtnText);
        }

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                if(item.scanQRCodeByWX()){
                    StringUtils.openApp(ScreenshotTaskDetailsActivity.this,"com.tencent.mm");
                }
            }
        });


        alertDialog.setContentView(view,new ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Opening the QR dialog counts as launching, so the upload button can show before the user
        // scans anything.
        presenter.markLaunched();
        resetUploadScreenshotBtn();

        // Sign-by-QR tasks queue a delayed task named "SignByQRCode" that sends the launch report
        // for the task current when it runs.
        if(item.isSignByQRCode()){
            DelayedTaskQueue.addTask(new DelayedTaskQueue.DelayedTask("SignByQRCode",30L,new Runnable() {
                @Override
                public void run() {
                    ScreenshotTaskBean scute = presenter.model.task;
                    //这里上报 对方启动
                    SendDownloadReport.sendReport(scute.task_id, scute.app_name, "screenshot_task", "3",null);
                }
            }));
        }
    }

    /**
     * Starts the reward ad with a callback that does nothing, and counts that as the launch.
     */
    private void openRewardVideo(DailySignTaskDetailBean rewardVideoBean) {
        GoldBoxClickListener.playRewardAd(this,rewardVideoBean,new EmptyActionCallback());

        presenter.markLaunched();
        resetUploadScreenshotBtn();
    }

    @Override
    public void showSubTaskLayout(String totalReward) {
        layout_sub_task.setVisibility(View.VISIBLE);
        tv_total_reward.setText("此任务有签到任务,总奖励"+totalReward+"");
    }

    @Override
    public void hideSubTaskLayout() {
        layout_sub_task.setVisibility(View.GONE);
    }

    /**
     * 显示打开app签到的UI
     */
    @Override
    public void showOpenAppUI() {
        layout_sign_by_open_app.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOpenAppUI() {
        layout_sign_by_open_app.setVisibility(View.GONE);
    }

    @Override
    public void showUploadScreenUI() {
        layout_upload_screenshot.setVisibility(View.VISIBLE);

        if(presenter.model.task.isNormalStatus()){
            //检查截图引导是否已展示过
            AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    boolean access = new AccessChecker().isRecorded(AccessChecker.KEY_SCREENSHOT_GUIDE);
                    if(!access){
                        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showScreenshotGuideStep1();
                            }
                        },500);
                    }
                }
            });
        }

    }

    @Override
    public void hideUploadScreenUI() {
        layout_upload_screenshot.setVisibility(View.GONE);
    }

    /**
     * Step 1 cuts out the top area and centers the guide image horizontally. For example, a 1080
     * px wide screen at density 3 gives x = (1080 - 696) / 2 = 192. The "next" button image takes
     * the first image's drawn bounds as its reference rect, with offsets of 127 dp and 30 dp. A
     * click region over it moves to step 2.
     */
    public void showScreenshotGuideStep1(){
        partTransparentView.reset();
        partTransparentView.addViewRect(layout_high_light_top,true);

        PartTransparentLayout.HighlightItem highlightItem = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(getResources(),R.mipmap.guide_screen_2_02),
                DisplayUtils.getInstance().dpToPx(232),
                DisplayUtils.getInstance().dpToPx(125)) ;
        partTransparentView.addHighlightItem(highlightItem);
        highlightItem.computeRectInWindow(layout_high_light_top, true);
        highlightItem.positionType = 3;
        highlightItem.x = (DisplayUtils.getInstance().getRealWidth()-DisplayUtils.getInstance().dpToPx(232))/2;
        highlightItem.y = DisplayUtils.getInstance().dpToPx(10);

        PartTransparentLayout.HighlightItem clickItem = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(getResources(), R.mipmap.guide_btn_next),
                DisplayUtils.getInstance().dpToPx(105),
                DisplayUtils.getInstance().dpToPx(44));
        partTransparentView.addHighlightItem(clickItem);
        clickItem.setRect(new RectF(highlightItem.getDrawX(),highlightItem.getDrawY(),highlightItem.getDrawRight(),highlightItem.getDrawBottom()));
        clickItem.positionType = 3;
        clickItem.x = DisplayUtils.getInstance().dpToPx(127);
        clickItem.y = DisplayUtils.getInstance().dpToPx(30);

        partTransparentView.addClickRegion(new PartTransparentLayout.ClickRegion(clickItem.getDrawX(), clickItem.getDrawY(), clickItem.getDrawRight(), clickItem.getDrawBottom(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScreenshotGuideStep2();
            }
        }));

        partTransparentView.setVisibility(View.VISIBLE);
        partTransparentView.invalidate();
    }

    /**
     * Step 2 has no cut-out and centers a 360 dp image. Its y uses a 440 dp height, so on a 1920
     * px tall screen at density 3, y = (1920 - 1320) / 2 = 300. The "next" region leads to step 3.
     */
    public void showScreenshotGuideStep2(){
        partTransparentView.reset();

        PartTransparentLayout.HighlightItem highlightItem = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(getResources(),R.mipmap.guide_screen_2_03),
                DisplayUtils.getInstance().dpToPx(360),
                DisplayUtils.getInstance().dpToPx(370)) ;
        partTransparentView.addHighlightItem(highlightItem);
        highlightItem.x = (DisplayUtils.getInstance().getRealWidth()-DisplayUtils.getInstance().dpToPx(360))/2;
        highlightItem.y = (DisplayUtils.getInstance().getRealHeight()-DisplayUtils.getInstance().dpToPx(440))/2;

        PartTransparentLayout.HighlightItem clickItem = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(getResources(), R.mipmap.guide_btn_next),
                DisplayUtils.getInstance().dpToPx(105),
                DisplayUtils.getInstance().dpToPx(44));
        partTransparentView.addHighlightItem(clickItem);
        clickItem.setRect(new RectF(highlightItem.getDrawX(),highlightItem.getDrawY(),highlightItem.getDrawRight(),highlightItem.getDrawBottom()));
        clickItem.positionType = 3;
        clickItem.x = DisplayUtils.getInstance().dpToPx(235);

        partTransparentView.addClickRegion(new PartTransparentLayout.ClickRegion(clickItem.getDrawX(), clickItem.getDrawY(), clickItem.getDrawRight(), clickItem.getDrawBottom(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScreenshotGuideStep3();
            }
        }));

        partTransparentView.setVisibility(View.VISIBLE);
        partTransparentView.invalidate();

    }

    /**
     * Step 3 cuts out the download button. Tapping that hole hides the overlay, clicks the real
     * button and records the guide as seen, so showUploadScreenUI will not start it again.
     */
    public void showScreenshotGuideStep3(){
        partTransparentView.reset();
        RectF rectF = partTransparentView.addViewRect(download_btn,true);

        PartTransparentLayout.HighlightItem highlightItem = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(getResources(),R.mipmap.guide_screen_3),
                DisplayUtils.getInstance().dpToPx(224),
                DisplayUtils.getInstance().dpToPx(126)) ;
        partTransparentView.addHighlightItem(highlightItem);
        highlightItem.computeRectInWindow(download_btn, true);
        highlightItem.positionType = 1;
        highlightItem.x = (DisplayUtils.getInstance().getRealWidth()-DisplayUtils.getInstance().dpToPx(224))/2;
        highlightItem.y = DisplayUtils.getInstance().dpToPx(-10);

        partTransparentView.addClickRegion(new PartTransparentLayout.ClickRegion(rectF.left, rectF.top, rectF.right, rectF.bottom, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                partTransparentView.setVisibility(View.GONE);
                download_btn.performClick();
                new AccessChecker().record(AccessChecker.KEY_SCREENSHOT_GUIDE);
            }
        }));

        partTransparentView.setVisibility(View.VISIBLE);
        partTransparentView.invalidate();
    }

    /**
     * Same layout as step 3 with another image and no record. It is shown whenever the user tries
     * to act before starting the task, and the tap forwards to the download button.
     */
    public void showOverlayGuide(){
        partTransparentView.reset();
        RectF rectF = partTransparentView.addViewRect(download_btn,true);

        PartTransparentLayout.HighlightItem highlightItem = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(getResources(),R.mipmap.guide_svreen_02),
                DisplayUtils.getInstance().dpToPx(250),
                DisplayUtils.getInstance().dpToPx(115)) ;
        partTransparentView.addHighlightItem(highlightItem);
        highlightItem.computeRectInWindow(download_btn, true);
        highlightItem.positionType = 1;
        highlightItem.x = (DisplayUtils.getInstance().getRealWidth()-DisplayUtils.getInstance().dpToPx(250))/2;
        highlightItem.y = DisplayUtils.getInstance().dpToPx(-10);

        partTransparentView.addClickRegion(new PartTransparentLayout.ClickRegion(rectF.left, rectF.top, rectF.right, rectF.bottom, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                partTransparentView.setVisibility(View.GONE);
                download_btn.performClick();
            }
        }));

        partTransparentView.setVisibility(View.VISIBLE);
        partTransparentView.invalidate();
    }

    /**
     * Sets its own mask drawable. The touch region covers the whole screen, so the first touch
     * anywhere hides the overlay; the listener returns false, leaving the touch unconsumed.
     */
    public void showOpenAppGuide(){
        partTransparentView.reset();
        partTransparentView.setBg_mask(R.drawable.transparency_drawable);

        PartTransparentLayout.HighlightItem highlightItem = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(getResources(),R.mipmap.pop_screen_prompt_open),
                DisplayUtils.getInstance().dpToPx(180),
                DisplayUtils.getInstance().dpToPx(85)) ;
        partTransparentView.addHighlightItem(highlightItem);
        highlightItem.computeRectInWindow(download_btn, true);
        highlightItem.positionType = 1;
        highlightItem.x = DisplayUtils.getInstance().dpToPx(30);
        highlightItem.y = DisplayUtils.getInstance().dpToPx(25);

        partTransparentView.touchListener = new PartTransparentLayout.TouchRegionListener(0, 0,
                DisplayUtils.getInstance().getRealWidth(),
                DisplayUtils.getInstance().getRealHeight(),
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        if(partTransparentView.getVisibility()!=View.GONE){
                            partTransparentView.setVisibility(View.GONE);
                        }

                        return false;
                    }
                });

        partTransparentView.setVisibility(View.VISIBLE);
        partTransparentView.invalidate();
    }

    @Override
    public void resetCountdown(ScreenshotTaskBean bean) {
        tv_countdown.setTag(bean);
        if(bean.isNormalStatus()){
           tv_countdown.setText(""+(bean.expire_time)/60+"");
        }
        if(bean.isNormalStatus()||bean.isGoingStatus()||bean.isReuploadStatus()){
            layout_countdown.setVisibility(View.VISIBLE);
            if(bean.isGoingStatus()||bean.isReuploadStatus()){
                if(!tv_countdown.isRunning){
                    if(bean.isReuploadStatus()){
                        tv_countdown.start2(bean.reupload_left_time,1000,this);
                    }else{
                        tv_countdown.start2(bean.expire_time,1000,this);
                    }
                }
            }
        }else{
            layout_countdown.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void resetRelativeScreenshotTaskLayout(ScreenshotTaskBean item){
        if(StringUtils.isEmpty(item.relative_screenshot_task_id)||"0".equals(item.relative_screenshot_task_id)){
            screen_shot_coupon_lay.setVisibility(View.GONE);
        }else{
            screen_shot_coupon_lay.setVisibility(View.VISIBLE);

            tv_reward.setText(item.relative_screenshot_task_reward);

            if(item.isTopUpReturnTask()){
                tv_screen_shot_coupon_main_hint.setText("该APP现在充值还有返利");
                tv_screen_shot_coupon_sub_hint.setText("你充值,我买单!");
            }
        }
    }

    @Override
    public void resetTaskProgress(ScreenshotTaskBean bean) {
        view_task_progress.setProgress(bean);
    }

    @Override
    public void resetFailReason(ScreenshotTaskBean bean){
        if(bean.isCheckFailStatus()){
            layout_fail_reason.setVisibility(View.VISIBLE);
            tv_task_failed_reason.setText(bean.fail_reason);
        }else{
            if(bean.isReuploadStatus()){
                layout_fail_reason.setVisibility(View.VISIBLE);
                tv_task_failed_reason.setText(bean.fail_reason);
            }else{
                layout_fail_reason.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The upload button shows only for screenshot-upload tasks that were launched and are started
     * or re-uploading. It counts non-guide items that are picked or already uploaded; for example,
     * 4 items with 1 guide, 1 uploaded and 1 picked give a count of 2 against the required number.
     * It is called after every launch, pick, delete, rob and item rebuild.
     */
    public void resetUploadScreenshotBtn(){
        ScreenshotTaskBean bean = presenter.model.task;
        //已经启动过app 并且处于 进行中 或者 重新上传中
        if(bean.isUploadScreenshotOperation()&&bean.haveLaunchedApp()
                &&(bean.isGoingStatus()||bean.isReuploadStatus())){
            btn_upload_screenshot.setVisibility(View.VISIBLE);
            if(map!=null){
                int count = 0;
                Iterator<Map.Entry<Integer, UploadScreenshotActivity.Holder>> iterator = map.entrySet().iterator();
                while(iterator.hasNext()){
                    Map.Entry<Integer, UploadScreenshotActivity.Holder> next = iterator.next();
                    UploadScreenshotActivity.Holder holder = next.getValue();
                    if(!holder.bean.isGuide()&&(holder.pickSuccess||!StringUtils.isEmpty(holder.bean.uploaded))){
                        count++;
                    }
                }
                btn_upload_screenshot.setText(""+count+"/"+bean.getScreenshotRequestNumber()+")");
            }else{
                btn_upload_screenshot.setText(""+bean.getScreenshotRequestNumber()+")");
            }
        }else{
            btn_upload_screenshot.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetVipRewardSymbol(ScreenshotTaskBean bean) {
    }

    @Override
    public void resetErrorReport(ScreenshotTaskBean bean) {
        //未提交反馈 且不是未开始状态时 显示反馈入口
        if(!bean.error_reported&&!bean.isNormalStatus()){
            layout_error.setVisibility(View.VISIBLE);
        }else{
            layout_error.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetExtraRewardSymbol(ScreenshotTaskBean bean) {
        if(bean.extraRewardSurprise()){
            symbol_extra_reward.setVisibility(View.VISIBLE);
            symbol_extra_reward.setText("");
        }else if(bean.extraRewardNewUser()){
            symbol_extra_reward.setVisibility(View.VISIBLE);
            symbol_extra_reward.setText("");
        }else{
            symbol_extra_reward.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetExtraRewardCouponSymbol(ScreenshotTaskBean bean) {
        if(bean.extra_reward_coupon){
            symbol_extra_reward_coupon.setVisibility(View.VISIBLE);
        }else{
            symbol_extra_reward_coupon.setVisibility(View.GONE);
        }
    }


    @Override
    public void initUploadItems(int request_number, ArrayList<UploadScreenshotBean> data){
        tv_require_number.setText(""+request_number+"");

        container_upload_item.removeAllViews();

        Map<Integer,UploadScreenshotActivity.Holder>list = new LinkedHashMap<>();

        for (int i = 0; i < data.size(); i++) {

            UploadScreenshotActivity.Holder holder = new UploadScreenshotActivity.Holder();
            View view = holder.initView(data.get(i),i,this);
            container_upload_item.addView(view);
            list.put(i,holder);
        }

        this.map = list;

        //兜底执行点
        resetUploadScreenshotBtn();
    }

    /**
     * The entered values are captured by the closure, and the presenter's upload runs only when
     * the user confirms.
     */
    public void showConfirmDialog(final String account,final String id,final String orderNumber,final String mobile,final String name){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View dialog_layout = View.inflate(this, R.layout.delete_confirm_dialog, null);
        TextView msg_tv = (TextView) dialog_layout.findViewById(R.id.msg_tv);
        TextView title_tv = (TextView) dialog_layout.findViewById(R.id.title_tv);
        TextView confirm_btn = (TextView) dialog_layout.findViewById(R.id.confirm_btn);
        title_tv.setText("");
        msg_tv.setText("提交后将不能再修改");
        dialog_layout.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.uploadScreenshots(account,id,orderNumber,mobile,name);
            }
        });
        dialog.setContentView(dialog_layout);
    }

    @Override
    public void uploadSuccess(String rewards,ArrayList<Stage> stages, boolean isFirstTask, String haveMoneyReward, String recommendJson){
        int bgDrawable = isFirstTask?R.mipmap.public_pop_top_vip_icon:R.mipmap.public_pop_top_money_icon;

        HomeEntryBean homeEntryBean = null;
        if(!StringUtils.isEmpty(recommendJson)){
            homeEntryBean = new Gson().fromJson(recommendJson, HomeEntryBean.class);
        }

        AdDialogs.createRewardAdDialog(this,true,1,0L,bgDrawable,
                StringUtils.isEmpty(haveMoneyReward)?"":"",
                haveMoneyReward
                ,StringUtils.isEmpty(haveMoneyReward)?rewards+"":"恭喜,已完成任务"
                //奖励列表
                ,stages
                ,!isFirstTask,false,homeEntryBean,"",null,true,null,null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ScreenshotTaskDetailsActivity.this.finish();
                    }
                });
    }

    @Override
    public void showWaitingDialog() {
        if(pd==null){
            pd = new ProgressDialog(this);
            pd.setCancelable(false);
        }
        pd.show();
    }

    @Override
    public void dismissWaitingDialog() {
        if(pd!=null&&pd.isShowing()){
            pd.dismiss();
        }
    }

    /**
     * Any earlier copy is dismissed first, since onResume can ask again on every return.
     * Cancelling closes the screen. Confirming opens the usage-access settings with NEW_TASK and
     * CLEAR_TASK and dismisses the dialog, and onResume checks again when the user comes back.
     */
    public void showNeedPermissionDialog(String msg){
        if(permissionDialog!=null&&permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }
        permissionDialog = new AlertDialog.Builder(this).create();
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();


        View dialog_layout = View.inflate(this, R.layout.delete_confirm_dialog, null);
        TextView msg_tv = (TextView) dialog_layout.findViewById(R.id.msg_tv);
        TextView confirm_btn = (TextView) dialog_layout.findViewById(R.id.confirm_btn);
        confirm_btn.setText("");
        msg_tv.setText(msg);
        dialog_layout.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(permissionDialog!=null&&permissionDialog.isShowing()){
                    permissionDialog.dismiss();
                }

                finish();
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                ToastUtils.showLong("");

                if(permissionDialog!=null&&permissionDialog.isShowing()){
                    permissionDialog.dismiss();
                }
            }
        });
        permissionDialog.setContentView(dialog_layout);
    }

    @Override
    public void showRobbingLayout() {
        if(robbingDialog==null){
            View layout_fetching = View.inflate(this, R.layout.task_fetching_layout, null);
            robbingDialog = new AlertDialog.Builder(this).create();
            robbingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            robbingDialog.setCancelable(false);
            robbingDialog.show();
            robbingDialog.setContentView(layout_fetching);
        }else if(!robbingDialog.isShowing()){
            robbingDialog.show();
        }
    }

    @Override
    public void onQuotaStatus(ScreenshotTaskBean sState,Bundle result) {
        if(robbingDialog!=null){
            robbingDialog.dismiss();
        }

        String sign = result.getString("ISSUCCESS");
        if ("407".equals(sign)) {
            alertNoQuota("");
        } else if ("401".equals(sign) || "402".equals(sign)) {
            //抢失败
            alertNoQuota("任务已被抢完");
        } else if ("200".equals(sign)) {
            //抢成功
            sState.setStatusToGoing();
            sState.expire_time = 3600;

            //抢成功后上报
            if(sState.isUrlType()||sState.isQRcodeType()||sState.isRewardVideoType()||sState.isOpenAPPType()){
                SendDownloadReport.sendReport(sState.task_id, sState.app_name, "screenshot_task", "0",null);
            }

            // The views are refreshed from the new status, and setDownBtn must run before the
            // synthetic click so that it reaches the handler for the started state and opens the
            // task at once.
            resetUploadScreenshotBtn();
            resetCountdown(sState);
            resetErrorReport(sState);
            resetTaskProgress(sState);
            setDownBtn(sState);
            // 抢任务的时候也直接去下载
            download_btn.performClick();
            if(sState.haveNotice()){
                new CommonDialog(this)
                        .setTitleText("")
                        .setSubTitleHtml(sState.notice).show();
            }
        } else {
            String msg = result.getString("MSG");
            StringUtils.showToast(StringUtils.isEmpty(msg)?"":msg);
        }
    }

    public void showToast(String message){
        ToastUtils.showLong(message);
    }

    public void alertNoQuota(String errorMsg){
        // Does nothing once the activity is destroyed, because a late callback cannot attach a
        // dialog to it.
        if (StringUtils.isActivityDestroyed(this)) {
            return;
        }

        // Cannot be cancelled or dismissed from outside, so its OK button, which closes the
        // screen, is the only way out.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        dialog.show();
        View view = View.inflate(this, R.layout.qtask_invalid_dialog, null);
        TextView hint_text = (TextView) view.findViewById(R.id.hint_text);
        hint_text.setText(errorMsg);
        view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
    }

    @Override
    public void onTick(int elapsedTime) {
        String minute_second = StringUtils.formatSeconds(elapsedTime);
        tv_countdown.setText(""+minute_second);
    }

    @Override
    public void onFinish() {
        alertNoQuota("");
    }

    @Override
    public void setName(String name) {
        name_tv.setText(name);
    }

    @Override
    public void setOperation_request(String operation_request) {
        if(!StringUtils.isEmpty(operation_request)){
            operation_request_tv.setText(Html.fromHtml(operation_request));
        }
    }

    @Override
    public void setOpenAPPOperationRequest(String openAPPOperationRequest) {
        tv_sign_by_open_app_request.setText(openAPPOperationRequest);
    }

    @Override
    public void setRewards(String rewardStr) {
        rewards_tv.setText(rewardStr+"");
    }

    @Override
    public void setIcon(String icon) {
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(icon), icon_iv, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
    }

    public void setTitle(String title) {
    }

    @Override
    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingLayout() {
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void registerRewardReceiver() {
        receiver = new ScreenshotTaskRewardReceiver(new ScreenshotTaskRewardReceiver.SignSuccessListener() {
            @Override
            public void onSignSuccess(String task_id,String amount) {
                //签到成功提示
                try{
                    if(presenter.model.task.task_id.equals(task_id)){
                        signSuccess = true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        registerReceiver(receiver,new IntentFilter("com.obrevel.screenshot.reward"));
    }

    /**
     * Cancelling and confirming both dismiss the dialog and close the screen, so each sign-in
     * success ends the visit.
     */
    private void showSignSuccessDialog(){
        CommonDialog commonDialog =new CommonDialog(this).setSubTitleHtml("任务完成,您已获得"+presenter.model.task.rewards+"");
        commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                commonDialog.dismiss();
                ScreenshotTaskDetailsActivity.this.finish();
            }
        });
        commonDialog.setConfirmButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                        ScreenshotTaskDetailsActivity.this.finish();
                    }
                }).show();
    }


    /**
     * Opens the task's package. Only when that succeeds does it start GetTopTaskService with the
     * download bean's package and app name, the task id, the required run time and the open-app
     * request text. It returns whether the app opened.
     */
    public boolean signByOpenApp(ScreenshotTaskBean sState) {
        if(StringUtils.openApp(this,presenter.model.task.package_name)){
            DownloadTaskBean downloadTaskBean = presenter.model.task.downloadTaskBean;

            startService(GetTopTaskService.getStartIntent(this,downloadTaskBean.package_name,downloadTaskBean.app_name,sState.task_id,"screenshot_task",sState.need_run_time,sState.open_type_operation_request));
            return true;
        }else{
            return false;
        }
    }

}
