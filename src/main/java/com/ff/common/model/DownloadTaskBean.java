package com.ff.common.model;

import java.io.Serializable;

/**
 * The app a task asks to download: task id, app name, package and download url.
 */
public class DownloadTaskBean implements Serializable {
    public String id;
    public String app_name;
    public String package_name;
    public String app_url;
    public String app_logo;
    /**
     * When set, installing goes through the task manager screen with its hint dialog.
     */
    public boolean showInstallHintDialog;

    public DownloadTaskBean(String id, String app_name, String package_name, String app_url) {
        this.id = id;
        this.app_name = app_name;
        this.package_name = package_name;
        this.app_url = app_url;
    }

    public void setShowInstallHintDialog(boolean showInstallHintDialog) {
        this.showInstallHintDialog = showInstallHintDialog;
    }
}
