package com.yj.zbsdk;

/**
 * The addresses of the SDK's server. The server is the one named by the system property
 * "zbsdk.api.base" when set (e.g. a local test server), else the built-in one.
 */
public class AppContext {

    public static final String BASE_URL_PROPERTY = "zbsdk.api.base";

    /** The server without a trailing slash. */
    public static String getBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY, "https://zb.example");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    private static String api(String path) {
        return getBaseUrl() + "/api/zb" + path;
    }

    /** The address of the request task under key (see RequestCanceller). */
    public static String taskUrl(String key) {
        switch (key) {
            case "ZB_TASK_GET_LIST":
                return getTabsUrl();
            case "ZB_TASK_POST_INFO_HOME_LIST":
                return api("/task/home/info");
            case "GET_ZB_TASK_LIST":
                return api("/task/search");
            case "GET_ZB_TASK_DETAILS":
                return api("/task/detail");
            case "GET_ZB_MY_TASK_LIST":
                return getMyTaskListUrl();
            case "GET_ASO_TASK_LIST":
                return getAsoListUrl();
            case "GET_ASO_TASK_DETAILS":
                return api("/aso/detail");
            case "GET_CPL_TASK_DETAILS":
                return api("/cpl/detail");
            default:
                return api("/" + key.toLowerCase());
        }
    }

    // ---- task home

    public static String getTaskListUrl() {
        return api("/task/list");
    }

    /** The tag of the home's list requests, the same as the list's address. */
    public static String requestTag() {
        return getTaskListUrl();
    }

    public static String getLoadMoreUrl() {
        return api("/task/list/more");
    }

    public static String getTabsUrl() {
        return api("/task/tabs");
    }

    /** Which of the user's task lists have news (red dots). */
    public static String getSystemUrl() {
        return api("/task/red-dot");
    }

    public static String getAppsUrl() {
        return api("/task/check-apps");
    }

    /** Counts a tab switch on the home. */
    public static String getTabClickUrl() {
        return api("/task/tab/click");
    }

    /** The ASO task list, also the tag of its requests. */
    public static String getAsoListUrl() {
        return api("/aso/list");
    }

    /** Takes an ASO task. */
    public static String asoApplyUrl() {
        return api("/aso/apply");
    }

    /** Tells the step an ASO task reached. */
    public static String asoStepUrl() {
        return api("/aso/step");
    }

    public static String asoGiveUpUrl() {
        return api("/aso/give-up");
    }

    /** Hands in an ASO task's screenshots (their uploaded addresses, as a JSON array). */
    public static String asoScreenshotsUrl() {
        return api("/aso/screenshots");
    }

    /** The user's own task list, also the tag of its requests. */
    public static String getMyTaskListUrl() {
        return api("/task/mine");
    }

    public static String applyTaskUrl() {
        return api("/task/apply");
    }

    public static String submitTaskUrl() {
        return api("/task/submit");
    }

    /** Hands in a rejected task again. */
    public static String recommitTaskUrl() {
        return api("/task/recommit");
    }

    /** Uploads a picture or a video as "file"; the answer's data holds its url. */
    public static String uploadUrl() {
        return api("/upload");
    }

    /** Gives up a task the user took. */
    public static String giveUpTaskUrl() {
        return api("/task/give-up");
    }

    public static String newTaskUrl() {
        return api("/task/new-user");
    }

    // ---- pages

    public static String getServiceUrl() {
        return getBaseUrl() + "/h5/service";
    }

    public static String getHelpUrl() {
        return getBaseUrl() + "/h5/help";
    }

    public static String getRulesUrl() {
        return getBaseUrl() + "/h5/rules";
    }

    public static String getDisclaimerUrl() {
        return getBaseUrl() + "/h5/disclaimer";
    }

    // ---- rank

    /** This week's rank board. */
    public static String getRankCurrentUrl() {
        return api("/rank/current");
    }

    /** Claims a reward of last week's board; the row id goes along. */
    public static String rankRewardUrl() {
        return api("/rank/reward");
    }

    public static String getRankLastUrl() {
        return api("/rank/last");
    }

    // ---- comments and appeals

    /** The comments of a task; the task id follows. */
    public static String commentListUrl() {
        return api("/task/comments/");
    }

    public static String loadEvaluationUrl() {
        return api("/evaluation/");
    }

    public static String submitEvaluationUrl() {
        return api("/evaluation/submit");
    }

    public static String appealListUrl() {
        return api("/appeal/list");
    }

    public static String deleteAppealUrl() {
        return api("/appeal/delete/");
    }

    public static String cancelAppealUrl() {
        return api("/appeal/cancel/");
    }

    public static String applyAppealUrl() {
        return api("/appeal/apply/");
    }

    /** Adds a reason with pictures to an appeal. */
    public static String appealDataUrl() {
        return api("/appeal/reason");
    }

    /** Hands an appeal with pictures and a video to the platform. */
    public static String submitAppealUrl() {
        return api("/appeal/submit");
    }

    /** A rejected submission; the user task id follows. */
    public static String getRejectDetailsUrl() {
        return api("/task/reject/");
    }

    // ---- messages

    public static String adminMessageUrl() {
        return api("/message/admin");
    }

    public static String messageRoomUrl() {
        return api("/message/rooms");
    }

    public static String systemMessageUrl() {
        return api("/message/system");
    }

    public static String systemNoticeUrl() {
        return api("/message/notice");
    }

    /** The messages of a chat; "to" says with whom ("official": the platform's service). */
    public static String chatMessagesUrl() {
        return api("/chat/messages");
    }

    public static String chatSendUrl() {
        return api("/chat/send");
    }

    /** Which tabs of the system messages have news. */
    public static final String API_SYSTEM_MESSAGE_GETPREIVEW = api("/message/preview");

    // ---- membership

    public static String sendVipInfoUrl() {
        return api("/vip/send");
    }

    public static String vipInfoUrl() {
        return api("/vip/info");
    }

    public static String claimVipUrl() {
        return api("/vip/try");
    }

    public static String createOrderUrl() {
        return api("/vip/order");
    }
}
