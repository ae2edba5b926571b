/*
 * Registers the current user with a remote gateway once per user type and stores the URLs the
 * reply carries. initSdk reports success at once when a user id is already stored. Then, unless
 * that type is already marked ready, it checks a device permission and asks for it through
 * PermissionManager when missing. After that, submitInit marks the type ready and queues saveUser
 * on TaskExecutor. saveUser builds the request from ConfigStore values plus Base64-encoded JSON of
 * device details and posts it with JsonPostTask. Its Logger parses the reply, saves the user id
 * and entry URLs, and sets the ready flag to the outcome.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import app.config.ConfigStore;

import com.telsaria.jtrw.bean.TaskInfo;

import config.EnvConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import app.cpl.DeviceIds;

public class UserRegistrar implements SdkInitializer {
    /**
     * Process-wide flags, one per branch: userType 1 uses typeOneReady and every other value uses
     * typeTwoReady. submitInit sets them before the request runs, and failure paths reset them.
     */
    public static boolean typeOneReady = false;
    public static boolean typeTwoReady = false;
    public ResultListener callback;

    public UserRegistrar(ResultListener callback) {
        this.callback = callback;
    }

    public final void saveUser(final Context context, final int userType, final boolean notify, final String extraData) {
        HashMap<String, Object> p = new HashMap<>();
        String host = ApiUrl.resolveUrl("/api/gateway/user/save");
        p.put("appId", ConfigStore.getInstance().getAppid(context));
        p.put("appSecret", ConfigStore.getInstance().getAppkey(context));
        p.put("thirdUserId", ConfigStore.getInstance().getThirdUserId(context));
        // The value sent is inverted: userType 1 goes out as 0 and any other value as 1.
        if (userType == 1) {
            p.put("userType", 0);
        } else {
            p.put("userType", 1);
        }

        // When the device map is null the request is sent without params.
        Map<String, Object> deviceInfoMap = DeviceIds.toMap(DeviceUtils.getDeviceInfo(context));
        if (deviceInfoMap != null) {
            deviceInfoMap.put("nickName", ConfigStore.getInstance().getNickName(context));
            deviceInfoMap.put("avatarUrl", ConfigStore.getInstance().getHeadPortrait(context));
            deviceInfoMap.put("oaId", ConfigStore.getInstance().getOaid(context));

            JSONObject requestJson = new JSONObject();
            // Copies each map entry into the JSON. A value JSONObject rejects, such as a
            // non-finite number, is printed and skipped.
            for (String key : deviceInfoMap.keySet()) {
                Object value = deviceInfoMap.get(key);
                try {
                    requestJson.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                // Base64.DEFAULT wraps lines and ends with a newline, so the encoded text the
                // server receives contains line breaks.
                String params = Base64.encodeToString(requestJson.toString().getBytes("UTF-8"), Base64.DEFAULT);
                p.put("params", params);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

                // The fallback sends the literal text {} unencoded.
                p.put("params", "{}");
            }
        }

        Logger listener = new Logger() {
            @Override
            public void logMessage(int code, String detail) {
                Log.d("askdoqnwfoqwf-", code + "-" + detail);

                // Without a callback nothing is parsed or saved, so the ready flag stays as
                // submitInit set it.
                if (callback == null) {
                    return;
                }

                try {
                    // Expects result to hold the user bean and an sdkEntryMap. optString turns a
                    // nested object into its JSON text, which is why it is parsed again below. A
                    // parse error or a null bean falls into the catch.
                    JSONObject json = new JSONObject(detail);
                    String asString = json.optString("result");

                    // The raw result is cached before the later steps, so it is stored even if
                    // they fail.
                    CacheUtil.putString(context, "mzq_task_info", asString);

                    Map<String, Object> map = DeviceIds.toMap(asString);
                    TaskInfo taskInfo = (TaskInfo) DeviceIds.toBean(map, TaskInfo.class);
                    ConfigStore.getInstance().setUserid(context, taskInfo.id);

                    // 我的订单和我的任务
                    asString = new JSONObject(asString).optString("sdkEntryMap");

                    JSONObject jo = new JSONObject(asString);
                    String publicUrl = jo.optString("orderUrl");
                    String doTaskUrl = jo.optString("missionUrl");
                    String myOrderUrl = jo.optString("myOrderUrl");
                    String myMissionUrl = jo.optString("myMissionUrl");

                    // Environments 3 and 4 point the mission URL at a preview host, and 4 also
                    // replaces every https in the string with http. The other URLs are stored as
                    // received.
                    int env = EnvConfig.environment;
                    if (env == 3) {
                        doTaskUrl = doTaskUrl.replace("sdk-web.vendor.example", "sdk-preview-web.vendor.example");
                    } else if (env == 4) {
                        doTaskUrl = doTaskUrl.replace("sdk-web.vendor.example", "sdk-preview-web.vendor.example").replace("https", "http");
                    }

                    ConfigStore.getInstance().setDoTaskUrl(context, doTaskUrl);
                    ConfigStore.getInstance().setPublicTaskUrl(context, publicUrl);
                    ConfigStore.getInstance().setMyOrderUrl(context, myOrderUrl);
                    ConfigStore.getInstance().setMyMissionUrl(context, myMissionUrl);

                    // Success is reported here only when initSdk found no stored user id;
                    // otherwise initSdk already reported it.
                    if (notify) {
                        callback.onSuccess(extraData);
                    }
                    if (userType == 1) {
                        typeOneReady = true;
                    } else {
                        typeTwoReady = true;
                    }
                } catch (Exception e) {
                    // Any failure clears the ready flag, so a later initSdk registers again, and
                    // reports code 10001 with the message and the raw reply.
                    e.printStackTrace();
                    if (notify) {
                        callback.onError(e, "初始化失败200!");
                    }
                    if (userType == 1) {
                        typeOneReady = false;
                    } else {
                        typeTwoReady = false;
                    }

                    AppUtils2.reportError(context, "10001", e.getMessage() + "-" + detail);
                }

            }

            @Override
            public void logMessageDetail(int responseCode, String detail, String errorMessage) {
                // Like the parse failure, this path clears the flag and reports code 10001,
                // passing the status code and both messages on to the callback when notify is set.
                if (notify && callback != null) {
                    callback.onStatus(responseCode, detail, errorMessage);
                }
                if (userType == 1) {
                    typeOneReady = false;
                } else {
                    typeTwoReady = false;
                }

                AppUtils2.reportError(context, "10001", responseCode + "-" + detail + "-" + errorMessage);
            }

            @Override
            public void logError(int responseCode, String message, String detail, Exception e) {
                // This path reports code 10002 and passes the exception and status to the
                // callback's onError.
                if (notify && callback != null) {
                    callback.onError(e, responseCode + "-" + message);
                }
                if (userType == 1) {
                    typeOneReady = false;
                } else {
                    typeTwoReady = false;
                }

                AppUtils2.reportError(context, "10002", "code=" + responseCode + "-" + message + "-" + detail);
            }
        };

        JsonPostTask task = new JsonPostTask(host, p, listener);
        ThreadPoolExecutor executor = TaskExecutor.threadPool;
        // With no pool the request is not sent and no Logger method runs.
        if (executor != null) {
            executor.execute(task);
        }
    }

    @Override
    public void initSdk(final Context context, final String extraData, final int userType) {
        // A null context returns without calling the callback.
        if (context == null) {
            return;
        }

        boolean notify = true;
        // A stored user id reports success at once and turns notify off, so the request that
        // follows refreshes data without a second callback.
        String userId = ConfigStore.getInstance().getUserid(context.getApplicationContext());
        if (AppUtils2.isNotEmpty(userId)) {
            // 已有用户id 回调成功
            callback.onSuccess(extraData);
            notify = false;
        }

        // Returns when this type is already ready. submitInit sets the flag before the request
        // finishes, so a second call made while the request is in flight also returns here.
        if (1 == userType) {
            if (typeOneReady) {
                return;
            }
        } else {
            if (typeTwoReady) {
                return;
            }
        }

        // On Android 10 and later, both a grant and a denial lead to submitInit, so registration
        // goes ahead whatever the user chooses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // android10+手机需要授权WRITE_EXTERNAL_STORAGE
            PermissionManager permissionManager = PermissionManager.getInstance();
            boolean grant = AppUtils2.hasPermission(context.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (grant) {
                // 已授权
                submitInit(context.getApplicationContext(), extraData, userType, notify);
            } else {
                // 申请权限
                final boolean shouldNotify = notify;
                // The cast requires context to be an Activity whenever the permission is missing.
                // PermissionManager keeps this listener until its result callback clears it.
                permissionManager.request((Activity) context, new PhoneStatePermission(),
                        new PermissionListener() {
                            @Override
                            public void onGranted(List<String> list) {
                                if (context == null) {
                                    return;
                                }

                                submitInit(context.getApplicationContext(), extraData, userType, shouldNotify);
                            }

                            @Override
                            public void onDenied(List<String> list) {
                                if (context == null) {
                                    return;
                                }

                                // 缺少手机信息权限
                                submitInit(context.getApplicationContext(), extraData, userType, shouldNotify);
                            }
                        });
            }
        } else {
            // android10以下手机权限申请
            PermissionManager permissionManager = PermissionManager.getInstance();
            // Below Android 10 this permission gates registration. A denial only shows a toast and
            // does not call submitInit, so the flag stays false and a later initSdk can ask again.
            boolean grant = AppUtils2.hasPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            if (grant) {
                // 初始化
                submitInit(context.getApplicationContext(), extraData, userType, notify);
            } else {
                final boolean shouldNotify = notify;
                permissionManager.request((Activity) context, new PhoneStatePermission(),
                        new PermissionListener() {
                            @Override
                            public void onGranted(List<String> list) {
                                if (context == null) {
                                    return;
                                }

                                // 初始化
                                submitInit(context.getApplicationContext(), extraData, userType, shouldNotify);
                            }

                            @Override
                            public void onDenied(List<String> list) {
                                AppUtils2.showToast(context, "请打开设备信息权限");
                            }
                        });
            }
        }
    }

    public final void submitInit(final Context context, final String extraData, final int userType, final boolean notify) {
        // Marking the type ready before saveUser runs blocks duplicate submissions; the Logger
        // resets the flag on failure.
        if (userType == 1) {
            typeOneReady = true;
        } else {
            typeTwoReady = true;
        }

        // saveUser is handed to TaskExecutor instead of running on the caller's thread.
        TaskExecutor.execute(() -> saveUser(context, userType, notify, extraData));
    }

}
