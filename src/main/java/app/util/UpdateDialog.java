/*
 * Checks a server for a newer app version and, when one is offered, shows a dialog that either
 * downloads the package through DownloadManager2 or opens the URL in a browser. checkUpdate runs
 * the request on the app executor, stores the response in the static fields and posts to the main
 * thread, where type "1" or "2" opens showUpdateDialog. The dialog, its cancel listener and a
 * download listener keyed "updata_dialog" all share the single static updateDialog. Type "2" hides
 * the cancel button and exits the process when the dialog is cancelled.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.ff.common.model.DownloadTaskBean;

import analytics.ApiClient;
import app.AppEnvironmentHolder;
import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.download2.DownloadTaskStore;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import common.WaitingDialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateDialog {

    /**
     * These hold the last values from the version response. updateAvailable is set on the main
     * thread from updateType, and updateDialog holds the dialog currently shown.
     */
    public static int downloadType;
    public static String updateDesc;
    public static String updateType;
    public static boolean updateAvailable;
    public static AlertDialog updateDialog;

    public static void showUpdateDialog(final Context context, final String type, final int downloadType, final String desc, final String updateUrl) {
        // Any previous dialog is dismissed first so only one stays open; errors from that are
        // ignored.
        if (updateDialog != null) {
            try {
                updateDialog.dismiss();
            } catch (Exception e) {
            }
        }
        updateDialog = new AlertDialog.Builder(context).create();
        updateDialog.setCanceledOnTouchOutside(false);
        // If show throws, the method returns before any view or listener is set.
        try {
            updateDialog.show();
        } catch (Exception e) {
            return;
        }
        View inflate = View.inflate(context, R.layout.update_dialog, null);
        final TextView title_tv = (TextView) inflate.findViewById(R.id.title_tv);
        final TextView msg_tv = (TextView) inflate.findViewById(R.id.msg_tv);
        final TextView download_btn = (TextView) inflate.findViewById(R.id.download_btn);
        final TextView btn_cancel = (TextView) inflate.findViewById(R.id.btn_cancel);
        final ProgressBar download_progress = (ProgressBar) inflate.findViewById(R.id.download_progress);
        String titleText = "发现新版本";
        // The title appends the installed versionCode; for example, versionCode 42 gives 发现新版本
        // (v42). If the package lookup fails, the plain title stays.
        try {
            titleText = "发现新版本" + " (v" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        title_tv.setText(titleText);
        msg_tv.setText(desc);
        // Type 2 hides the cancel button. The back key can still cancel the dialog, which runs the
        // cancel listener below.
        if ("2".equals(type)) {
            btn_cancel.setVisibility(View.GONE);
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    updateDialog.cancel();
                } catch (Exception e) {

                }
            }
        });


        // Every cancel removes the progress listener, whether it comes from the button, the back
        // key or a download notification while not downloading. For type 2, it also stops and
        // deletes the download task keyed by the package name and exits the process 500 ms later.
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtils2.logInfo("onCancel");
                DownloadManager2.getInstance().removeListener("updata_dialog");
                if ("2".equals(type)) {
                    try {
                        DownloadManager2.getInstance().findTask(AppEnvironmentHolder.getEnvironment().getContext().getPackageName()).stop();
                        DownloadTaskStore.getInstance().delete(AppEnvironmentHolder.getEnvironment().getContext().getPackageName());
                    } catch (Exception e) {

                    }
                    AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 500);
                }
            }
        });
        download_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the downloadType parameter, which hides the static field of the same
                // name. 0 downloads in the app; any other value opens the URL.
                if (downloadType == 0) {
                    startDownload(context, updateUrl);//下载
                } else {
                    openUrl(updateUrl);
                }
            }
        });
        updateDialog.setContentView(inflate);

        // Progress events for files whose package name equals this app's are posted to the main
        // handler. While downloading, the button shows the percent; otherwise the dialog is
        // cancelled. The progress bar is updated in both cases.
        DownloadManager2.getInstance().addListener("updata_dialog", new DownloadManager2.DownloadListener2() {
            @Override
            public void notifyDownloadView(final DownloadFile file) {
                if (context != null && context.getPackageName() != null && context.getPackageName().equals(file.getPackageName())) {
                    AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (file.isDownloading()) {
                                download_btn.setText(file.getProgress() + "%");
                            } else {
                                try {
                                    updateDialog.cancel();
                                } catch (Exception e) {

                                }
                            }
                            download_progress.setProgress(file.getProgress());
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a download task keyed by the app's package name and starts it only when the file is
     * not already downloading.
     */
    public static void startDownload(Context context, String userUpdateUrl) {
        DownloadTaskBean task = new DownloadTaskBean("-110", context.getPackageName(), context.getPackageName(), userUpdateUrl);
        DownloadFile file = DownloadManager2.createDownloadFile(task, "");
        if (!file.isDownloading()) DownloadManager2.getInstance().download(file, null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * instance rather than from an Activity.
     */
    public static void openUrl(String updateUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(updateUrl));
        MyApp.getInstance().startActivity(intent);
    }

    /**
     * When isShowLoadingDialog is true, a waiting dialog is shown and results, including "already
     * latest" and errors, appear as toasts. When it is false, the check stays silent except for
     * opening the update dialog.
     */
    public static void checkUpdate(final Context context, final boolean isShowLoadingDialog) {
        if (isShowLoadingDialog) {
            WaitingDialogHelper.showWaitingDialog(context);
        }
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                String errorMsg = "连接失败请重试";
                Map<String, String> values = new HashMap<>();
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // The installed versionCode is sent as "versioncode". If the lookup fails, the
                    // request is sent without it.
                    values.put("versioncode", packageInfo.versionCode + "");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject json = ApiClient.request(ApiClient.getBaseUrl() + "/app/about/version", values);
                    if (json != null) {
                        // Only a code of "200" counts as success; otherwise the server's msg is
                        // shown as a toast.
                        if ("200".equals(json.getString("code"))) {
                            final String updateUrl = json.optString("update_url");
                            updateType = json.optString("type");
                            downloadType = json.optInt("downloadType");
                            updateDesc = json.optString("desc");
                            MyApp.mainHandler.post(new Runnable() {
                                public void run() {
                                    // Final state: types 1 and 2 leave updateAvailable true and
                                    // open the dialog. Any other type, 0 included, ends with it
                                    // false and, when loading was shown, a 已是最新版本 toast.
                                    if ("0".equals(updateType)) {
                                        updateAvailable = true;
                                    }
                                    if ("1".equals(updateType) || "2".equals(updateType)) {
                                        updateAvailable = true;
                                        UpdateDialog.showUpdateDialog(context, updateType, downloadType, updateDesc, updateUrl);
                                    } else {
                                        updateAvailable = false;
                                        if (isShowLoadingDialog) {
                                            StringUtils.showToast("已是最新版本");
                                        }
                                    }
                                }
                            });
                        } else {
                            // 联网不成功
                            errorMsg = json.getString("msg");
                            if (isShowLoadingDialog) {
                                StringUtils.showToast(errorMsg);
                            }
                        }
                    } else {
                        if (isShowLoadingDialog) {
                            StringUtils.showToast("连接失败请重试");
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a missing code or msg field in the JSON, shows the
                    // error text as a toast when loading was shown.
                    if (isShowLoadingDialog) {
                        StringUtils.showToast(errorMsg);
                    }
                } finally {
                    try {
                        // The waiting dialog is dismissed on every path, even when none was shown,
                        // and errors from that are ignored.
                        WaitingDialogHelper.dismissWaitingDialog();
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

}
