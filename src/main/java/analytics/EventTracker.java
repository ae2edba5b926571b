/*
 * Reports analytics events through Umeng's MobclickAgent, always with the context from
 * AppEnvironmentHolder and a numeric value of 0. Each method builds a fresh string map of
 * attributes and sends it, and four of the six also add the current user id from UserInfo. The
 * status and item methods choose a numeric event id from string codes and send nothing when no
 * branch matches.
 */
package analytics;

import com.ff.common.model.TaskItem;
import com.ff.common.model.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import app.AppEnvironmentHolder;
import app.util2.StringUtils;

public class EventTracker {

    public static void trackEvent(String eventName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserInfo.getUserId());
        MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), eventName, map, 0);
    }

    public static void trackEventWithParams(String eventName, Map<String, String> params) {
        // A null map is replaced with an empty one, so callers may pass null for an event without
        // attributes; a non-null map is sent as given, and no user id is added to it.
        if (params == null) {
            params = new HashMap<>();
        }
        MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), eventName, params, 0);
    }

    /**
     * Only the step attribute is sent here; no user id is added.
     */
    public static void trackGuideCancel(String step) {
        Map<String, String> map = new HashMap<>();
        map.put("step", step);
        MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), "task_manage_activity_guide_cancel", map, 0);
    }

    public static void trackTaskEvent(String eventName, String id, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", id);
        map.put("appName", name);
        map.put("userId", UserInfo.getUserId());
        MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), eventName, map, 0);

    }

    public static void trackTaskStatus(String status, String type, String id, String name) {
        Map<String, String> map = new HashMap<>();
        // When StringUtils.isEmpty reports id or name as empty, an empty string is stored instead,
        // so both keys are present in every event.
        if (StringUtils.isEmpty(id)) {
            map.put("taskId", "");
        } else {
            map.put("taskId", id);
        }

        if (StringUtils.isEmpty(name)) {
            map.put("appName", "");
        } else {
            map.put("appName", name);
        }
        map.put("userId", UserInfo.getUserId());
        // Status codes "0", "1" and "2" map to events "3", "4" and "5" whatever the type. Status
        // "3" also needs a type; for example, type "qget" with status "3" sends "18". Any other
        // status, or status "3" with an unlisted type, sends nothing.
        if ("0".equals(status)) {
            MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), "3", map, 0);
        } else if ("1".equals(status)) {
            MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), "4", map, 0);
        } else if ("2".equals(status)) {
            MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), "5", map, 0);
        } else if ("dget".equals(type) && "3".equals(status)) {
            MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), "6", map, 0);
        } else if ("qget".equals(type) && "3".equals(status)) {
            MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), "18", map, 0);
        } else if ("vget".equals(type) && "3".equals(status)) {
            MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), "7", map, 0);
        } else if ("qvget".equals(type) && "3".equals(status)) {
            MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), "21", map, 0);
        }
    }

    /**
     * data must be non-null because its fields are read directly. The event id depends only on
     * data.type; for example, "vtask" sends "8", and an unlisted type sends nothing.
     */
    public static void trackTaskItem(TaskItem data) {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", data.id);
        map.put("appName", data.name);
        map.put("userId", UserInfo.getUserId());
        if ("dtask".equals(data.type)) {
            MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), "1", map, 0);
        } else if ("vget".equals(data.type)) {
            MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), "13", map, 0);
        } else if ("qvget".equals(data.type)) {
            MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), "19", map, 0);
        } else if ("vtask".equals(data.type)) {
            MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), "8", map, 0);
        } else if ("ntask".equals(data.type)) {
            MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), "11", map, 0);
        } else if ("qtask".equals(data.type)) {
            MobclickAgent.onEventValue(AppEnvironmentHolder.getEnvironment().getContext(), "15", map, 0);
        }
    }
}
