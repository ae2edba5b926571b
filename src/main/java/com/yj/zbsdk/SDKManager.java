/*
 * Two kinds of public method meet in the private helpers. Screen openers fill a Bundle and pass a
 * class name to start, mostly with top() as the context. Loaders pass a key and flat name/value
 * pairs to load, which runs a RequestCanceller task and hands dataOf(result) to a Parser; the
 * parser fills data objects with JSONObjectInUtils and calls the caller's listener. The single
 * instance also holds the two listeners the host app sets.
 */
package com.yj.zbsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.request.RequestCallback;
import com.yj.zbsdk.core.request.RequestCanceller;
import com.yj.zbsdk.core.request.RequestInterceptor;
import com.yj.zbsdk.core.request.RequestStatus;
import com.yj.zbsdk.core.request.RequestTask;
import com.yj.zbsdk.core.utils.JSONObjectInUtils;
import com.yj.zbsdk.core.utils.NetVerifyUtils;
import com.yj.zbsdk.data.ZbTaskInfo;
import com.yj.zbsdk.data.ZbTaskInfoImpl;
import com.yj.zbsdk.data.aso_home.AsoTaskInfoData;
import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsData;
import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsInfo;
import com.yj.zbsdk.data.cpl_taskdetails.TaskStep;
import com.yj.zbsdk.data.cpl_taskdetails.TaskUserInfo;
import com.yj.zbsdk.data.zb_appeal.TaskTypeDTO;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskInfo;
import com.yj.zbsdk.data.zb_taskdetails.DiscussDTO;
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO;
import com.yj.zbsdk.data.zb_taskdetails.UserDTO;
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsData;
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import app.jsbridge.CreateOrderListener;

/**
 * The SDK's entry: opens its screens and loads the task lists and details they show. Loads run as
 * request tasks under their keys (e.g. "GET_ZB_TASK_DETAILS"), so screens can cancel them; each
 * listener gets null when nothing could be loaded. The host app sets the listeners that pay for an
 * order and share for the trial membership.
 */
public class SDKManager {

    public interface ZbTaskDetailsListener {
        void onLoaded(ZbTaskDetailsInfo info);
    }

    public interface ZbTaskListListener {
        void onLoaded(ZbTaskInfo info);
    }

    public interface ZbMyTaskListListener {
        void onLoaded(ZbMyTaskInfo info);
    }

    public interface AsoTaskListListener {
        void onLoaded(com.yj.zbsdk.data.aso_home.AsoTaskInfo info);
    }

    public interface CplTaskDetailsListener {
        void onLoaded(CplTaskDetailsInfo info);
    }

    /** The host app's sharing that earns the trial membership. */
    public interface OnShareTryVipListener {
        void onShareTryVip();
    }

    /**
     * Joined with a subpackage and class name, for example "zb.ZB_TaskDetailsActivity", to name a
     * screen; screens are started by name, so a renamed class fails only when startActivity is
     * called.
     */
    private static final String MODULE = "com.yj.zbsdk.module.";

    /**
     * Created when the class loads; get() always returns this one instance.
     */
    private static final SDKManager instance = new SDKManager();

    /**
     * Plain fields with no lock; both stay null until the host app sets them, and the getters then
     * return null.
     */
    private CreateOrderListener onCreatOrderListener;
    private OnShareTryVipListener onShareTryVipListener;

    public static SDKManager get() {
        return instance;
    }

    /** Pays for a membership order; set by the host app. */
    public CreateOrderListener getOnCreatOrderListener() {
        return onCreatOrderListener;
    }

    public void setOnCreatOrderListener(CreateOrderListener listener) {
        onCreatOrderListener = listener;
    }

    public OnShareTryVipListener getOnShareTryVipListener() {
        return onShareTryVipListener;
    }

    public void setOnShareTryVipListener(OnShareTryVipListener listener) {
        onShareTryVipListener = listener;
    }

    // ---- screens

