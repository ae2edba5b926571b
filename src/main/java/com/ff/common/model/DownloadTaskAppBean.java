/*
 * Carries one app-download task: app identity and URL, a string state code, reward and countdown.
 * The state predicates read that code, setIsDoing moves it to in-progress, and getDownLoadFile
 * passes the app fields and type to DownloadManager2.
 */
package com.ff.common.model;

import androidx.annotation.Keep;

import java.io.Serializable;

import app.download2.DownloadFile;
import app.download2.DownloadManager2;

@Keep
public class DownloadTaskAppBean implements Serializable {

    /**
     * state : 任务状态：  0/未开始，1/可继续任务，2/任务已完成，3/配额量不足
     * id : string
     * appDownloadUrl : string
     * appName : string
     * appIcon : string
     * appPackageName : string
     */
    public String id;
    public String appName;
    public String appIcon;
    public String appPackageName;
    public String appDownloadUrl;

    /**
     * Compared against the strings "0" to "3", so any other value, null included, makes every
     * state predicate false.
     */
    public String state;
    public String type;
    public String reward;
    public int countdown;
    public boolean sign;
    public boolean signTomorrow;

    public String app_type;

    public boolean isNormalState(){
        return "0".equals(state);
    }
    public boolean isDoingState(){
        return "1".equals(state);
    }
    public boolean isFinishState(){
        return "2".equals(state);
    }
    public boolean isNoQuota(){
        return "3".equals(state);
    }

    /**
     * Builds a new DownloadTaskBean from the current fields on each call.
     */
    public DownloadFile getDownLoadFile(){
        DownloadTaskBean downloadTaskBean = new DownloadTaskBean(id, appName, appPackageName, appDownloadUrl);
        return DownloadManager2.create(downloadTaskBean,type);
    }

    /**
     * Sets the code that isDoingState checks.
     */
    public void setIsDoing(){
        this.state = "1";
    }
}
