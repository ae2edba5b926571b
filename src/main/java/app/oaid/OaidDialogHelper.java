/*
 * Reads the device OAID from another app's content provider, where it arrives in the cursor's
 * extras bundle. A value found there is cached in MyApp.oaid and in default SharedPreferences
 * under "ok_share_oaid". fetchOaid reports the outcome through an OaidCallback, and prepareOaid
 * returns a status code. When no OAID can be had, showDialog puts up a prompt to launch or
 * download the helper package. The date under lastShowDateKey limits non-forced prompts to one per
 * day.
 */
package app.oaid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.ff.common.model.DownloadTaskBean;

import app.AppEnvironmentHolder;
import app.cpl.DeviceIds;
import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.util2.LogUtils2;
import app.util2.StringUtils;

public class OaidDialogHelper {
    /**
     * Most recent prompt. showDialog dismisses it before building a new one, and the listeners
     * below read this field, so they act on whichever prompt was shown last.
     */
    public static AlertDialog dialog;



    public static String targetPackage = "com.nius.tqipp";//要下载的包名

    public static String downloadUrl = "https://downloads.example/upload/helper-release.apk";//要下载的地址

    /**
     * Holds the StringUtils.formatDate string of the day a prompt was last recorded; written by
     * showDialog and by non-forced checkOaidDialog.
     */
    public static String lastShowDateKey = "xxiangLastShowDate";//上次弹窗日期本地持久化存储

