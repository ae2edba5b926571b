/*
 * Carries one investment task as delivered to the client and adds local state on top. Whether the
 * user has launched the task's app is kept both in a volatile field and in the default
 * SharedPreferences under a key derived from name, and canSubmit requires that flag together with
 * isFromMine. status is an integer code read through the is*Status predicates, and a
 * DownloadTaskBean is built lazily from task_id, app_name, package_name and app_url.
 */
package com.obrevel.model;

import android.preference.PreferenceManager;

import com.obrevel.application.MyApp;
import com.ff.common.model.DownloadTaskBean;

import java.io.Serializable;

import app.util2.StringUtils;

public class InvestmentTaskBean implements Serializable {
    private static final long serialVersionUID = 0L;

    public String annualized_return_percent;
    public String investment_time;
    public String task_id;
    public int least_investment_money;
    public String package_name;
    public String name;
    public String title;
    public String subtitle;
    public String app_name;
    public String app_url;
    public String task_operation_url;
    public int need_download;
    public String app_rewards;
    public String obrevel_rewards;
    public String app_bg;
    public String app_logo;

    public String task_guide_url;
    public int status;
    public String cpdate;
    public String operation_request;
    public String fail_reason;
    public int can_appeal;
    public String yellow_key;
    public String red_key;

    public int mine;

    public volatile boolean haveLaunchedApp;
    public DownloadTaskBean downloadTaskBean;

    /**
     * Reads preferences only while the cached flag is false, so a stored true is picked up once
     * and then served from memory. The key is name.hashCode() as text, e.g. name "abc" gives key
     * "96354"; name must be non-null.
     */
    public boolean haveLaunchedApp() {
        if (haveLaunchedApp) {
            return haveLaunchedApp;
        }
        haveLaunchedApp = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance())
                .getBoolean(name.hashCode() + "", false);
        return haveLaunchedApp;
    }

    /**
     * Writes synchronously with commit only while the field is false; once it is true, a later
     * call with false changes just the field, and the next haveLaunchedApp reads true back from
     * preferences.
     */
    public void setHaveLaunchedApp(boolean haveLaunchedApp) {
        if (!this.haveLaunchedApp) {
            PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).edit()
                    .putBoolean(name.hashCode() + "", haveLaunchedApp).commit();
        }
        this.haveLaunchedApp = haveLaunchedApp;
    }


    /**
     * True when no download is needed, whatever mine holds; otherwise mine must be non-zero.
     */
    public boolean isFromMine() {
        return !needDownload() || mine != 0;
    }

    public void setMine(int mine) {
        this.mine = mine;
    }

    public boolean canSubmit() {
        return isFromMine() && haveLaunchedApp();
    }

    public synchronized DownloadTaskBean getDownloadTaskBean() {
        if (downloadTaskBean == null) {
            downloadTaskBean = new DownloadTaskBean(task_id,
                    app_name, package_name, app_url);
        }
        return downloadTaskBean;
    }

    public boolean needDownload() {
        return need_download != 0;
    }

    public boolean canAppeal() {
        return 1 == can_appeal;
    }

    /**
     * 0：可领，1运营审核中，2：预审核中，3完成，4审核失败，5申诉审核中，6申诉失败
     */
    public boolean isNormalStatus() {
        return status == 0;
    }

    /**
     * Only moves 0 to 1; any other status is left as it is.
     */
    public void setGoingStatus() {
        if (status == 0) status = 1;
    }

    public boolean isCheckPendingStatus() {
        return status == 2;
    }

    public boolean isSuccessStatus() {
        return status == 3;
    }

    public boolean isFailStatus() {
        return status == 4;
    }

    public boolean isAppealingStatus() {
        return status == 5;
    }

    public boolean isAppealFailedStatus() {
        return status == 6;
    }

    public boolean hasRedKey() {
        return !StringUtils.isEmpty(red_key);
    }

    public boolean hasYellowKey() {
        return !StringUtils.isEmpty(yellow_key);
    }

}
