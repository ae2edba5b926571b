package app.jsbridge.task;

import android.content.Context;
import android.net.Uri;

import com.yj.zbsdk.AppContext;
import com.yj.zbsdk.core.http.Http;
import com.yj.zbsdk.core.http.JsonRequestBody;
import com.yj.zbsdk.core.http.callback.JsonCallback;
import com.yj.zbsdk.core.http.callback.JsonResponse;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.NetVerifyUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * A task's requests from its screens: taking the task, uploading pictures and videos, and handing
 * in what the steps ask for. Callbacks run only when the server did what was asked, except those
 * that say whether it did.
 */
public class CpaTaskPresenter {

    public interface SuccessCallback {
        void onSuccess();
    }

    /** Told the server's time of the review deadline (seconds since 1970). */
    public interface FinishCallback {
        void onFinish(String time);
    }

    /** Told the uploaded file's address, null when the upload failed. */
    public interface UploadResultListener {
        void onFinish(String fileUrl);
    }

    /** Told the uploaded pictures' addresses and whether all of them went up. */
    public interface ReasonSubmitCallback {
        default void onResult(List<String> urls, boolean isSuccess) {
            onImagesUploaded(urls, isSuccess);
        }

        default void onImagesUploaded(List<String> urls, boolean all) {
        }
    }

    private final Context context;
    private String userTaskId;
    private String uploadedUrl;

    public CpaTaskPresenter(Context context) {
        this.context = context;
    }

    /** The user's own task, set once the details are loaded. */
    public String getUserTaskId() {
        return userTaskId;
    }

    public void setUserTaskId(String userTaskId) {
        this.userTaskId = userTaskId;
    }

    /** The address of the last picture uploaded with uploadImage. */
    public String getUploadedUrl() {
        return uploadedUrl;
    }

    public String getUploadedPath() {
        return uploadedUrl;
    }

    public void applyTask(String taskId, SuccessCallback callback) {
        apply(false, taskId, callback);
    }

    /** Takes the task; isNext: take the next task after this one instead. */
    public void apply(boolean isNext, String taskId, final SuccessCallback callback) {
        Http.post(AppContext.applyTaskUrl())
                .header("authorization", ConfigManager.getInstance().getToken())
                .param("id", taskId)
                .param("is_next", isNext ? 1 : 0)
                .execute(new JsonCallback<String>(context, "报名中") {
                    @Override
                    public void onResponse(JsonResponse<String, String> response) {
                        if (NetVerifyUtils.isSuccess(response)) callback.onSuccess();
                    }
                });
    }

    public void submitTask(String json, FinishCallback callback) {
        hand(AppContext.submitTaskUrl(), json, callback);
    }

    /** Hands in a rejected task again. */
    public void commitContent(String json, FinishCallback callback) {
        hand(AppContext.recommitTaskUrl(), json, callback);
    }

    private void hand(String url, String json, final FinishCallback callback) {
        Http.post(url)
                .header("authorization", ConfigManager.getInstance().getToken())
                .body(new JsonRequestBody(json))
                .execute(new JsonCallback<String>(context, "提交中") {
                    @Override
                    public void onResponse(JsonResponse<String, String> response) {
                        if (!NetVerifyUtils.isSuccess(response)) return;
                        try {
                            callback.onFinish(new JSONObject(response.body()).getJSONObject("data").optString("time"));
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    public void uploadImage(String path, final SuccessCallback callback) {
        upload(path, "image/jpeg", new UploadResultListener() {
            @Override
            public void onFinish(String fileUrl) {
                if (fileUrl == null) return;
                uploadedUrl = fileUrl;
                callback.onSuccess();
            }
        });
    }

    /** Uploads the pictures one after another. */
    public void uploadImages(final List<String> paths, final ReasonSubmitCallback callback) {
        final List<String> urls = new ArrayList<>();
        new Object() {
            void next(final int index) {
                if (index == paths.size()) {
                    callback.onResult(urls, urls.size() == paths.size());
                    return;
                }
                upload(paths.get(index), "image/jpeg", new UploadResultListener() {
                    @Override
                    public void onFinish(String fileUrl) {
                        if (fileUrl != null) urls.add(fileUrl);
                        next(index + 1);
                    }
                });
            }
        }.next(0);
    }

    /** uri: the picked video, a content Uri or a file path. */
    public void uploadVideo(String uri, UploadResultListener listener) {
        upload(uri, "video/*", listener);
    }

    private void upload(String source, String type, final UploadResultListener listener) {
        RequestBody file;
        String name;
        try {
            if (source.startsWith("content:")) {
                Uri uri = Uri.parse(source);
                name = uri.getLastPathSegment();
                file = read(uri, MediaType.parse(type));
            } else {
                File f = new File(source);
                name = f.getName();
                file = RequestBody.create(MediaType.parse(type), f);
            }
        } catch (IOException e) {
            listener.onFinish(null);
            return;
        }
        Http.post(AppContext.uploadUrl())
                .header("authorization", ConfigManager.getInstance().getToken())
                .body(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", name, file).build())
                .execute(new JsonCallback<String>() {
                    private String url;

                    @Override
                    public void onResponse(JsonResponse<String, String> response) {
                        if (!NetVerifyUtils.isSuccess(response)) return;
                        try {
                            url = new JSONObject(response.body()).getJSONObject("data").optString("url");
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onEnd() {
                        listener.onFinish(url);
                    }
                });
    }

    /**
     * Streams the picked file while the request is written, so a large video never sits whole in
     * memory. An unreadable uri fails here, before any request.
     */
    private RequestBody read(final Uri uri, final MediaType type) throws IOException {
        InputStream probe = context.getContentResolver().openInputStream(uri);
        if (probe == null) throw new IOException("cannot read " + uri);
        probe.close();
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    sink.writeAll(Okio.source(in));
                }
            }
        };
    }
}
