/*
 * Performs the network calls for an app-store task screen: abandoning a task, fetching its detail
 * and uploading screenshots. Abandon and upload return Bundles holding an "ISSUCCESS" flag and a
 * "msg", while fetchTaskDetail returns "200" or null and stores the parsed bean in the task field.
 * uploadScreenshots reads task.task_id, so fetchTaskDetail must have succeeded first. Every call
 * blocks on network I/O and is run by the presenter on a background executor.
 */
package app.store.task;

import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.obrevel.AppStoreTask.AppStoreTaskBean;
import com.ff.common.model.DownloadTaskBean;
import com.ff.common.model.Stage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import app.AppEnvironmentHolder;
import app.pager.ImageUploader;
import app.util2.StringUtils;

import org.json.JSONObject;

public class AppStoreTaskModel {
    /**
     * Set by fetchTaskDetail; null until it succeeds.
     */
    public AppStoreTaskBean task;
    public Gson gson = new Gson();

    public Bundle abandonTask(String taskId) {
        Bundle ret = new Bundle();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", taskId);

        JSONObject json = ApiClient.request(ApiClient.getHost()
                + "/app/task/abandon", paramsMap);
        // "fail" stays as the message when the request returned null; ISSUCCESS is only set for
        // code "200".
        String msg = "fail";
        if (json != null) {
            if (!"200".equals(json.optString("code"))) {
                msg = json.optString("msg");
            } else {
                ret.putBoolean("ISSUCCESS", true);
            }
        }
        ret.putString("msg", msg);
        return ret;
    }

    @Nullable
    public String fetchTaskDetail(String taskId, String reUpload) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", taskId);
        params.put("reUpload", reUpload);
        try {
            // A null response or a missing "data" object throws here, and both land in the catch,
            // which makes the method return null.
            JSONObject jsonObj = ApiClient.request(
                    ApiClient.getHost() + "/app/task/storetask_detail", params);
            JSONObject jsonObjData = jsonObj.getJSONObject("data");

            if (jsonObjData != null) {
                task = gson.fromJson(jsonObjData.toString(), AppStoreTaskBean.class);
                task.downloadTaskBean = new DownloadTaskBean(task.task_id, task.app_name, task.package_name, task.app_url);
                task.downloadTaskBean.app_logo = task.app_logo;
                // For a task in normal status, whether need_run_package_name is already installed
                // is recorded in preferences keyed "needUninstall_" plus the package, so a later
                // fetch in going status restores the flag instead of checking the device again.
                if (task.isNormalStatus()) {
                    if (StringUtils.isAppInstalled(task.need_run_package_name)) {
                        task.needUninstall = true;
                        PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                                .edit().putBoolean("needUninstall_" + task.need_run_package_name, true).apply();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                                .edit().putBoolean("needUninstall_" + task.need_run_package_name, false).apply();
                    }
                } else if (task.isGoingStatus()) {
                    // restore from storage
                    task.needUninstall = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                            .getBoolean("needUninstall_" + task.need_run_package_name, false);
                }
            }
            return "200";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Bundle uploadScreenshots(Map<String, String> imageFile) {
        Bundle ret = new Bundle();
        // Compressed copies of the images are uploaded; they are deleted only on a "200" response,
        // so failed uploads leave them in place.
        Map<String, String> compressedFiles = ImageUploader.compressImages(imageFile);
        Map<String, String> params = new HashMap<>();
        params.put("task_id", task.task_id);
        JSONObject json = ApiClient.upload(
                ApiClient.getHost() + "/app/api/upload",
                params, compressedFiles);
        // This timeout message is kept when upload returned null.
        String msg = "上传超时,请确认网速正常";
        if (json != null) {
            if (!"200".equals(json.optString("code"))) {
                msg = json.optString("msg");
            } else {
                ret.putBoolean("ISSUCCESS", true);
                // The response's "timeline" string is parsed into Stage objects and passed through
                // the Bundle as a parcelable list.
                final ArrayList<Stage> stages = gson.fromJson(json.optString("timeline"), new TypeToken<ArrayList<Stage>>() {
                }.getType());
                ret.putParcelableArrayList("timeline", stages);
                ImageUploader.deleteFiles(compressedFiles);
            }
        }
        ret.putString("msg", msg);
        return ret;
    }
}
