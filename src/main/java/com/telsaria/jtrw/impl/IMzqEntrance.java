/*
 * Host-facing handle on the task SDK. Each setter returns an IMzqEntrance, so configuration calls
 * can chain in one expression. The open methods start task pages, the load methods fetch lists,
 * and getMzqId and getDeviceParams return values as strings. release is the last call of the set.
 */
package com.telsaria.jtrw.impl;

import app.listener.ApiDataCallback;

/**
 * The task SDK's entrance as the host app uses it: settings chain, the task pages open, the lists
 * load into the ApiDataCallback.
 */
public interface IMzqEntrance {

    IMzqEntrance setPrivacyConfig(MzqPrivacyConfig config);

    String getMzqId();

    void openTask();

    void openTaskDetails(String url);

    void openMyReleaseTask();

    void releaseTask();

    void openMyTask();

    void loadApplyingTask();

    void loadCollectionList();

    void loadMyTaskRecode();

    void loadTaskList();

    IMzqEntrance setForegroundService(boolean showFlag);

    IMzqEntrance enabledX5Core(boolean flag);

    IMzqEntrance setApiDataCallBackListener(ApiDataCallback callback);

    IMzqEntrance agreePrivacyStrategy(boolean agree);

    IMzqEntrance setOaId(String oaId);

    IMzqEntrance setNickName(String nickName);

    IMzqEntrance setWxAppId(String wxAppId);

    IMzqEntrance setHeadPortrait(String headPortrait);

    IMzqEntrance setUserId(String userId);

    IMzqEntrance setPage(int page);

    IMzqEntrance setPageSize(int pageSize);

    IMzqEntrance setGaid(String gaid);

    IMzqEntrance setAppId(String appId);

    IMzqEntrance setAppSecret(String appSecret);

    IMzqEntrance setTaskCollectionId(int taskCollectionId);

    IMzqEntrance setTaskOldFlag(int taskOldFlag);

    IMzqEntrance setTaskOrderType(String taskOrderType);

    IMzqEntrance setTaskPlatformId(int platformId);

    IMzqEntrance setTaskSortStyle(int sortStyle);

    IMzqEntrance setTaskSubmitStatus(int submitStatus);

    IMzqEntrance setRunInUiThread(boolean flag);

    String getDeviceParams();

    void release();
}