    private void start(Context context, String screen, Bundle extras) {
        // setClassName takes the package from context, so the screen must belong to the app
        // running this code; extras is null only for the membership screen.
        Intent intent = new Intent().setClassName(context, screen);
        if (extras != null) intent.putExtras(extras);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity, which is the case when top() falls back to the application.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Takes the last activity in ActivityStackManager's list as the one on top: for open
     * activities [A, B] it returns B, and with none open it returns the application.
     */
    private Context top() {
        java.util.List<Activity> open = ActivityStackManager.getActivities();
        return open.isEmpty() ? ActivityStackManager.getApplication() : open.get(open.size() - 1);
    }

    /** Opens a zb task; source is the OrderType code of where it is opened from. */
    public void startZBaonTaskDetailsWithUI(String taskId, int source) {
        // The detail screens read the task id under "id" and the origin code under "source".
        Bundle extras = new Bundle();
        extras.putString("id", taskId);
        extras.putInt("source", source);
        start(top(), MODULE + "zb.ZB_TaskDetailsActivity", extras);
    }

    public void startCplTaskDetailsWithUI(String taskId, int source) {
        Bundle extras = new Bundle();
        extras.putString("id", taskId);
        extras.putInt("source", source);
        start(top(), MODULE + "cpl.CPL_TaskDetailsActivity", extras);
    }

    /** CPA tasks (install and use an app) open in the same screen as CPL tasks. */
    public void startCpaTaskDetailsWithUI(String taskId, int source) {
        startCplTaskDetailsWithUI(taskId, source);
    }

    /** Loads the ASO task and opens it; does nothing when it cannot be loaded. */
    public void startAsoTaskDetailsWithUI(String taskId, int source) {
        // Does not go through load, because success here opens a screen instead of calling a
        // listener; the request still runs under its key, so it can be cancelled.
        RequestCanceller.request("GET_ASO_TASK_DETAILS")
                .addInterceptor(new RequestInterceptor())
                .param("id", taskId)
                .param("source", source)
                .callback(new RequestCallback<String, String>() {
                    @Override
                    public void onCompleted(RequestTask<?> task, String data, String result, RequestStatus status, boolean fromCache, boolean success) {
                        // The success flag is ignored, and dataOf alone decides: with no usable
                        // data nothing is opened and no message is shown.
                        JSONObject json = dataOf(result);
                        if (json == null) return;
                        Bundle extras = new Bundle();
                        // This is the mcsdk AsoTaskInfo, built from the data object and carried as
                        // a serializable extra under "data".
                        extras.putSerializable("data", AsoTaskInfo.fromJson(json));
                        // The ASO screen lives outside the zbsdk module package, so its full class
                        // name is spelled out here instead of using MODULE.
                        start(top(), "com.yj.mcsdk.module.aso.list.detail.AsoTaskDetailActivity", extras);
                    }
                }).build().execute();
    }

    public void openVipAcceptActivity(Context context) {
        // Uses the caller's context rather than top(); a non-activity context gets NEW_TASK in
        // start.
        start(context, MODULE + "zb.ZB_VipAcceptActivity", null);
    }

    /** Opens the user's tasks; the dots say whether rejected tasks and appeals have news. */
    public void openZbMyTaskList(boolean redDot, boolean appealRedDot) {
        Bundle extras = new Bundle();
        // The user task screen reads the two dots under "red_dot" and "red_dot_appeal".
        extras.putBoolean("red_dot", redDot);
        extras.putBoolean("red_dot_appeal", appealRedDot);
        start(top(), MODULE + "zb.ZB_MyOrderReceivingActivity", extras);
    }

    // ---- loads

    /** The "data" of an answer with code 200, else null. */
    static JSONObject dataOf(String body) {
        // A null body, a body that is not JSON, a code other than NetVerifyUtils.SUCCESS, or a
        // missing "data" object all give null.
        if (body == null) return null;
        try {
            JSONObject json = new JSONObject(body);
            // optInt gives 0 when "code" is absent, so an answer with no code counts as a failure;
            // optJSONObject gives null when "data" is missing or is not an object.
            return json.optInt("code") == NetVerifyUtils.SUCCESS ? json.optJSONObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * params is a flat array with a name at each even index and its value at the next, so its
     * length must be even; a null value is sent as an empty string, so {"page", 1, "keywords",
     * null} sends page=1 and keywords="".
     */
    private void load(String key, Object[] params, final Parser parser) {
        RequestTask.Builder<String, String> builder = RequestCanceller.request(key).addInterceptor(new RequestInterceptor());
        for (int i = 0; i < params.length; i += 2) {
            builder.param((String) params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        builder.callback(new RequestCallback<String, String>() {
            @Override
            public void onCompleted(RequestTask<?> task, String data, String result, RequestStatus status, boolean fromCache, boolean success) {
                // Called on every completion whatever the status or cache flag, so the parser
                // receives null for any failed load.
                parser.parse(dataOf(result));
            }
        }).build().execute();
    }

    /**
     * Receives the answer's data object, or null when the load failed, and passes the result on to
     * a listener.
     */
    private interface Parser {
        void parse(JSONObject data);
    }

    /** isNext: the next task after this one is wanted instead. */
    public void getZbTaskDetails(String taskId, boolean isNext, int source, final ZbTaskDetailsListener listener) {
        // is_next goes out as 1 or 0, not as a boolean.
        load("GET_ZB_TASK_DETAILS", new Object[]{"id", taskId, "is_next", isNext ? 1 : 0, "source", source}, new Parser() {
            @Override
            public void parse(JSONObject data) {
                if (data == null) {
                    listener.onLoaded(null);
                    return;
                }
                // The top-level fill leaves the nested objects and lists to the calls that follow,
                // which set each of them from its own key.
                ZbTaskDetailsData details = JSONObjectInUtils.getPublicFiled(data, ZbTaskDetailsData.class);
                details.task_type_info = JSONObjectInUtils.getPublicFiled(data.optJSONObject("task_type_info"), TaskTypeDTO.class);
                details.new_duration = JSONObjectInUtils.getPublicFiled(data.optJSONObject("new_duration"), ZbTaskDetailsData.NewDurationDTO.class);
                JSONArray discuss = data.optJSONArray("discuss");
                details.discuss = JSONObjectInUtils.getArrayList(discuss, DiscussDTO.class);
                for (int i = 0; i < details.discuss.size(); i++) {
                    // The i-th DiscussDTO is matched with the i-th element of the JSON array, so
                    // this relies on getArrayList keeping one item per element, in order.
                    details.discuss.get(i).user = JSONObjectInUtils.getPublicFiled(discuss.optJSONObject(i).optJSONObject("user"), UserDTO.class);
                }
                details.task_steps = JSONObjectInUtils.getArrayList(data.optJSONArray("task_steps"), TaskStepsDTO.class);
                // Task steps and validation steps use the same step class.
                details.validate_steps = JSONObjectInUtils.getArrayList(data.optJSONArray("validate_steps"), TaskStepsDTO.class);
                listener.onLoaded(new ZbTaskDetailsInfo(details));
            }
        });
    }

    /** A page of the tasks found for keyWords. */
    public void getZbTaskList(int page, String keyWords, final ZbTaskListListener listener) {
        load("GET_ZB_TASK_LIST", new Object[]{"page", page, "keywords", keyWords}, new Parser() {
            @Override
            public void parse(JSONObject data) {
                // ZbTaskInfoImpl reads the data object itself, so no fields are filled here.
                listener.onLoaded(data == null ? null : new ZbTaskInfoImpl(data));
            }
        });
    }

    /** A page of the user's tasks in status ("-1" all). */
    public void getZbMyTaskList(int page, String status, final ZbMyTaskListListener listener) {
        // status is sent as a string, not a number.
        load("GET_ZB_MY_TASK_LIST", new Object[]{"page", page, "status", status}, new Parser() {
            @Override
            public void parse(JSONObject data) {
                if (data == null) {
                    listener.onLoaded(null);
                    return;
                }
                ZbMyTaskInfo info = JSONObjectInUtils.getPublicFiled(data, ZbMyTaskInfo.class);
                // The rows sit in a "data" array inside the answer's data object; each row's
                // nested "task" is filled by index in the loop below.
                JSONArray rows = data.optJSONArray("data");
                info.zbMyTaskData = JSONObjectInUtils.getArrayList(rows, ZbMyTaskData.class);
                for (int i = 0; i < info.zbMyTaskData.size(); i++) {
                    info.zbMyTaskData.get(i).task = JSONObjectInUtils.getPublicFiled(rows.optJSONObject(i).optJSONObject("task"), ZbMyTaskData.TaskDTO.class);
                }
                listener.onLoaded(info);
            }
        });
    }

    /** A page of the ASO tasks found for keyword. */
    public void getAsoTaskList(int page, String keyword, final AsoTaskListListener listener) {
        load("GET_ASO_TASK_LIST", new Object[]{"page", page, "keywords", keyword}, new Parser() {
            @Override
            public void parse(JSONObject data) {
                if (data == null) {
                    listener.onLoaded(null);
                    return;
                }
                // Fully qualified because the mcsdk AsoTaskInfo is imported under the same simple
                // name; the rows from "data" go into zbTaskInfoData.
                com.yj.zbsdk.data.aso_home.AsoTaskInfo info = JSONObjectInUtils.getPublicFiled(data, com.yj.zbsdk.data.aso_home.AsoTaskInfo.class);
                info.zbTaskInfoData = JSONObjectInUtils.getArrayList(data.optJSONArray("data"), AsoTaskInfoData.class);
                listener.onLoaded(info);
            }
        });
    }

    public void getCplTaskDetails(String taskId, int source, final CplTaskDetailsListener listener) {
        load("GET_CPL_TASK_DETAILS", new Object[]{"id", taskId, "source", source}, new Parser() {
            @Override
            public void parse(JSONObject data) {
                if (data == null) {
                    listener.onLoaded(null);
                    return;
                }
                CplTaskDetailsData details = JSONObjectInUtils.getPublicFiled(data, CplTaskDetailsData.class);
                details.user_info = JSONObjectInUtils.getArrayList(data.optJSONArray("user_info"), TaskUserInfo.class);
                // "steps" holds groups, and each group has its own "steps" array of TaskStep from
                // the cpl data package (not the mcsdk enum), filled by index in the loop.
                JSONArray groups = data.optJSONArray("steps");
                details.steps = JSONObjectInUtils.getArrayList(groups, CplTaskDetailsData.StepsDTO.class);
                for (int i = 0; i < details.steps.size(); i++) {
                    details.steps.get(i).steps = JSONObjectInUtils.getArrayList(groups.optJSONObject(i).optJSONArray("steps"), TaskStep.class);
                }
                // CplTaskDetailsInfo takes its data through a field rather than a constructor.
                CplTaskDetailsInfo info = new CplTaskDetailsInfo();
                info.cplTaskDetailsData = details;
                listener.onLoaded(info);
            }
        });
    }
}
