/*
 * Holds one read-and-share screenshot task and tracks two user steps: loading the package zip and
 * copying the share content. Both are kept in proessStatus and in default SharedPreferences. The
 * in-memory field answers first, and the preferences are the fallback for a rebuilt instance. The
 * launched-app flag follows the same pattern.
 */
package com.obrevel.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obrevel.application.MyApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScreenshotReadbookTaskBean implements Serializable{

    public String readbook_id;
    public int need_run_time = 30;
    public String copy_booklink;
    public String copy_title;
    public String copy_intention;

    public String copylink_exmple_picture;
    public String at_employer_name;
    public String at_employer_id;
    public String at_exmple_picture;
    public String bind_rb_example_picture;

    public List<String> thumbnail_source;
    public List<String> content_exmple_pictures;

    public String copy_content;
    public List<String> packageload_source;

    public int expire_time; //倒计时 秒

    public String examineTime;
    public String task_id;
    public String name;
    public String app_logo;
    public String app_name;
    public String package_name;
    public String app_url;

    public int status;
    public String fail_reason;
    public String rewards;
    public int proessStatus; //乐逛任务里面的过程状态
    public int screenshot_request_number;
    public int isTimeOut;
    public int reupload_left_time; //重新可上传的倒计时 秒

    public int getScreenshotRequestNumber() {
        // Counts the screenshot_samples entries that are not guides and ignores the
        // screenshot_request_number field. For example, three samples with one guide give 2, and a
        // null list gives 0.
        int count = 0;
        if (screenshot_samples != null) {
            for_:
            for (UploadScreenshotBean bean : screenshot_samples) {
                if(bean.isGuide()) continue for_;
                count++;
            }
        }
        return count;
    }

    public boolean isSuccessStatus() {
        return status== 3;
    }
    public boolean isCheckPendingStatus() {
        return status== 2;
    }

    public boolean isFailStatus() {
        return status== 4;
    }

    public boolean isGoingStatus() {
        return status== 1;
    }

    public boolean isUnbeginStatus() {
        return status== 0;
    }

    public boolean isReuploadStatus() {
        return status== 7;
    }

    public ArrayList<UploadScreenshotBean> screenshot_samples = new ArrayList<>();



    public boolean isBindedReadbookID() {
        return readbook_id!=null && !readbook_id.isEmpty();
    }
    //点击乐逛按钮后，说明已经下载了zip包
    public void setLoadedPackZip(){
        // proessStatus encodes the two steps as 1 zip loaded, 2 content copied and 3 both. Here 0
        // becomes 1 and 2 becomes 3, while 1 and 3 stay. The preference flag is written in every
        // case.
        if(0 == proessStatus) {
            proessStatus = 1;
        } else if(2 == proessStatus) {
            proessStatus = 3;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
        sp.edit().putBoolean(task_id +".loadedpack", true).commit();
    }
    public boolean isLoadedPackZip() {
          // Returns true at once for states 1 and 3. Otherwise it falls back to the task_id +
          // ".loadedpack" preference, for example after the object was rebuilt with proessStatus
          // 0.
          return (1==proessStatus || 3==proessStatus) ? true:
                  PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance())
                            .getBoolean(task_id + ".loadedpack", false)
              ;
    }


    //点击复制按钮后说明已经拷贝了分享内容
    public void setCopyedContent(){
        // Mirrors setLoadedPackZip: 0 becomes 2 and 1 becomes 3, then the ".copyedcontent"
        // preference is set.
        if(0 == proessStatus) {
            proessStatus = 2;
        } else if(1 == proessStatus) {
            proessStatus = 3;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
        sp.edit().putBoolean(task_id +".copyedcontent", true).commit();
    }
    public boolean isCopyedContent() {
        return (2==proessStatus || 3==proessStatus) ? true:
                PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).getBoolean(task_id + ".copyedcontent", false)
                ;
    }

    public void setStatusToGoing() {
        if(status== 0) {
            status= 1;
            // A task that starts with no countdown gets 3600 seconds, one hour. Other statuses are
            // left untouched.
            if(expire_time == 0) {
                expire_time = 3600;
            }
        }
    }
    //防止多次注册倒计时的flag
    public volatile boolean haveLaunchedApp;
    public void setHaveLaunchedApp(boolean have) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
        // The preference key is the bare task_id, unlike ScreenshotGameTaskBean, which appends the
        // sub task id.
        sp.edit().putBoolean(task_id, have).commit();
        haveLaunchedApp = have;
    }
    public boolean haveLaunchedApp() {
        // A false field re-reads preferences on each call, while a true one is served from memory.
        if(haveLaunchedApp) {
            return haveLaunchedApp;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
        return haveLaunchedApp = sp.getBoolean(task_id, false);
    }

    public boolean isUploadScreenshotOperation() {
        return
           true
        ;
    }

    public boolean isTimeoutStatus() {
        return isTimeOut != 0;
    }

}