    /**
     * Runs synchronously on the caller's thread, so any callback fires before it returns; callback
     * may be null.
     */
    public static void fetchOaid(final OaidCallback callback) {
        ContentResolver resolver = AppEnvironmentHolder.getEnvironment().getContext().getContentResolver();
        Uri uri = Uri.parse("content://com.ace_content_provider.obrevel/info");
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // A null cursor means the provider could not be queried. The cached OAID is used instead,
        // and onFailure runs when there is none.
        if (cursor == null) {
            String localOaid = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).getString("ok_share_oaid", null);
            if (!StringUtils.isEmpty(localOaid)) {
                MyApp.oaid = localOaid;
                if (callback != null) {
                    callback.onSuccess(localOaid);
                }
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
            return;
        }
        try {
            Bundle bundle = cursor.getExtras();
            // With no extras bundle, no callback method is invoked at all.
            if (bundle != null) {
                String newOaid = bundle.getString("oaid");
                LogUtils2.logInfo("getOaid result>" + newOaid);
                // An empty value calls onEmpty and leaves the cached OAID and MyApp.oaid as they
                // were.
                if (StringUtils.isEmpty(newOaid)) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                } else {
                    MyApp.oaid = newOaid;
                    // commit writes synchronously, so the cache is on disk before onSuccess runs.
                    PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).edit().putString("ok_share_oaid", newOaid).commit();
                    LogUtils2.logInfo("freshLocalOaid>" + newOaid);
                    if (callback != null) {
                        callback.onSuccess(newOaid);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.logInfo("getOaid result Exception " + Log.getStackTraceString(e));
            if (callback != null) {
                callback.onFailure();
            }
        } finally {
            // Runs on every path once the cursor exists, including after an exception.
            cursor.close();
        }
    }

    public static void checkOaidDialog(final Activity activity, boolean force) {
        boolean invalid = DeviceIds.isInvalidDeviceId(AppEnvironmentHolder.getEnvironment().getOaid());
        // Acts only on API 29 and above, and only while the current OAID is invalid.
        if (!invalid || Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return;
        }

        // The forced path ignores the daily limit. Unlike the daily path, an empty value also
        // prompts here, and cancelling that prompt finishes the activity.
        if (force) {
            fetchOaid(new OaidCallback() {
                @Override
                public void onSuccess(String oaid) {

                }

                @Override
                public void onEmpty() {
                    showDialog(activity,true);
                }

                @Override
                public void onFailure() {
                    showDialog(activity,true);
                }
            });
            return;
        }

        String todayDate = StringUtils.formatDate(System.currentTimeMillis());
        String lastShowDate = PreferenceManager.getDefaultSharedPreferences(activity).getString(lastShowDateKey, null);
        // If a prompt is already recorded today, or there is no formatted date, the lookup still
        // runs to refresh the cache but never prompts.
        if (StringUtils.isEmpty(todayDate) || todayDate.equals(lastShowDate)) {
            fetchOaid(new OaidCallback() {
                @Override
                public void onSuccess(String oaid) {

                }

                @Override
                public void onEmpty() {

                }

                @Override
                public void onFailure() {

                }
            });
            return;
        } else {
            // Today is recorded before the lookup, so later non-forced calls today take the silent
            // branch above. Example: the first call of the day with no provider and no cached
            // value reaches onFailure and shows a prompt that does not finish the activity.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(lastShowDateKey,todayDate).apply();
        }

        fetchOaid(new OaidCallback() {
            @Override
            public void onSuccess(String oaid) {

            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onFailure() {
                showDialog(activity,false);
            }
        });
    }

    /**
     * 应用内部更新oaid
     *
     */
    public static int prepareOaid(Activity activity) {
        // Returns 2 when a prompt is already recorded today and skips the lookup; 1 when
        // MyApp.oaid was set from the provider or the cache; 0 when no OAID was obtained.
        int oaidRet = 0;
        String todayDate = StringUtils.formatDate(System.currentTimeMillis());
        String lastShowDate = PreferenceManager.getDefaultSharedPreferences(activity).getString(lastShowDateKey, null);
        // Unlike checkOaidDialog, an empty formatted date does not count as already shown here.
        if (!StringUtils.isEmpty(todayDate) && todayDate.equals(lastShowDate)) {
            oaidRet = 2;
            return oaidRet;
        }
        try {
            ContentResolver resolver = AppEnvironmentHolder.getEnvironment().getContext().getContentResolver();
            Uri uri = Uri.parse("content://com.ace_content_provider.obrevel/info");
            Cursor cursor = resolver.query(uri, null, null, null, null);
            // Same null-cursor fallback as fetchOaid, but a missing cache also prompts.
            if (cursor == null) {
                String localOaid = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).getString("ok_share_oaid", null);
                if (!StringUtils.isEmpty(localOaid)) {
                    MyApp.oaid = localOaid;
                    oaidRet = 1;
                    return oaidRet;
                } else {
                    oaidRet = 0;
                    showDialog(activity,false);
                    return oaidRet;
                }
            }
            try {
                Bundle bundle = cursor.getExtras();
                // A null extras bundle throws here and goes to the catch below, so it prompts like
                // any other failure.
                String newOaid = bundle.getString("oaid");
                LogUtils2.logInfo("getOaid result>" + newOaid);
                if (StringUtils.isEmpty(newOaid)) {
                    oaidRet = 0;
                    showDialog(activity,false);
                    return oaidRet;
                } else {
                    MyApp.oaid = newOaid;
                    oaidRet = 1;
                    PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance())
                            .edit().putString("ok_share_oaid", newOaid).commit();
                    LogUtils2.logInfo("freshLocalOaid>" + newOaid);
                }
            } catch (Exception e) {
                LogUtils2.logInfo("getOaid result Exception " + Log.getStackTraceString(e));
                oaidRet = 0;
                showDialog(activity,false);
                return oaidRet;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            // Reached when the query itself throws; the method then returns 0 without prompting.
            e.printStackTrace();
            oaidRet = 0;
        }
        return oaidRet;
    }

    public static void showDialog(final Activity activity,boolean isNeedToFinish) {
        // No prompt is shown for an activity that is already finishing, and nothing is recorded
        // for today.
        if (activity.isFinishing()) {
            return;
        }

        // Dismissing the earlier prompt does not trigger its cancel listener.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
        //记录弹窗时间
        String today = StringUtils.formatDate(System.currentTimeMillis());
        // Recording the date here makes later non-forced checks and prepareOaid skip for the rest
        // of the day, even if the dialog then fails to show.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(lastShowDateKey, today).apply();

        try {
            dialog = new AlertDialog.Builder(activity).create();
            // Neither outside touches nor the back key close it; only the buttons or a download
            // state change do.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        View view = View.inflate(activity, R.layout.xxiang_dialog, null);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView msgTv = view.findViewById(R.id.msg_tv);
        final TextView downloadBtn = view.findViewById(R.id.download_btn);
        TextView cancelBtn = view.findViewById(R.id.btn_cancel);
        final ProgressBar progressBar = view.findViewById(R.id.download_progress);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNeedToFinish) {
                    activity.finish();
                }
                // cancel rather than dismiss is used so the cancel listener below removes the
                // download listener.
                try {
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtils2.logInfo("onCancel");
                // Uses the same key as addListener below, so download updates stop reaching this
                // prompt's views.
                DownloadManager2.getInstance().removeListener("xxiang_dialog");
            }
        });
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installed state is checked on each tap, so a package installed while the prompt
                // is open is launched directly.
                if (StringUtils.isInstalled(targetPackage)) {
                    //安装了啟動
                    StringUtils.launchApp(activity, targetPackage);
                    try {
                        dialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //没安装就下载
                    DownloadFile task = DownloadManager2.createTask(new DownloadTaskBean("-120", targetPackage, targetPackage, downloadUrl), "");
                    // A tap while the task is already downloading is ignored, so the same download
                    // is not started again.
                    if (task.isDownloading()) {
                        //下载中不做处理
                        return;
                    } else {
                        DownloadManager2.getInstance().startDownload(task, null);
                    }

                }
            }
        });
        dialog.setContentView(view);


        // The label reflects installed state only when the prompt is built; the download listener
        // later overwrites it with the percentage.
        if (StringUtils.isInstalled(targetPackage)) {
            downloadBtn.setText("立刻获取");
        } else {
            downloadBtn.setText("立刻安装获取");
        }

        DownloadManager2.getInstance().addListener("xxiang_dialog", new DownloadManager2.DownloadListener2() {
            @Override
            public void notifyDownloadView(final DownloadFile task) {
                if (!targetPackage.equals(task.getPackageName())) {
                    return;
                }
                // View updates are posted through the environment's handler rather than run
                // directly inside the notification.
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // While downloading, the button shows the percentage, so progress 42 gives
                        // "42%". Any other state cancels the prompt, which also removes this
                        // listener.
                        if (task.isDownloading()) {
                            downloadBtn.setText(task.getProgress() + "%");
                        } else {
                            try {
                                dialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        progressBar.setProgress(task.getProgress());
                    }
                });
            }
        });
    }
}
