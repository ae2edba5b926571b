/*
 * Uploads proof images for a task. The given images are first compressed to WebP copies in the
 * external cache directory, then sent together with the task and game fields. The copies are
 * deleted after a "200" response. The returned Bundle carries ISSUCCESS and msg.
 */
package app.pager;

import android.os.Bundle;

import com.ff.imgloader.ImageFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import app.AppEnvironmentHolder;
import app.util2.FileNames;
import app.util2.LogUtils2;

public class ImageUploader {

    public ImageUploader() {}

    /**
     * Maps each input key to the path of its compressed copy. An entry whose compression throws is
     * dropped, so the result can be smaller than the input.
     */
    public static Map<String,String> compressImages(Map<String,String> files) {
        Map<String,String> result = new LinkedHashMap<>();
        for (Map.Entry<String,String> entry : files.entrySet()) {
            String key = entry.getKey();
            String origin = entry.getValue();
            String name = FileNames.getFileName(origin, false);
            // The source's last-modified time is appended, so a file edited since the last
            // compression gets a new output name; for a missing file that time is 0.
            name = name + "_" + new File(origin).lastModified();
            LogUtils2.logInfo(name);
            try {
                String output = ImageFileUtils.compressToWebp(origin,
                        AppEnvironmentHolder.getEnvironment().getContext().getExternalCacheDir().toString(), name);
                // 使用 LinkedHashMap 保持添加顺序
                result.put(key, output);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Deletes the file at each value path when it exists; the result of delete is ignored.
     */
    public static void deleteFiles(Map<String,String> files) {
        for (Map.Entry<String,String> entry : files.entrySet()) {
            String value = entry.getValue();
            File file = new File(value);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public Bundle uploadProof(String task_id,
                              int subTaskMainId,
                              Map<String,String> files,
                              String gameAccount,
                              String gameId,
                              String gameOrderNumber,
                              String mobile) {
        String msg;
        Bundle data = new Bundle();
        // From here on, files holds the compressed copies, so both the upload and the later
        // deleteFiles act on the copies and never on the originals. After a failed upload the
        // copies stay in the cache.
        files = compressImages(files);
        Map<String,String> form = new HashMap<String,String>();
        form.put("task_id", task_id);
        form.put("sub_task_main_id", subTaskMainId + "");
        form.put("gameAccount", gameAccount);
        form.put("gameID", gameId);
        form.put("gameOrderNumber", gameOrderNumber);
        form.put("mobile", mobile);

        String api = ApiClient.getBaseUrl() + "/app/api/upload";
        JSONObject jsonObject = ApiClient.upload(api, form, files);
        // With a null response the Bundle is returned empty, with neither ISSUCCESS nor msg.
        if (jsonObject != null) {
            boolean isSuccess = "200".equals(jsonObject.optString("code"));
            if (isSuccess) {
                data.putBoolean("ISSUCCESS", true);
                // 删除压缩图
                deleteFiles(files);
                msg = jsonObject.optString("msg");
            } else {
                msg = jsonObject.optString("msg");
            }
            data.putString("msg", msg);
        }
        return data;
    }
}
