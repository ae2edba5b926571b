package analytics;

import com.ff.common.application.Config;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppEnvironmentHolder;
import app.ConfigManager2;
import app.crypto.AesCrypto;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP API client. Every call blocks the calling thread, callbacks included, so callers
 * run it on an executor and post what touches views to the main thread. Each request carries the
 * common parameters (CommonParams, encrypted) under "param", unless the caller has put its own
 * CommonParams there. Answers may come as plain or as AES-encrypted JSON.
 */
public class ApiClient {

    /** System property that replaces the server address, e.g. with a local test server. */
    public static final String BASE_URL_PROPERTY = "obrevel.api.base";

    /** Prefix of the invite link that shares send; while unset, ShareUrls builds the link. */
    public static String shareUrlPrefix;

    private static final String NETWORK_ERROR = "网络异常,请稍后重试";

    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * The server address without a trailing slash: the system property when set, else one of the
     * stored config's addresses, else the built-in one.
     */
    public static String getBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null) {
            Config config = ConfigManager2.getConfig();
            base = (config != null ? config : new Config()).getBaseUrl();
        }
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public static String getHost() {
        return getBaseUrl();
    }

    /** An absolute link stays as it is; a path is taken on the server. */
    public static String buildUrl(String link) {
        if (link.startsWith("http://") || link.startsWith("https://")) {
            return link;
        }
        return getBaseUrl() + (link.startsWith("/") ? "" : "/") + link;
    }

    /** The page of one activity-board post. */
    public static String getActivityBoardUrl(String id) {
        return getBaseUrl() + "/app/user/noticeInfo/" + id;
    }

    public static String getPartnerUrl() {
        return "http://static.partner.example/m/cooperationGd";
    }

    public static String getOfficialSiteUrl() {
        return getBaseUrl();
    }

    /** POSTs the form to a path on the server and parses the answer's "data" into type. */
    public static <T> ApiResponse<T> request(String path, Map<String, ?> params, Class<T> type) {
        return parse(call(postRequest(getBaseUrl() + path, params)), type);
    }

    public static <T> ApiResponse<T> post(String path, Map<String, ?> params, Class<T> type) {
        return request(path, params, type);
    }

    public static <T> ApiResponse<T> requestBean(String path, Map<String, ?> params, Class<T> type) {
        return request(path, params, type);
    }

    public static <T> ApiResponse<T> fetch(String path, Map<String, ?> params, Class<T> type) {
        return request(path, params, type);
    }

    public static <T> ApiResponse<T> postForResponse(String path, Map<String, ?> params, Class<T> type) {
        return request(path, params, type);
    }

    public static <T> ApiResponse<T> requestPath(String path, Map<String, ?> params, Class<T> type) {
        return request(path, params, type);
    }

    /** GET with the parameters in the query, on a path on the server. */
    public static <T> ApiResponse<T> get(String path, Map<String, ?> params, Class<T> type) {
        return parse(call(getRequest(getBaseUrl() + path, params)), type);
    }

    /** GET of a full address, e.g. a static page on a CDN, which takes no POST. */
    public static <T> ApiResponse<T> requestUrl(String url, Map<String, ?> params, Class<T> type) {
        return parse(call(getRequest(url, params)), type);
    }

    /** POSTs the form to a full address; null when no JSON answer came. */
    public static JSONObject request(String url, Map<String, ?> params) {
        return toJson(call(postRequest(url, params)));
    }

    public static JSONObject post(String url, Map<String, ?> params) {
        return request(url, params);
    }

    public static JSONObject requestJson(String url, Map<String, ?> params) {
        return request(url, params);
    }

    public static JSONObject postJson(String url, Map<String, ?> params) {
        return request(url, params);
    }

    public static JSONObject postForJson(String url, Map<String, ?> params) {
        return request(url, params);
    }

    public static JSONObject fetchJson(String url, Map<String, ?> params) {
        return request(url, params);
    }

    public static JSONObject get(String url, Map<String, ?> params) {
        return toJson(call(getRequest(url, params)));
    }

    /**
     * onPrepare, then onSuccess with the whole answer (its code unchecked) or onFail when none
     * came, then onFinally; all on the calling thread.
     */
    public static void request(String url, Map<String, ?> params, ActionCallback callback) {
        callback.onPrepare();
        JSONObject json = request(url, params);
        if (json != null) {
            callback.onSuccess(json);
        } else {
            callback.onFail(NETWORK_ERROR);
        }
        callback.onFinally();
    }

    public static void post(String url, Map<String, ?> params, ActionCallback callback) {
        request(url, params, callback);
    }

    /** Multipart POST of the form and the files, given as field name to file path. */
    public static JSONObject upload(String url, Map<String, ?> params, Map<String, String> files) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : withCommonParams(params).entrySet()) {
            // As in FormBodyBuilder, a null value goes out as "".
            body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        for (Map.Entry<String, String> entry : files.entrySet()) {
            File file = new File(entry.getValue());
            body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
        }
        return toJson(call(new Request.Builder().url(url).post(body.build()).build()));
    }

    public static JSONObject uploadJson(String url, Map<String, ?> params, Map<String, String> files) {
        return upload(url, params, files);
    }

    /** The parameters as text, with the common ones added under "param" unless already there. */
    private static Map<String, String> withCommonParams(Map<String, ?> params) {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            all.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
        }
        if (!all.containsKey("param")) {
            all.put("param", new CommonParams().toString());
        }
        return all;
    }

    private static Request postRequest(String url, Map<String, ?> params) {
        return new Request.Builder().url(url)
                .post(new FormBodyBuilder().buildRequestBody(withCommonParams(params))).build();
    }

    private static Request getRequest(String url, Map<String, ?> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : withCommonParams(params).entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(builder.build()).build();
    }

    /** The body of a 2xx answer, or null. */
    private static String call(Request request) {
        try (Response response = AppEnvironmentHolder.getEnvironment().getHttpClient().newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Without a body the response keeps its defaults, so isSuccess() is false. */
    private static <T> ApiResponse<T> parse(String body, Class<T> type) {
        ApiResponse<T> response = new ApiResponse<>();
        if (body != null) {
            try {
                response.parse(body, type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    private static JSONObject toJson(String body) {
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            try {
                // not plain JSON: the answer is encrypted
                return new JSONObject(AesCrypto.decrypt(body));
            } catch (JSONException e2) {
                return null;
            }
        }
    }
}
