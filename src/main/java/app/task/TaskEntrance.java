/*
 * Exposes the IMzqEntrance operations: it keeps configuration in its own fields and in
 * ConfigStore, opens MzqJtrwWebActivity pages, and fetches four server lists. Each load method
 * passes a string key to an SdkInitializer (a UserRegistrar created on first use with this object
 * as its ResultListener). onSuccess maps those same keys to the startFetch methods, which skip
 * work when callback or context is null and run the private fetch on TaskExecutor. Each fetch
 * posts appId, appSecret, thirdUserId and userId read from ConfigStore, and its Logger forwards
 * the response to callback, on the main thread when runInUiThread is set. The appId, appSecret and
 * userId setters clear CacheUtil and both UserRegistrar ready flags when a non-empty value
 * replaces a different non-empty cached one.
 */
package app.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.telsaria.jtrw.impl.IMzqEntrance;
import com.telsaria.jtrw.impl.MzqPrivacyConfig;
import com.telsaria.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;

import app.download.ApiUrl;
import app.download.AppUtils2;
import app.download.CacheUtil;
import app.download.DeviceUtils;
import app.download.Logger;
import app.download.ResultListener;
import app.download.SdkInitializer;
import app.download.TaskExecutor;
import app.download.UserRegistrar;
import app.config.ConfigStore;
import app.cpl.DeviceIds;
import app.listener.ApiDataCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskEntrance implements IMzqEntrance, ResultListener {
    /**
     * Stays null when the constructor gets null; the fetch, open and getter methods return early
     * on null, but the setters that call context.getApplicationContext() need it non-null.
     */
    public Context context;
    /**
     * Receiver of every result: onData for response text, onError for failures. While it is null,
     * the startFetch methods do nothing and onError/onStatus drop their input.
     */
    public ApiDataCallback callback;
    /**
     * 1-based page number sent as current by the paged fetches; setPage raises values below 1 to
     * 1.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Only this field copy is checked by checkConfig; requests read the value ConfigStore stored
     * as thirdUserId.
     */
    public String userId;
    public String oaId;
    /**
     * Like appSecret, this field is what checkConfig tests, while the fetches read the ConfigStore
     * copy written by the setter.
     */
    public String appId;
    public String gaid;
    public String appSecret;
    /**
     * This and the next four fields are filters sent only by fetchTaskList; submitStatus is sent
     * only by fetchMyTaskRecord.
     */
    public int taskCollectionId;
    public int taskOldFlag;
    public String taskOrderType;
    public int platformId;
    public int sortStyle;
    public int submitStatus;
    /**
     * Read when a response arrives, not when the request starts; true posts callback delivery to
     * the main looper, false calls it on the thread that runs the Logger.
     */
    public boolean runInUiThread = true;
    /**
     * Starts true; checkConfig refuses every open action while it is false.
     */
    public boolean privacyAgreed = true;
    /**
     * Created lazily by initHandler and shared by all four load methods.
     */
    public SdkInitializer handler;

    @Override
    public void onError(Exception e, String msg) {
        // Forwards only the exception; the callback receives an empty string in place of msg.
        if (null == callback) return;
        callback.onError(e, "");
    }

    @Override
    public void onSuccess(String what) {
        // Null or empty keys are ignored, and keys with no matching case fall through the switch
        // with no effect.
        if (!AppUtils2.isNotEmpty(what)) return;
        // The cases are the same literals the load methods pass to handler.initSdk, so renaming
        // one side breaks the link between them.
        switch (what) {
            case "loadTaskList":
                startFetchTaskList();
                break;
            case "loadApplyingTask":
                startFetchApplying();
                break;
            case "loadCollectionList":
                startFetchCollection();
                break;
            case "loadMyTaskRecode":
                startFetchMyRecord();
                break;
        }

    }

    @Override
    public void onStatus(int code, String msg, String params) {
        if (null == callback) return;
        // Passes code and params through; msg is not forwarded.
        callback.onData(code, params);
    }

    public TaskEntrance(Context context) {
        // A null argument leaves context null, and later calls rely on their own null checks.
        if (null != context) {
            this.context = context;
        }
    }

    /**
     * Runs on TaskExecutor through startFetchApplying. It sends only the four credential values,
     * with no paging, and reports empty bodies and failures under code 10006.
     */
    private void fetchApplyingTask() {
        Map<String, Object> params = new HashMap<String, Object>();
        final String urlPath = "/order/api/mission/mission-record/getMyApplyMission";
        final String url = ApiUrl.resolveUrl(urlPath);
        params.put("appId", ConfigStore.getInstance().getAppid(context));
        params.put("appSecret", ConfigStore.getInstance().getAppkey(context));
        params.put("thirdUserId", ConfigStore.getInstance().getThirdUserId(context));
        params.put("userId", ConfigStore.getInstance().getUserid(context));
        // postRequest drives this Logger. Each of its three overrides returns when callback is
        // null, then delivers either posted to the main looper or in place, and finally reports to
        // AppUtils2.reportError.
        AppUtils2.postRequest(context, params, url, new Logger() {
            // callback is checked again inside the posted runnable because release() may null it
            // between posting and running.
            private void dispatchStatus(final int code, final String message) {
                if (callback != null) callback.onData(code, message);
            }

            @Override
            public void logMessage(final int requestCode, final String responseText) {
                if (callback == null) {
                    return;
                }
                // Only the callback moves to the main thread; the empty-body report below runs at
                // once on the calling thread, usually before the posted delivery.
                if (isRunInUiThread()) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> dispatchStatus(requestCode, responseText));
                } else {
                    callback.onData(requestCode, responseText);
                }
                // A null or empty body is still delivered to callback first and then reported with
                // only the request code.
                if (!AppUtils2.isNotEmpty(responseText)) {
                    AppUtils2.reportError(context, "10006", requestCode + "");
                }
            }

            private void dispatchMessage(final int code, final String message) {
                if (callback != null) callback.onData(code, message);
            }

            // Behaves like logMessage, except message is ignored; only code and responseText reach
            // the callback.
            @Override
            public void logMessageDetail(final int code, final String message, final String responseText) {
                if (callback == null) {
                    return;
                }
                if (isRunInUiThread()) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> dispatchMessage(code, responseText));
                } else {
                    callback.onData( code, responseText);
                }
                if (!AppUtils2.isNotEmpty(responseText)) {
                    AppUtils2.reportError(context, "10006", code + "");
                }
            }

            private void dispatchError(final Exception e) {
                if (callback != null) callback.onError(e, "");
            }

            // The callback sees only the exception, while the report joins code, message and body
            // with dashes, e.g. 500, "Server Error" and "{}" give "500-Server Error-{}".
            @Override
            public void logError(final int responseCode, final String message, final String responseText, final Exception e) {
                if (callback == null) {
                    return;
                }
                if (isRunInUiThread()) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> dispatchError(e));
                } else {
                    callback.onError(e, "");
                }
                AppUtils2.reportError(context, "10006", responseCode + "-" + message + "-" + responseText);
            }
        });
    }

    /**
     * Paged fetch filtered by submitStatus. current and size are placed both in the URL query
     * through appendParams and in the posted body, and errors are reported under code 10007.
     */
    private void fetchMyTaskRecord() {
        Map<String, Object> params = new HashMap<String, Object>();
        final String urlPath = "/order/api/mission/mission-record/missionRecordQueryByUser";
        final String url = ApiUrl.resolveUrl(urlPath);
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("current", page);
        pageParams.put("size", pageSize);
        // page and pageSize are read when this line runs on the executor, so a setPage call made
        // after startFetchMyRecord but before execution still applies.
        String urlNew = AppUtils2.appendParams(url, pageParams);
        params.put("appId", ConfigStore.getInstance().getAppid(context));
        params.put("appSecret", ConfigStore.getInstance().getAppkey(context));
        params.put("thirdUserId", ConfigStore.getInstance().getThirdUserId(context));
        params.put("userId", ConfigStore.getInstance().getUserid(context));
        params.put("submitStatus", submitStatus);
        params.put("current", page);
        params.put("size", pageSize);
        // cursor is always sent as 0; paging depends only on current and size.
        params.put("cursor", 0);
        // Same Logger pattern as the other fetches, differing only in the reported code.
        AppUtils2.postRequest(context, params, urlNew, new Logger() {
            private void dispatchStatus(final int code, final String message) {
                if (callback != null) callback.onData(code, message);
            }

            @Override
            public void logMessage(final int requestCode, final String responseText) {
                if (callback == null) {
                    return;
                }
                if (isRunInUiThread()) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> dispatchStatus(requestCode, responseText));
                } else {
                    callback.onData(requestCode, responseText);
                }
                if (!AppUtils2.isNotEmpty(responseText)) {
                    AppUtils2.reportError(context, "10007", requestCode + "");
                }
            }

            private void dispatchMessage(final int code, final String message) {
                if (callback != null) callback.onData(code, message);
            }

            @Override
            public void logMessageDetail(final int code, final String message, final String responseText) {
                if (callback == null) {
                    return;
                }
                if (isRunInUiThread()) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> dispatchMessage(code, responseText));
                } else {
                    callback.onData( code, responseText);
                }
                if (!AppUtils2.isNotEmpty(responseText)) {
                    AppUtils2.reportError(context, "10007", code + "");
                }
            }

            private void dispatchError(final Exception e) {
                if (callback != null) callback.onError(e, "");
            }

            @Override
            public void logError(final int responseCode, final String message, final String responseText, final Exception e) {
                if (callback == null) {
                    return;
                }
                if (isRunInUiThread()) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> dispatchError(e));
                } else {
                    callback.onError(e, "");
                }
                AppUtils2.reportError(context, "10007", responseCode + "-" + message + "-" + responseText);
            }
        });
    }

    /**
     * Paged fetch with the five task filters; empty bodies and failures are reported under code
     * 10005.
     */
    private void fetchTaskList() {
        Map<String, Object> params = new HashMap();
        final String urlPath = "/order/api/order/general-order/getOrderListNew";
        final String url = ApiUrl.resolveUrl(urlPath);
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("current", page);
        pageParams.put("size", pageSize);
        String urlNew = AppUtils2.appendParams(url, pageParams);
        params.put("appId", ConfigStore.getInstance().getAppid(context));
        params.put("appSecret", ConfigStore.getInstance().getAppkey(context));
        params.put("thirdUserId", ConfigStore.getInstance().getThirdUserId(context));
        params.put("userId", ConfigStore.getInstance().getUserid(context));
        // Unset int filters go out as 0, their Java default.
        params.put("collectionId", taskCollectionId);
        params.put("oldFlag", taskOldFlag);
        // Appending "" turns a null taskOrderType into the text "null", so orderType is never a
        // JSON null.
        params.put("orderType", taskOrderType + "");
        params.put("platformId", platformId);
        params.put("sortStyle", sortStyle);
        params.put("current", page);
        params.put("size", pageSize);
        params.put("cursor", 0);
        // Same Logger pattern; only the 10005 report code differs.
        AppUtils2.postRequest( context, params, urlNew, new Logger() {
            private void dispatchStatus(final int code, final String message) {
                if (callback != null) callback.onData(code, message);
            }

            @Override
            public void logMessage(final int requestCode, final String responseText) {
                if (callback == null) {
                    return;
                }
                if (isRunInUiThread()) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> dispatchStatus(requestCode, responseText));
                } else {
                    callback.onData(requestCode, responseText);
                }
                if (!AppUtils2.isNotEmpty(responseText)) {
                    AppUtils2.reportError(context, "10005", requestCode + "");
                }
            }

            private void dispatchMessage(final int code, final String message) {
                if (callback != null) callback.onData(code, message);
            }

            @Override
            public void logMessageDetail(final int code, final String message, final String responseText) {
                if (callback == null) {
                    return;
                }
                if (isRunInUiThread()) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> dispatchMessage(code, responseText));
                } else {
                    callback.onData(code, responseText);
                }
                if (!AppUtils2.isNotEmpty(responseText)) {
                    AppUtils2.reportError(context, "10005", code + "");
                }
            }

            private void dispatchError(final Exception e) {
                if (callback != null) callback.onError(e, "");
            }

            @Override
            public void logError(final int responseCode, final String message, final String responseText, final Exception e) {
                if (callback == null) {
                    return;
                }
                if (isRunInUiThread()) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> dispatchError(e));
                } else {
                    callback.onError(e, "");
                }
                AppUtils2.reportError(context, "10005", responseCode + "-" + message + "-" + responseText);

            }
        });
    }

    /**
     * Fetches without paging or filters, using only the four credential values, and reports under
     * code 10004.
     */
    private void fetchCollectionList() {
        Map<String, Object> params = new HashMap<String, Object>();
        final String urlPath = "/order/api/order/order-type-collection/getCollection";
        final String url = ApiUrl.resolveUrl(urlPath);
        params.put("appId", ConfigStore.getInstance().getAppid(context));
        params.put("appSecret", ConfigStore.getInstance().getAppkey(context));
        params.put("thirdUserId", ConfigStore.getInstance().getThirdUserId(context));
        params.put("userId", ConfigStore.getInstance().getUserid(context));
        // Same Logger pattern; only the 10004 report code differs.
        AppUtils2.postRequest(context, params, url, new Logger() {
            private void dispatchStatus(final int code, final String message) {
                if (callback != null) callback.onData(code, message);
            }

            @Override
            public void logMessage(final int requestCode, final String responseText) {
                if (callback == null) {
                    return;
                }
                if (isRunInUiThread()) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> dispatchStatus(requestCode, responseText));
                } else {
                    callback.onData(requestCode, responseText);
                }
                if (!AppUtils2.isNotEmpty(responseText)) {
                    AppUtils2.reportError(context, "10004", requestCode + "");
                }
            }

            private void dispatchMessage(final int code, final String message) {
                if (callback != null) callback.onData(code, message);
            }

            @Override
            public void logMessageDetail(final int code, final String message, final String responseText) {
                if (callback == null) {
                    return;
                }
                if (isRunInUiThread()) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> dispatchMessage(code, responseText));
                } else {
                    callback.onData(code, responseText);
                }
                if (!AppUtils2.isNotEmpty(responseText)) {
                    AppUtils2.reportError(context, "10004", code + "");
                }
            }

            private void dispatchError(final Exception e) {
                if (callback != null) callback.onError(e, "");
            }

            @Override
            public void logError(final int responseCode, final String message, final String responseText, final Exception e) {
                if (callback == null) {
                    return;
                }
                if (isRunInUiThread()) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> dispatchError(e));
                } else {
                    callback.onError(e, "");
                }
                AppUtils2.reportError(context, "10004", responseCode + "-" + message + "-" + responseText);
            }
        });
    }

    @Override
    public IMzqEntrance setPrivacyConfig(MzqPrivacyConfig config) {
        // The config is stored in a static field, so it applies across every TaskEntrance
        // instance.
        DeviceUtils.privacyConfig = config;
        return this;
    }

    @Override
    public String getMzqId() {
        // Returns an empty string when no context is set; otherwise the id comes from the
        // application context.
        if (context == null) return "";
        return AppUtils2.getMzqId(context.getApplicationContext());
    }

    @Override
    public void openTask() {
        // checkConfig returns false when context is null, so the context use below is reached only
        // with a valid context.
        if (!checkConfig()) return;
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        // taskType 1 without isMyTask selects the plain task page; openMyTask adds isMyTask, and
        // the release pages use 2.
        int taskType = 1;
        intent.putExtra("taskType", taskType);
        // From an Activity the page starts for a result with request code 0; any other Context
        // needs FLAG_ACTIVITY_NEW_TASK because it has no task stack for the activity to join.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void openTaskDetails(String url) {
        // Unlike openTask, this runs no checkConfig; url + "" sends the text "null" when url is
        // null.
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        intent.putExtra("url", url+"");
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void openMyReleaseTask() {
        // This null check repeats the one in checkConfig; the page starts with startActivity even
        // from an Activity, so no result comes back.
        if (context == null) return;
        if (!checkConfig()) return;
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        int taskType = 2;
        // taskType 2 together with isMyTask true; releaseTask sends the same taskType without the
        // flag.
        intent.putExtra("taskType", taskType);
        intent.putExtra("isMyTask", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void releaseTask() {
        if (context == null) return;
        if (!checkConfig()) return;
        // Adds NEW_TASK only when context is not an Activity, for the same task stack reason as
        // openTask.
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        int taskType = 2;
        intent.putExtra("taskType", taskType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openMyTask() {
        // taskType 1 with isMyTask true, started with startActivity rather than for a result.
        if (!checkConfig()) return;
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        int taskType = 1;
        intent.putExtra("taskType", taskType);
        intent.putExtra("isMyTask", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Checks run in the order context, privacy, appId, appSecret, userId; the first failure shows
     * a toast and returns false. It tests this instance's fields, so values stored in ConfigStore
     * by another instance do not count.
     */
    public final boolean checkConfig() {
        if (context == null) return false;
        if (!privacyAgreed) {
            AppUtils2.showToast(context, "请先阅读并同意app隐私政策内容!");
            return false;
        }
        if (!AppUtils2.isNotEmpty(appId)) {
            AppUtils2.showToast(context, "未配置appId");
            return false;
        }
        if (!AppUtils2.isNotEmpty(appSecret)) {
            AppUtils2.showToast(context, "未配置appSecret");
            return false;
        }
        if (!AppUtils2.isNotEmpty(userId)) {
            AppUtils2.showToast(context, "未配置userId");
            return false;
        }
        return true;
    }

    /**
     * Creates the registrar once per instance with this object as its ResultListener; later calls
     * reuse it.
     */
    public final void initHandler() {
        if (handler == null) {
            handler = new UserRegistrar(this);
        }
    }

    /**
     * Does not send the request itself: initSdk receives the key and 1, and onSuccess starts the
     * fetch when the same key comes back.
     */
    @Override
    public void loadApplyingTask() {
        initHandler();
        handler.initSdk(context, "loadApplyingTask", 1);
    }

    @Override
    public void loadCollectionList() {
        initHandler();
        // Same flow as loadApplyingTask; the key must stay equal to the onSuccess case.
        handler.initSdk(context, "loadCollectionList", 1);
    }

    @Override
    public void loadMyTaskRecode() {
        initHandler();
        // The key keeps the method's spelling, matching the onSuccess case.
        handler.initSdk(context, "loadMyTaskRecode", 1);
    }

    @Override
    public void loadTaskList() {
        initHandler();
        // Same flow; results arrive through callback only if it is set before onSuccess runs.
        handler.initSdk(context, "loadTaskList", 1);
    }


    public final void startFetchCollection() {
        // Both guards return quietly, so with no callback nothing is fetched and nothing is
        // reported.
        if (callback == null) return;
        if (context == null) return;
        // The network call runs off the caller's thread; delivery follows runInUiThread.
        TaskExecutor.execute(this::fetchCollectionList);
    }

    public void startFetchApplying() {
        if (callback == null) return;
        if (context == null) return;
        TaskExecutor.execute(this::fetchApplyingTask);
    }

    public final void startFetchMyRecord() {
        if (callback == null) return;
        if (context == null) return;
        TaskExecutor.execute(this::fetchMyTaskRecord);
    }

    public final void startFetchTaskList() {
        if (callback == null) return;
        if (context == null) return;
        TaskExecutor.execute(this::fetchTaskList);
    }


    @Override
    public IMzqEntrance setForegroundService(boolean showFlag) {
        // Stores the flag through ConfigStore.setReady; this class does not read it back.
        ConfigStore.getInstance().setReady(showFlag);
        return this;
    }

    @Override
    public IMzqEntrance enabledX5Core(boolean flag) {
        // Static flag, shared by all instances.
        X5Config.x5Enabled = flag;
        return this;
    }

    @Override
    public IMzqEntrance setApiDataCallBackListener(ApiDataCallback callback) {
        // Passing null stops later startFetch calls, and it has the same effect as release() for
        // this object only.
        this.callback = callback;
        return this;
    }

    @Override
    public IMzqEntrance agreePrivacyStrategy(boolean agree) {
        // Updates the field used by checkConfig and persists the choice; a null context makes the
        // second line throw.
        privacyAgreed = agree;
        ConfigStore.getInstance().setAgreedPrivacy(context.getApplicationContext(), privacyAgreed);
        return this;
    }

    @Override
    public IMzqEntrance setOaId(String oaId) {
        this.oaId = oaId;
        // Keeps the field and the ConfigStore copy together; getDeviceParams reads the stored
        // copy.
        ConfigStore.getInstance().saveOaid(context.getApplicationContext(), this.oaId);
        return this;
    }

    @Override
    public IMzqEntrance setNickName(String nickName) {
        // Only persisted; getDeviceParams later sends it as nickName.
        ConfigStore.getInstance().setNickName(context.getApplicationContext(), nickName);
        return this;
    }

    @Override
    public IMzqEntrance setWxAppId(String wxAppId) {
        ConfigStore.getInstance().setWxAppId(context.getApplicationContext(), wxAppId);
        return this;
    }

    @Override
    public IMzqEntrance setHeadPortrait(String headPortrait) {
        // Persisted and later sent as avatarUrl by getDeviceParams.
        ConfigStore.getInstance().setHeadPortrait(context.getApplicationContext(), headPortrait);
        return this;
    }

    @Override
    public IMzqEntrance setUserId(String userId) {
        // The cached value is read before the new one is saved, so the comparison is against the
        // previous user.
        String cache_user = ConfigStore.getInstance().getThirdUserId(context.getApplicationContext());
        this.userId = userId;
        // Cached "u1" and new "u2" clear the cache and reset both static ready flags; an empty
        // cache or an empty new value skips the reset, yet the new value is still saved below.
        if (AppUtils2.isNotEmpty(this.userId) && AppUtils2.isNotEmpty(cache_user) && !this.userId.equals(cache_user)) {
            CacheUtil.clear(context);
            UserRegistrar.typeOneReady = false;
            UserRegistrar.typeTwoReady = false;
        }
        ConfigStore.getInstance().setThirdUserId(context.getApplicationContext(), this.userId);
        return this;
    }

    @Override
    public IMzqEntrance setPage(int page) {
        // Values such as 0 or -3 become 1; larger values are kept as given.
        if (page < 1) {
            page = 1;
        }
        this.page = page;
        return this;
    }

    @Override
    public IMzqEntrance setPageSize(int pageSize) {
        // Stored without any range check and sent as size by the paged fetches.
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public IMzqEntrance setGaid(String gaid) {
        // Keeps the field and the persisted copy in step.
        this.gaid = gaid;
        ConfigStore.getInstance().setGaid(context.getApplicationContext(), this.gaid);
        return this;
    }

    @Override
    public IMzqEntrance setAppId(String appId) {
        // Same change-detection rule as setUserId: a non-empty id replacing a different non-empty
        // cached id clears the cache and resets the ready flags.
        String cache_appId = ConfigStore.getInstance().getAppid(context.getApplicationContext());
        this.appId = appId;
        if (AppUtils2.isNotEmpty(this.appId) && AppUtils2.isNotEmpty(cache_appId) && !this.appId.equals(cache_appId)) {
            CacheUtil.clear(context);
            UserRegistrar.typeOneReady = false;
            UserRegistrar.typeTwoReady = false;
        }
        ConfigStore.getInstance().setAppid(context.getApplicationContext(), appId);
        return this;
    }

    @Override
    public IMzqEntrance setAppSecret(String appSecret) {
        // Read before the save below so the old and new secrets can be compared.
        String cache_appSecret = ConfigStore.getInstance().getAppkey(
                context.getApplicationContext());
        this.appSecret = appSecret;
        // Same reset rule as setAppId, applied to the secret.
        if (AppUtils2.isNotEmpty(this.appSecret)
                && AppUtils2.isNotEmpty(cache_appSecret) && !this.appSecret.equals(cache_appSecret)) {
            CacheUtil.clear(context);
            UserRegistrar.typeOneReady = false;
            UserRegistrar.typeTwoReady = false;
        }
        ConfigStore.getInstance().setAppkey(context.getApplicationContext(), appSecret);
        return this;
    }

    @Override
    public IMzqEntrance setTaskCollectionId(int taskCollectionId) {
        // Takes effect on the next fetchTaskList run; requests already queued read the field when
        // they execute.
        this.taskCollectionId = taskCollectionId;
        return this;
    }

    @Override
    public IMzqEntrance setTaskOldFlag(int taskOldFlag) {
        this.taskOldFlag = taskOldFlag;
        return this;
    }

    @Override
    public IMzqEntrance setTaskOrderType(String taskOrderType) {
        this.taskOrderType = taskOrderType;
        return this;
    }

    @Override
    public IMzqEntrance setTaskPlatformId(int platformId) {
        this.platformId = platformId;
        return this;
    }

    @Override
    public IMzqEntrance setTaskSortStyle(int sortStyle) {
        this.sortStyle = sortStyle;
        return this;
    }

    @Override
    public IMzqEntrance setTaskSubmitStatus(int submitStatus) {
        // Used only by fetchMyTaskRecord.
        this.submitStatus = submitStatus;
        return this;
    }

    @Override
    public IMzqEntrance setRunInUiThread(boolean flag) {
        // Can change how a response already in flight is delivered, since the flag is read in the
        // Logger.
        this.runInUiThread = flag;
        return this;
    }

    private boolean isRunInUiThread() {
        return this.runInUiThread;
    }

    @Override
    public String getDeviceParams() {
        // Returns an empty string when there is no context or when DeviceIds.toMap returns null.
        if (null == context) {
            return "";
        }
        Context applicationContext = context.getApplicationContext();
        String device_params = "";
        // The device map is extended with three ConfigStore values before encoding, so those keys
        // override any of the same name.
        Map<String, Object> objectMap = DeviceIds.toMap(DeviceUtils.getDeviceInfo(applicationContext));
        if (objectMap != null) {
            objectMap.put("nickName", ConfigStore.getInstance().getNickName(applicationContext));
            objectMap.put("avatarUrl", ConfigStore.getInstance().getHeadPortrait(applicationContext));
            objectMap.put("oaId", ConfigStore.getInstance().getOaid(applicationContext));

            JSONObject jsonObject = new JSONObject();
            String key;
            Object value;
            // Keys are cast to String. org.json's put removes a key given a null value, so unset
            // nickName or oaId is absent from the JSON rather than null, and a rejected value such
            // as NaN is logged and skipped.
            for (Object o : objectMap.keySet()) {
                key = (String) o;
                value = objectMap.get(key);
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Base64.DEFAULT wraps long output and ends with a newline, so callers get line
                // breaks inside the encoded JSON.
                device_params = Base64.encodeToString(jsonObject.toString().getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return device_params;
    }

    @Override
    public void release() {
        // The cast holds for a handler made by initHandler; any other SdkInitializer assigned to
        // the public field would throw ClassCastException here.
        if (null != handler) {
            ((UserRegistrar) handler).callback = null;
        }
        // After this, startFetch calls return early and any Logger runnable still queued skips
        // delivery, because each dispatch helper re-checks callback.
        this.callback = null;
    }
}
