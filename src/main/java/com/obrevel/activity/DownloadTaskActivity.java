/*
 * Shows the details of one download task, loaded by a DownloadTaskPresenter from the "id" extra,
 * and keeps its download button bound to the task. The presenter drives the screen through the
 * DownloadTaskView callbacks: showLoading, showContent and showError switch between three panels,
 * and the setters fill text, HTML content, icon, screenshots and the download button. From onStart
 * the activity is registered with DownloadStatusManager under its local class name. It forwards
 * each download event to MyApp.handler as a DownloadTaskEventRunnable. On every resume it may
 * prompt for a usage-access setting through one replaceable dialog.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.presenter.DownloadTaskPresenter;
import com.obrevel.view.DownloadTaskView;
import app.util2.StringUtils;
import com.ff.common.activity.BaseActivity;
import com.ff.common.download.DownloadButtonBinder;
import com.ff.common.download.DownloadEvent;
import com.ff.common.download.DownloadStatusManager;
import com.ff.common.model.DownloadTaskBean;
import com.ff.imgloader.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class DownloadTaskActivity extends BaseActivity implements View.OnClickListener, DownloadTaskView, DownloadStatusManager.DownloadStatusListener {

    View loadingView, netErrorView, inviteSuccessView, failButton;

    ImageView iconView, screenshot1View, screenshot2View;

    TextView nameView, titleView, sizeView, downloadCountView, priceView, taskContentView, appContentView;

    TextView downloadButton;

    ProgressBar downloadProgress;

    Button manageButton;

    DownloadTaskPresenter presenter;

    AlertDialog settingsDialog;

    /**
     * Builds the launch intent. "id" names the task to load, and "from" is later handed to the
     * DownloadButtonBinder constructor.
     */
    public static Intent newIntent(Context context, String id, String from){
        Intent intent = new Intent(context, DownloadTaskActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_task);
        loadingView = findViewById(R.id.loading_progressBar);
        netErrorView = findViewById(R.id.net_err_lay);
        inviteSuccessView = findViewById(R.id.invite_success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        iconView = (ImageView) findViewById(R.id.icon_iv);
        screenshot1View = (ImageView) findViewById(R.id.appshot_iv1);
        screenshot2View = (ImageView) findViewById(R.id.appshot_iv2);
        nameView = (TextView) findViewById(R.id.name_tv);
        titleView = (TextView) findViewById(R.id.app_title_tv);
        sizeView = (TextView) findViewById(R.id.app_size_tv);
        downloadCountView = (TextView) findViewById(R.id.app_downcount_tv);
        priceView = (TextView) findViewById(R.id.price_tv);
        taskContentView = (TextView) findViewById(R.id.task_content_tv);
        appContentView = (TextView) findViewById(R.id.app_content_tv);
        downloadButton = (TextView) findViewById(R.id.download_btn);
        downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
        manageButton = (Button) findViewById(R.id.manage_btn);
        manageButton.setOnClickListener(this);
        presenter = new DownloadTaskPresenter(this);
        // This is the first load. The retry button and onNewIntent repeat the same call with the
        // current id.
        presenter.loadTask(getTaskIdExtra());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is keyed by getLocalClassName, and onDestroy unregisters with the same key,
        // so both calls must use the same name.
        DownloadStatusManager.getInstance().register(getLocalClassName(), this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // setIntent must come first because getTaskIdExtra reads getIntent(). Without it the
        // reload would use the old task id.
        setIntent(intent);
        super.onNewIntent(intent);
        presenter.loadTask(getTaskIdExtra());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so after returning from the settings screen the prompt appears
        // again while access is still missing.
        checkSecurityPermission();
    }

    public void checkSecurityPermission() {
        // KITKAT_WATCH is API 20, so this runs only on API 21 and above. Both conditions must
        // hold: usage-stats access is missing and the device supports it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            if (!StringUtils.hasUsageStatsPermission()
                    && StringUtils.isUsageStatsSupported()) {
                //显示前往设置弹框
                showPermissionDialog("在设置-安全中开启豆豆趣玩权限，才能正常发放奖励");
            }
        }
    }

    public void showPermissionDialog(String msg) {
        // Any earlier dialog that is still showing is dismissed before a new one is built, so
        // repeated resumes replace the prompt instead of stacking copies.
        if (settingsDialog != null) {
            if (settingsDialog.isShowing()) {
                settingsDialog.dismiss();
            }
        }
        settingsDialog = new AlertDialog.Builder(this).create();
        // Touches outside the dialog do not close it; it is handled only through its two buttons.
        settingsDialog.setCanceledOnTouchOutside(false);
        // Shown before setContentView so the generic confirm layout, with its confirm label
        // changed here, replaces the default AlertDialog content.
        settingsDialog.show();
        View view = View.inflate(this, R.layout.delete_confirm_dialog, null);
        TextView msgView = (TextView) view.findViewById(R.id.msg_tv);
        TextView confirmButton = (TextView) view.findViewById(R.id.confirm_btn);
        confirmButton.setText("去设置");
        msgView.setText(msg);
        view.findViewById(R.id.cancel_btn).setOnClickListener(new SettingsCancelClickListener(this));
        confirmButton.setOnClickListener(new GoSettingsClickListener(this));
        settingsDialog.setContentView(view);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.manage_btn:
                startActivity(TaskManageActivity.getLaunchIntent(this));
                break;
            case R.id.fail_btn:
                presenter.loadTask(getTaskIdExtra());
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        // Each of these three methods leaves exactly one of the three panels visible. They are the
        // only places here that change those panels.
        loadingView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        inviteSuccessView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        inviteSuccessView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        inviteSuccessView.setVisibility(View.GONE);
    }

    public String getTaskIdExtra() {
        return getIntent().getExtras().getString("id");
    }

    public String getFrom() {
        return getIntent().getExtras().getString("from");
    }

    @Override
    public void setName(String name) {
        nameView.setText(name);
    }

    public String getPresenterTaskId() {
        // Returns an empty string when the presenter has not been created yet, which is before
        // onCreate reaches that line.
        return presenter != null ? presenter.getTaskId() : "";
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setAppContent(String appContent) {
        // An empty value leaves the previous text in place. A non-empty value is parsed as HTML,
        // so its tags render as formatting rather than literal text.
        if (!StringUtils.isEmpty(appContent)) {
            appContentView.setText(Html.fromHtml(appContent));
        }
    }

    @Override
    public void setSize(String size) {
        sizeView.setText(size);
    }

    @Override
    public void setDownloadCount(String downloadCount) {
        downloadCountView.setText(downloadCount);
    }

    @Override
    public void setTaskContent(String taskContent) {
        if (!StringUtils.isEmpty(taskContent)) {
            taskContentView.setText(Html.fromHtml(taskContent));
        }
    }

    @Override
    public void setPrice(String price) {
        priceView.setText(price);
    }

    @Override
    public void loadAppIcon(String path) {
        ImageLoader.getInstance().
                loadIcon(ImageLoader.getPrefixedUrl(path), iconView, ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE, false);
    }

    @Override
    public void bindDownloadButton(DownloadTaskBean detailBean) {
        // A new DownloadButtonBinder carrying the "from" extra is created on each bind. The -1 and
        // the background drawable are passed straight through to the static bind.
        DownloadButtonBinder.bind(detailBean,
                downloadButton,
                downloadProgress,
                new DownloadButtonBinder(getFrom()),
                -1,
                R.drawable.download_btn_bg
        );
    }

    @Override
    public void clearDownloadClick() {
        // Removes the click listener, so taps on the download button do nothing until
        // bindDownloadButton runs again.
        downloadButton.setOnClickListener(null);
    }

    @Override
    public void loadScreenshots(List<HashMap<String, String>> list) {
        // Only the first two entries are shown: index 0 goes in the first screenshot view and
        // index 1 in the second. With three entries the third is skipped, and an empty or null
        // list leaves both views untouched. Each entry's image path is read from its "file" key.
        if (list != null && list.size() > 0) {
            for (int index = 0; index < list.size(); ++index) {
                switch (index) {
                    case 0:
                        ImageLoader.getInstance().
                                loadIcon(ImageLoader.getPrefixedUrl(list.get(index).get("file")),
                                        screenshot1View, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
                        break;
                    case 1:
                        ImageLoader.getInstance().
                                loadIcon(ImageLoader.getPrefixedUrl(list.get(index).get("file")),
                                        screenshot2View, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before destruction, so it does not outlive the
        // activity's window.
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
        super.onDestroy();
        DownloadStatusManager.getInstance().unregister(getLocalClassName());
    }

    @Override
    public void onDownloadEvent(DownloadEvent event) {
        // The event is not handled inside this callback. It is wrapped in
        // DownloadTaskEventRunnable and posted to MyApp.handler, so the view work runs when that
        // handler processes it.
        MyApp.handler.post(new DownloadTaskEventRunnable(this, event));
    }
}
