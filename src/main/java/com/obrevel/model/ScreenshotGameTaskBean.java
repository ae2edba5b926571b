/*
 * Holds one screenshot game task or, when type is 1, a category header in the same list. Helpers
 * below turn the numeric status codes into checks and transitions. The launched-app flag is
 * mirrored into default SharedPreferences so a rebuilt instance still sees it. canUploadScreenshot
 * combines that flag with the timeout and reupload states, while setStage and setStatusToGoing
 * only allow some transitions.
 */
package com.obrevel.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obrevel.application.MyApp;
import com.ff.common.model.DownloadTaskBean;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotGameTaskBean {
    public static final int TYPE_CATEGORY = 1;
    public int type; //0 默认是正常数据，1 表示分类

    public String relative_screenshot_task_id;
    public String relative_screenshot_task_reward;
    public int reupload_left_time; //重新可上传的倒计时 秒

    public String category; //分类名字
    public boolean is_current; //用于类别导航popupWindows
    public int position; //用于类别导航popupWindows


    public String app_logo;
    public String app_name;
    public String name;
    /** 任务名称   */
    public String title;
    public String cpdate;
    public String task_id;
    public int sub_task_main_id; // 倒计时重新请求后记录下最新的ID 每次变化
    public int status;//{-3:任务不可用，-2,任务开始之前，-1，任务开始准备中，0,未接取，1 进行中,2待审核,3成功,4,失败,7,重新上传},
    public int stage; //0 表示引导下载
    public String reward_total; //  金币
    public int expire_time;//  秒
    public String rewards; // 奖励说明  ">5分钟1金币<br><11分钟5金币<br><22分钟5金币",
    public String app_url;
    public String package_name;
    public int need_download;
    public String fail_reason;
    public String day;
    public List<ScreenshotGameTaskBean> day_request;
    public String operation_request;
    public String operation_request_short;
    public String subtask_operation_request;
    public String subtask_rewards; // 奖励说明  ">5分钟1金币<br><11分钟5金币<br><22分钟5金币",
    public int recharge;
    public int lightning_check; // lightning_check > 0 表示急速结算
    public int mine;
    public int isTimeOut;
    public int immediately_cash_back; // 秒到任务
    public int task_remain; // -1 表示不限
    public int task_time_remain;

    public  int open_expire_time; //倒计时开始

    public String task_operation_url;
    public String task_guide_url;
    public List<String> introduce_pictures;
    public DownloadTaskBean downloadTaskBean;


    public boolean isCategoryType(){
        return 1 == type;
    }

    public int getTask_remain() {
        // Maps the unlimited marker -1 to 99 for display; every other value, including 0, passes
        // through unchanged.
        return task_remain==-1 ? 99:task_remain;
    }

    public boolean isNoRemain(){
        return task_remain == 0;
    }
    //防止多次注册倒计时的flag
    public volatile boolean haveLaunchedApp;
    public void setHaveLaunchedApp(boolean have) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
        // Writes the flag synchronously with commit, under a key made of task_id followed by
        // sub_task_main_id. For example, "88" and 5 give "885", so a new sub task id starts as not
        // launched.
        sp.edit().putBoolean(task_id+sub_task_main_id, have).commit();
        haveLaunchedApp = have;
    }
    public boolean haveLaunchedApp() {
        // Only a true value is served from memory. A false field re-reads preferences on every
        // call and caches whatever it finds.
        if(haveLaunchedApp) {
            return haveLaunchedApp;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
        return haveLaunchedApp = sp.getBoolean(task_id+sub_task_main_id, false);
    }

    public boolean isUrlType() {
        return need_download == 0;
    }
    public boolean isDownloadType() {
        return need_download == 1;
    }
    public boolean needGameID;
    public boolean needGameAccount;
    public boolean needGameOrderNumber; //游戏订单号
    public boolean needMobile;
    public void setStatusToFail() {
        // 4 is the value isCheckFailStatus tests, and the 2 set below is the value
        // isCheckPendingStatus tests.
        this.status= 4;
    }
    public void setStatusToCheckPending() {
        this.status= 2;
    }

    public boolean isVip;
    public int   screenshot_request_number;
    public ArrayList<UploadScreenshotBean> screenshot_samples = new ArrayList<>();
    public boolean isNormalStatus() {
        return status== 0;
    }
    public boolean isGoingStatus() {
        return status==1;
    }

    public boolean needRob() {
        return isNormalStatus();
    }
    public boolean isCheckPendingStatus() {
        return status== 2;
    }
    public boolean isSuccessStatus() {
        return status== 3;
    }
    public boolean isCheckFailStatus() {
        return status== 4;
    }
    public boolean isAboutToStartStatus() {
        return status== -1;
    }
    public boolean isNotStartedStatus(){ return status == -2;}
    public boolean isNotAvailableStatus(){ return status == -3;}
    public boolean isReuploadStatus(){ return status == 7;}
    public void setStatusToGoing() {
        // Moves only from 0 (not taken) to 1 (in progress) and clears continue_task_request; from
        // any other status it does nothing.
        if(status== 0) {
            status= 1;
            continue_task_request=null;
        }
    }

    public String getMainHint() {
        // Day one, found by an exact match on its label, gets the text promising review within two
        // hours. Any other day, or a null day, gets the short text.
        return "第1天".equals(day)?"提交成功，将在2小时内审核": "提交成功";
    }
    public String getSubHint() {
        return "第1天".equals(day)?"第一天任务审核成功即可解锁后续所有任务": "我们会人工审核并发放奖励,请耐心等待";
    }
    public String continue_task_request;

    public boolean isTimeoutStatus() {
        return isTimeOut != 0;
    }

    public boolean isDownloadStage(){
        return stage==0;
    }

    //canUploadScreenshot,不能上传：通过status：已经成功，失败，就不能够上传了
    public boolean canUploadScreenshot() {

        //上传截屏即将超时时，如果已经合法启动了app，截屏布局也对用户没有多少助益
        if(isTimeoutStatus()) {
            // Once timed out, only a recorded launch allows an upload; the reupload status alone
            // no longer does.
            return haveLaunchedApp();
        }

        return haveLaunchedApp() || isReuploadStatus();
    }

    //setStage,不能更新：当前在等待审核或者分享确认
    public boolean setStage(int stage) {
        // Refuses any change while stage is 1 and returns false; otherwise it stores the new stage
        // and returns true.
        if(this.stage ==1) {
            return false;
        }
        this.stage = stage;
        return true;
    }

    public boolean isFromMine(){
        // True for any task whose need_download is not 1, and for a download task with a nonzero
        // mine.
        return !isDownloadType() || mine!=0;
    }
    public void setMine(int val){
        mine = val;
    }

    public boolean isTopUpReturnTask(){
        return recharge>0;
    }

    public boolean isCPLScreenshotType() {  //游戏任务
        // task_type 2 is the CPL type. Type 1, the activity-image type, has no helper here.
        return task_type==2;
    }

    public boolean isGameScreenshotType(){ //游戏截图任务
        return task_type==0;
    }

    public int task_type; // 0：游戏截图任务，1：活动图片任务 ，2：CPL截图任务

    public boolean isLightningCheck() {    //闪电审核
        return lightning_check>0;
    }

    public boolean isImmediatelyCashBack() {    //秒到任务
        return immediately_cash_back>0;
    }

}
