/*
 * Holds one app-store task as a serializable record and wraps its numeric status and reward-type
 * codes in boolean helpers. The "launched enough" flag lives in two places: a volatile field that
 * caches it, and the default SharedPreferences under the task_id key. setLaunchedEnoughTime writes
 * both. launchedEnoughTime reads preferences only while the cached field is still false.
 */
package com.obrevel.AppStoreTask;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;

import com.obrevel.application.MyApp;
import com.obrevel.model.UploadScreenshotBean;
import com.ff.common.model.DownloadTaskBean;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class AppStoreTaskBean implements Serializable {

    public String task_id;
    public int status;

    public String name;

    /**
     * Defaults to 30 when no other value is assigned.
     */
    public int need_run_time = 30;
    public String need_run_package_name;

    public String rewards;
    public String package_name;
    public String app_url;

    public String yellow_hint;

    public String copyHint;
    public String copyContent;
    public String surveyUrl;
    public String explanationStep1;
    public String explanationStep2;
    public String app_store_logo;
    public String fail_reason;
    public int isTimeOut;
    public String examineTime;

    public String app_name;
    public String app_logo;

    public int expire_time;
    public  int reupload_left_time;

    public int screenshot_request_number; // 上行截图数
    public ArrayList<UploadScreenshotBean> screenshot_samples = new ArrayList<>();

    public DownloadTaskBean downloadTaskBean;

    public volatile boolean needUninstall;

    /**
     * A reward type of 2 means new-user and 1 means surprise; other values match neither helper.
     */
    public boolean extraRewardNewUser() {
        return 2 == extra_reward_type;
    }

    public boolean extraRewardSurprise() {
        return 1 == extra_reward_type;
    }

    public int extra_reward_type;

    public boolean extraRewardVip() {
        return 1 == extra_reward_vip;
    }

    public int extra_reward_vip;


    /**
     * Counts the samples whose isGuide() is false and ignores screenshot_request_number. A null
     * list gives 0. For example, three samples with one guide give 2.
     */
    public int getScreenshotRequestNumber(){
        int n = 0;
        if (screenshot_samples!=null){
            for (UploadScreenshotBean e : screenshot_samples){
                if (e.isGuide()==false){
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * status=1, 任务进行中
     * status=2,检测中
     * status=3，任务成功
     * status=4,审核失败
     */
    public static final int NORMAL_STATUS = 0;
    /**
     * Codes 5 and 6 have no constant here, so a status of 5 or 6 makes every is*Status helper
     * return false.
     */
    public static final int GONIG_STATUS = 1;
    public static final int CHECK_PENDING_STATUS = 2;
    public static final int SUCCESS_STATUS = 3;
    public static final int CHECK_FAIL_STATUS = 4;
    public static final int RE_UPLOAD = 7;


    public boolean isGoingStatus() {
        return GONIG_STATUS == status;
    }

    public boolean isNormalStatus() {
        return NORMAL_STATUS == status;
    }

    public boolean isCheckPendingStatus() {
        return CHECK_PENDING_STATUS == status;
    }

    public boolean isSuccessStatus() {
        return SUCCESS_STATUS == status;
    }

    public boolean isCheckFailStatus() {
        return CHECK_FAIL_STATUS == status;
    }

    public boolean isReuploadStatus() {
        return RE_UPLOAD == status;
    }

    /**
     * True only for status 0, the state before the task is started.
     */
    public boolean needRob() {
        return isNormalStatus();
    }

    public volatile boolean haveLaunchedApp;

    /**
     * A cached true returns at once. A false reads preferences again on every call, so a flag
     * committed by another instance with the same task_id is picked up here.
     */
    public boolean launchedEnoughTime() {
        if (haveLaunchedApp) {
            return haveLaunchedApp;
        }
        SharedPreferences spp = PreferenceManager
                .getDefaultSharedPreferences(MyApp.getInstance());
        haveLaunchedApp = spp.getBoolean(task_id, false);
        return haveLaunchedApp;
    }

    /**
     * 任务超时
     */
    public boolean isTimeoutStatus() {
        // Any non-zero isTimeOut counts as timed out, not just 1.
        return isTimeOut != 0;
    }

    public void setLaunchedEnoughTime(boolean b) {
        SharedPreferences spp = PreferenceManager
                .getDefaultSharedPreferences(MyApp.getInstance());
        // commit() writes synchronously, so the flag is on disk before the cached field changes.
        spp.edit().putBoolean(task_id, b).commit();
        haveLaunchedApp = b;
    }

    /**
     * Only moves status 0 to 1; any other status, including failure or success, is left unchanged.
     */
    public void setStatusToGoing() {
        if (status == NORMAL_STATUS) {
            status = GONIG_STATUS;
        }
    }


}
