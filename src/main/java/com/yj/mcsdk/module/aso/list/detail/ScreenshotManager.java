/*
 * Keeps one slot per sample screenshot of a task and hands them in in two stages. init sizes the
 * slots to the samples, setScreenshot fills a slot with an existing file, and hasEnoughScreenshots
 * holds once every slot is filled. upload posts the files in slot order, each post started from
 * the end of the one before, collects the returned URLs in a JSON array, and then posts the array
 * with the task id. The callback hears false at the first failed file, otherwise the result of
 * that final post, which uploaded also keeps.
 */
package com.yj.mcsdk.module.aso.list.detail;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.zbsdk.AppContext;
import com.yj.zbsdk.core.http.Http;
import com.yj.zbsdk.core.http.callback.JsonCallback;
import com.yj.zbsdk.core.http.callback.JsonResponse;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.NetVerifyUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The screenshots of an ASO task, one slot per sample: picked into slots, then uploaded and handed
 * in together.
 */
public class ScreenshotManager {

    /**
     * onFinish gets true only when the final hand-in succeeds; any failed file or rejected hand-in
     * gives false.
     */
    public interface UploadCallback {
        void onFinish(boolean success);
    }

    /** The picked file per slot; null where none is picked. */
    public final List<String> screenshotPaths = new ArrayList<>();

    /**
     * Set by init; the hand-in needs its id, so init must come before upload.
     */
    private AsoTaskInfo taskInfo;
    /**
     * False until a hand-in succeeds; a later failing hand-in sets it back to false.
     */
    private boolean uploaded;

    public void init(AsoTaskInfo info) {
        taskInfo = info;
        screenshotPaths.clear();
        // e.g. three samples give [null, null, null]; calling init again drops earlier picks.
        for (int i = 0; i < info.getScreenshotSimples().size(); i++) screenshotPaths.add(null);
    }

    /** Puts path in slot index; false when there is no such slot or no file. */
    public boolean setScreenshot(int index, String path) {
        // e.g. index 3 with three slots, or a path to no file, returns false and leaves the slots
        // as they are.
        if (index < 0 || index >= screenshotPaths.size() || path == null || !new File(path).exists()) return false;
        screenshotPaths.set(index, path);
        return true;
    }

    public boolean hasEnoughScreenshots() {
        // A task with no samples has no slots, so it never counts as complete.
        if (screenshotPaths.isEmpty()) return false;
        for (String path : screenshotPaths) {
            if (path == null) return false;
        }
        return true;
    }

    /** Whether the screenshots have been handed in. */
    public boolean isUploaded() {
        return uploaded;
    }

    /** Uploads the slots one after another, then hands their addresses in. */
    public void upload(UploadCallback callback) {
        // Callers should check hasEnoughScreenshots first: a null slot would make new File(null)
        // throw.
        next(0, new JSONArray(), callback);
    }

    private void next(final int index, final JSONArray urls, final UploadCallback callback) {
        // With two slots, next(0) and next(1) upload the files and next(2) hands in the array.
        if (index == screenshotPaths.size()) {
            handIn(urls, callback);
            return;
        }
        File file = new File(screenshotPaths.get(index));
        Http.post(AppContext.uploadUrl())
                .header("authorization", ConfigManager.getInstance().getToken())
                .body(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file)).build())
                .execute(new JsonCallback<String>() {
                    // Set only when the reply succeeds and its data.url could be read; onEnd
                    // chooses from it between going on and failing.
                    private boolean ok;

                    @Override
                    public void onResponse(JsonResponse<String, String> response) {
                        // A failed reply or a missing field leaves ok false, so onEnd stops the
                        // chain.
                        if (!NetVerifyUtils.isSuccess(response)) return;
                        try {
                            urls.put(new JSONObject(response.body()).getJSONObject("data").getString("url"));
                            ok = true;
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onEnd() {
                        // Going on from onEnd keeps the uploads one at a time; after the first
                        // failure the later slots are not sent.
                        if (ok) next(index + 1, urls, callback); else callback.onFinish(false);
                    }
                });
    }

    private void handIn(JSONArray urls, final UploadCallback callback) {
        // The URLs go as one JSON array string in slot order.
        Http.post(AppContext.asoScreenshotsUrl())
                .header("authorization", ConfigManager.getInstance().getToken())
                .param("id", taskInfo.getId())
                .param("screenshots", urls.toString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onResponse(JsonResponse<String, String> response) {
                        uploaded = NetVerifyUtils.isSuccess(response);
                    }

                    @Override
                    public void onEnd() {
                        // Reports the stored flag; if no response came, it is whatever uploaded
                        // held before.
                        callback.onFinish(uploaded);
                    }
                });
    }
}
